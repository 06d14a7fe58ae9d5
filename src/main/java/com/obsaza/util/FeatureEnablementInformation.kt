/*
 * Answers whether app features are available to the signed-in person by combining that person's
 * chat JID flag, permission checks on the permissions container and feature toggles. Chat settings
 * arrive only through fetchChatSettings.
 */
package com.obsaza.util

import com.obsaza.authorization.ExternalPermissions
import com.obsaza.authorization.ShiroPermissionsContainer
import com.obsaza.data.provider.FeatureTogglesProvider
import com.obsaza.data.provider.NetworkHelper
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.model.ChatSettings
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableFromSingle

class FeatureEnablementInformation(
    private val me: SignedInPerson,
    private val externalPermissions: ShiroPermissionsContainer,
    private val featureTogglesProvider: FeatureTogglesProvider,
    private val networkHelper: NetworkHelper
) {
    /**
     * Assigned only by fetchChatSettings. Without either chat-setting permission, the filter
     * empties, flatMapSingle fails with NoSuchElementException and onErrorReturnItem stores
     * default ChatSettings(); a network error also stores defaults. Reading it before that fetch
     * completes throws UninitializedPropertyAccessException.
     */
    lateinit var chatSettings: ChatSettings
        private set

    fun hasChatJid(): Boolean = me.get().hasChatJid

    fun isAppAccessAllowed(): Boolean {
        return externalPermissions.implies(ExternalPermissions.mobileCollaborateView)
    }

    fun isChatEnabled(): Boolean = hasChatJid() && externalPermissions.implies(ExternalPermissions.chatAccess)

    fun isAgentAssistEnabled(): Boolean {
        return externalPermissions.implies(ExternalPermissions.routingQueueEdit) || externalPermissions.implies(
            ExternalPermissions.routingAgentOnQueue
        )
    }

    /**
     * The toggle is checked first, so chatSettings is read only when the toggle is on; with the
     * toggle on, the fetch must already have completed.
     */
    fun isChatReactionsEnabled(): Boolean = featureTogglesProvider.androidChatReaction && chatSettings.reactionsEnabled

    // Loads the chat settings only when the user may view or edit them; falls back to defaults on error
    fun fetchChatSettings(): CompletableFromSingle<*> = CompletableFromSingle(Single
        .just(
            arrayOf(
                ExternalPermissions.chatSettingView,
                ExternalPermissions.chatSettingEdit
            ).any { externalPermissions.implies(it) }
        )
        .filter { it }
        .flatMapSingle { networkHelper.chatSettings }
        .onErrorReturnItem(ChatSettings())
        .doOnSuccess { chatSettings = it })
}
