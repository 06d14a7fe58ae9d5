/*
 * Bundles many small, stateless RxJava callbacks and chat filters in one class, with the kind
 * given to the constructor deciding the behavior of each interface method. As a Function it
 * extracts groups or people from bulk responses, supplies empty bulk responses and builds delay
 * timers. As a Consumer it logs errors. As a BiFunction it appends one list to another. As a
 * ChatFilter it selects chats by favorite, multiuser or one-to-one status.
 */
package com.obsaza.data.provider;

import android.util.Log;

import com.ralrito.obsaza.android.session.authenticator.AllowFedrampSelectionInterface;
import com.ralrito.obsaza.android.session.authenticator.AllowLowerEnvironmentSelectionInterface;
import com.obsaza.BuildConfig;
import com.obsaza.adapter.ChatsAdapter;
import com.obsaza.model.Person;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.ChatUnreadStatusChangedEvent;
import com.obsaza.sdk.event.MarkAsReadSource;
import com.obsaza.util.AppConfig;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.observable.ObservableTimer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ProviderCallbacks implements Function<Object, Object>, Consumer<Object>, BiFunction<Object, Object, Object>, AllowLowerEnvironmentSelectionInterface, AllowFedrampSelectionInterface, ChatsAdapter.ChatFilter {

    /**
     * Read by every interface method, each of which has its own switch; a value missing from a
     * switch goes to that switch's default branch.
     */
    public final int kind;

    public ProviderCallbacks(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0:
                // Kind 0 ignores its input and maps it to a Completable that completes at once.
                return CompletableEmpty.INSTANCE;
            case 2:
                return NetworkHelper.firstGroupFromMongoId((NetworkHelper.BulkGroupsResponse) arg);
            case 3:
                return NetworkHelper.firstGroup((NetworkHelper.BulkGroupsResponse) arg);
            case 4: {
                NetworkHelper.BulkPeopleResponse response = (NetworkHelper.BulkPeopleResponse) arg;
                // Wraps only the first entity; a null entity list returns null instead of a
                // Single.
                return response.getEntities() != null ? Single.just((Person) response.getEntities().get(0)) : null;
            }
            case 6:
                // Kinds 6 and 9 ignore the input and return a Single holding a newly created,
                // empty bulk people response.
                return Single.just(new NetworkHelper.BulkPeopleResponse());
            case 7: {
                NetworkHelper.BulkPeopleResponse response = (NetworkHelper.BulkPeopleResponse) arg;
                // Kinds 7 and 10 unwrap the entity list, and give a new empty list when the
                // response itself is null.
                return response != null ? response.getEntities() : new ArrayList<>();
            }
            case 9:
                return Single.just(new NetworkHelper.BulkPeopleResponse());
            case 10: {
                NetworkHelper.BulkPeopleResponse response = (NetworkHelper.BulkPeopleResponse) arg;
                return response != null ? response.getEntities() : new ArrayList<>();
            }
            case 25: {
                // retry after a fixed 300 ms delay
                TimeUnit unit = TimeUnit.MILLISECONDS;
                Scheduler scheduler = Schedulers.computation();
                ObjectHelper.requireNonNull(unit, "unit is null");
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                // Math.max keeps the delay at zero or above, so this timer emits once after 300 ms
                // on the computation scheduler.
                return new ObservableTimer(Math.max(300L, 0L), unit, scheduler);
            }
            case 27:
                // Each emission of the incoming Observable becomes a new 300 ms timer from kind
                // 25. The timers are merged with no concurrency limit, so every upstream signal
                // gets one delayed emission.
                return ((Observable) arg).flatMap(new ProviderCallbacks(25), Integer.MAX_VALUE);
            default: {
                ChatUnreadStatusChangedEvent event = (ChatUnreadStatusChangedEvent) arg;
                // user-initiated reads are delayed less than other sources
                long delay = MarkAsReadSource.UserInitiated.equals(event.getSource()) ? 1L : 5L;
                TimeUnit unit = TimeUnit.SECONDS;
                Scheduler scheduler = Schedulers.computation();
                ObjectHelper.requireNonNull(unit, "unit is null");
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                // For example, an event whose source is UserInitiated gives a timer that fires
                // after 1 second; any other source waits 5 seconds.
                return new ObservableTimer(Math.max(delay, 0L), unit, scheduler);
            }
        }
    }

    @Override
    public final void accept(Object arg) {
        switch (kind) {
            case 1:
                // Kind 1 logs failures to fetch adjacents, and kinds 14 and 16 hand presence and
                // out-of-office errors to PresenceProvider. Kind 24 logs under the Settings tag,
                // and other kinds drop the value silently.
                Log.e("AdjacentsProvider", "Error fetching adjacents", (Throwable) arg);
                break;
            case 14:
                PresenceProvider.logPresenceError((Throwable) arg);
                break;
            case 16:
                PresenceProvider.logOutOfOfficeError((Throwable) arg);
                break;
            case 24: {
                Throwable e = (Throwable) arg;
                Log.e("Settings", e.getLocalizedMessage(), e);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final Object apply(Object arg, Object arg2) {
        // Every kind changes the first list in place by appending the second, then returns that
        // same list, so the first argument must be modifiable. For example, [a] and [b, c] give
        // [a, b, c] in the first list object.
        List list = (List) arg;
        List other = (List) arg2;
        switch (kind) {
            case 5:
                list.addAll(other);
                return list;
            case 8:
                list.addAll(other);
                return list;
            case 11:
                list.addAll(other);
                return list;
            default:
                list.addAll(other);
                return list;
        }
    }

    @Override
    public final boolean accept(final ChatProvider.ChatInformationDelegate arg) {
        switch (kind) {
            case 20:
                // Kind 20 keeps favorited chats that are either multiuser chats or one-to-one
                // chats whose participant is not deleted.
                return arg.isFavorited() && (arg.isMultiuserChat()
                        || !arg.isMultiuserChat() && !arg.getChatParticipant().isDeleted());
            case 21:
                // Kind 21 keeps only multiuser chats.
                return arg.isMultiuserChat();
            default:
                // Other kinds keep one-to-one chats whose participant is not deleted.
                // isMultiuserChat is checked first, so getChatParticipant is only reached for
                // one-to-one chats.
                return !arg.isMultiuserChat() && !arg.getChatParticipant().isDeleted();
        }
    }

    @Override
    public boolean isLowerEnvironmentSelectionAllowed() {
        // Lower-environment selection is allowed only when the build's login mode is DEMO.
        return BuildConfig.loginMode == AppConfig.LoginMode.DEMO ? true : false;
    }

    @Override
    public boolean isFedrampSelectionAllowed() {
        return true;
    }
}
