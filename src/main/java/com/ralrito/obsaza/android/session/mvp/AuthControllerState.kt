/*
 * Defines every state the sign-in and sign-out flow can be in, each one Parcelable so the view
 * model's state LiveData, which is held in a SavedStateHandle, can be restored after the process
 * is recreated. States that carry data (a URL, account info or a failure reason) write their one
 * field and rebuild from it. Stateless states are Kotlin objects that write a placeholder int and
 * hand back the shared instance when read. For each state, createFromParcel must read exactly what
 * writeToParcel wrote, in the same order, or restoring a saved state will misread the parcel.
 */
package com.ralrito.obsaza.android.session.mvp

import android.os.Parcel
import android.os.Parcelable
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.ralrito.obsaza.android.session.event.LoginEvent

sealed class AuthControllerState : Parcelable {
    /**
     * Carries the full authorize URL that the UI should open, as built by
     * AuthControllerViewModel.constructLoginUrl.
     */
    class PresentLogin(val url: String) : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PresentLogin> = object : Parcelable.Creator<PresentLogin> {
                override fun createFromParcel(parcel: Parcel): PresentLogin {
                    // The non-null assertion throws if the parcel held a null string;
                    // writeToParcel only ever writes the non-null url, so a parcel written by this
                    // class round-trips.
                    val presentLogin = PresentLogin(url = parcel.readString()!!)
                    return presentLogin
                }

                override fun newArray(size: Int): Array<PresentLogin?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Parcelable objects need no fields, but a value is still written so that the write and read
     * sides stay symmetric.
     */
    object RegionSelectionRequired : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RegionSelectionRequired> {
            // The placeholder int is consumed and ignored, and the singleton is returned, so
            // object identity checks on restored states keep working.
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let {
                RegionSelectionRequired
            }

            override fun newArray(size: Int): Array<out RegionSelectionRequired?> = arrayOfNulls(size)
        }
    }

    object LoginPresented : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginPresented> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let {
                LoginPresented
            }

            override fun newArray(size: Int): Array<out LoginPresented?> = arrayOfNulls(size)
        }
    }

    object RetrieveAccessTokenFromCode : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RetrieveAccessTokenFromCode> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let {
                RetrieveAccessTokenFromCode
            }

            override fun newArray(size: Int): Array<out RetrieveAccessTokenFromCode?> = arrayOfNulls(size)
        }
    }

    /**
     * Emitted after a successful token exchange, holding the signed-in account for the UI to pick
     * up.
     */
    class LoginComplete(val accountInfo: AccountInfo) : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // AccountInfo goes through Java serialization rather than Parcelable, so any change to
            // its serialized form affects restoring saved LoginComplete states.
            parcel.writeSerializable(accountInfo)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LoginComplete> = object : Parcelable.Creator<LoginComplete> {
                override fun createFromParcel(parcel: Parcel): LoginComplete {
                    // The unchecked cast throws ClassCastException if the serialized object is not
                    // an AccountInfo.
                    val loginComplete = LoginComplete(accountInfo = parcel.readSerializable() as AccountInfo)
                    return loginComplete
                }

                override fun newArray(size: Int): Array<LoginComplete?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds the reason the view model reported, either from a failed login event or Unknown when
     * the login stream itself errors.
     */
    class LoginFailed(val failureReason: LoginEvent.FailureReason) : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The enum is stored by constant name rather than by ordinal, so reordering
            // FailureReason constants does not change how they are restored.
            parcel.writeString(failureReason.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LoginFailed> = object : Parcelable.Creator<LoginFailed> {
                override fun createFromParcel(parcel: Parcel): LoginFailed {
                    // valueOf throws IllegalArgumentException if the stored name no longer matches
                    // any FailureReason constant, for example after a rename.
                    val loginFailed = LoginFailed(failureReason = LoginEvent.FailureReason.valueOf(parcel.readString()!!))
                    return loginFailed
                }

                override fun newArray(size: Int): Array<LoginFailed?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Tells the UI to open the given URL to end the session; the view model reads the URL from the
     * options bundle under the logout key.
     */
    class LogoutFromUrl(val url: String) : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LogoutFromUrl> = object : Parcelable.Creator<LogoutFromUrl> {
                override fun createFromParcel(parcel: Parcel): LogoutFromUrl {
                    val logoutFromUrl = LogoutFromUrl(url = parcel.readString()!!)
                    return logoutFromUrl
                }

                override fun newArray(size: Int): Array<LogoutFromUrl?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Posted once the session helper has been told that logout finished, whether or not a logout
     * URL was opened.
     */
    object LogoutCompleted : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LogoutCompleted> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let {
                LogoutCompleted
            }

            override fun newArray(size: Int): Array<out LogoutCompleted?> = arrayOfNulls(size)
        }
    }

    /**
     * Chosen by requestLogin when the web interactor reports the device cannot show custom tabs,
     * so no region selection or login page follows.
     */
    object CustomTabsNotSupported : AuthControllerState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomTabsNotSupported> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let {
                CustomTabsNotSupported
            }

            override fun newArray(size: Int): Array<out CustomTabsNotSupported?> = arrayOfNulls(size)
        }
    }
}
