/*
 * Serves PeoplePicker both as a stream consumer and as a mapping function. As a consumer, the kind
 * picks between handing a selection to the picker and reacting to right-drawer events. As a
 * function, apply converts a selection of a Person into a selection of a User keyed by the user's
 * GUID.
 */
package com.obsaza.activity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calsanex.sdk.v2.model.User;
import com.calsanex.sdk.v2.model.UserExtensionsKt;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.RightDrawerActiveEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;
import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.UUID;

/**
 * Represents a consumer used by {@link PeoplePicker}.
 */
public final class PeoplePickerConsumer implements Function, Consumer {
    public final PeoplePicker picker;
    /**
     * Only accept reads this: 1 hands over a selection, 2 locks the drawer, 3 updates its lock
     * mode, and any other value, including 0, toggles the drawer.
     */
    public final int kind;

    public PeoplePickerConsumer(PeoplePicker picker, int kind) {
        this.kind = kind;
        this.picker = picker;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object value) {
        switch (kind) {
            case 1:
                PeoplePicker.handleSelection(picker, (EntitySelection) value);
                break;

            case 2: {
                final FacetsClearedEvent event = FacetsClearedEvent.class.cast(value);
                this.picker.lockRightDrawer();
                break;
            }

            case 3: {
                final RightDrawerActiveEvent event = RightDrawerActiveEvent.class.cast(value);
                this.picker.updateDrawerLockMode();
                break;
            }

            default: {
                final RightDrawerHandleClickedEvent event = RightDrawerHandleClickedEvent.class
                        .cast(value);
                this.picker.toggleRightDrawer();
                break;
            }
        }
    }

    // Note: this converter turns a selected Person into a User selection
    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object value) throws JsonProcessingException, IllegalAccessException {
        // The entity is cast to Person, so a selection holding any other entity type fails with
        // ClassCastException.
        final EntitySelection<Person> selection = (EntitySelection) value;

        final User person = picker.personBoundary.toUser((Person) selection.getEntity());

        // The new selection takes its id from the converted user's GUID, not from the person.
        final UUID id = UserExtensionsKt.getIdAsGuid(person);
        return new EntitySelection(User.class, id, person);
    }
}
