/*
 * Shows the participants of one chat and a header whose content depends on the kind of chat. The
 * delegate must be supplied through setChatInformationDelegate; on every start the list gets a
 * fresh adapter bound to it. Ad-hoc chats get a header with the chat subject and inline renaming
 * through RenameGroupActions. Group chats fetch their Group once by JID and then show its name,
 * type, member count and image. Rx callbacks are funnelled through ChatParticipantsConsumer, which
 * picks its action from an integer mode. Pausing detaches the delegate from the adapter.
 */
package com.obsaza.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.base.Strings;
import com.obsaza.R;
import com.obsaza.adapter.ChatParticipantsAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.model.Group;
import com.obsaza.model.LightweightPerson;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.service.geolocation.IGeolocationModel;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.LocalizationManager;
import com.obsaza.util.ViewHolder;

import dagger.MembersInjector;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

/**
 * This fragment displays a list of chat participants and a header describing the chat.
 */
public class ChatParticipantsFragment extends BaseFragment {

    /**
     * Package-private fields filled by the language component's injection; clickSubject receives a
     * participant's GUID whenever a row is tapped.
     */
    PublishSubject<FieldConfigBasedEntityClickEvent> clickSubject;
    IGeolocationModel geolocationModel;
    LocalizationManager localization;
    NetworkGroupProvider networkGroupProvider;
    BitmapManager bitmapManager;
    Analytics analytics;
    /**
     * Passed to ChatParticipantsAdapter.create so each new adapter gets its own dependencies.
     */
    MembersInjector<ChatParticipantsAdapter> adapterInjector;

    // Data sources.
    private ChatProvider.ChatInformationDelegate chatDelegate;
    private ChatParticipantsAdapter adapter;
    /**
     * Once non-null, later starts reuse it instead of fetching the group again.
     */
    private Group group;

