/*
 * Bridges an Android date picker dialog into Compose state: each date the user sets is written
 * into the shared MutableState, which readers observe.
 */
package com.obsaza.ui.view.outOfOffice

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.runtime.MutableState
import java.time.LocalDate

class DatePickerListener(val date: MutableState<LocalDate?>) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The picker reports months zero-based.
        date.value = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
    }
}
