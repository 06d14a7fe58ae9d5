/*
 * Builds a chat send dialog from its arguments: a message being edited, a chat JID and a chat
 * type. Subclasses supply the model and view through the two abstract factories, and the base
 * class wires them into a ChatSendPresenter. Injection and view inflation can happen in either
 * order, so whichever runs second binds the presenter to the inflated container. On each start the
 * presenter is initialised and resumed, and the dialog dismisses itself when the presenter reports
 * a sent message or a dismiss request. Pausing drops those subscriptions.
 */
package com.obsaza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.common.base.Preconditions;
import com.obsaza.R;
import com.obsaza.di.ComponentModel;
import com.obsaza.mvp.ChatSendModel;
import com.obsaza.mvp.ChatSendPresenter;
import com.obsaza.mvp.ChatSendView;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class ChatAlternateModeDialogFragment extends BaseDialogFragment {

    /**
     * Each key is prefixed with the class's canonical name so it cannot collide with other entries
     * in the same arguments Bundle. The message is stored as a Serializable; the JID, type and
     * screen label are Strings.
     */
    public static final String KEY_MESSAGE_BEING_EDITED = ChatAlternateModeDialogFragment.class.getCanonicalName() + "+message_being_edited";
    public static final String KEY_CHAT_JID = ChatAlternateModeDialogFragment.class.getCanonicalName() + "+chat_jid";
    public static final String KEY_CHAT_TYPE = ChatAlternateModeDialogFragment.class.getCanonicalName() + "+chat_type";
    public static final String KEY_SCREEN_LABEL = ChatAlternateModeDialogFragment.class.getCanonicalName() + "+screenLabel";

    /**
     * Package-private so the generated members injector can assign it. It must be set before the
     * presenter is built, which is why injection runs first in performInjection.
     */
    ChatProvider chatProvider;

    private ChatSendPresenter presenter;
    private ViewGroup presenterContainer;

    /**
     * Holds only the subscriptions made in onFragmentStarted; onFragmentPaused empties it so the
     * next start can add fresh ones.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected final void performInjection(ComponentModel component) {
        component.requireSessionProvisionComponent().inject(this);

        // Guards against building a second presenter when injection runs again on the same
        // instance.
        if (presenter == null) {
            // The arguments Bundle and all three keys must be present, otherwise the else branch
            // throws. KEY_SCREEN_LABEL is checked separately in onCreate.
            if ((getArguments() != null) && getArguments().containsKey(KEY_MESSAGE_BEING_EDITED) &&
                    getArguments().containsKey(KEY_CHAT_JID) && getArguments().containsKey(KEY_CHAT_TYPE)) {
                ChatMessage messageBeingEdited = (ChatMessage) getArguments().getSerializable(KEY_MESSAGE_BEING_EDITED);
                String jid = getArguments().getString(KEY_CHAT_JID);
                String chatType = getArguments().getString(KEY_CHAT_TYPE);
                ChatProvider.ChatInformationDelegate chatDelegate = chatProvider.getChatInformationDelegate(jid, chatType);

                // Both hooks receive the same deserialized message, so the model and the view
                // describe the same edit.
                ChatSendModel model = createSendModel(messageBeingEdited);
                ChatSendView view = createSendView(messageBeingEdited, chatDelegate);

                presenter = new ChatSendPresenter(model, view);
                presenter.injectComponents(component);

                // The view may already be inflated if injection came after onCreateView; otherwise
                // onCreateView does the binding.
                if (presenterContainer != null) {
                    presenter.bindView(presenterContainer, getActivity());
                }
                presenter.setChatInformationDelegate(chatDelegate);
            } else {
                throw new IllegalStateException("Chat alt mode arguments not specified");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read the screen label while building their model, so a missing label is
        // rejected here with IllegalArgumentException before injection uses it.
        Preconditions.checkArgument(getArguments().containsKey(KEY_SCREEN_LABEL), "Missing argument: " + KEY_SCREEN_LABEL);
        // Not retained across configuration changes, so a recreated dialog goes through
        // performInjection again and gets a new presenter.
        setRetainInstance(false);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CollaborateGenesys30_ChatAlternateDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, inflate returns the layout root, which the framework then
        // attaches to the container itself.
        presenterContainer = (ViewGroup) inflater.inflate(R.layout.chat_alternate_mode, container, false);
        // Covers the case where injection already built the presenter before the view existed.
        if (presenter != null) {
            presenter.bindView(presenterContainer, getActivity());
        }
        return presenterContainer;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, a later performInjection on the same instance will not bind the presenter to
        // a detached layout.
        presenterContainer = null;
    }

    @Override
    protected final void onFragmentPaused() {
        // Relies on the presenter existing; performInjection throws rather than leaving it null.
        presenter.onPause();
        // clear() disposes the subscriptions but keeps the composite usable for the next
        // onFragmentStarted.
        disposables.clear();
    }

    @Override
    protected final void onFragmentStarted() {
        // init and onResume run on every start, not only the first.
        presenter.init();
        presenter.onResume();

        // dismiss() touches the fragment manager, so events are moved to the main thread before it
        // is called.
        Disposable disposable = presenter.getOnChatMessageSentEventPublishSubject()
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe(x -> dismiss());
        disposables.add(disposable);

        disposables.add(presenter.getOnDismissPopupWindowEventPublishSubject()
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(x -> dismiss()));
    }

    /**
     * Called exactly once per presenter, from performInjection, with the message taken from the
     * arguments.
     */
    protected abstract ChatSendView createSendView(ChatMessage messageBeingEdited, ChatProvider.ChatInformationDelegate chatDelegate);
    protected abstract ChatSendModel createSendModel(ChatMessage messageBeingEdited);
}
