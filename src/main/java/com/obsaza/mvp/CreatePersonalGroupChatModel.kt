/*
 * Mutable state for creating a personal group chat: the interactor, analytics, invited people, a
 * dirty flag and an optional name.
 */
package com.obsaza.mvp

import com.ralrito.android.mvp.easy.Model
import com.obsaza.analytics.Analytics
import com.obsaza.domain.interactor.CreatePersonalGroupChatInteractor
import com.obsaza.model.LightweightPerson

/**
 * Create Personal Group Chat model.
 *
 */
open class CreatePersonalGroupChatModel : Model {

    /**
     * Both lateinit fields must be assigned before use; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: CreatePersonalGroupChatInteractor
    lateinit var analytics: Analytics
    val invitations: MutableList<LightweightPerson> = mutableListOf()
    var dirty = false
    var name: String? = null
}
