package androidx.core.content.res;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsaza.util.SessionFileManager;

/**
 * A parameterized Runnable that runs one action, chosen by kind, on a captured target. The app
 * uses kind 4 only (com.obsaza.di.ResponseEventHandler): save the fetched session to the session
 * file off the calling thread.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object param;

    public a_2(final int kind, final Object target, final Object param) {
        this.kind = kind;
        this.target = target;
        this.param = param;
    }

    @Override
    public final void run() {
        // Kind 4 is the only kind the app creates: target is the SessionFileManager and param the
        // session JsonNode.
        ((SessionFileManager) this.target).saveSession((JsonNode) this.param);
    }
}
