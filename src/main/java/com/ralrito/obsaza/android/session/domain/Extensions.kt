/*
 * Parses the account's guid into a UUID; a malformed guid makes UUID.fromString throw
 * IllegalArgumentException.
 */
package com.ralrito.obsaza.android.session.domain

import java.util.UUID

val AccountInfo.id: UUID
    get() = UUID.fromString(guid)
