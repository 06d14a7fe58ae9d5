package com.obsaza.sdk;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
import java.util.List;

/**
 * As a consumer, hands a loaded history page to a chat delegate; as a critical section,
 * runs an uploader step for a transport context.
 */
public final class UploadCriticalSectionConsumer implements Consumer, SynchronizationGuard.CriticalSection {

    public final Object target;
    public final Object value;
    public final int type;

    /**
     * The same three fields serve both roles. For the consumer they hold the delegate, placeholder
     * and page type; for the critical section, the uploader, transport context and number.
     */
    public UploadCriticalSectionConsumer(int type, Object target, Object value) {
        this.target = target;
        this.value = value;
        this.type = type;
    }

    @Override
    public final void accept(Object arg) {
        List message = (List) arg;
        ChatProvider.ChatInformationDelegate delegate = (ChatProvider.ChatInformationDelegate) this.target;
        ChatProvider.ChatInformationDelegate.onHistoryPageLoaded(delegate, (ChatProvider.PlaceholderChatMessage) this.value, this.type, message);
    }

    @Override
    public final Object execute() {
        Uploader uploader = (Uploader) this.target;
        TransportContext context = (TransportContext) this.value;
        int number = this.type;
        // The uploader's own lambda body, which the shrunk build reached through a static
        // accessor; the library keeps it private.
        try {
            Method body = Uploader.class.getDeclaredMethod("lambda$upload$0", TransportContext.class, int.class);
            body.setAccessible(true);
            body.invoke(uploader, context, number);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Returns null because this critical section produces no result.
        return null;
    }
}
