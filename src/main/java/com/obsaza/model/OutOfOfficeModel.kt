package com.obsaza.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obsaza.domain.OutOfOfficeState
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class OutOfOfficeModel : ViewModel() {

    private var initializedFromState = false
    val active = mutableStateOf(false)
    val startDate = mutableStateOf(LocalDate.now())
    val startTime = mutableStateOf(LocalTime.now())
    val endDate: MutableState<LocalDate?> = mutableStateOf(null)
    val endTime: MutableState<LocalTime?> = mutableStateOf(null)
    private val eventChannel = Channel<OutOfOfficeSettingsDirtyLeaveEvent>(Channel.BUFFERED)
    val dirtyLeaveEvent: Flow<OutOfOfficeSettingsDirtyLeaveEvent> = eventChannel.receiveAsFlow()
    /**
     * Runs during construction, so it must stay below the state fields it reads. With active false
     * and no end date, this gives an inactive state with no dates.
     */
    private var initialOutOfOfficeState = currentOutOfOfficeState

    private val isValidRangeState = mutableStateOf(true)

    init {
        // Revalidates whenever any of the four values changes. With no end the range is valid, and
        // an end equal to the start is invalid.
        snapshotFlow { listOf(startDate.value, startTime.value, endDate.value, endTime.value) }
            .mapLatest { endDateTime?.let { startDateTime.isBefore(it) } ?: true }
            .onEach { validRange ->
                setValidRange(validRange)
            }
            .launchIn(viewModelScope)
    }

    private fun setValidRange(validRange: Boolean) {
        isValidRangeState.value = validRange
    }

    /**
     * Initialize the model from the given state
     */
    fun initializeWithState(outOfOfficeState: OutOfOfficeState) {
        // Only initialize once
        if (initializedFromState) {
            // Later calls are ignored, so they cannot overwrite values edited since the first
            // call.
            return
        }
        initializedFromState = true

        /*
         An inactive state with a start date that is not in the future
         is treated as an empty, inactive state
          */
        initialOutOfOfficeState = if(outOfOfficeState.startDate != null && !outOfOfficeState.isStartDateInFuture() && !outOfOfficeState.active) {
            OutOfOfficeState(null,null,false)
        } else {
            outOfOfficeState
        }

        initialOutOfOfficeState.let {
            it.startDate?.let { utcString ->
                localDateTimeFromUTCString(utcString)?.let { localDateTime ->
                    this.startDate.value = localDateTime.toLocalDate()
                    startTime.value = localDateTime.toLocalTime()
                }
            }
            it.endDate?.let { utcString ->
                localDateTimeFromUTCString(utcString).let { localDateTime ->
                    endDate.value = localDateTime?.toLocalDate()
                    endTime.value = localDateTime?.toLocalTime()
                }

            }
        }


        // Uses the caller's state, so a future start date turns the toggle on even when that state
        // was inactive.
        active.value = initialOutOfOfficeState.active || outOfOfficeState.isStartDateInFuture()
    }

    private fun localDateTimeFromUTCString(utc: String): LocalDateTime {
        // Throws DateTimeParseException when the string has no offset or is malformed.
        return OffsetDateTime.parse(utc).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    }

    fun isDirty() = currentOutOfOfficeState.hasChangedFrom(initialOutOfOfficeState)

    fun isValidRange() = isValidRangeState.value

    /**
     * Create an instance of the out of office state using the current values
     * provided by the model
     */
    val currentOutOfOfficeState: OutOfOfficeState
        get() {
            // The start date is only included while out of office is active
            val startDateTime = if (active.value) startDateTime else null
            val endDateTime = endDateTime

            return OutOfOfficeState(
                startDate = startDateTime?.let { utcStringFromLocalDateTime(it) },
                endDate = endDateTime?.let { utcStringFromLocalDateTime(it) },
                active.value
            )
        }

    private val startDateTime get() = startDate.value.atTime(startTime.value)

    // For sensible end date/time handling, if end date is specified, then its time may be null, meaning that its time would be start of day
    // If the end time is specified and the end date is specified, use those
    // If the end time is specified, and the end date is NOT specified, use the start date with that time
    private val endDateTime: LocalDateTime?
        get() {
            return if (endDate.value != null || endTime.value != null) {
                // endDate is specified so use it, along with the end time if specified, or the start of day if not
                endDate.value?.let {
                    endTime.value?.let {
                        endDate.value?.atTime(endTime.value)
                    } ?: endDate.value?.atStartOfDay()
                }
                            ?: startDate.value.atTime(endTime.value)
            } else {
                null
            }
        }

    fun utcStringFromLocalDateTime(dateTime: LocalDateTime): String {
        // For a device at UTC+2, local 09:00 becomes "...T07:00:00Z".
        return dateTime.atZone(ZoneId.systemDefault())
            .withZoneSameInstant(ZoneOffset.UTC)
            .format(DateTimeFormatter.ISO_DATE_TIME)
    }

    /**
     * Sends an event to collectors of [dirtyLeaveEvent].
     */
    fun triggerOutOfOfficeSettingsDirtyLeaveEvent() {
        // send suspends while the buffer is full. Buffered events wait for a collector, and each
        // event goes to only one collector.
        viewModelScope.launch {
            eventChannel.send(OutOfOfficeSettingsDirtyLeaveEvent())
        }
    }

    /**
     * Leaves active and the initial state untouched, so isDirty still compares against the values
     * loaded at initialization.
     */
    fun reset() {
        startDate.value = LocalDate.now()
        startTime.value = LocalTime.now()
        endDate.value = null
        endTime.value = null
    }

}
