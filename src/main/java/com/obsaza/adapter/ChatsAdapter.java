/*
 * Backs a ListView of chat roster rows with the chats a ChatProvider reports, optionally filtered
 * by a ChatFilter and sorted by a sort preference. While a data-set observer is registered, change
 * events from the injected subjects and providers are subscribed on the main thread. The static
 * on… methods each hand off to refreshDataSetOrSchedule, which either just redraws or posts one
 * coalesced refresh through a Handler. reloadChats rebuilds the shared chatDelegates list, and the
 * getView family reads that list, showing a single empty or loading row when it holds nothing.
 */
package com.obsaza.adapter;

import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.ChatRosterSection;
import com.obsaza.domain.ChatRosterSortPreference;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.ChatProvider.ChatInformationDelegate;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.ui.view.ChatItemView;
import com.obsaza.ui.view.ChatRosterEmptyItemView;
import com.obsaza.ui.view.ChatRosterGroupItemView;
import com.obsaza.ui.view.ChatRosterItemView;
import com.obsaza.ui.view.ChatRosterLoadingItemView;
import com.obsaza.ui.view.ChatRosterPeopleItemView;
import com.obsaza.ui.view.ChatRosterSectionAwareView;
import com.obsaza.util.ChatRosterComparators;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ChatsAdapter extends BaseAdapter {

    /**
     * Read only by reloadChats; null means every chat from the provider is kept.
     */
    private ChatFilter chatFilter;

    /**
     * Null keeps the provider's order; otherwise reloadChats picks the matching comparator.
     */
    private ChatRosterSortPreference sortPreference;

    @Inject BadgesRepository badgesRepository;

    @Inject ChatProvider chatProvider;

    @Inject BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleSubject;

    @Inject PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeSubject;

    @Inject FavoritesProvider favoritesProvider;

    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Non-null exactly while the observer subscriptions exist; registerDataSetObserver uses it to
     * subscribe only once.
     */
    private LambdaObserver observerSubscription = null;

    /**
     * Kept as one final instance that reloadChats clears and refills, so every getCount, getItem
     * and getView call reads the latest rebuilt contents.
     */
    private final ArrayList<ChatInformationDelegate> chatDelegates = new ArrayList<>();

    /**
     * Holds the subscriptions made in registerDataSetObserver, kept apart from disposables so
     * clearSubscriptions and unregisterDataSetObserver release different sets.
     */
    private final CompositeDisposable observerDisposables = new CompositeDisposable();

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * created on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();

    /**
     * The same runnable instance is always posted, which lets scheduleRefresh remove a pending
     * copy before posting again.
     */
    private ChatsAdapterRefreshRunnable refreshTask = new ChatsAdapterRefreshRunnable(this);

    /**
     * Stays null until setSection; onFavoritesRefreshed, isEventForSection and section-aware row
     * views all compare against it.
     */
    private ChatRosterSection section;

    public static final int ZERO = 0;

    /**
     * The four type values 0 to 3 must stay distinct and below getViewTypeCount, or ListView view
     * recycling breaks.
     */
    private static final int TYPE_PEOPLE = 0;

    private static final int TYPE_GROUP = 1;

    private static final int TYPE_EMPTY = 2;

    private static final int TYPE_LOADING = 3;

    /**
     * Injection must come first because scheduleRefresh and everything after it reads injected
     * fields; the first load is posted rather than run inline.
     */
    public ChatsAdapter(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().inject(this);
        scheduleRefresh();
    }

    /**
     * <p>An interface containing a predicate used to filter chats in the Chat Roster List.
     */
    public interface ChatFilter {

        /**
         * Evaluates whether the given chat is appropriate for inclusion in the associated list.
         * @param chat A ChatInformationDelegate interface containing information about the chat
         * @return true if the chat should be included in the list, or false otherwise
         */
        boolean accept(ChatInformationDelegate chat);
    }

    public static void requestRefresh(ChatsAdapter adapter) {
        adapter.scheduleRefresh();
    }

    /**
     * Only the FAVORITES section reacts, so adapters for other sections ignore favorites
     * refreshes.
     */
    public static void onFavoritesRefreshed(ChatsAdapter adapter) {
        if (adapter.section == ChatRosterSection.FAVORITES) {
            adapter.refreshDataSetOrSchedule();
        }
    }

    /**
     * Enum identity comparison; a null section matches only an event whose section is also null.
     */
    public static boolean isEventForSection(ChatsAdapter adapter, ChatRosterListActionModeLifecycleEvent event) {
        return event.getSection() == adapter.section;
    }

    public static void onBadgesTotalChanged(ChatsAdapter adapter) {
        adapter.refreshDataSetOrSchedule();
    }

    public static void onGlobalChatUnreadStatusChanged(ChatsAdapter adapter) {
        adapter.refreshDataSetOrSchedule();
    }

    public static void onGlobalChatMessageInserted(ChatsAdapter adapter) {
        adapter.refreshDataSetOrSchedule();
    }

    public static void onPersonRealtimeDataChanged(ChatsAdapter adapter) {
        adapter.refreshDataSetOrSchedule();
    }

    public static void onChatsListChanged(ChatsAdapter adapter) {
        adapter.refreshDataSetOrSchedule();
    }

    /**
     * Rebuilds the displayed chats from the provider, applying the current filter and sort preference.
     */
    public static void reloadChats(ChatsAdapter adapter) {
        // Without a filter, the sort below runs in place on the list object the provider returned.
        List<ChatInformationDelegate> delegates = adapter.chatProvider.getChatInformationDelegates();
        if (adapter.chatFilter != null) {
            // Filtering copies into a new list sized for the worst case, where every chat passes.
            final ArrayList<ChatInformationDelegate> filtered = new ArrayList<>(delegates.size());
            for (ChatInformationDelegate delegate : delegates) {
                if (adapter.chatFilter.accept(delegate)) {
                    filtered.add(delegate);
                }
            }
            delegates = filtered;
        }
        final ChatRosterSortPreference preference = adapter.sortPreference;
        if (preference != null) {
            try {
                switch (preference) {
                    case RECENT:
                        Collections.sort(delegates, ChatRosterComparators.RECENT_COMPARATOR);
                        break;
                    case A_TO_Z:
                        Collections.sort(delegates, ChatRosterComparators.A_TO_Z_COMPARATOR);
                        break;
                    // An enum value with no comparator fails loudly here, and the catch below does
                    // not absorb it.
                    default:
                        throw new IllegalStateException();
                }
            } catch (IllegalArgumentException e) {
                // an inconsistent comparison leaves the current list untouched
                return;
            }
        }
        // Copying into the existing list only after sorting succeeds means a failed sort leaves
        // the shown rows as they were.
        final ArrayList<ChatInformationDelegate> current = adapter.chatDelegates;
        current.clear();
        current.addAll(delegates);
        adapter.notifyDataSetChanged();
    }

    private void refreshDataSetOrSchedule() {
        // With no lifecycle event yet, a full refresh is scheduled.
        if (lifecycleSubject.hasValue()) {
            final ChatRosterListActionModeLifecycleEvent event = lifecycleSubject.getValue();
            // While action mode is STARTED, the rows are only redrawn and not reloaded, so
            // positions and checked items keep their places; any other state falls through to a
            // reload.
            if (event.getLifecycle() == ChatRosterListActionModeLifecycleEvent.Lifecycle.STARTED) {
                notifyDataSetChanged();
                return;
            }
        }
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        final Handler innerHandler = handler;
        final ChatsAdapterRefreshRunnable innerTask = refreshTask;
        // Removing before posting coalesces bursts: three calls in a row leave a single queued
        // run.
        innerHandler.removeCallbacks(innerTask);
        innerHandler.post(innerTask);
    }

    @Override
    public int getCount() {
        final int count = chatDelegates.size();
        // An empty list still reports one row, the placeholder; for example 0 chats gives 1 and 3
        // chats give 3.
        return count > 0 ? count : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four TYPE constants.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        if (!chatDelegates.isEmpty()) {
            return getItem(position).isMultiuserChat() ? TYPE_GROUP : TYPE_PEOPLE;
        } else {
            // A placeholder row shows as EMPTY once the provider has fetched active chats, and as
            // LOADING before that.
            return chatProvider.isHasFetchedActiveChats() ? TYPE_EMPTY : TYPE_LOADING;
        }
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from the chat's jid hash, and the lone placeholder row uses 0.
        return !chatDelegates.isEmpty()
                ? getItem(position).getJid().hashCode()
                : 0;
    }

    @Override
    public final ChatInformationDelegate getItem(int position) {
        // Returns null for the placeholder row, so callers must check emptiness before
        // dereferencing.
        return !chatDelegates.isEmpty() ? chatDelegates.get(position) : null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final int type = getItemViewType(position);
        // A recycled convertView is reused as-is; because getItemViewType separates the four
        // kinds, ListView only passes back a view of the same type.
        if (view == null) {
            switch (type) {
                case TYPE_PEOPLE:
                    view = new ChatRosterPeopleItemView(parent.getContext());
                    break;
                case TYPE_GROUP:
                    view = new ChatRosterGroupItemView(parent.getContext());
                    break;
                case TYPE_EMPTY:
                    view = new ChatRosterEmptyItemView(parent.getContext());
                    break;
                case TYPE_LOADING:
                    view = new ChatRosterLoadingItemView(parent.getContext());
                    break;
                default:
                    throw new IllegalStateException();
            }
        }

        // Placeholder rows get no delegate, only the section and checked state below.
        if (!chatDelegates.isEmpty()) {
            final ChatInformationDelegate delegate = getItem(position);
            // Assumes the people and group row views implement ChatItemView.
            ChatItemView chatItemView = (ChatItemView) view;
            chatItemView.setPosition(position);
            chatItemView.setChatInformationDelegate(delegate);
        }

        if (view instanceof ChatRosterSectionAwareView) {
            ((ChatRosterSectionAwareView) view).setSection(section);
        }

        if (view instanceof ChatRosterItemView) {
            // Requires the parent to be a ListView; the checked state comes from the list's own
            // choice tracking.
            final boolean checked = ((ListView) parent).isItemChecked(position);
            ((ChatRosterItemView) view).setChecked(checked);
        }

        return view;
    }

    public final void subscribeFavorites() {
        // This subscription lives in disposables, so only clearSubscriptions releases it, not
        // unregisterDataSetObserver.
        disposables.add(favoritesProvider.getFavoritesRefreshedEventPublishSubject().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatsAdapterConsumer(this, 1)));
        // Refreshes at once so the list reflects favorites without waiting for the next event.
        refreshDataSetOrSchedule();
    }

    public final void clearSubscriptions() {
        disposables.clear();
    }

    public final void refresh() {
        scheduleRefresh();
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // A second observer adds no duplicate subscriptions; the chain is built only while
        // observerSubscription is null.
        if (observerSubscription == null) {
            final Observable observedLifecycle = lifecycleSubject.observeOn(AndroidSchedulers.mainThread());
            // The lifecycle stream passes through two filters before reaching its subscriber, all
            // delivered on the main thread.
            final ObservableFilter sectionFiltered = new ObservableFilter<>(observedLifecycle, new ChatsAdapterConsumer(this, 0));
            final Disposable lifecycleDisposable = new ObservableFilter<>(sectionFiltered, new com.facebook.imagepipeline.cache.a_2(22))
                    .subscribe(new ChatsAdapterConsumer(this, 2));
            // Keeping this disposable in the field marks the subscriptions as active for the null
            // check above.
            observerSubscription = (LambdaObserver) lifecycleDisposable;

            // Every subscription below goes into this one composite, so unregistering can dispose
            // them all together.
            CompositeDisposable disposable = observerDisposables;
            disposable.add(lifecycleDisposable);

            final Disposable badgesChanged = badgesRepository.getOnTotalChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatsAdapterConsumer(this, 3));
            disposable.add(badgesChanged);

            final Disposable chatUnreadChanged = chatProvider.getGlobalChatUnreadStatusChangedEventSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatsAdapterConsumer(this, 4));
            disposable.add(chatUnreadChanged);

            final Disposable chatMessageInserted = chatProvider.getGlobalChatMessageInsertedEventSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatsAdapterConsumer(this, 5));
            disposable.add(chatMessageInserted);

            final Disposable personDataChanged = personRealtimeSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatsAdapterConsumer(this, 6));
            disposable.add(personDataChanged);

            final Disposable chatListChanged = chatProvider.getChatsListChangedEventSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatsAdapterConsumer(this, 7));
            disposable.add(chatListChanged);

            final Disposable chatSubjectChanged = chatProvider.getGlobalChatSubjectChangedEventSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatsAdapterConsumer(this, 8));
            disposable.add(chatSubjectChanged);

            final Disposable refreshedDisposable = chatProvider.getActiveChatsRefreshedEventPublishSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatsAdapterConsumer(this, 9));
            disposable.add(refreshedDisposable);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // Disposes every observer subscription and resets the field, so the next registration
        // subscribes again from scratch.
        observerDisposables.clear();
        observerSubscription = null;
    }

    /**
     * Sets the ChatFilter which will be used when filters items (includes/excludes). <p/>
     * To clear existing filters, simply invoke this method again and pass 'null'.
     * @param chatFilter the new filter to install or null to clear any pre-existing filter
     */
    public void setChatFilter(ChatFilter chatFilter) {
        // Nothing is rescheduled here; the new filter applies on the next reload.
        this.chatFilter = chatFilter;
    }

    /**
     * Sets the sort preference for sorting the items displayed by our list-view.
     * @param sortPreference the Chat Roster List sort preference
     */
    public void setChatRosterSortPreference(ChatRosterSortPreference sortPreference) {
        // A refresh is scheduled only when the preference actually changes, so setting the same
        // value again does nothing.
        if (this.sortPreference != sortPreference) {
            this.sortPreference = sortPreference;
            scheduleRefresh();
        }
    }

    /**
     * Does not redraw; views pick up the new section on their next getView.
     */
    public void setSection(ChatRosterSection section) {
        this.section = section;
    }
}
