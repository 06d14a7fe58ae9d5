/*
 * Sends presence and out-of-office updates for a user without returning anything to the caller.
 * Each public method fills an SDK model from its arguments and wraps it in a request. It passes a
 * SingleFromCallable around the blocking SDK call to the injected request factory, then subscribes
 * to the result, dropping the success value and only logging errors. The companion's private
 * extension functions let those callables reach the private API fields.
 */
package com.obsaza.data.provider

import android.util.Log
import com.calsanex.sdk.v2.api.PresenceApi
import com.calsanex.sdk.v2.api.UsersApi
import com.calsanex.sdk.v2.api.request.PatchUserPresencesObsazaRequest
import com.calsanex.sdk.v2.api.request.PutUserOutofofficeRequest
import com.calsanex.sdk.v2.model.OutOfOffice
import com.calsanex.sdk.v2.model.PresenceDefinition
import com.calsanex.sdk.v2.model.UserPresence
import com.obsaza.api.publicapi.v2.util.RxApiRequest
import io.reactivex.internal.operators.single.SingleFromCallable
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable

class PresenceProvider(
    private val rxApiRequests: RxApiRequest.Factory,
    private val presenceApi: PresenceApi,
    private val usersApi: UsersApi
) {

    /**
     * Only non-null arguments are copied onto the UserPresence. A call with just a message leaves
     * presenceDefinition unset, and null for both sends an empty presence object.
     */
    fun updateUserPresence(userId: UUID, presenceId: String?, message: String?) {
        val presence = UserPresence()
        presenceId?.let { id ->
            val presenceDefinition = PresenceDefinition().id(id)
            presence.presenceDefinition = presenceDefinition
        }
        message?.let { presence.message = message }

        val request = PatchUserPresencesObsazaRequest.c(userId.toString(), presence).a()

        // The callable defers the SDK call until the Single is subscribed. The empty success
        // handler means callers cannot observe completion.
        rxApiRequests.executeSingle(SingleFromCallable(Callable {
            this.patchUserPresencesObsaza(request)
        })).subscribe(
            { },
            ::logPresenceError
        )
    }

    /**
     * @param userId user id for which we want to change out-of-office status
     * @param active sets if the out-of-office status is set or unset
     * @param startDate out-of-office time period start date
     * @param endDate out-of-office time period end date
     */
    fun setUserOutOfOffice(userId: UUID, active: Boolean, startDate: Date?, endDate: Date?) {

        // All three values are copied as given, so null dates are sent as null even when active is
        // true.
        val outOfOffice = OutOfOffice()
        outOfOffice.active = active
        outOfOffice.startDate = startDate
        outOfOffice.endDate = endDate

        val request = PutUserOutofofficeRequest.c(userId.toString(), outOfOffice).a()

        rxApiRequests.executeSingle(SingleFromCallable(Callable {
            this.putUserOutofoffice(request)
        })).subscribe(
            { },
            ::logOutOfOfficeError
        )

    }

    companion object {
        private val logTag = PresenceProvider::class.simpleName

        /**
         * Declared as an extension on PresenceProvider inside the companion so the callable
         * lambdas can reach the private presenceApi and usersApi fields.
         */
        private fun PresenceProvider.patchUserPresencesObsaza(request: PatchUserPresencesObsazaRequest) : UserPresence {
            return presenceApi.patchUserPresencesObsaza(request)
        }

        private fun PresenceProvider.putUserOutofoffice(request: PutUserOutofofficeRequest) : OutOfOffice {
            return usersApi.putUserOutofoffice(request)
        }

        /**
         * Passed to subscribe as a function reference; it logs the throwable under the class's
         * simple name as tag.
         */
        @JvmStatic fun logPresenceError(throwable: Throwable) {
            Log.e(logTag, "presenceApi.patchUserPresencesObsaza threw", throwable)
        }

        @JvmStatic fun logOutOfOfficeError(throwable: Throwable) {
            Log.e(logTag, "usersApi.putUserOutofoffice(PutUserOutofofficeRequest) threw", throwable)
        }
    }
}
