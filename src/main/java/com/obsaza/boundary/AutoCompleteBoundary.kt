/*
 * Turns a search response whose result nodes carry a "_type" tag into row models for the
 * autocomplete list: user nodes become people rows and group nodes become group rows. Each people
 * row combines the Jackson-converted user with its presence definition, images, active flag and a
 * location string formatted relative to the signed-in person's location from the realtime data
 * manager. Rows keep the response order, and any other type tag aborts the whole build with an
 * exception.
 */
package com.obsaza.boundary

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.model.Group
import com.calsanex.sdk.v2.model.JsonNodeSearchResponse
import com.calsanex.sdk.v2.model.User
import com.obsaza.R
import com.obsaza.boundary.publicapi.UserImageBoundary
import com.obsaza.data.provider.ChatPresenceDefinitionProvider
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.domain.Geolocation
import com.obsaza.sdk.xmpp.RealtimeDataManager
import com.obsaza.ui.view.GroupRowAutoCompleteView
import com.obsaza.ui.view.PeopleRowAutoCompleteView
import java.util.UUID

class AutoCompleteBoundary(
        val context: Context,
        val userImageBoundary: UserImageBoundary,
        val geolocationBoundary: GeolocationBoundary,
        val objectMapper: ObjectMapper,
        val presenceDefinitionProvider: ChatPresenceDefinitionProvider)
{
    fun buildSearchResults(
            response: JsonNodeSearchResponse,
            realtimeDataManager: RealtimeDataManager,
            me: SignedInPerson): List<Any> {

        // A null or empty result set yields an empty list rather than an exception.
        if (response.results == null || response.results.size() == 0)
            return emptyList()

        // The capacity matches the result count because each node either adds exactly one model or
        // makes the method throw.
        val models = ArrayList<Any>(response.results.size())

        for (node in response.results) {
            val type = node.get("_type").textValue()

            val model = if (type == "users") {
                require("users".equals(node.get("_type").textValue()))
                val user = objectMapper.convertValue<User>(node, User::class.java)

                val theirLocation = Geolocation(user.geolocation?.city, user.geolocation?.region, user.geolocation?.country)
                // When this is null, formatLocation shows the other user's city, region and
                // country without comparing them to the signed-in person's location.
                val myLocation = realtimeDataManager.getGeolocation(me.get())

                PeopleRowAutoCompleteView.Model(
                        UUID.fromString(user.id),
                        user.name,
                        user.title,
                        user.department,
                        presenceDefinitionProvider.getPrimaryDefinitionForUser(user),
                        userImageBoundary.fromUserImages(user.images),
                        geolocationBoundary.formatLocation(theirLocation, myLocation),
                        user.state == User.StateEnum.ACTIVE,
                        user
                )
            } else if (type == "groups") {
                require("groups".equals(node.get("_type").textValue()))
                val group = objectMapper.convertValue<Group>(node, Group::class.java)

                // Only official and social groups get a type label resource, and any other group
                // type leaves the descriptor null.
                val typeDescriptor = when (group.type) {
                    Group.TypeEnum.OFFICIAL -> R.string.group_type_official
                    Group.TypeEnum.SOCIAL -> R.string.group_type_social
                    else -> null
                }

                GroupRowAutoCompleteView.Model(
                        UUID.fromString(group.id),
                        group.name,
                        typeDescriptor,
                        userImageBoundary.fromUserImages(group.images),
                        group
                )
            } else {
                // A single unrecognized node fails the entire response instead of being skipped.
                throw UnsupportedOperationException("response contains unsupported type: $type")
            }

            models.add(model)
        }

        return models
    }
}
