/*
 * Holds the state of a people search row: injected providers and analytics, the app context and
 * search, the current user model, and subscription disposables. The user model starts Absent and
 * becomes Present with the user, presence and optional contact methods. The action button type
 * starts as chat.
 */
package com.obsaza.mvp

import android.content.Context

import com.ralrito.android.mvp.easy.Model
import com.calsanex.sdk.v2.model.Contact
import com.calsanex.sdk.v2.model.User
import com.obsaza.analytics.Analytics
import com.obsaza.data.provider.ChatPresenceDefinitionProvider
import com.obsaza.data.provider.FavoritesProvider
import com.obsaza.domain.ImageScaleVariants
import com.obsaza.domain.UserSearch
import com.obsaza.sdk.xmpp.HawkDataManager
import com.obsaza.ui.view.PeopleRowSearchView
import com.obsaza.util.FeatureEnablementInformation

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PeopleRowSearchModel(val favoritesProvider: FavoritesProvider,
                           val featureEnablementInformation: FeatureEnablementInformation,
                           val analytics: Analytics,
                           val hawkDataManager: HawkDataManager,
                           val chatPresenceDefinitionProvider: ChatPresenceDefinitionProvider) : Model {

    /**
     * Both lateinit fields must be assigned before they are first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    lateinit var search: UserSearch
    var userModel: UserModel = UserModel.Absent
    /**
     * Kept outside the composite, so clearing disposables leaves it untouched.
     */
    var presenceDisposable: Disposable? = null
    val disposables = CompositeDisposable()


    sealed class UserModel {
        object Absent : UserModel()
        // Because activity has a default and the parameters after it do not, callers can omit it
        // only by passing those later arguments by name.
        data class Present(
            val user: User,
            val isLoggedInUser: Boolean,
            val presence: ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition,
            val presenceDefinitionLabel: CharSequence,
            val geolocation: String?,
            val activity : String? = null,
            val imageScaleVariants: ImageScaleVariants?,
            /**
             *  Some users may be missing these contact methods.
             */
            val sms: Contact?,
            val email: Contact?,
            val phone: Contact?) : UserModel()
    }

    /**
     * Reads the feature information on every call and never caches the answer.
     */
    fun getChatEnabled(): Boolean {
        return featureEnablementInformation.isChatEnabled()
    }

    var actionButtonType : PeopleRowSearchView.ActionButtonType? = PeopleRowSearchView.ActionButtonType.CHAT
}
