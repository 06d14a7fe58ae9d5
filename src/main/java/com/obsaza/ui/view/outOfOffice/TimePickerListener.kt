/*
 * Bridges an Android time picker dialog into Compose state, writing each chosen time to the shared
 * MutableState.
 */
package com.obsaza.ui.view.outOfOffice

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import java.time.LocalTime

class TimePickerListener(val time: MutableState<LocalTime?>) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
        // Seconds are zero; hourOfDay is 0–23.
        time.value = LocalTime.of(hourOfDay, minute)
    }
}
