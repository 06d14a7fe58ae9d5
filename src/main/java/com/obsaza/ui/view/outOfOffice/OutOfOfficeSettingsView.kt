/*
 * Builds the out-of-office settings screen in Compose on top of OutOfOfficeModel, whose
 * MutableState fields the controls read and write directly. OutOfOfficeScaffold adds a top bar
 * around OutOfOfficeSettings. The switch, date and time fields, and save button all edit or act on
 * the model. Leaving goes through onExit with an ExitType: the back arrow asks the model to check
 * for unsaved changes, and the model's dirtyLeaveEvent flow opens DirtyDialog, whose buttons
 * choose between saving and forcing the exit. Date and time fields share DateTimeField, a
 * read-only text field that either clears the value or opens a platform picker dialog.
 */
package com.obsaza.ui.view.outOfOffice

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obsaza.R
import com.obsaza.model.OutOfOfficeModel
import com.obsaza.ui.theme.alertLightBgs
import com.obsaza.ui.theme.genesysBlue
import com.obsaza.ui.theme.genesysDarkBlue
import com.obsaza.ui.theme.genesysGrey1
import com.obsaza.ui.theme.genesysOffWhite
import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Renders a nullable LocalDate state as a short localized date and edits it through DateTimeField:
 * a clear request writes null, any other tap opens a DatePickerDialog.
 */
@Composable
fun DateSelectionField(labelRes: Int, date: MutableState<LocalDate?>, optional: Boolean = false, modifier: Modifier) {
    // The formatter follows the default locale and is rebuilt on every recomposition; a null date
    // skips formatting and shows an empty field.
    val formatter = DateTimeFormatter
        .ofLocalizedDate(FormatStyle.SHORT)
    val context = LocalContext.current
    DateTimeField(
        labelRes,
        R.drawable.ic_calendar,
        date.value?.format(formatter),
        modifier,
        optional,
        onChange = {
            if (it) {
                date.value = null
            } else {
                // Seeds the picker with the stored date, or with today when the state is still
                // null.
                val currentDate = date.value ?: LocalDate.now()
                // DatePickerDialog expects a zero-based month while java.time uses 1 to 12, so
                // March (monthValue 3) is passed as 2. The picked value comes back through
                // DatePickerListener, which receives the same state object.
                DatePickerDialog(
                    context,
                    DatePickerListener(date),
                    currentDate.year,
                    currentDate.monthValue - 1,
                    currentDate.dayOfMonth
                ).show()
            }
        }
    )
}

/**
 * Shared read-only field for dates and times; callers get onChange(false) for a tap on the field
 * and onChange(true) for a tap on the clear icon.
 */
@Composable
fun DateTimeField(
    labelRes: Int,
    @DrawableRes iconRes: Int,
    text: String?,
    modifier: Modifier,
    optional: Boolean,
    onChange: (clear: Boolean) -> Unit
) {
    val painter = painterResource(iconRes)
    Column(
        modifier = modifier.padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 8.dp)
    ) {
        // Disabling the text field keeps the keyboard from opening and makes the empty
        // onValueChange harmless. The clickable modifier is the only input path, and the disabled
        // colors are overridden so the field doesn't look greyed out.
        OutlinedTextField(
            value = text ?: "",
            onValueChange = { },
            modifier = Modifier.clickable { onChange(false) },
            enabled = false,
            label = {
                Text(
                    text = stringResource(labelRes),
                    color = genesysDarkBlue
                )
            },
            // An optional field that has a value can be cleared
            leadingIcon = if (optional && text != null) {
                {
                    // Shown only for optional fields that already have text, so an empty or
                    // required field can't be cleared.
                    Icon(
                        painter = painterResource(R.drawable.ic_clear_search_api_holo_light),
                        contentDescription = null,
                        modifier = Modifier.clickable { onChange(true) }
                    )
                }
            } else {
                // A null slot tells OutlinedTextField to draw no leading icon at all.
                null
            },
            trailingIcon = {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    tint = MaterialTheme.colors.primary
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                disabledTextColor = genesysGrey1,
                disabledBorderColor = genesysGrey1
            )
        )
        // The optional hint is shown whether or not a value is set.
        if (optional) {
            Text(
                text = stringResource(R.string.out_of_office_field_optional),
                color = MaterialTheme.colors.primary.copy(alpha = ContentAlpha.medium),
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Confirmation shown when leaving with unsaved changes. Tapping outside only hides the dialog and
 * keeps the user on the screen. The two buttons pass SaveAndExit or ForceExit to onExit and leave
 * showDirtyDialog unchanged, so what happens next depends on the caller.
 */
@Composable
fun DirtyDialog(showDirtyDialog: MutableState<Boolean>, onExit: (exitType: ExitType) -> Unit) {
    AlertDialog(
        onDismissRequest = { showDirtyDialog.value = false },
        title = {
            Text(text = "")
        },
        text = {
            Text(text = "")
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onExit(ExitType.SaveAndExit)
                }
            ) {
                Text(text = "")
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onExit(ExitType.ForceExit)
                }
            ) {
                Text(text = "")
            }
        }
    )
}

/**
 * The back arrow sends CheckIfDirtyAndExit instead of exiting, so the model decides whether to
 * leave directly or emit dirtyLeaveEvent.
 */
