/*
 * Base fragment that shows one roster section's chats in a multi-choice ListView. performInjection
 * creates and configures a ChatsAdapter. onFragmentStarted attaches it to the list along with the
 * click and multi-choice listeners, and onFragmentPaused detaches it again. Rows are selected
 * through the multi-choice listener, which refuses non-selectable entities, or through
 * toggleItemSelection. The selection is stored as jids, so it can be reapplied after the adapter
 * is reattached or the view is recreated. Starting or stopping action mode is published on
 * lifecycleSubject, tagged with the section. The leave action calls leaveChat for each checked
 * chat on the io scheduler. Subclasses supply the section, the filter and their own injection.
 */
package com.obsaza.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.R;
import com.obsaza.adapter.ChatsAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatRosterSortPreferenceProvider;
import com.obsaza.databinding.FragmentChatRosterChildBinding;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.ChatRosterSection;
import com.obsaza.domain.ChatRosterSortPreference;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.sdk.ChatProvider.ChatInformationDelegate;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

/**
 * ChatRosterChildFragment functions as the base class of different fragments that each contain a list of chats.
 */
public abstract class ChatRosterChildFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every use of binding.list assumes the view
     * currently exists.
     */
    private FragmentChatRosterChildBinding binding;
    /**
     * Created in performInjection and cleared in onDestroyView. Only refreshAdapter and
     * onFragmentPaused check it for null.
     */
    private ChatsAdapter adapter;

    /**
     * Jids of the checked rows, captured on pause or read from saved state. Rows are matched by
     * jid rather than by position, so a selection still applies after the list reorders.
     */
    private ArrayList<String> checkedJids;
    private Parcelable listState;
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode. Title updates and
     * finishActionMode do nothing outside that window.
     */
    private ActionMode actionMode;

    Analytics analytics;

    /**
     * A BehaviorSubject, so a subscriber that attaches later still receives the most recent
     * STARTED or STOPPED event.
     */
    BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleSubject;

    private final ItemClickListener itemClickListener = new ItemClickListener(this, 1);

    private final HelpVersionLongClickListener itemLongClickListener = new HelpVersionLongClickListener(this, 0);

    private final AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The selection is read before mode.finish(), because ending the modal action mode
            // clears the list's choices. Finishing also runs onDestroyActionMode, which publishes
            // STOPPED.
            if (item.getItemId() == R.id.leave_chat) {
                leaveSelectedChats();
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Stored before updateActionModeTitle runs, because that method does nothing while
            // actionMode is null.
            actionMode = mode;
            getActivity().getMenuInflater().inflate(R.menu.chat_roster_item_action_mode, menu);

            final MenuItem item = menu.findItem(R.id.leave_chat);
            item.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_trash_offwhite_24dp));
            updateActionModeTitle();

            /* Publish an event to notify subscribers that action mode has started */
            ChatRosterListActionModeLifecycleEvent event = new ChatRosterListActionModeLifecycleEvent(getSection(), ChatRosterListActionModeLifecycleEvent.Lifecycle.STARTED);
            lifecycleSubject.onNext(event);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            /* Publish an event to notify subscribers that action mode has stopped */
            ChatRosterListActionModeLifecycleEvent event = new ChatRosterListActionModeLifecycleEvent(getSection(), ChatRosterListActionModeLifecycleEvent.Lifecycle.STOPPED);
            lifecycleSubject.onNext(event);

            // Clearing the field turns later updateActionModeTitle and finishActionMode calls into
            // no-ops.
            actionMode = null;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            //Handle user choosing an entity in the roster that doesn't validate for selection
            final Object o = binding.list.getItemAtPosition(position);
            // A non-selectable entity that was just checked is unchecked at once. That
            // setItemChecked call re-enters this callback with checked false, and the second pass
            // updates the title. Rows that are not ChatInformationDelegate are never rejected
            // here.
            if (o instanceof ChatInformationDelegate) {
                final ChatInformationDelegate entity = (ChatInformationDelegate) o;
                if (checked && !entity.isSelectable()) {
                    binding.list.setItemChecked(position, false);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

            updateActionModeTitle();
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu is left unchanged after creation.
            return false;
        }
    };

    /**
     * Marks an item in the list at the specified position as selected or unselected.
     *
     * @param listView The ListView in the visible roster with the checked items.
     * @param position The position of the list item.
     * @return true if the item in the list is selectable.
     */
    public static boolean toggleItemSelection(ChatRosterChildFragment fragment, AdapterView listView, int position) {
        // The item is read from the listView argument, but its check state is toggled on the
        // fragment's own list. Example: a selectable entity at position 3 that is unchecked
        // becomes checked, and the method returns true. A non-selectable entity or a non-delegate
        // row changes nothing and returns false.
        final Object o = listView.getItemAtPosition(position);
        if (o instanceof ChatInformationDelegate) {
            final ChatInformationDelegate entity = (ChatInformationDelegate) o;
            if (entity.isSelectable()) {
                AbsListView listView2 = fragment.binding.list;
                boolean checked = listView2.isItemChecked(position);
                listView2.setItemChecked(position, !checked);
                return true;
            }
        }
        return false; // reject to select entity
    }

    /**
     * Does nothing when no action mode is active.
     */
    public static void finishActionMode(ChatRosterChildFragment fragment) {
        ActionMode actionMode = fragment.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Applies the preference straight to the adapter with no null check, so it needs
     * performInjection to have run and onDestroyView not to have run since.
     */
    public static void applySortPreference(ChatRosterChildFragment fragment, ChatRosterSortPreference preference) {
        ChatsAdapter adapter = fragment.adapter;
        adapter.setChatRosterSortPreference(preference);
    }

    protected final void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * The roster section shown by this fragment.
     *
     * @return ChatRosterSection
     */
    protected abstract ChatRosterSection getSection();

    /**
     * Filter applied to the chats of this fragment.
     *
     * @return ChatFilter
     */
    protected abstract ChatsAdapter.ChatFilter getChatFilter();

    @Override
    public String getActionBarTitle() {
        return null;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chat_roster_child, container, false);

        /* Give each section's view its own ID */
        int id = 0;
        // Gives each section's view a distinct ID, because Android keys saved view-hierarchy state
        // by view ID. Any section other than these three leaves id at 0.
        switch (getSection()) {
            case PEOPLE:    id = R.id.chat_roster_people;    break;
            case FAVORITES: id = R.id.chat_roster_favorites; break;
            case GROUPS:    id = R.id.chat_roster_groups;    break;
        }
        view.setId(id);

        binding = FragmentChatRosterChildBinding.bind(view);

        // Only a recreated fragment restores here. The saved jids and list state are kept so
        // onFragmentStarted can reapply them once the adapter is attached.
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("listState");
            checkedJids = savedInstanceState.getStringArrayList("checkedItemJids");
            this.restoreCheckedItems();
        }

        return view;
    }

    @Override
    public final void onDestroyView() {
        // References are dropped before the superclass tears down the view.
        adapter = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // checkedJids may still be null if the fragment was never paused. In that case null is
        // stored and later read back as null.
        outState.putStringArrayList("checkedItemJids", checkedJids);

        listState = binding.list.onSaveInstanceState();
        outState.putParcelable("listState", listState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Injects the dependencies of the concrete fragment.
     *
     * @param componentModel The component model to inject from.
     */
    protected abstract void injectDependencies(ComponentModel componentModel);

    /**
     * The subclass's fields are injected first. The adapter is then built from the same component
     * and given the section, the filter and the currently stored sort preference.
     */
    @Override
    protected final void performInjection(ComponentModel componentModel) {
        injectDependencies(componentModel);
        adapter = new ChatsAdapter(componentModel);
        this.adapter.setSection(getSection());
        this.adapter.setChatFilter(this.getChatFilter());
        this.adapter.setChatRosterSortPreference(ChatRosterSortPreferenceProvider.getInstance().get());
    }

    @Override
    protected final void onFragmentPaused() {
        // Takes a snapshot of the scroll state and the jids of the checked delegate rows before
        // the adapter is detached. Once detached, the list can no longer report which rows were
        // checked.
        listState = binding.list.onSaveInstanceState();
        checkedJids = new ArrayList<>();

        for (int i = 0; i < binding.list.getCount(); i++) {
            if (binding.list.isItemChecked(i)) {
                final Object o = binding.list.getItemAtPosition(i);
                if (o instanceof ChatInformationDelegate) {
                    final ChatInformationDelegate entity = (ChatInformationDelegate) o;
                    final String jid = entity.getJid();
                    checkedJids.add(jid);
                }
            }
        }

        if (adapter != null) {
            adapter.clearSubscriptions();
        }
        // Detaching the adapter makes the identity check in onFragmentStarted rewire everything on
        // the next start.
        binding.list.setAdapter(null);
    }

    @Override
    protected final void onFragmentStarted() {
        // Runs on every start, even when the adapter is already attached.
        adapter.notifyDataSetChanged();

        // Compares by reference, so setup runs only when the list holds no adapter or a different
        // one. That happens on the first start and after each pause. A start with this adapter
        // still attached only refreshes.
        if (binding.list.getAdapter() != adapter) {
            adapter.subscribeFavorites();
            binding.list.setAdapter(adapter);
            binding.list.setOnItemClickListener(itemClickListener);
            binding.list.setOnItemLongClickListener(itemLongClickListener);
            binding.list.setMultiChoiceModeListener(multiChoiceListener);
            // Scroll state and checks are restored only when a snapshot exists, either from a
            // pause or from saved state.
            if (listState != null) {
                binding.list.onRestoreInstanceState(listState);
                this.restoreCheckedItems();
            }
        }
    }

    @Override
    protected void onSubscriptionsBound(DisposableContainer disposables) {
        // Casts the parent directly, so this fragment must be hosted inside a ChatRosterFragment.
        // Any other parent throws ClassCastException.
        final ChatRosterFragment parentFragment = (ChatRosterFragment) getParentFragment();

        /* Handle tab-changing events from ChatRosterFragment. */
        Disposable d = parentFragment.getChatRosterTabChangingEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatRosterChildConsumer(this, 0));
        disposables.add(d);

        /* Handle when the sort preference changes */
        d = ChatRosterSortPreferenceProvider.getInstance().getObservable()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ChatRosterChildConsumer(this, 1));
        disposables.add(d);
    }

    /**
     * Leaves the chats that are checked in the list.
     */
    private void leaveSelectedChats() {
        // Checked entities are collected first and only then left. SparseBooleanArray.get returns
        // false for positions it has no entry for.
        final ArrayList<ChatInformationDelegate> entities = new ArrayList<>();
        final SparseBooleanArray checked = binding.list.getCheckedItemPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checked.get(i)) {
                final Object o = binding.list.getItemAtPosition(i);
                if (o instanceof ChatInformationDelegate) {
                    final ChatInformationDelegate item = (ChatInformationDelegate) o;
                    entities.add(item);
                }
            }
        }

        for (ChatInformationDelegate delegate : entities) {
            // Each chat gets its own Completable: leaveChat runs on io and the callbacks run on
            // the main thread. Each observer is added to the fragment's disposables, so a pending
            // leave is disposed along with them.
            final Completable leaveChatCompletable = new CompletableFromAction(() -> ChatInformationDelegate.leaveChat(delegate))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            final CallbackCompletableObserver leaveChatCompletableObserver = new CallbackCompletableObserver(
                    new FragmentCallbackDispatcher(delegate, 3),
                    new FragmentAction(delegate, 2)
            );
            leaveChatCompletable.subscribe(leaveChatCompletableObserver);
            this.addDisposable(leaveChatCompletableObserver);
        }
    }

    /**
     * Updates the title of the {@link ActionMode} with the count of selected items in the list.
     */
    private void updateActionModeTitle() {
        if (actionMode != null) {
            // Counts the checked item IDs. The list tracks these only when the adapter reports
            // stable IDs. Example: two checked rows give the quantity string for 2.
            final int selectedItems = binding.list.getCheckedItemIds().length;
            final String title = getResources().getQuantityString(R.plurals.chat_roster_chats_selected, selectedItems, selectedItems);
            actionMode.setTitle(title);
        }
    }

    /**
     * Restore the checked items from the checkedJids.
     */
    protected final void restoreCheckedItems() {
        // A null or empty list leaves the current checks untouched.
        if (checkedJids == null || checkedJids.isEmpty()) {
            return;
        }
        // The jids go into a set for lookup, so duplicate jids collapse. Delegate rows whose jid
        // is absent are unchecked, and non-delegate rows are not touched.
        final Set<String> set = new TreeSet<>(checkedJids);
        for (int i = 0; i < binding.list.getCount(); i++) {
            final Object o = binding.list.getItemAtPosition(i);
            if (o instanceof ChatInformationDelegate) {
                final ChatInformationDelegate entity = (ChatInformationDelegate) o;
                final boolean checked = set.contains(entity.getJid());
                binding.list.setItemChecked(i, checked);
            }
        }
    }
}
