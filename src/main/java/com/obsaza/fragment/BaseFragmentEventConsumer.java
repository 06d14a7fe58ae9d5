/*
 * RxJava consumer that turns network request events into calls on the fragment's hosting
 * OSActivity. Event type 0 expects a NetworkRequestInProgressEvent and calls postDeferredClose;
 * any other type expects a NetworkRequestsCompletedEvent and calls postDeferredUpdate. The casts
 * only check the event's class, and its contents are not read. The fragment must be attached to an
 * OSActivity when an event arrives.
 */
package com.obsaza.fragment;

import com.obsaza.activity.OSActivity;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import io.reactivex.functions.Consumer;

public final class BaseFragmentEventConsumer implements Consumer {

    public final int eventType;
    public final BaseFragment fragment;

    public BaseFragmentEventConsumer(final BaseFragment fragment, final int eventType) {
        this.eventType = eventType;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object p0) {
        switch (eventType) {
            case 0: {
                final NetworkRequestInProgressEvent networkRequestInProgressEvent = (NetworkRequestInProgressEvent)p0;
                ((OSActivity)this.fragment.getActivity()).postDeferredClose();
                break;
            }
            default: {
                final NetworkRequestsCompletedEvent networkRequestsCompletedEvent = (NetworkRequestsCompletedEvent)p0;
                ((OSActivity)this.fragment.getActivity()).postDeferredUpdate();
                break;
            }
        }
    }
}
