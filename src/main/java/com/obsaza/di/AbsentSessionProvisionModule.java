/*
 * Supplies one AccountInfo, built once in the constructor, together with new network event
 * subjects each time they are asked for. The generated factories call these getters and check that
 * the results are not null. The component wraps those factories in DoubleCheck, so each value is
 * shared per component.
 */
package com.obsaza.di;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.ralrito.obsaza.android.session.domain.ApiEnvironmentType;
import com.ralrito.obsaza.android.session.domain.ApiRegion;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import io.reactivex.subjects.PublishSubject;

public class AbsentSessionProvisionModule {

    private AccountInfo accountInfo;

    public AbsentSessionProvisionModule() {
        // Only the two label strings, the environment ordinal and the region name are set; any
        // other account field a consumer reads is null.
        accountInfo = new AccountInfo(
                null,
                "absent-logged out",
                "absent-logged out",
                null,
                null,
                ApiEnvironmentType.Production.getEnvironmentOrdinal(),
                null,
                null,
                null,
                null,
                null,
                null,
                ApiRegion.AmericasEast.getRegionName(),
                null
        );
    }

    /**
     * Returns a new subject on every call, so sharing one subject depends on the caller caching
     * the result.
     */
    public PublishSubject<NetworkRequestInProgressEvent> getNetworkRequestInProgressEventSubject() {
        return PublishSubject.create();
    }

    public PublishSubject<NetworkRequestsCompletedEvent> getNetworkRequestsCompletedEventSubject() {
        return PublishSubject.create();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
