/*
 * Defers a presence request against PresenceProvider until call runs, so the request executes on
 * whichever thread invokes it. Kind 0 calls patchUserPresences and any other kind calls
 * putUserOutOfOffice, each with the stored argument.
 */
package com.obsaza.data.provider;

import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.api.request.PatchUserPresencesObsazaRequest;
import com.calsanex.sdk.v2.api.request.PutUserOutofofficeRequest;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Holds a request whose type must match kind. Kind 0 needs a PatchUserPresencesObsazaRequest,
 * and any other kind needs a PutUserOutofofficeRequest.
 */
public final class PresenceCallable implements Callable {
    public final Object argument;
    public final int kind;
    public final PresenceProvider provider;

    public PresenceCallable(PresenceProvider presenceProvider, Object obj, int i) {
        this.kind = i;
        this.provider = presenceProvider;
        this.argument = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws ApiException, IOException {
        switch (this.kind) {
            case 0:
                return PresenceProvider.patchUserPresences(this.provider, (PatchUserPresencesObsazaRequest) this.argument);
            default:
                return PresenceProvider.putUserOutOfOffice(this.provider, (PutUserOutofofficeRequest) this.argument);
        }
    }
}
