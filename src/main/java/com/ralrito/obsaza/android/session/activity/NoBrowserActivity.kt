/*
 * Shows the static no-browser screen that AuthControllerActivity opens when custom tabs are
 * unavailable; it has no logic.
 */
package com.ralrito.obsaza.android.session.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralrito.obsaza.android.session.R

class NoBrowserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_browser)

    }
}
