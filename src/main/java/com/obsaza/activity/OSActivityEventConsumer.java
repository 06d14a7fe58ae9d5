/*
 * Routes values from several event buses and streams into OSActivity, with the constructor's kind
 * choosing the branch. Chat mentions and new direct messages may raise popups over the content
 * view, and voice call and chat click events start calls or ChatActivity. Visibility events
 * refresh token details, injector changes are handed back to the activity, failures are logged,
 * and outbound call preference requests open a picker screen for a result. Each branch casts the
 * value to the type it expects, so pairing a kind with the wrong stream ends in a
 * ClassCastException.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.obsaza.data.provider.TokensProvider;
import com.obsaza.di.DependencyInjector;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OSActivityVisibilityEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.ChatMentionReceivedEvent;
import com.obsaza.sdk.event.GlobalNewDirectMessageReceivedEvent;
import com.obsaza.ui.OrgspanPopup;

import io.reactivex.functions.Consumer;

/**
 * Dispatches bus events and stream results to {@link OSActivity}
 */
public final class OSActivityEventConsumer implements Consumer {
    public final OSActivity activity;
    /**
     * Branch selector for accept: numbers 0 through 8 map to specific cases, and any other number
     * falls to the outbound call preference request.
     */
    public final int kind;

    public OSActivityEventConsumer(OSActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                final ChatMentionReceivedEvent result = ChatMentionReceivedEvent.class.cast(value);
                // shouldShowChatPopup decides from the chat whether to show the popup at all, and
                // the popup is anchored to the window's content view.
                if (activity.shouldShowChatPopup(result.getChatInformationDelegate())) {
                    OrgspanPopup.showMentionPopup(activity,
                            (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            result.getChatInformationDelegate(), result.getPerson(), activity.bitmapManager);
                }
                break;
            }

            case 1:{
                final GlobalNewDirectMessageReceivedEvent result =
                        GlobalNewDirectMessageReceivedEvent.class.cast(value);
                // Group chats get no popup for new direct messages
                if (activity.shouldShowChatPopup(result.getChatInformationDelegate())
                        && !result.getChatInformationDelegate().isMultiuserChat()) {
                    OrgspanPopup.showUnreadPopup(activity,
                            (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            result.getChatInformationDelegate(), activity.bitmapManager);
                }
                break;
            }

            case 2: {
                final InitiateVoiceCallEvent result = InitiateVoiceCallEvent.class.cast(value);
                // Direct dial wins over user GUID; when neither flag is set, the call is placed
                // from the entity field named by field path and field id.
                if (result.isDirectDial()) {
                    activity.voiceCallProvider.dialPhoneNumber(activity, result.getPhoneNumber());
                } else if (result.isCallByUserGuid()) {
                    activity.voiceCallProvider.dialUserGuid(activity, result.getUserGuid());
                } else {
                    activity.voiceCallProvider.dialFieldConfigField(activity, result.getEntity(),
                            result.getFieldPath(), result.getFieldId());
                }
                break;
            }

            case 3: {
                final OnChatClickEvent result = OnChatClickEvent.class.cast(value);
                final ChatProvider.ChatInformationDelegate chat;
                // The chat is resolved from the first non-null source in the order entity, chat,
                // user; when all three are null, no chat activity starts.
                if (result.getEntity() != null) {
                    chat = activity.chatProvider.getChatForEntity(result.getEntity());
                } else if (result.getChat() != null) {
                    chat = result.getChat();
                } else if (result.getUser() != null) {
                    chat = activity.chatProvider.getChatForUser(result.getUser());
                } else {
                    chat = null;
                }
                // ChatActivity is given both the participant JID and the chat type, so a chat
                // missing either is dropped without notice. Share data is attached only when
                // present.
                if (chat != null && chat.getJid() != null && chat.getType() != null) {
                    final Intent intent = new Intent(activity, ChatActivity.class);
                    if (result.getShareData() != null) {
                        intent.putExtra("share_data", result.getShareData());
                    }
                    intent.putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", chat.getJid());
                    intent.putExtra("com.obsaza.intent.extra.CHAT_TYPE", chat.getType());
                    activity.startActivity(intent);
                }
                break;
            }

            case 4: {
                final OSActivityVisibilityEvent event = OSActivityVisibilityEvent.class.cast(value);
                // The event's contents are not read; any visibility event triggers a token detail
                // refresh.
                OSActivity.refreshTokenDetails(activity);
                break;
            }

            case 5: {
                final Throwable failure = Throwable.class.cast(value);
                // The log tag names OSActivity, while the message carries the concrete subclass
                // name and the instance string to tell activities apart. The failure is only
                // logged and nothing is shown to the user.
                Log.e("OSActivity", "[" + activity.getClass().getSimpleName() + ":" + activity + "]: ",
                        failure);
                break;
            }

            case 6:
                OSActivity.onInjectorChanged(activity, DependencyInjector.class.cast(value));
                break;

            case 7: {
                final TokensProvider.TokenDetails details = TokensProvider.TokenDetails.class.cast(value);
                activity.toString();
                break;
            }

            case 8: {
                final Throwable  throwable = Throwable.class.cast(value);
                Log.e("OSActivity", "[" + activity.getClass().getSimpleName() + ":" + activity
                        + "], token has expired: ", throwable);
                break;
            }

            default: {
                final RequestUserOutboundCallPreferenceEvent result =
                        RequestUserOutboundCallPreferenceEvent.class.cast(value);
                final Intent intent = new Intent(activity, OutboundCallPreferenceActivity.class);
                // Queued-call and other requests use distinct request codes, so the activity's
                // result handling can tell which request the chosen preference answers.
                if (result.getForQueuedCall()) {
                    activity.startActivityForResult(intent, 12895);
                } else {
                    activity.startActivityForResult(intent, 12896);
                }
                break;
            }
        }
    }
}
