/*
 * Carries the BaseProvider whose network requests completed; BaseFragment subscribes to these
 * events while it is started.
 */
package com.obsaza.event;

import com.obsaza.data.provider.BaseProvider;

public class NetworkRequestsCompletedEvent {
    private BaseProvider provider;

    public NetworkRequestsCompletedEvent(final BaseProvider provider) {
        this.provider = provider;
    }

    public BaseProvider getProvider() {
        return provider;
    }

}
