/*
 * A call waiting to be placed. It is identified either by a phone number string, by a user guid,
 * or by a field path and id on a field-config entity.
 */
package com.obsaza.domain

import com.obsaza.model.FieldConfigBasedEntity
import java.util.UUID

sealed class QueuedPhoneCall {
    class ByNumber(val phoneNumber: String) : QueuedPhoneCall()
    class ByGuid(val userGuid: UUID) : QueuedPhoneCall()
    class ByFieldConfig(val entity: FieldConfigBasedEntity, val fieldPath: String, val fieldId: String) : QueuedPhoneCall()
}
