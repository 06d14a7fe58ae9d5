/*
 * Carries the UUID of a clicked entity. The constructor is private, so instances come only from
 * the static create factory.
 */
package com.obsaza.event;

import java.util.UUID;

public class FieldConfigBasedEntityClickEvent {
    private final UUID entityGuid;

    private FieldConfigBasedEntityClickEvent(final UUID entityGuid) {
        this.entityGuid = entityGuid;
    }

    public static FieldConfigBasedEntityClickEvent create(final UUID entityGuid) {
        return new FieldConfigBasedEntityClickEvent(entityGuid);
    }

    public UUID getEntityGuid() {
        return entityGuid;
    }
}
