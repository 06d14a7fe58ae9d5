/*
 * Receives the browser redirect that ends a login or logout, passes it to AuthControllerActivity
 * as a request, and finishes at once. A "code" query parameter marks a finished login and is
 * forwarded as the access code; without one, the redirect counts as a finished logout.
 */
package com.ralrito.obsaza.android.session.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class LoginCompleteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the intent has no data URI or the URI has no code parameter.
        val authCode = intent.data?.getQueryParameter("code")

        val authIntent = Intent(this, AuthControllerActivity::class.java).apply {
            // Clears any activities above an existing AuthControllerActivity in the task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (authCode != null) {
                putExtra(AuthControllerActivity.REQUEST_TYPE,
                    AuthControllerActivity.REQUEST_CODE_RECEIVED
                )
                putExtra(AuthControllerActivity.EXTRA_CODE, authCode)
            } else {
                putExtra(AuthControllerActivity.REQUEST_TYPE,
                    AuthControllerActivity.REQUEST_LOGOUT_COMPLETE
                )
            }
        }
        startActivity(authIntent)
        finish()
    }
}
