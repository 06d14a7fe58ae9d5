/*
 * Holds an out-of-office period as unparsed date strings plus an active flag, and passes between
 * Android components as a Parcelable.
 */
package com.obsaza.domain

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime

class OutOfOfficeState(val startDate: String?,
                       val endDate: String?,
                       val active: Boolean) : Parcelable {

    /**
     * Compares only the two dates, so a change in active alone counts as unchanged.
     */
    fun hasChangedFrom(other: OutOfOfficeState): Boolean {
        return !(other.startDate == startDate && other.endDate == endDate)
    }

    fun isStartDateInFuture(): Boolean {
        // A null start gives false. A non-null start that OffsetDateTime.parse rejects throws
        // DateTimeParseException.
        return startDate?.let { OffsetDateTime.parse(it) }?.isAfter(OffsetDateTime.now()) ?: false
    }

    /**
     * Reads the fields in the order writeToParcel writes them, active first, through the reordered
     * private constructor on the next line.
     */
    private constructor(parcel: Parcel): this(parcel.readInt() != 0, parcel.readString(), parcel.readString())

    private constructor(active: Boolean, startDate: String?, endDate: String?): this(startDate, endDate, active)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (active) 1 else 0)
        out.writeString(startDate)
        out.writeString(endDate)
    }

    companion object CREATOR : Parcelable.Creator<OutOfOfficeState> {
        override fun createFromParcel(parcel: Parcel): OutOfOfficeState {
            return OutOfOfficeState(parcel)
        }

        override fun newArray(size: Int): Array<OutOfOfficeState?> {
            return arrayOfNulls(size)
        }
    }
}
