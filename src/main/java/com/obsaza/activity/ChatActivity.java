package com.obsaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.fragment.ChatFragment;
import com.obsaza.fragment.ChatParticipantsFragment;
import com.obsaza.model.Group;
import com.obsaza.model.Person;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableFlattenIterable;
import io.reactivex.internal.operators.single.SingleToObservable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Hosts the ChatFragment and a ChatParticipantsFragment drawer for a single chat.
 */
public class ChatActivity
        extends OSActivity
        implements ChatFragment.OnInitiateInvitePersonToMultiuserChatListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * GUIDs returned by the people picker that are waiting to be resolved into people and invited;
     * only addParticipants clears it.
     */
    private final ArrayList<UUID> pendingInvites = new ArrayList<>();
    ChatProvider.ChatInformationDelegate chatDelegate;
    NetworkGroupProvider groupProvider;
    NetworkPersonProfileProvider personProfileProvider;
    /**
     * Null means no chat has been chosen yet: onInjectionComplete then opens the people picker,
     * and a cancelled pick finishes the activity.
     */
    private String chatJid;
    private ChatFragment chatFragment;
    private ChatParticipantsFragment participantsFragment;
    PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject;
    private DrawerLayout drawerLayout2;
    Analytics analytics2;
    private String chatType;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so an activity recreated while the
     * picker is still open does not launch a second picker.
     */
    private boolean peoplePickerLaunched = false;

    @Override
    protected final boolean shouldShowChatPopup(ChatProvider.ChatInformationDelegate chatDelegate) {
        // Suppresses the popup for the chat already on screen: a delegate equal to
        // this.chatDelegate gives false, and any other one falls through to the base rule.
        if (this.chatDelegate != null) {
            return !this.chatDelegate.equals(chatDelegate) && super.shouldShowChatPopup(chatDelegate);
        } else {
            return super.shouldShowChatPopup(chatDelegate);
        }
    }

    @Override
    protected void onInjectComponent(ComponentModel component) {
        component.requireSessionProvisionComponent().inject(this);
    }

    @Override
    protected void onInjectionComplete() {
        getSupportActionBar().setTitle(chatFragment.getActionBarTitle());
        // With no chat and no picker already open, the picker is started to choose the first
        // participant of a new multiuser chat; in every other case the flag is reset and any known
        // chat is bound.
        if (chatJid == null && !peoplePickerLaunched) {
            peoplePickerLaunched = true;
            Intent intent = new Intent(this, PeoplePicker.class);
            intent.putExtra("title", R.string.chat_initiate_multiuser_chat);
            // Request code 1 is shared with onInvitePersonClicked; onActivityResult treats both
            // the same way.
            startActivityForResult(intent, 1);
        } else {
            peoplePickerLaunched = false;
            if (chatJid != null) {
                // chatProvider is inherited from OSActivity; the delegate is fetched again on each
                // pass through this branch.
                chatDelegate = chatProvider.getChatInformationDelegate(chatJid, chatType);
                addDisposable(
                        chatDelegate.getChatSubjectChangedEventSubject()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ChatActivityConsumer(this, 1)));
                // Both fragments must have been found in onCreate; if either is missing, neither
                // one is given the delegate.
                if (chatFragment != null && participantsFragment != null) {
                    chatFragment.setChatInformationDelegate(chatDelegate);
                    participantsFragment.setChatInformationDelegate(chatDelegate);
                }
                if (chatDelegate.isGroupChat()) {
                    Single launchedGroup;
                    synchronized (groupProvider) {
                        launchedGroup = groupProvider.getGroupByJid(chatJid, true);
                    }
                    // ConsumerSingleObserver takes the success consumer first and the error
                    // consumer second, so index 4 receives the fetched group and index 5 the
                    // failure.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                            new ChatActivityConsumer(this, 4), new ChatActivityConsumer(this, 5));
                    launchedGroup
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                    // The group fetch is subscribed directly, so its observer is registered with
                    // addDisposable by hand.
                    addDisposable(observer);
                }
            }
            // Queued invites are resolved only after the chat delegate is bound above, because
            // inviting needs it or creates it.
            if (!pendingInvites.isEmpty()) {
                addPendingParticipants();
            }
        }
    }

    public static void logGroupFetchError(ChatActivity chatActivity, Throwable throwable) {
        Log.e("ChatActivity", "Failed to fetch group. Chat JID: " + chatActivity.chatJid, throwable);
    }

    @Override
    protected void addSubscriptions(DisposableContainer disposables) {
        disposables.add(entityClickSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatActivityConsumer(this, 0)));
    }

    /**
     * Resets the picker flag and the queue, then invites the chosen people. When no chat exists
     * yet, the first person is removed from the list and a multiuser chat is created with that
     * person's JID, and only the rest are invited; for example [A, B, C] gives a chat created with
     * A that then invites B and C. With an existing chat all three are invited. An empty list only
     * resets state. The list is modified in place, so the caller has to pass a mutable list.
     */
    public static void addParticipants(ChatActivity chatActivity, List list) {
        chatActivity.peoplePickerLaunched = false;
        chatActivity.pendingInvites.clear();
        List<Person> selectedParticipants = list;

        if (!selectedParticipants.isEmpty()) {
            if (chatActivity.chatDelegate == null) {
                Person first = selectedParticipants.remove(0);
                chatActivity.chatDelegate = chatActivity.chatProvider.createMultiuserChat(first.getChatJid());
                chatActivity.chatType = "multi";
                // Storing the new JID lets onSaveInstanceState keep it and stops a later cancelled
                // pick from finishing the activity.
                chatActivity.chatJid = chatActivity.chatDelegate.getJid();
            }

            for (Person p : selectedParticipants) {
                chatActivity.chatDelegate.invitePerson(p);
            }
        }
    }

    public static void applyGroupToParticipants(ChatActivity chatActivity, Group group) {
        chatActivity.participantsFragment.setGroup(group);
    }

    private void addPendingParticipants() {
        // Look up the pending invitees and collect the filtered persons into a list
        Single personLookup = personProfileProvider.getPersonsByGuids(pendingInvites);
        // Converts the Single the same way Single.toObservable does: it uses the fused observable
        // when the source offers one and wraps it otherwise.
        Observable persons = personLookup instanceof FuseToObservable
                ? ((FuseToObservable) personLookup).fuseToObservable()
                : new SingleToObservable<>(personLookup);
        // Each emitted value is expanded into separate items by the mapper given here, then
        // filtered by the predicate below and gathered back into one list on the main thread.
        ObservableFlattenIterable flattened = new ObservableFlattenIterable(persons,
                new com.facebook.imagepipeline.cache.a_2(15));
        Single selected = new ObservableFilter<>(flattened, new com.facebook.imagepipeline.cache.a_2(16))
                .toList()
                .observeOn(AndroidSchedulers.mainThread());
        // Index 2 receives the collected list and index 3 the error.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ChatActivityConsumer(this, 2), new ChatActivityConsumer(this, 3));
        selected.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Runs the same lookup again; the queue still holds its GUIDs because nothing but
     * addParticipants clears it.
     */
    public static void retryAddPendingParticipants(ChatActivity chatActivity) {
        chatActivity.addPendingParticipants();
    }

    /**
     * Needs a bound chatDelegate. It chooses the ad hoc header or a refreshed group header, then
     * updates the title because it comes from the chat fragment's current state.
     */
    public final void updateParticipantsMode() {
        if (chatDelegate.isAdhocChat()) {
            participantsFragment.showAdhocHeader();
        } else {
            participantsFragment.refreshGroupHeader();
        }
        getSupportActionBar().setTitle(chatFragment.getActionBarTitle());
    }

    @Override
    public final void onInvitePersonClicked() {
        Intent intent = new Intent(this, PeoplePicker.class);
        intent.putExtra("title", R.string.chat_invite_user);
        // Sets the personGuid extra, and onActivityResult reads the picked person's UUID back
        // under that same key.
        intent.putExtra("personGuid", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A cancelled or empty result leaves the queue unchanged; the activity closes only if
            // no chat exists yet.
            if (resultCode != RESULT_OK || data == null) {
                // Without a chat to show, close the activity.
                if (chatJid == null) {
                     finish();
                }
                return;
            }
            UUID participantGuid = (UUID) data.getSerializableExtra("personGuid");
            // A result without a UUID is ignored rather than queued.
            if (participantGuid == null) {
                return;
            }
            // Only queues the GUID; addPendingParticipants reads the queue when
            // onInjectionComplete next runs.
            pendingInvites.add(participantGuid);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void openRightDrawer() {
        // 8388613 is Gravity.END, so this opens the end-side drawer that holds the participants.
        drawerLayout2.openDrawer(8388613);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupDrawerLayout comes from OSActivity and inflates the layouts, so the fragment and
        // view lookups below have to follow it.
        setupDrawerLayout(R.layout.chat, -1, R.layout.chat_drawer);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        chatFragment = (ChatFragment) fragmentManager.findFragmentById(R.id.chat_fragment);
        participantsFragment = (ChatParticipantsFragment) fragmentManager.findFragmentById(R.id.chat_participants_fragment);

        // Saved state takes priority over the launch intent. The picker flag comes only from saved
        // state, so a fresh launch starts with it false.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID")) {
                chatJid = savedInstanceState.getString("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID");
                chatType = savedInstanceState.getString("com.obsaza.intent.extra.CHAT_TYPE");
            }
            peoplePickerLaunched = savedInstanceState.getBoolean("PeoplePickerLaunched", false);
        } else if (getIntent().hasExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID")) {
            chatJid = getIntent().getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID");
            chatType = getIntent().getStringExtra("com.obsaza.intent.extra.CHAT_TYPE");
        }

        drawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setDrawerListener replaces any earlier listener. onChatShown fires when either drawer
        // opens, but analytics is logged only for the right drawer.
        drawerLayout2.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public final void onDrawerOpened(View view) {
                if (chatDelegate != null) {
                    chatDelegate.onChatShown();
                }
                if (view.getId() == R.id.right_drawer) {
                    analytics2.viewChatParticipants(ChatActivity.this);
                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent, but chatJid is read from the intent only in
        // onCreate.
        setIntent(intent);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // The JID and type are written only when a chat exists, matching the containsKey check in
        // onCreate.
        if (chatJid != null) {
            outState.putString("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", chatJid);
            outState.putString("com.obsaza.intent.extra.CHAT_TYPE", chatType);
        }
        outState.putBoolean("PeoplePickerLaunched", peoplePickerLaunched);
        super.onSaveInstanceState(outState);
    }
}
