/*
 * Holds nullable display fields for a person, an image resource id and optional presence. As a
 * plain class, its equality is identity.
 */
package com.obsaza.domain

import com.obsaza.data.provider.ChatPresenceDefinitionProvider

class FeatherweightPerson(val name: String?,
                          val title: String?,
                          val department: String?,
                          val imageResourceId: Int,
                          val presence: ChatPresenceDefinitionProvider.ChatPresenceDefinition?,
                          val geolocation: String?)