@Composable
fun OutOfOfficeScaffold(model: OutOfOfficeModel, onExit: (exitType: ExitType) -> Unit) {
    val activity = LocalContext.current as? Activity
    Scaffold(
        topBar = {
            TopBar(onBackClicked = {
                onExit(ExitType.CheckIfDirtyAndExit)
            })
        },
        content = {
            OutOfOfficeSettings(model, onExit)
        }
    )
}

@Composable
fun OutOfOfficeSettings(model: OutOfOfficeModel, onExit: (exitType: ExitType) -> Unit) {
    // Remembered so the dialog flag survives recomposition; it starts hidden.
    val showDirtyDialog = remember { mutableStateOf(false) }
    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Each emission just raises the flag.
    LaunchedEffect(Unit) {
        model.dirtyLeaveEvent.collectLatest {
            showDirtyDialog.value = true
        }
    }
    Column(
        modifier = Modifier
            .padding(10.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        // The switch writes model.active before calling back, so this check sees the new value:
        // turning the status off calls reset.
        OutOfOfficeStatusSwitchRow(model.active) {
            if (!model.active.value) {
                model.reset()
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The date and time rows exist only while the status is active.
        if (model.active.value) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Start fields use the default optional = false, so they have no clear icon;
                    // modifier must be named because optional is skipped.
                    DateSelectionField(
                        R.string.out_of_office_start_date_label,
                        model.startDate,
                        modifier = Modifier.weight(1F)
                    )
                    TimeSelectionField(
                        R.string.out_of_office_start_time_label,
                        model.startTime,
                        modifier = Modifier.weight(1F)
                    )
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Return date and time are optional, so they can be cleared back to null.
                    DateSelectionField(
                        R.string.out_of_office_return_date_label,
                        model.endDate,
                        true,
                        Modifier.weight(1F)
                    )
                    TimeSelectionField(
                        R.string.out_of_office_return_time_label,
                        model.endTime,
                        true,
                        Modifier.weight(1F)
                    )
                }
                // The warning appears under the fields whenever the model reports an invalid
                // range, and disappears once the range is fixed.
                if (!model.isValidRange()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = stringResource(R.string.out_of_office_date_warning),
                            color = alertLightBgs,
                            style = MaterialTheme.typography.body1
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // Saving is allowed when out of office is off, because no range is needed then, or
            // when the range is valid. An active status with a bad range disables the button.
            Button(
                onClick = {
                    onExit(ExitType.SaveAndExit)
                },
                enabled = !model.active.value || model.isValidRange(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = genesysDarkBlue,
                    contentColor = genesysOffWhite,
                    disabledBackgroundColor = genesysBlue,
                    disabledContentColor = Color.LightGray
                )
            ) {
                Text(text = "")
            }
        }
    }
    // Placed after the Column so the dialog overlays the whole settings content when the flag is
    // set.
    if (showDirtyDialog.value) {
        DirtyDialog(showDirtyDialog, onExit)
    }
}

/**
 * Row with a label and a switch bound to checkedState. The state is updated before onCheckedChange
 * runs, so the callback reads the new value.
 */
@Composable
fun OutOfOfficeStatusSwitchRow(checkedState: MutableState<Boolean>, onCheckedChange: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.out_of_office_settings_switch),
            style = MaterialTheme.typography.subtitle1
        )
        // graphicsLayer scales only the drawing to 1.5 times its size, so layout space stays that
        // of a normal switch. The test tag lets UI tests find the switch.
        Switch(
            checked = checkedState.value,
            onCheckedChange = {
                checkedState.value = it
                onCheckedChange()
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = genesysDarkBlue,
                checkedTrackColor = genesysDarkBlue
            ),
            modifier = Modifier
                .graphicsLayer(
                    scaleX = 1.5F,
                    scaleY = 1.5F
                )
                .testTag(TestTags.OOO_STATUS_SWITCH)
        )
    }
}

/**
 * Time counterpart of DateSelectionField: it formats a nullable LocalTime in short localized
 * style, clears it to null, or opens a TimePickerDialog.
 */
@Composable
fun TimeSelectionField(labelRes: Int, time: MutableState<LocalTime?>, optional: Boolean = false, modifier: Modifier) {
    val formatter = DateTimeFormatter
        .ofLocalizedTime(FormatStyle.SHORT)
    val context = LocalContext.current
    DateTimeField(
        labelRes,
        R.drawable.ic_clock_outline,
        time.value?.format(formatter),
        modifier,
        optional,
        onChange = {
            if (it) {
                time.value = null
            } else {
                // With no stored time, the picker opens at the current time.
                val currentTime = time.value ?: LocalTime.now()
                // Hour and minute are passed as they are (0 to 23, 0 to 59). The clock mode
                // follows the device setting, so 14:05 appears as 2:05 PM on a 12-hour device.
                // TimePickerListener receives the same state as the field.
                TimePickerDialog(
                    context,
                    TimePickerListener(time),
                    currentTime.hour,
                    currentTime.minute,
                    DateFormat.is24HourFormat(context)
                ).show()
            }

        }
    )
}

/**
 * App bar with an empty title and only a back arrow; the whole padded icon is clickable and calls
 * onBackClicked.
 */
@Composable
fun TopBar(onBackClicked: () -> Unit) {
    TopAppBar(
        title = {},
        navigationIcon = {
            Icon(
                Icons.Filled.ArrowBack,
                stringResource(id = R.string.content_description_navigate_back),
                Modifier
                    .padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .clickable { onBackClicked() },
                tint = Color.White
            )
        },
        backgroundColor = colorResource(id = R.color.menu_dark_background_genesys30)
    )
}
