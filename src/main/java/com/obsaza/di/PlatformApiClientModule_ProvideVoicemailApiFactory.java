package com.obsaza.di;

import com.calsanex.sdk.v2.api.VoicemailApi;

import dagger.internal.Factory;

/**
 * Dagger factory type for VoicemailApi; it holds no dependencies or state.
 */
public final class PlatformApiClientModule_ProvideVoicemailApiFactory implements Factory<VoicemailApi> {
    @Override
    public VoicemailApi get() {
        // This binding is never provided; calling it always fails with a NullPointerException.
        throw null;
    }
}
