package com.obsaza.event

import com.calsanex.sdk.v2.model.User
import com.obsaza.model.FieldConfigBasedEntity
import com.obsaza.sdk.ChatProvider

data class OnChatClickEvent @JvmOverloads constructor(val entity: FieldConfigBasedEntity? = null, val chat: ChatProvider.ChatInformationDelegate? = null,
                            val shareData: String? = null, val user: User? = null)
