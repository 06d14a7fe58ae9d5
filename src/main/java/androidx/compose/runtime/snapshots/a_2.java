package androidx.compose.runtime.snapshots;

import android.util.Log;

import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsaza.OSApp;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.model.Field;
import com.ralrito.obsaza.android.session.api.CodeGrantResponse;
import com.ralrito.obsaza.android.session.delegate.ObsaZaSessionDelegate;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * One callback object for several RxJava roles; kind picks the role and target is the captured
 * value.
 * <ul>
 * <li>7: Function from the session JSON to the (session, grant) pair; target is the
 * CodeGrantResponse.</li>
 * <li>8: the app-wide RxJava error handler; target is the OSApp. Errors that no subscriber can
 * take are logged, not rethrown.</li>
 * <li>11: error consumer of a person-field profile fetch; target is the Field.</li>
 * <li>15: CompletableOnSubscribe that refreshes the chat badges of the BadgesRepository in
 * target.</li>
 * </ul>
 */
public final class a_2 implements Consumer<Throwable>, CompletableOnSubscribe, Function<JsonNode, Pair> {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable throwable) {
        if (kind == 8) {
            Log.e(OSApp.class.getSimpleName(), "Undeliverable RxJava error", throwable);
        } else {
            Log.w("FieldConfigViewUtil", "Failed to load person " + ((Field) target).getGuid(), throwable);
        }
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        BadgesRepository.Companion.refreshChatBadges((BadgesRepository) target, emitter);
    }

    @Override
    public Pair apply(JsonNode session) throws Exception {
        return ObsaZaSessionDelegate.createSessionPair((CodeGrantResponse) target, session);
    }
}
