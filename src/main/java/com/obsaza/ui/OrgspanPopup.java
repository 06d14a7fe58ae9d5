package com.obsaza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.Settings;
import com.obsaza.model.LightweightPerson;
import com.obsaza.model.Person;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.MessageBase;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.ViewHolder;

public class OrgspanPopup extends PopupWindow {
    /**
     * Only one popup exists at a time. It is reused across show calls and reset to null on
     * dismissal or on a show failure.
     */
    static OrgspanPopup instance;
    private Runnable dismissTask;
    private Handler handler;

    public interface OnChatPopupsSnoozedListener {
        void onSnoozeChanged(boolean z);
    }

    public OrgspanPopup(View view, int i, int i2, boolean z) {
        super(view, i, i2, z);
    }

    /**
     * Builds or reuses the popup's content view and restarts the 3500 ms auto-dismiss timer. Run
     * this on a looper thread, because the Handler it creates binds to the calling thread.
     */
    private static View createPopupView(Context context, ViewGroup viewGroup, final ChatProvider.ChatInformationDelegate chatInformationDelegate) {
        View view;
        // Inflate only when no popup exists; otherwise the existing view is reused and only its
        // listeners and contents change.
        if (instance == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popup_notification, viewGroup, false);
            // Any touch cancels auto-dismiss so the popup stays while it is being handled.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    OrgspanPopup.instance.handler.removeCallbacks(OrgspanPopup.instance.dismissTask);
                    // Restart the auto-dismiss countdown once a pointer is lifted (ACTION_POINTER_UP)
                    if (motionEvent.getAction() == 6) {
                        OrgspanPopup.instance.handler.postDelayed(OrgspanPopup.instance.dismissTask, 3500);
                    }
                    // Returning false lets the view still handle the touch, so the click listeners
                    // below keep working.
                    return false;
                }
            });
            // -2 is WRAP_CONTENT for both sizes. Passing false keeps the popup from taking focus
            // away from the screen beneath it.
            instance = new OrgspanPopup(view, -2, -2, false);
            instance.dismissTask = new Runnable() {
                @Override
                public void run() {
                    if (OrgspanPopup.instance != null && OrgspanPopup.instance.isShowing()) {
                        OrgspanPopup.instance.dismiss();
                        // Clearing the instance makes the next show inflate a new popup.
                        OrgspanPopup.instance = null;
                    }
                }
            };
            instance.setBackgroundDrawable(null);
            instance.handler = new Handler();
            instance.setAnimationStyle(R.style.CollaborateGenesys30_PopupAnimation);
        } else {
            // The listeners are set again below, so clicks use this call's context and delegate
            // rather than earlier ones.
            view = instance.getContentView();
        }
        view.findViewById(R.id.chat_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", chatInformationDelegate.getJid());
                intent.putExtra("com.obsaza.intent.extra.CHAT_TYPE", chatInformationDelegate.getType());
                context.startActivity(intent);
            }
        });
        ((ImageView) view.findViewById(R.id.sleep)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Settings.showSnoozeDialog(context, true);
            }
        });
        // Cancel any pending dismiss first so only one timer runs; each new popup gets the full
        // 3500 ms.
        instance.handler.removeCallbacks(instance.dismissTask);
        instance.handler.postDelayed(instance.dismissTask, 3500);
        return view;
    }

    /**
     * Cancels a show that is posted but has not run yet, then dismisses any visible popup. The
     * order matters: otherwise a queued show could reopen the popup after dismissal.
     */
    public static void dismissPopup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // 129458 is the tag key under which a pending show task is kept on the container
            Object pendingTask = ViewHolder.getTag(129458, viewGroup);
            if (pendingTask instanceof Runnable) {
                viewGroup.removeCallbacks((Runnable) pendingTask);
            }
        }
        // The timer is cancelled before dismissal so it cannot act on a later instance.
        if (instance != null && instance.isShowing()) {
            instance.handler.removeCallbacks(instance.dismissTask);
            instance.dismiss();
            instance = null;
        }
    }

    /**
     * The mention text may wrap over several lines, unlike the single-line unread preview.
     */
    public static void showMentionPopup(Context context, ViewGroup viewGroup, ChatProvider.ChatInformationDelegate chatInformationDelegate, Person person, BitmapManager bitmapManager) {
        View createPopupView = createPopupView(context, viewGroup, chatInformationDelegate);
        TextView textView = (TextView) createPopupView.findViewById(R.id.text);
        textView.setText(context.getString(R.string.chat_mention_popup_title, new Object[]{person.getName()}));
        textView.setSingleLine(false);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) createPopupView.findViewById(R.id.icon);
        bitmapManager.loadProcessedImage(person.getProfileImageUrls(), simpleDraweeView, 32, person.isInactive(), person.isDeleted());
        // Showing is posted to the container rather than done now. If the popup was dismissed
        // before this runs, instance is null and nothing appears.
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // The pending entry is dropped once it runs, so dismissPopup does not try to
                    // cancel a task that has finished.
                    SparseArray sparseArray = (SparseArray) viewGroup.getTag();
                    if (sparseArray != null) {
                        sparseArray.remove(129458);
                    }
                    if (OrgspanPopup.instance != null) {
                        // Gravity 53 = TOP | RIGHT
                        OrgspanPopup.instance.showAtLocation(viewGroup, 53, 0, 100);
                        OrgspanPopup.instance.update(-2, -2);
                        return;
                    }
                } catch (WindowManager.BadTokenException e) {
                    OrgspanPopup orgspanPopup = OrgspanPopup.instance;
                    Log.w("OrgspanPopup", "Couldn't display chat popup");
                    // With a BadTokenException the window cannot host the popup, so it is dropped
                    // and the next call starts fresh.
                    OrgspanPopup.instance = null;
                }
            }
        };
        // The task is stored under the same key that dismissPopup reads, so the two keys must
        // match.
        ViewHolder.setTag(viewGroup, showTask, 129458);
        viewGroup.post(showTask);
    }

    /**
     * Previews the last message of the chat. The popup is shown only when that message is a
     * ChatMessage.
     */
    public static void showUnreadPopup(Context context, ViewGroup viewGroup, ChatProvider.ChatInformationDelegate chatInformationDelegate, BitmapManager bitmapManager) {
        View createPopupView = createPopupView(context, viewGroup, chatInformationDelegate);
        TextView textView = (TextView) createPopupView.findViewById(R.id.text);
        textView.setSingleLine(true);
        // The last message sits at index count - 1.
        MessageBase lastMessage = chatInformationDelegate.getMessage(chatInformationDelegate.getMessageCount() - 1);
        if (lastMessage != null && (lastMessage instanceof ChatMessage)) {
            ChatMessage chatMessage = (ChatMessage) lastMessage;
            LightweightPerson from = chatMessage.getFrom();
            textView.setText(chatMessage.getLinkifiedBody());
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) createPopupView.findViewById(R.id.icon);
            if (from != null) {
                String iconUrl = from.getIconUrl();
                from.isInactive();
                bitmapManager.loadImage(iconUrl, simpleDraweeView, from.isDeleted());
            }
            Runnable showTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        SparseArray sparseArray = (SparseArray) viewGroup.getTag();
                        if (sparseArray != null) {
                            sparseArray.remove(129458);
                        }
                        if (OrgspanPopup.instance != null) {
                            // Gravity 53 = TOP | RIGHT
                            OrgspanPopup.instance.showAtLocation(viewGroup, 53, 0, 100);
                            OrgspanPopup.instance.update(-2, -2);
                            return;
                        }
                    } catch (WindowManager.BadTokenException e) {
                        OrgspanPopup orgspanPopup = OrgspanPopup.instance;
                        Log.w("OrgspanPopup", "Couldn't display chat popup");
                        OrgspanPopup.instance = null;
                    }
                }
            };
            ViewHolder.setTag(viewGroup, showTask, 129458);
            viewGroup.post(showTask);
        }
    }
}
