package com.facebook.imagepipeline.cache;

import android.util.Log;

import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.event.OSActivityVisibilityEvent;
import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * Capture-free RxJava callbacks chosen by kind.
 * <ul>
 * <li>15: Function that hands the looked-up person list on as the Iterable to flatten.</li>
 * <li>16: Predicate that keeps the looked-up invitees that can be invited to a chat, i.e. have a
 * chat JID.</li>
 * <li>19: Predicate that passes only FOREGROUNDED visibility events.</li>
 * <li>20: error Consumer of the injector subscription; the error is logged.</li>
 * <li>22: Predicate that passes the action-mode events that end action mode (STOPPED).</li>
 * </ul>
 */
public final class a_2 implements Function<Object, Object>, Predicate<Object>, Consumer<Throwable> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object list) {
        return list;
    }

    @Override
    public boolean test(Object value) {
        switch (kind) {
            case 16:
                return ((Person) value).getHasChatJid();
            case 19:
                return value == OSActivityVisibilityEvent.FOREGROUNDED;
            default:
                return ((ChatRosterListActionModeLifecycleEvent) value).getLifecycle()
                        == ChatRosterListActionModeLifecycleEvent.Lifecycle.STOPPED;
        }
    }

    @Override
    public void accept(Throwable throwable) {
        Log.e("OSActivity", "Injector subscription failed", throwable);
    }
}
