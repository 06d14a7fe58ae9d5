/*
 * Screen for building a personal group chat: a name field plus a list of invited people, edited
 * through a presenter that owns a model. onCreate inflates the binding, restores the dirty flag,
 * name and invitations from saved state, and wires the list and buttons. onInjectComponent then
 * builds the interactor and presenter and attaches listeners to the adapter and binding from
 * onCreate, and onInjectionComplete starts the presenter. Invites come back from a roster screen
 * started for result; a multi-choice action mode lets checked people be uninvited. Back, home and
 * done all go through the presenter's close request, and a save-changes dialog button triggers
 * saveGroup.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsaza.R;
import com.obsaza.adapter.CreatePersonalGroupInvitationsAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.databinding.ActivityCreatePersonalGroupChatBinding;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.ChatRosterSection;
import com.obsaza.domain.interactor.CreatePersonalGroupChatInteractor;
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.fragment.AlertDialogFragment;
import com.obsaza.model.LightweightPerson;
import com.obsaza.mvp.CreatePersonalGroupChatModel;
import com.obsaza.mvp.CreatePersonalGroupChatPresenter;
import com.obsaza.mvp.CreatePersonalGroupChatView;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.sdk.xmpp.HawkTopicPriority;
import com.obsaza.ui.view.ChatRosterPeopleItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreatePersonalGroupChatActivity extends OSActivity {

    /**
     * onActivityResult handles only results carrying this code and passes any other code to the
     * superclass.
     */
    public static final int INVITE_REQUEST_CODE = 0;

    ChatProvider chatProvider;
    SignedInPerson signedInPerson;
    Analytics analytics;

    HawkDataManager hawkDataManager;


    /**
     * Lets the anonymous listeners below reach the activity itself, for example to read or clear
     * actionMode.
     */
    private CreatePersonalGroupChatActivity self = this;
    private final String tag = getClass().getName();

    private CreatePersonalGroupChatPresenter presenter;

    /**
     * Holds the presence and profile-update subscriptions. clear() disposes them but leaves the
     * container usable for later adds.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * View implementation handed to the presenter; its animation listeners reach this activity's
     * binding through getBinding.
     */
    private final CreatePersonalGroupChatView view = new CreatePersonalGroupChatActivity$1(this);
    /**
     * Created with the activity so onCreate can restore saved state into it before the presenter
     * exists.
     */
    private final CreatePersonalGroupChatModel model = new CreatePersonalGroupChatModel();
    private ActivityCreatePersonalGroupChatBinding binding;
    RecyclerView recyclerView;
    CreatePersonalGroupInvitationsAdapter adapter;
    public ActionMode actionMode;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Not Used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Not Used
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // The whole current text is sent after each change, so the presenter always sees the
            // full name, not the edit.
            presenter.onNameChanged(s.toString());
        }
    };
    /**
     * Gets STARTED when the action mode opens and STOPPED when it closes, tagged with the
     * create-personal-group-chat section. It must be non-null before any action mode starts.
     */
    BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleSubject;


    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Every clicked view is assumed to be a ChatRosterPeopleItemView; any other view type
            // throws ClassCastException here.
            CompoundButton checkbox = ((ChatRosterPeopleItemView) view).getCheckbox();
            checkbox.setChecked(!checkbox.isChecked());

            // Read once into a local so the null check and setTitle use the same reference; it is
            // null outside the action mode.
            ActionMode actionMode = self.actionMode;
            if (actionMode != null) {
                int count = adapter.getCheckedItemCount();

                Resources res = getResources();
                // The count is both the plural selector and the format argument, so with 3 checked
                // the plural form for 3 is formatted with 3.
                String quantityString = res.getQuantityString(
                        R.plurals.create_personal_group_chat_people_selected,
                        count,
                        count
                );
                actionMode.setTitle(quantityString);
            }
        }
    };

    PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> itemStateSubject;

    /**
     * Drives selection mode. Opening it records the mode, inflates the uninvite menu, emits
     * STARTED, disables inviting and flags the adapter; closing undoes each step. Each check
     * change retitles the mode and publishes that person's new state.
     */
    private final AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Stored so the click listener can retitle the mode; onDestroyActionMode sets it back
            // to null.
            self.actionMode = actionMode;
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.create_personal_group_chat_action_mode, menu);

            MenuItem uninviteItem = menu.findItem(R.id.uninvite);
            // The uninvite icon is set in code, replacing whatever icon the menu resource gives
            // that item.
            Drawable drawable = ContextCompat.getDrawable(self, R.drawable.ic_gcloud_trash_offwhite_24dp);
            uninviteItem.setIcon(drawable);


            lifecycleSubject.onNext(new ChatRosterListActionModeLifecycleEvent(ChatRosterSection.CREATE_PERSONAL_GROUP_CHAT, ChatRosterListActionModeLifecycleEvent.Lifecycle.STARTED));

            // Inviting stays disabled until onDestroyActionMode re-enables it.
            binding.invitePeopleButton.setEnabled(false);

            adapter.setIsinActionMode(true);

            // Returning true lets the mode start; false would abort it.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            //Not used
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // uninviteSelected reads the checked positions, so it runs before finish() ends the
            // mode and triggers onDestroyActionMode. true is returned for every item, marking each
            // click handled.
            if (menuItem.getItemId() == R.id.uninvite) {
                uninviteSelected();
                actionMode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            ChatRosterListActionModeLifecycleEvent lifecycleEvent = new ChatRosterListActionModeLifecycleEvent(ChatRosterSection.CREATE_PERSONAL_GROUP_CHAT, ChatRosterListActionModeLifecycleEvent.Lifecycle.STOPPED);
            lifecycleSubject.onNext(lifecycleEvent);

            // Re-enables inviting, which onCreateActionMode turned off.
            binding.invitePeopleButton.setEnabled(true);

            adapter.setIsinActionMode(false);

            // Cleared so the click listener stops retitling once the mode is gone.
            self.actionMode = null;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
            int count = adapter.getCheckedItemCount();

            Resources res = getResources();
            String quantityString = res.getQuantityString(
                    R.plurals.create_personal_group_chat_people_selected,
                    count,
                    count
            );
            actionMode.setTitle(quantityString);

            ChatRosterSection section = ChatRosterSection.CREATE_PERSONAL_GROUP_CHAT;
            // The published state comes from the adapter's checked array at this position, not
            // from the checked argument. The person comes from the invitations at the same
            // position; a position past either list's end throws.
            boolean[] itemCheckedList = adapter.isItemCheckedList();
            boolean isIndexChecked = itemCheckedList[position];
            ChatRosterListActionModeItemCheckedStateChangedEvent event = new ChatRosterListActionModeItemCheckedStateChangedEvent((LightweightPerson) adapter.getInvitations().get(position), section, isIndexChecked);
            itemStateSubject.onNext(event);

        }
    };

    /**
     * Gives the animation listeners of the view implementation access to the binding.
     */
    static ActivityCreatePersonalGroupChatBinding getBinding(CreatePersonalGroupChatActivity activity) {
        return activity.binding;
    }

    /**
     * Gives the view implementation the presenter, which closing the screen asks to save.
     */
    static CreatePersonalGroupChatPresenter getPresenter(CreatePersonalGroupChatActivity activity) {
        return activity.presenter;
    }

    @Override
    protected final void addSubscriptions(DisposableContainer disposableContainer) {
        // Reacts only to dialog presses whose button string equals the save-changes value and
        // whose action name equals the save-unsaved-edits action, then asks the presenter to save.
        // A missing parameter is read as StringParam.Empty. The subscription goes into the
        // container supplied by the superclass.
        disposableContainer.add(
        AlertDialogFragment.getButtonPressedPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(buttonScript -> ((ActionParameter.StringParam) buttonScript.parameterMap.getOrElse(ActionParameter.ButtonPressedString, ActionParameter.StringParam.Empty)).getValue().equals(SaveUnsavedEditsDialogFragment.Companion.getSAVE_CHANGES()))
                .filter(buttonScript -> ((ActionParameter.StringParam) buttonScript.parameterMap.getOrElse(ActionParameter.ActionNameString, ActionParameter.StringParam.Empty)).getValue().equals(SaveUnsavedEditsDialogFragment.Companion.getACTION()))
                .subscribe(
                        buttonScript -> presenter.saveGroup()
                )
    );
    }

    @Override
    protected final void onInjectComponent(ComponentModel component) {
        // Must come first, because the lines below read analytics, chatProvider and
        // signedInPerson, which this class never assigns itself.
        component.requireSessionProvisionComponent().inject(this);

        // adapter and binding are created in onCreate, so this method relies on onCreate having
        // already run.
        adapter.setMultiChoiceModeListener(this.multiChoiceListener);

        adapter.setOnClickListener(itemClickListener);

        model.setAnalytics(this.analytics);
        // The interactor and the presenter get the same model instance, so both work on one shared
        // state.
        model.setInteractor(new CreatePersonalGroupChatInteractor(chatProvider, signedInPerson, model));
        presenter = new CreatePersonalGroupChatPresenter(model, view);

        // Attached only after the presenter exists, since every text change calls into it.
        binding.createGroupName.addTextChangedListener(textWatcher);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same close path as back, passing false where the done button
            // passes true.
            presenter.onCloseRequested(false);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Disposes the presence and profile subscriptions added in onInjectionComplete and
        // onActivityResult.
        disposables.clear();
    }


    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate. The invitations cast requires the model's list
        // to be Serializable.
        outState.putBoolean("dirty", model.getDirty());
        outState.putSerializable("invitations", (Serializable)model.getInvitations());
        outState.putString("createGroupName", model.getName());
    }

    @Override
    protected final void onInjectionComplete() {
        // presenter is created in onInjectComponent, so init can only run once injection is done.
        presenter.init();

        analytics.viewCreatePersonalGroupChat(this);

        // Realtime data changes (such as presence) refresh the invitation list
        Disposable disposable = this.hawkDataManager
                .getRealtimeDataChangedEventPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> presenter.refresh(), this::logPresenceError);
        // Kept in disposables, so onPause disposes it.
        disposables.add(disposable);
    }

    private void logPresenceError(Throwable throwable) {
        Log.e(tag, "Error occurred while observing presence.", throwable);
    }


       @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case INVITE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // data is used without a null check, so an OK result must carry an Intent; a
                    // missing person extra returns early and adds nobody.
                    LightweightPerson person = (LightweightPerson) data.getSerializableExtra("lightweightPerson");

                    if (person == null) {
                        return;
                    }

                    presenter.addInvitation(person);
                    // uninviteSelected removes this subscription with the same guid and Focused
                    // priority.
                    hawkDataManager.subscribePresence(person.getGuid(), HawkTopicPriority.Focused);
                    // The fetched person is ignored; only the publish stream below drives
                    // refreshes. An error is routed through RxJava's missing-error-handler path.
                    hawkDataManager.getPersonProfileProvider()
                            .getPersonByGuid(person.getGuid(), true)
                            .subscribe(new ConsumerSingleObserver<>(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING));
                    // Each OK result adds another subscription, and any emitted person, not only
                    // this one, refreshes the presenter.
                    Disposable disposable = hawkDataManager.getPersonProfileProvider()
                            .getPersonPublishSubject()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(updatedPerson -> presenter.refresh());
                    disposables.add(disposable);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    private void uninviteSelected(){
        // Collects the checked people first and removes them afterwards, so removals cannot shift
        // the positions still being read.
        final SparseBooleanArray currentlyCheckedItems = adapter.getCheckedItemPositions();
        // Positions missing from the sparse array read as false, so only checked rows within the
        // item count are taken.
        int size = adapter.getItemCount();
        ArrayList<LightweightPerson> checkedPersonList = new ArrayList<>();


        for (int i=0; i< size; i++) {
            if (currentlyCheckedItems.get(i)) {
                LightweightPerson selectedPerson = (LightweightPerson) adapter.getInvitations().get(i);
                // Undoes the focused presence subscription made when that person was invited.
                hawkDataManager.removePresenceSubscription(selectedPerson.getGuid(), HawkTopicPriority.Focused);
                checkedPersonList.add(selectedPerson);
            }
        }

        for (LightweightPerson person : checkedPersonList){
            presenter.removeInvitation(person);
        }
    }

    @Override
    public final void onBackPressed() {
        // No super call, so back never closes the screen directly; closing is left to the
        // presenter.
        presenter.onCloseRequested(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        binding = ActivityCreatePersonalGroupChatBinding.inflate(LayoutInflater.from(self));
        final View root = binding.getRoot();
        setContentView(root);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to canceled, so leaving without another setResult reports RESULT_CANCELED to
        // the caller.
        setResult(RESULT_CANCELED);

        // savedInstanceState is non-null only when restoring; the keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            boolean dirty = savedInstanceState.getBoolean("dirty");
            model.setDirty(dirty);

            String name = savedInstanceState.getString("createGroupName");
            model.setName(name);

            List persons = (List) savedInstanceState.getSerializable("invitations");
            // Appends to the model's existing list rather than replacing it.
            model.getInvitations().addAll(persons);
        }


        recyclerView=binding.invitationsRecycler;
        // 1 equals LinearLayoutManager.VERTICAL, which the next line sets again; false means items
        // are not laid out in reverse.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new CreatePersonalGroupInvitationsAdapter();
        // The adapter starts with its own empty list, not the model's restored invitations.
        adapter.invitations = new ArrayList<>();
        recyclerView.setAdapter(adapter);

        // The chosen person comes back in onActivityResult under INVITE_REQUEST_CODE.
        binding.invitePeopleButton.setOnClickListener(v -> {
            Intent intent = ChatRosterActivity.createIntent(this, true);
            startActivityForResult(intent, INVITE_REQUEST_CODE);
        });

        binding.doneButton.setOnClickListener(v -> {
            // true marks a close through the done button, unlike back and home, which pass false.
            presenter.onCloseRequested(true);
        });
    }
}
