/*
 * Carries an optional SDK user and an optional SDK group between Android components as a
 * Parcelable, writing each one as a Serializable. The writer and the creator must agree on order:
 * the user goes first and the group second.
 */
package com.obsaza.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonValue
import com.calsanex.sdk.v2.model.User

class Combined(val user: User?, val group: com.calsanex.sdk.v2.model.Group?) : Parcelable {

    @JsonValue
    override fun toString(): String {
        return value.toString()
    }

    private var value: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order must match createFromParcel, which reads the user first; swapping the order
        // would fail the cast when reading back.
        out.writeSerializable(user)
        out.writeSerializable(group)
    }

    class Creator : Parcelable.Creator<Combined> {
        override fun createFromParcel(parcel: Parcel): Combined {
            return Combined(
                parcel.readSerializable() as User?,
                parcel.readSerializable() as com.calsanex.sdk.v2.model.Group?
            )
        }

        override fun newArray(size: Int): Array<Combined?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @SuppressWarnings("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Combined> = Combined.Creator()
    }
}