    // Views.
    private ListView listView;
    private View rootView;
    /**
     * Created lazily for ad-hoc headers and dropped when a group header with a GUID is bound.
     */
    private RenameGroupActions renameActions;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected final void performInjection(ComponentModel component) {
        component.requireLanguageProvisionComponent().inject(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because bindGroupHeader looks up the header inside it, so headers can only be bound
        // after the view exists.
        rootView = inflater.inflate(R.layout.chat_participants_fragment, container, false);
        listView = rootView.findViewById(R.id.participants);
        return rootView;
    }

    @Override
    protected final void onFragmentPaused() {
        if (adapter != null) {
            // The adapter stops referring to the delegate while paused and gets it back in
            // onFragmentStarted.
            adapter.setChatInformationDelegate(null);
        }
    }

    @Override
    protected final void onFragmentStarted() {
        // Nothing is shown until setChatInformationDelegate has been called before the start.
        if (chatDelegate != null) {
            if (listView != null) {
                // Clearing the adapter first means the check below finds none, so each start
                // builds a new adapter with the current activity and geolocation setting.
                listView.setAdapter(null);
                if (chatDelegate != null && listView != null) {
                    if (listView.getAdapter() == null) {
                        adapter = ChatParticipantsAdapter.create(adapterInjector, getActivity(), geolocationModel.getEnabled());
                    } else {
                        adapter.setContext(getActivity());
                    }

                    listView.setOnItemClickListener(new GroupItemClickListener(this, 0));
                    // The delegate is attached before setAdapter so the list's first queries
                    // already find data.
                    adapter.setChatInformationDelegate(chatDelegate);
                    listView.setAdapter(adapter);
                }
            }

            // Handle display based on type of chat
            if (chatDelegate.isAdhocChat()) {
                showAdhocHeader();
            } else if (chatDelegate.isGroupChat()) {
                // Only the first start of a group chat fetches the group; afterwards the cached
                // one is rebound.
                if (group == null) {
                    String jid = chatDelegate.getJid();
                    Single single;
                    synchronized (networkGroupProvider) {
                        single = networkGroupProvider.getGroupByJid(jid, true);
                    }
                    // Mode 1 stores the fetched Group through setGroup, and mode 2 logs the
                    // failure with the chat's JID.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ChatParticipantsConsumer(this, 1),
                            new ChatParticipantsConsumer(this, 2));
                    // The result touches views, so it is observed on the main thread.
                    single
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);

                    // ConsumerSingleObserver is itself a Disposable, which is what lets it be
                    // registered here.
                    addDisposable(observer);
                } else {
                    refreshGroupHeader();
                }
            } else {
                // A chat that is neither ad-hoc nor group drops any cached group and leaves the
                // header untouched.
                group = null;
            }
        }
    }

    @Override
    protected final void onFirstVisible() {

    }

    @Override
    public String getActionBarTitle() {
        return null;
    }

    /*
        Rx compat classes
     */

    private final static class GroupItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Forwards only the tapped position; the participant is looked up from the adapter in
         * onParticipantClicked.
         */
        private final ChatParticipantsFragment instance;

        public GroupItemClickListener(final ChatParticipantsFragment instance, final int dummy) {
            this.instance = instance;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            onParticipantClicked(this.instance, position);
        }
    }

    /**
     * Manages inline renaming on the ad-hoc header. In the normal state both the header and the
     * pencil button carry mode 0 click listeners. In edit mode the text field replaces the name,
     * the button shows a checkmark with a mode 1 listener, and the header's own listener is
     * removed. finishEdit restores the normal state.
     */
    static class RenameGroupActions {

        private final Context context;
        private final ImageButton editButton;
        private final TextView nameView;
        private final View rootView;
        private final EditText editText;
        private final ChatParticipantsConsumer renameCallback;

        public RenameGroupActions(final View view, final ChatParticipantsConsumer callback) {
            this.rootView = view;
            this.editText = (EditText) ViewHolder.findView(R.id.edit_group_name, view);
            this.editButton = (ImageButton) ViewHolder.findView(R.id.rename_room, view);
            this.nameView = (TextView) ViewHolder.findView(R.id.group_name, view);
            this.renameCallback = callback;
            this.context = view.getContext();

            this.editText.setOnEditorActionListener(new FragmentEditorActionListener(this, 0));
            this.rootView.setOnClickListener(new RenameGroupClickListener(this, 0));
            this.editButton.setOnClickListener(new RenameGroupClickListener(this, 0));
        }

        public static void enterEditMode(final RenameGroupActions instance) {
            // Removing the header listener means taps on the header do nothing while the editor is
            // open.
            instance.rootView.setOnClickListener(null);

            // Put stuff into the editor, swap views and focus the editor.
            TextView nameView = instance.nameView;
            // Selecting all of the copied name lets the first keystroke replace it.
            instance.editText.setText(nameView.getText());
            instance.editText.selectAll();
            instance.editText.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.GONE);
            instance.editButton.setImageDrawable(ContextCompat.getDrawable(instance.context, R.drawable.ic_gcloud_small_checkmark_colorpositive_16dp));
            instance.editButton.setOnClickListener(new RenameGroupClickListener(instance, 1));
            instance.editText.requestFocus();
        }

        /**
         * Both entry points, from the keyboard action and from the checkmark button, end in the
         * same finishEdit.
         */
        public static void finishEditFromEditor(final RenameGroupActions instance) {
            instance.finishEdit();
        }

        public static void finishEditFromButton(final RenameGroupActions instance) {
            instance.finishEdit();
        }

        // Leaves edit mode and applies the new name if it is not blank.
        private void finishEdit() {
            rootView.setOnClickListener(new RenameGroupClickListener(this, 0));
            editButton.setOnClickListener(new RenameGroupClickListener(this, 0));
            editText.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            Editable inputText = editText.getText();
            // Strips styling spans such as IME composing markers before the text is read.
            inputText.clearSpans();
            String newGroupName = inputText.toString().trim();

            // Whitespace-only input trims to empty, so for example "   " keeps the old name on
            // screen and no rename is requested.
            if (TextUtils.isEmpty(newGroupName)) {
                editButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_material_edit_mdigrey_16dp));
            } else {
                // The new name is shown right away; the rename request goes out separately and its
                // failure is only logged.
                nameView.setText(newGroupName);
                editButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gcloud_comet_mdigrey_16dp));
                try {
                    // The callback is the mode 0 consumer, which ends in renameGroup.
                    // Consumer.accept declares Exception, hence the catch.
                    renameCallback.accept(newGroupName);
                } catch (Exception ex) {
                    Log.e("ChatParticipantsFgmt", "Failed to rename chat", ex);
                }
            }
        }

    }

    /*
        Helper types
     */

    private static final class ChatParticipantsConsumer implements Consumer {

        private final ChatParticipantsFragment instance;
        private final int mode;

        public ChatParticipantsConsumer(final ChatParticipantsFragment instance, int mode) {
            this.instance = instance;
            this.mode = mode;
        }

        /**
         * Each mode expects a different payload: 0 a String name, 1 a Group, 2 a Throwable. A
         * mismatched cast fails, and an unknown mode throws.
         */
        @Override
        public void accept(Object o) {
            switch (this.mode) {
                case 0:
                    renameGroup(this.instance, (String) o);
                    return;
                case 1:
                    applyGroup(this.instance, (Group) o);
                    return;
                case 2:
                    logLoadError(this.instance, (Throwable) o);
                    return;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public void setChatInformationDelegate(final ChatProvider.ChatInformationDelegate chatInformationDelegate) {
        this.chatDelegate = chatInformationDelegate;
    }

    /**
     * Rebinds the header immediately, so both the view and the chat delegate must already exist.
     */
    public void setGroup(final Group group) {
        this.group = group;
        this.refreshGroupHeader();
    }

    /**
     * A null group falls back to the ad-hoc header built from the chat subject.
     */
    public final void refreshGroupHeader() {
        if (group != null) {
            bindGroupHeader(
                    group.getGuid(),
                    group.getName(),
                    group.getDescription(),
                    group.getType(),
                    group.getMemberCount(),
                    group.getProfileImageUrl("x96"),
                    group.isDeleted()
            );
        } else {
            showAdhocHeader();
        }
    }

    /**
     * A null GUID keeps the header out of profile navigation, and -1 hides the member count.
     */
    public final void showAdhocHeader() {
        this.bindGroupHeader(
                null,
                chatDelegate.getSubject(),
                null,
                null,
                -1,
                null,
                false
        );
    }

    /**
     * A non-null GUID makes the header open that entity on click and drops any rename actions.
     * Without a GUID, only ad-hoc chats get the rename handling. The remaining fields are then
     * filled the same way for both kinds.
     */
    private void bindGroupHeader(final UUID aGuid, final String name, final String description, final String aType, final int aMemberCount, final String profileImage, final boolean anIsDeleted) {
        View header = rootView.findViewById(R.id.group_header);

        boolean isAdhoc = chatDelegate.isAdhocChat();
        if (aGuid != null) {
            header.setBackgroundResource(R.drawable.chat_group_clickable_background);
            header.setOnClickListener(new FragmentClickListener(this, aGuid, 3));
            renameActions = null;
        } else if (isAdhoc) {
            header.setBackgroundResource(R.drawable.chat_group_clickable_background);

            // Reused across rebinds so the header's listeners are not rebuilt on every refresh.
            if (renameActions == null) {
                renameActions = new RenameGroupActions(header, new ChatParticipantsConsumer(this, 0));
            }
        }
        header.setVisibility(View.VISIBLE);

        TextView nameTextView = (TextView) ViewHolder.findView(R.id.group_name, header);
        nameTextView.setVisibility(View.VISIBLE);
        nameTextView.setText(name);

        // The editor is hidden on every bind and the name label is shown.
        ViewHolder.findView(R.id.edit_group_name, header).setVisibility(View.GONE);

        TextView descriptionTextView = (TextView) ViewHolder.findView(R.id.group_description, header);
        descriptionTextView.setText(description);
        descriptionTextView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        TextView typeAndCountTextView = (TextView) ViewHolder.findView(R.id.group_type_and_count, header);
        StringBuilder typeAndCount = new StringBuilder();
        if (!Strings.isNullOrEmpty(aType)) {
            // Dots in the type become underscores for the localization key, for example "a.b" is
            // looked up as "a_b".
            typeAndCount.append(localization.resolveKey("group", "general", "groupType", "value", aType.replace(".", "_"), null));
        }
        // With a resolved type T and 3 members the line reads T, then " - ", then the formatted
        // plural. With -1 only the type remains, and with neither the text is empty and the view
        // is hidden.
        if (aMemberCount >= 0) {
            // The plural form is chosen by the count and then formatted with it, so the resource
            // string must contain a placeholder for the number.
            String membersFormat = getResources().getQuantityString(R.plurals.num_members, aMemberCount);
            if (typeAndCount.length() > 0) {
                typeAndCount.append(" - ");
            }
            typeAndCount.append(String.format(membersFormat, aMemberCount));
        }
        typeAndCountTextView.setText(typeAndCount);
        typeAndCountTextView.setVisibility(typeAndCount.length() > 0 ? View.VISIBLE : View.GONE);

        SimpleDraweeView imageView = (SimpleDraweeView) ViewHolder.findView(R.id.group_image, header);
        if (!TextUtils.isEmpty(profileImage)) {
            bitmapManager.loadImage(profileImage, imageView, anIsDeleted);
        } else {
            // Without an image URL a local drawable is shown, the room icon for ad-hoc chats and
            // the default group image otherwise.
            imageView.setImageResource(isAdhoc ? R.drawable.ic_chat_session_room_white : R.drawable.group_default_medium);
        }

        ImageButton roomImageButton = (ImageButton) ViewHolder.findView(R.id.rename_room, header);
        // The pencil icon is reset on every bind, undoing a checkmark left from an interrupted
        // edit; the button is visible only for ad-hoc chats.
        roomImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_material_edit_mdigrey_16dp));

        roomImageButton.setVisibility(isAdhoc ? View.VISIBLE : View.GONE);
    }

    public static void logLoadError(ChatParticipantsFragment chatParticipantsFragment, Throwable tr) {
        Log.e("ChatParticipantsFgmt", "Failed to load group. Chat JID: " + chatParticipantsFragment.chatDelegate.getJid(), tr);
    }

    public static void onParticipantClicked(ChatParticipantsFragment fragment, int position) {
        // Positions index straight into the adapter, whose items must be LightweightPerson.
        LightweightPerson participant = (LightweightPerson) fragment.adapter.getItem(position);
        fragment.clickSubject.onNext(FieldConfigBasedEntityClickEvent.create(participant.getGuid()));
    }

    public static void renameGroup(ChatParticipantsFragment chatParticipantsFragment, String name) {
        // The emptiness check is repeated here so any caller with an empty name skips the rename
        // request.
        if (!TextUtils.isEmpty(name)) {
            chatParticipantsFragment.chatDelegate.renameChat(name);
        }
    }

    /**
     * Goes through setGroup so the fetched group is cached and the header refreshed in one step.
     */
    public static void applyGroup(ChatParticipantsFragment chatParticipantsFragment, Group groupDetails) {
        chatParticipantsFragment.setGroup(groupDetails);
    }
}
