package androidx.core.content.res;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsaza.util.SessionFileManager;

/**
 * A Runnable chosen by kind. Kind 4 writes the session JSON in argument through the
 * SessionFileManager in target (ResponseEventHandler runs it on its "Save Session" thread).
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public a_2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        ((SessionFileManager) target).saveSession((JsonNode) argument);
    }
}
