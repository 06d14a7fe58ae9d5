/*
 * Send view shown while a chat message is being edited. bindView hides the attachment buttons,
 * fills a header with the original sender, time and text, and preloads the input with the old
 * body. Unless edits are unlimited, it also shows a progress ring and a countdown label. The ring
 * animates down to zero, and a handler posts a ChatSendRunnable when the window ends. setupAdapter
 * adds a per-second timer that updates the label and publishes an expiry event carrying the
 * current text. setEditedMessage must run before bindView, and sending or clearing the adapter
 * cancels pending callbacks and the timer.
 */
package com.obsaza.mvp;

import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import at.grabner.circleprogress.CircleProgressView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.di.ComponentModel;
import com.obsaza.model.ChatSettings;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.LocalizationManager;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class ChatSendWithEditView extends ChatSendView{
    BitmapManager bitmapManager;

    LocalizationManager localizationManager;

    ChatSettings chatSettings;

    /**
     * Posts the delayed ChatSendRunnable when the edit window ends.
     */
    private Handler handler = new Handler();

    private ChatMessage editedMessage;

    private DateTime editTime;

    private CircleProgressView progressView;

    private TextView timeLeftText;

    private CountDownTimer countDownTimer;
    /**
     * Emits when the timer finishes, carrying the input text as it stood at that moment.
     */
    private PublishSubject<OnChatMessageEditingWindowExpiredEvent> expiredSubject = PublishSubject.create();

    public static class OnChatMessageEditingWindowExpiredEvent
    {
        public OnChatMessageEditingWindowExpiredEvent(final Editable text) {
			this.text = text;
		}
        public Spanned getChatMessageText() {
			return text;
		}
        private final Editable text;
    }

    @Override
    public final void clearAdapter() {
        super.clearAdapter();
        // Passing null removes every pending callback, so the delayed runnable cannot fire after
        // the adapter is cleared.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startCountdown() {
        // Remaining seconds measured from editTime; at zero or less nothing is animated or
        // scheduled. For example, with 90 seconds left the ring value runs linearly from 90 to 0
        // over 90000 ms, and the runnable is posted for the same moment.
        final int secondsUntilExpiration = editedMessage.secondsUntilExpiration(editTime);
        if (secondsUntilExpiration > 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "value", secondsUntilExpiration, 0);
            animator.setDuration(TimeUnit.SECONDS.toMillis(secondsUntilExpiration));
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            handler.postDelayed(new ChatSendRunnable(this, 1), TimeUnit.SECONDS.toMillis(secondsUntilExpiration));
        }
    }

    @Override
    public final void inject(final ComponentModel componentModel) {
        componentModel.requireLanguageProvisionComponent().inject(this);
    }

    @Override
    public final void bindView(final ViewGroup fragmentContainer, final FragmentActivity fragmentActivity) {
        super.bindView(fragmentContainer, fragmentActivity);
        // INVISIBLE rather than GONE keeps the buttons' space in the layout.
        fragmentContainer.findViewById(R.id.attach_picture).setVisibility(View.INVISIBLE);
        fragmentContainer.findViewById(R.id.attach_camera).setVisibility(View.INVISIBLE);

        final TextView who = (TextView) fragmentContainer.findViewById(R.id.who);
        final TextView when = (TextView) fragmentContainer.findViewById(R.id.when);
        final TextView chat = (TextView) fragmentContainer.findViewById(R.id.chat);
        final TextView title = (TextView) fragmentContainer.findViewById(R.id.title);
        final SimpleDraweeView icon = (SimpleDraweeView) fragmentContainer.findViewById(R.id.icon);

        title.setText(R.string.chat_text_edit_title);
        // The header shows the original message: sender name, localized timestamp and linkified
        // body. editedMessage must already be set or these calls fail.
        who.setText(editedMessage.getFrom().getName());
        when.setText(localizationManager.formatTimestamp(editedMessage));
        chat.setText(editedMessage.getLinkifiedBody());
        final String iconUrl = editedMessage.getFrom().getIconUrl();
        editedMessage.getFrom().isInactive();
        // The sender's deleted flag is passed to the image loader along with the icon URL.
        bitmapManager.loadImage(iconUrl, icon, editedMessage.getFrom().isDeleted());

        // Seeds the input with the original text, so the user edits it rather than retyping it.
        setChatText(editedMessage.getBody());

        // The ring's maximum is the full window, while startCountdown starts the ring at the
        // remaining seconds. For example, 90 seconds left in a 120-second window shows the ring
        // three quarters full.
        if (!chatSettings.isUnlimitedMessageEditEnabled()) {
            progressView = (CircleProgressView) fragmentContainer.findViewById(R.id.time_left_progress);
            progressView.setMaxValue(chatSettings.getMessageEditWindowSeconds());
            progressView.setVisibility(View.VISIBLE);
            startCountdown();
        // timeLeftText is set only on this path, and setupAdapter runs the per-second timer only
        // when it is non-null.
        timeLeftText = (TextView) fragmentContainer.findViewById(R.id.time_left_progress_text);
        timeLeftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called before bindView and setupAdapter, which both read these values.
     */
    public final void setEditedMessage(final ChatMessage message, final DateTime editTime) {
        editedMessage = message;
        this.editTime = editTime;
    }

    public PublishSubject<OnChatMessageEditingWindowExpiredEvent> getOnChatMessageEditingWindowExpiredEventPublishSubject() {
        return expiredSubject;
    }

    @Override
    public final void setupAdapter() {
        super.setupAdapter();

        // Null when edits are unlimited or bindView has not run; in that case no timer starts.
        if (timeLeftText != null) {
            final int secondsUntilExpiration = editedMessage.secondsUntilExpiration(editTime);
            // Counts down the remaining window in one-second ticks. onTick converts milliseconds
            // to whole seconds before formatting, so 125000 ms is shown as 125 seconds of
            // elapsed-time text.
            countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(secondsUntilExpiration),
                    TimeUnit.SECONDS.toMillis(1)) {

                @Override
                public void onTick(final long millisUntilFinished) {
                    timeLeftText.setText(DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // Subscribers receive the draft as it stood when the window closed.
                    expiredSubject.onNext(new OnChatMessageEditingWindowExpiredEvent(getChatText()));
                }
            }.start();
        }
    }

    @Override
    protected final void onSendClicked() {
        super.onSendClicked();
        // After sending, the pending expiry callback and the timer are cancelled, so no expiry
        // fires for a message already submitted.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Static entry that reruns startCountdown, which recomputes the remaining time from editTime
     * and reschedules the ring and callback.
     */
    public static void restartCountdown(final ChatSendWithEditView chatSendWithEditView) {
        chatSendWithEditView.startCountdown();
    }

    /**
     * Package-level accessors for the subject and label; this one returns the raw PublishSubject
     * type.
     */
    static PublishSubject getExpiredSubject(final ChatSendWithEditView chatSendWithEditView) {
        return chatSendWithEditView.expiredSubject;
    }

    static TextView getTimeLeftText(final ChatSendWithEditView chatSendWithEditView) {
        return chatSendWithEditView.timeLeftText;
    }
}
