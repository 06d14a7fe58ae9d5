/*
 * Holds a key with its count and makes the pair Parcelable, so it can be written to and rebuilt
 * from a Parcel.
 */
package com.calsanex.sdk.v2.model

import android.os.Parcel
import android.os.Parcelable

data class UserAggregation(val key: String, val count: Int) : Parcelable {
    override fun describeContents(): Int { return 0 }

    /**
     * Writes key, then count, and createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeInt(count)
    }
    companion object CREATOR : Parcelable.Creator<UserAggregation> {
        override fun createFromParcel(parcel: Parcel): UserAggregation {
            // The !! asserts that the key was written non-null and throws NullPointerException
            // otherwise.
            return UserAggregation(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserAggregation?> {
            return arrayOfNulls(size)
        }
    }
}
