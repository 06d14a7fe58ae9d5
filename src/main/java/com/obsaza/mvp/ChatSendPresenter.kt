/*
 * Connects a chat-compose view to its model. On resume it subscribes to the view's and the model's
 * event subjects on the main thread. Each event becomes either a model call or an event on one of
 * the presenter's own outward subjects. On pause it drops those subscriptions and pauses the chat
 * state. Before a send, the model checks the mentioned participants. While any lookup is pending,
 * a loading dialog is shown. When the model reports that all API calls have finished, the view
 * re-emits its update-before-send event, and this time the mention dialog is shown.
 */
package com.obsaza.mvp

import android.net.Uri
import android.text.Spanned
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ralrito.android.mvp.easy.BasePresenter
import com.obsaza.di.ComponentModel
import com.obsaza.sdk.ChatProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ChatSendPresenter(model: ChatSendModel, view: ChatSendView) : BasePresenter<ChatSendModel, ChatSendView>(model, view) {

    /**
     * These five subjects are the presenter's outward event streams, and the getters below return
     * the same instances, so hosts subscribe to them through those properties.
     */
    private val chatMessageSentSubject = PublishSubject.create<OnChatMessageSentEvent>()
    private val dismissPopupSubject = PublishSubject.create<OnDismissPopupWindowEvent>()
    private val launchImageSelectorSubject = PublishSubject.create<OnLaunchImageSelectorEvent>()
    private val launchCameraSubject = PublishSubject.create<OnLaunchCameraEvent>()
    private val imageInputSubject = PublishSubject.create<OnImageInputEvent>()

    /**
     * Holds every subscription made in onResume; onPause calls clear rather than dispose, which
     * leaves the container usable for the next resume.
     */
    private val disposables = CompositeDisposable()

    val onChatMessageSentEventPublishSubject: PublishSubject<OnChatMessageSentEvent>
        get() = chatMessageSentSubject

    val onDismissPopupWindowEventPublishSubject: PublishSubject<OnDismissPopupWindowEvent>
        get() = dismissPopupSubject

    val onLaunchImageSelectorEventPublishSubject: PublishSubject<OnLaunchImageSelectorEvent>
        get() = launchImageSelectorSubject

    val onLaunchCameraEventPublishSubject: PublishSubject<OnLaunchCameraEvent>
        get() = launchCameraSubject

    val onImageInputEventPublishSubject: PublishSubject<OnImageInputEvent>
        get() = imageInputSubject

    // True while the loading dialog is shown, waiting for the participant checks to finish
    private var dialogShowing = false

    fun init() {
        view.setupListeners()
        // The model's screen label is what the view uses to build its content descriptions.
        view.setupContentDescriptionsWith(model.screenLabel)
    }

    fun injectComponents(components: ComponentModel) {
        // The model gets its dependencies from the session provision component, while the view
        // receives the whole component model.
        components.requireSessionProvisionComponent().inject(model)
        view.inject(components)
    }

    fun bindView(root: ViewGroup, activity: FragmentActivity) {
        view.bindView(root, activity)
    }

    /**
     * Closes the suggestions popup of the chat field, if it is showing.
     */
    fun dismissPopupWindow() {
        view.dismissSuggestions()
    }

    fun setChatText(text: Spanned) {
        // Only the plain text reaches the view; any spans on the input are dropped.
        view.setChatText(text.toString())
    }

    fun onPause() {
        // Clearing first stops view and model events from reaching the handlers while the adapter
        // is cleared and the screen is paused.
        disposables.clear()

        model.setChatStatePaused()
        view.clearAdapter()
    }

    fun onResume() {
        // The mirror of onPause: the chat state is resent and the adapter rebuilt before
        // subscriptions are made again.
        model.resendChatState()
        view.setupAdapter()

        // Every handler touches the view, so each stream is observed on the main thread, and each
        // subscription goes into disposables so that onPause can drop it.
        disposables.add(view.onSendChatEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onSendChat))

        disposables.add(view.onSelectPictureClickedEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { launchImageSelector() })

        disposables.add(view.onTakePictureClickedEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { launchCamera() })

        disposables.add(view.onChatTextChangedEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onChatTextChanged))

        disposables.add(view.onSelectAtMentionEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onSelectAtMentionEvent))

        disposables.add(view.onDialogButtonClickEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDialogButtonClick))

        disposables.add(view.updateBeforeSendEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onUpdateBeforeSend))

        disposables.add(model.mOnChatApiCallbackReceivedEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onChatApiCallbackReceived))

        disposables.add(view.onSendAbandonedEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onAbandonedSend() })

        // Image input from the view is re-emitted on the presenter's own subject with the same
        // URI; the edit-window subscription below is added only when the view is a
        // ChatSendWithEditView.
        disposables.add(view.onImageInputEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onImageInputEventPublishSubject.onNext(OnImageInputEvent(it.imageUri)) })

        (view as? ChatSendWithEditView)?.onChatMessageEditingWindowExpiredEventPublishSubject
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(::onChatMessageEditingWindowExpired)
                ?.also { disposables.add(it) }
    }

    fun setChatInformationDelegate(chatInformationDelegate: ChatProvider.ChatInformationDelegate?) {
        // A null delegate is ignored, so any delegate set earlier stays in place.
        chatInformationDelegate?.also { model.chatInformationDelegate = it }
    }

    private fun handleSelectAtMention(event: ChatSendView.OnSelectAtMentionEvent) {
        // With no delegate nothing happens. For a single-user chat the view is marked ready at
        // once. Otherwise the room id is the group's mongoId for a group chat, or the jid
        // otherwise, and a null id skips the participant check.
        model.chatInformationDelegate?.also { information ->
            if (information.isSingleUserChat) {
                view.markChatSendReady()
            } else {
                when {
                    information.isGroupChat -> information.group.mongoId
                    else -> information.jid
                }?.also { roomId ->
                    model.checkIfParticipantIsInRoom(event.person, roomId)
                }
            }
        }
    }

    private fun onChatMessageEditingWindowExpired(event: ChatSendWithEditView.OnChatMessageEditingWindowExpiredEvent) =
        dismissPopupSubject.onNext(OnDismissPopupWindowEvent(event.chatMessageText))

    private fun onSendChat(event: ChatSendView.OnSendChatEvent) {
        model.sendMessage(event.text)
        chatMessageSentSubject.onNext(OnChatMessageSentEvent())
        // Participants are cleared after the send, so mention checks for the next message start
        // empty.
        model.clearParticipants()
    }

    private fun onAbandonedSend() {
        model.markMessageSendPending()
    }

    private fun launchImageSelector() = launchImageSelectorSubject.onNext(OnLaunchImageSelectorEvent())

    private fun launchCamera() = launchCameraSubject.onNext(OnLaunchCameraEvent())

    private fun onChatTextChanged(event: ChatSendView.OnChatTextChangedEvent) = model.onTextChanged(event.text)

    private fun onSelectAtMentionEvent(event: ChatSendView.OnSelectAtMentionEvent) = handleSelectAtMention(event)

    /**
     * Runs each time the view emits this event. When every participant is checked, the code hides
     * any loading dialog, keeps only the users still mentioned in the text, and shows the mention
     * dialog. Otherwise it shows the loading dialog once and flags the model as waiting;
     * dialogShowing stops a repeat event from showing the dialog again.
     */
    private fun onUpdateBeforeSend(event: ChatSendView.UpdateBeforeSendEvent) {
        if (model.allParticipantsChecked()) {
            if (dialogShowing) {
                view.showLoadingDialog(false)
                dialogShowing = false
            }
            model.retainMentionedUsers(event.text)
            view.setPendingMention(model.listOfUsersToBeAddedAsString)
            view.showMentionDialog()
        } else if (!dialogShowing) {
            view.showLoadingDialog(true)
            dialogShowing = true
            model.waitingForCallback = true
        }
    }

    private fun onDialogButtonClick(event: ChatSendView.OnDialogButtonClickEvent) {
        // Stores the user's answer from the mention dialog on whether unknown mentions are
        // allowed.
        model.setAllowUnknownMentions(event.shouldAddMentions)
    }

    private fun onChatApiCallbackReceived(event: ChatSendModel.OnChatApiCallbackReceivedEvent) {
        // Partial callbacks are ignored; once every call has finished, the view re-emits the
        // event, which runs onUpdateBeforeSend again.
        if(event.allApiCallsFinished) {
            view.emitUpdateBeforeSend()
        }
    }

    /**
     * Events without fields are only signals; the last two carry the edited text or the chosen
     * image URI.
     */
    class OnChatMessageSentEvent
    class OnLaunchCameraEvent
    class OnLaunchImageSelectorEvent
    class OnDismissPopupWindowEvent(val workInProgressText: Spanned)
    class OnImageInputEvent(val imageUri: Uri)
}
