/*
 * Defines the typed launch and result contract for OutOfOfficeSettingsActivity. createIntent sends
 * the existing state under OUT_OF_OFFICE_STATE. parseResult reads the state back only for
 * RESULT_OK with a non-null intent, and returns null for cancellation or missing data.
 */
package com.obsaza.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.obsaza.domain.OutOfOfficeState

class OutOfOfficeSettingsContract : ActivityResultContract<OutOfOfficeState, OutOfOfficeState?>() {
    override fun createIntent(context: Context, existingOutOfOfficeState: OutOfOfficeState): Intent {
        return Intent(context, OutOfOfficeSettingsActivity::class.java).apply { putExtra(OUT_OF_OFFICE_STATE, existingOutOfOfficeState) }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): OutOfOfficeState? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.getParcelableExtra<OutOfOfficeState>(OUT_OF_OFFICE_STATE)
        } else {
            null
        }
    }

    companion object {
        /**
         * Both the launching intent and the result intent use this extra key.
         */
        const val OUT_OF_OFFICE_STATE = "OutOfOfficeState"
    }
}
