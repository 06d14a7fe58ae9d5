/*
 * Acts as the callback for an activity result that delivers an OutOfOfficeState and as the
 * consumer of person realtime data change events, so PresencePicker can apply a chosen state and
 * refresh its selection.
 */
package com.obsaza.activity;

import androidx.activity.result.ActivityResultCallback;

import com.obsaza.domain.OutOfOfficeState;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

/**
 * Picker callback
 */
public final class PresencePickerCallback implements ActivityResultCallback, Consumer {
    public final PresencePicker picker;

    public PresencePickerCallback(PresencePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onActivityResult(Object result) {
        // A result of another type fails the cast; a null result passes the cast and is handed on
        // as null.
        final OutOfOfficeState state = OutOfOfficeState.class.cast(result);
        PresencePicker.applyOutOfOfficeState(picker, state);
    }

    // Note: refreshes the picker when a person's realtime data changes
    @Override
    public void accept(Object value) {
        @SuppressWarnings({"unused", "RedundantCast"}) final PersonRealtimeDataChangeEvent ignored =
                (PersonRealtimeDataChangeEvent) value;
        picker.refreshSelection();
    }
}
