/*
 * Defers one SDK request behind Callable so it can be submitted to an executor. The kind picks the
 * API method, target is the API object it runs on, and targetParam is that method's single
 * argument. Both are cast only when call runs.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.api.LanguagesApi;
import com.calsanex.sdk.v2.api.UsersApi;
import com.calsanex.sdk.v2.api.request.GetUsersMeRequest;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ApiCallTask implements Callable {
    public final int kind;
    public final Object target;
    public final Object targetParam;

    public ApiCallTask(final int kind, final Object target, final Object targetParam) {
        this.kind = kind;
        this.target = target;
        this.targetParam = targetParam;
    }

    @Override
    public final Object call() throws ApiException, IOException {
        // Kind 0 runs the translations lookup; every other value takes the users path.
        switch (this.kind) {
            case 0: {
                return ((LanguagesApi)this.target).getLanguagesTranslationsOrganization((String)this.targetParam);
            }
            default: {
                return ((UsersApi)this.target).getUsersMe((GetUsersMeRequest)this.targetParam);
            }
        }
    }
}
