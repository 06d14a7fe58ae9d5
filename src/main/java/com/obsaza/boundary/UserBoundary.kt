/*
 * Converts SDK User entities into the app's people models and back. The search-row boundary merges
 * a User with the signed-in person, presence definitions, realtime geolocation and image variants.
 * LightweightPersonBoundary accepts either a User or a stored Person. PersonBoundary rebuilds a
 * User from a Person by parsing its image JSON with Jackson.
 */
package com.obsaza.boundary

import android.content.Context
import android.util.Log
import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.model.Chat
import com.calsanex.sdk.v2.model.Contact
import com.calsanex.sdk.v2.model.User
import com.calsanex.sdk.v2.model.UserImage
import com.calsanex.sdk.v2.model.idAsGuid
import com.calsanex.sdk.v2.model.setId
import com.calsanex.sdk.v2.model.setState
import com.obsaza.OSApp
import com.obsaza.boundary.publicapi.ImageScaleVariantsBoundary
import com.obsaza.boundary.publicapi.UserImageBoundary
import com.obsaza.data.provider.ChatPresenceDefinitionProvider
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.domain.Geolocation
import com.obsaza.model.LightweightPerson
import com.obsaza.model.Person
import com.obsaza.mvp.PeopleRowSearchModel
import com.obsaza.sdk.xmpp.RealtimeDataManager
import com.obsaza.util.ImageUtil
import java.io.IOException

class UserBoundary{


	class PeopleRowSearchViewModelBoundary(
			val me: SignedInPerson,
			val presenceDefinitionProvider: ChatPresenceDefinitionProvider,
			val geolocationBoundary : GeolocationBoundary,
			val realtimeDataManager: RealtimeDataManager,
			val context: Context,
			val userImageBoundary: UserImageBoundary
	) {

		/**
		 * Calls me.get() twice: once to fetch that person's realtime geolocation, which
		 * formatLocation receives with the user's city, region and country, and once to compare
		 * guids and flag the logged-in row. Email, phone and SMS are each the first primary
		 * contact of that media type, or null when none matches or the list is null.
		 */
		val toLoaded : (User) -> PeopleRowSearchModel.UserModel.Present = { apiEntity: User ->
			val geolocation = Geolocation(apiEntity.geolocation?.city, apiEntity.geolocation?.region, apiEntity.geolocation?.country)
			val myGeolocation = realtimeDataManager.getPersonGeolocation(me.get())
			val isMe = me.get().guid == apiEntity.idAsGuid
			val presenceDefinition = presenceDefinitionProvider.getPrimaryDefinitionForUser(apiEntity)
			val statusText = presenceDefinitionProvider.buildUserModelStatusText(context, apiEntity)
			val location = geolocationBoundary.formatLocation(geolocation, myGeolocation)
			val userImages = userImageBoundary.fromUserImages(apiEntity.images)
			val email = apiEntity.primaryContactInfo?.find { it.mediaType == Contact.MediaTypeEnum.EMAIL }
			val phone = apiEntity.primaryContactInfo?.find { it.mediaType == Contact.MediaTypeEnum.PHONE }
			val sms = apiEntity.primaryContactInfo?.find { it.mediaType == Contact.MediaTypeEnum.SMS }

			PeopleRowSearchModel.UserModel.Present(
					user = apiEntity,
					isLoggedInUser = isMe,
					presence = presenceDefinition,
					presenceDefinitionLabel = statusText,
					geolocation = location,
					imageScaleVariants = userImages,
					sms = sms,
					email = email,
					phone = phone
			)
		}
		/**
		 * Only Present models carry a User, so every other UserModel maps to null.
		 */
		val toApiEntity : (PeopleRowSearchModel.UserModel) -> User? = { loaded: PeopleRowSearchModel.UserModel ->
			if ( loaded is PeopleRowSearchModel.UserModel.Present ) loaded.user else null
		}
	}

	class LightweightPersonBoundary(
			private val objectMapper: ObjectMapper,
			private val userImageBoundary: UserImageBoundary
	) {
		companion object {
			private val className = LightweightPersonBoundary::class.java.simpleName
		}

		fun toLightweightPerson(user: User): LightweightPerson {
			val images = userImageBoundary.fromUserImages(user.images)

			// The icon URL is the 48-sized variant of the converted images, or null when
			// getVariantUri returns none. The state is kept as the enum's string form.
			return LightweightPerson(
					user.idAsGuid,
					user.name,
					user.department,
					user.title,
					images.getVariantUri(48)?.toString(),
					images,
					user.chat.jabberId,
					user.state.toString()
			)
		}

		fun fromPerson(person: Person): LightweightPerson {
			// Resolves the 48-sized URL from the Person's image JSON. An IOException is logged
			// with the guid and the JSON and gives a null icon, so the conversion still completes.
			val iconUrl = try {
				ImageUtil.selectImageUrlFromJson(
						OSApp.getInstance(),
						objectMapper,
						person.profileImageUrls,
						48
				)
			} catch(e: IOException) {
				"Failed to locate iconUrl for ${person.guid} from ${person.profileImageUrls}".let { Log.w(className, it, e) }
				null
			}

			// imageScaleVariants stays null on this path, so iconUrl is the only image data.
			return LightweightPerson(
					person.guid,
					person.name,
					person.department,
					person.title,
					iconUrl = iconUrl,
					imageScaleVariants = null,
					jid = person.chatJid,
					// Person keeps only the inactive and deleted flags; the state string is
					// rebuilt from them the way PersonBoundary.toUser does.
					state = (if (person.isInactive) User.StateEnum.INACTIVE else if (person.isDeleted) User.StateEnum.DELETED else User.StateEnum.ACTIVE).toString()
			)
		}
	}

	class PersonBoundary(
			imageScaleVariantsBoundary: ImageScaleVariantsBoundary,
			private val objectMapper: ObjectMapper
	) {

		fun toUser(person: Person): User {
			val user = User()
			val guid = person.guid

			with(user) {
				setId(guid.toString())
				name = person.name
				department = person.department
				title = person.title

				// profileImageUrls is read as a JSON object whose field names become resolutions
				// and whose values become URIs, in field order. For example, {"48":"a","96":"b"}
				// gives two UserImage entries: 48 with a, then 96 with b. Parse failures are not
				// caught here, unlike in fromPerson.
				val imagesJson = objectMapper.readTree(person.profileImageUrls)
				images = mutableListOf()
				imagesJson.fieldNames().forEach { resolution ->

					val imageUri = imagesJson.path(resolution).asText()
					images.add(UserImage().apply {
						this.resolution = resolution
						this.imageUri = imageUri
					})
				}

				// A new Chat is created that holds only the Person's jabber id.
				chat = Chat().apply { jabberId = person.chatJid }

				// Inactive is checked before deleted, so a Person with both flags set becomes
				// INACTIVE, matching the order fromPerson uses.
				setState(if (!person.isInactive && !person.isDeleted) User.StateEnum.ACTIVE
				else if (person.isInactive) User.StateEnum.INACTIVE
				else if (person.isDeleted) User.StateEnum.DELETED
				else User.StateEnum.OUTDATEDSDKVERSION)
			}

			return user
		}
	}
}
