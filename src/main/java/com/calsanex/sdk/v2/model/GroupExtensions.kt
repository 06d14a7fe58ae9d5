/*
 * Parses a Group's string id as a UUID on each read, and malformed ids throw.
 */
package com.calsanex.sdk.v2.model

import java.util.UUID

val Group.idAsGuid: UUID
    get() = UUID.fromString(id)
