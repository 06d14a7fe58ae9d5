/*
 * Gives each of the two preference buttons on OutboundCallPreferenceActivity a listener that saves
 * a choice, reports RESULT_OK and finishes the screen, so the screen that started it for a result
 * can continue.
 */
package com.obsaza.activity;

import android.app.Activity;
import android.view.View;

import com.obsaza.domain.OutboundCallPreference;

/**
 * Stores the chosen outbound call preference and closes {@link OutboundCallPreferenceActivity}
 */
public final class OutboundCallPreferenceClickListener implements View.OnClickListener {
    public final OutboundCallPreferenceActivity activity;
    /**
     * 0 stores NATIVE; any other value stores COMMUNICATE.
     */
    public final int kind;

    public OutboundCallPreferenceClickListener(OutboundCallPreferenceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        switch (kind) {
            case 0: {
                final OutboundCallPreferenceActivity screen = activity;
                screen.provider.setPreference(OutboundCallPreference.NATIVE);
                // The result is set before finish so that it is delivered to the caller's
                // onActivityResult.
                screen.setResult(Activity.RESULT_OK);
                screen.finish();
                break;
            }

            default: {
                final OutboundCallPreferenceActivity screen = activity;
                screen.provider.setPreference(OutboundCallPreference.COMMUNICATE);
                screen.setResult(Activity.RESULT_OK);
                screen.finish();
                break;
            }
        }
    }
}
