package com.ralrito.obsaza.android.session.activity;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An AppCompat activity that answers the {@link AccountAuthenticatorResponse} it was started with:
 * the bundle given to {@link #setAccountAuthenticatorResult(Bundle)} is sent when the activity
 * finishes, or a cancellation when none was set.
 */
public class AccountAuthenticatorActivity extends AppCompatActivity {
    private AccountAuthenticatorResponse accountAuthenticatorResponse = null;
    private Bundle resultBundle = null;

    /**
     * Sets the result that is sent back to the authenticator response when the activity finishes.
     */
    public final void setAccountAuthenticatorResult( final Bundle result ) {
        resultBundle = result;
    }

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        accountAuthenticatorResponse = getIntent().getParcelableExtra( AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE );
        if ( accountAuthenticatorResponse != null ) {
            accountAuthenticatorResponse.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if ( accountAuthenticatorResponse != null ) {
            if ( resultBundle != null ) {
                accountAuthenticatorResponse.onResult( resultBundle );
            }
            else {
                accountAuthenticatorResponse.onError( AccountManager.ERROR_CODE_CANCELED, "canceled" );
            }
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }
}
