/*
 * Shows one chat conversation: a message list fed by a ChatProvider.ChatInformationDelegate, a
 * composer driven by ChatSendPresenter, a typing indicator, a more-below bar, an in-place zoomed
 * image viewer, and a long-press action mode with quick reactions. Nothing chat-specific is wired
 * until setChatInformationDelegate supplies the delegate. It subscribes to the delegate's event
 * streams and, once the fragment is attached, builds the list through setupMessageList, which
 * onFragmentStarted also calls. Pausing detaches the adapter and stores the first visible row in
 * pendingScrollPosition, so the next start rebuilds the list and hands that row back to it. The
 * static methods and accessors near the end expose private state to helper listener objects that
 * hold only the fragment, as the ChatFragment$ listener classes show.
 */
package com.obsaza.fragment;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obsaza.R;
import com.obsaza.activity.ChatSearchActivity;
import com.obsaza.adapter.ChatMessageAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.interactor.ChatReactionsInteractor;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.ShowZoomedImageEvent;
import com.obsaza.model.LightweightPerson;
import com.obsaza.mvp.ChatSendModel;
import com.obsaza.mvp.ChatSendPresenter;
import com.obsaza.mvp.ChatSendView;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.ChatMessageEditFailedEvent;
import com.obsaza.sdk.event.ChatMessageInsertedEvent;
import com.obsaza.sdk.event.ChatStatusChangedEvent;
import com.obsaza.sdk.event.MarkAsReadSource;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.ui.view.ChatMessageView;
import com.obsaza.ui.view.FullChatMessageView;
import com.obsaza.ui.view.reactions.QuickReactionsKt;
import com.obsaza.ui.view.reactions.ReactionsModalBottomSheetExtensionKt;
import com.obsaza.util.ImageUtil;
import com.obsaza.util.OSUtil;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.observable.ObservableTimer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.relex.photodraweeview.PhotoDraweeView;

import org.joda.time.DateTime;

public class ChatFragment extends BaseFragment implements OnBackPressed, BaseDialogFragment.OnDialogDismissedListener {
    /**
     * Package-visible so the reaction listener classes can log events through it directly.
     */
    Analytics analytics;

    /**
     * Implemented by a host activity that can start inviting a person; onOptionsItemSelected calls
     * it only when the activity implements it.
     */
    public interface OnInitiateInvitePersonToMultiuserChatListener
    {
        void onInvitePersonClicked();
    }

    /**
     * No code in this class assigns the fields from here through themeProvider. performInjection
     * passes the fragment to the session component's inject call, and onPrepareOptionsMenu still
     * checks themeProvider for null before using it.
     */
    ChatProvider chatProvider;
    /**
     * Receives an InitiateVoiceCallEvent carrying the chat participant's guid when the call menu
     * item is chosen.
     */
    PublishSubject<InitiateVoiceCallEvent> voiceCallEvents;
    BitmapManager bitmapManager;
    FavoritesProvider favoritesProvider;
    SignedInPerson signedInPerson;
    PublishSubject<ShowZoomedImageEvent> zoomedImageEvents;
    PublishSubject<ChatMessageAdapter.OnChatMessageLongClickEvent> longClickEvents;
    PublishSubject<ChatMessageAdapter.OnChatMessageReactionClickEvent> reactionClickEvents;
    PublishSubject<ChatMessageAdapter.OnChatMessageReactionsLongClickEvent> reactionsLongClickEvents;
    ChatReactionsInteractor reactionsInteractor;
    ThemeProvider themeProvider;

    /**
     * Created anew in each onCreate, with a model labelled by the conversation screen string. Its
     * view is bound to the inflated layout in onCreateView, and its resume is held back while an
     * edit or quote dialog is open.
     */
    ChatSendPresenter sendPresenter;
    private RecyclerView messageList;
    /**
     * Set to null in onFragmentPaused. setupMessageList treats null, or a list holding a different
     * adapter, as the signal to rebuild.
     */
    private ChatMessageAdapter messageAdapter;
    private TextView typingIndicator;
    private TextView moreBelowView;
    /**
     * Counts messages from others that arrive while the more-below bar is visible. It resets to 0
     * each time the bar starts to grow, and when above 0 it is shown in bold after the bar's text.
     */
    private int newMessageCount;
    private final ChatImageMixin imageMixin = new ChatImageMixin(this);
    /**
     * Bound to the looper of the thread that constructs the fragment. onFragmentPaused removes
     * every pending callback and message.
     */
    private final Handler handler = new Handler();
    /**
     * Null until setChatInformationDelegate runs. Some methods guard against null, while others
     * dereference it directly and so need it set first.
     */
    private ChatProvider.ChatInformationDelegate chatDelegate;
    /**
     * These flags stop a second hide or show animation from starting while one is running.
     * ChatFragment$7 and ChatFragment$6 clear them when their animations end.
     */
    private boolean moreBelowHiding = false;
    private boolean moreBelowShowing = false;
    /**
     * Cleared on the first onCreateView, so the sidebar hint is considered at most once per
     * fragment instance.
     */
    private boolean sidebarAnimationPending = true;
    /**
     * Maps each typing person to the Disposable of the 10-second timer started for them.
     */
    private final HashMap typingTimers = new HashMap();
    /**
     * Maps each person currently shown as typing to their last chat state. Only composing states
     * are ever put here, and its size drives updateTypingIndicator.
     */
    private final HashMap typingPersons = new HashMap();
    /**
     * Adapter position to scroll back to, or -1 for none. It is filled on pause and from saved
     * state, and setupMessageList consumes it.
     */
    private int pendingScrollPosition = -1;
    /**
     * Non-null while the edit-window-expired bar is shown. handleBackPressed dismisses it, and the
     * bar's dismiss callback clears it.
     */
    private Snackbar snackbar = null;
    /**
     * True while the edit or quote dialog is open. It keeps onFragmentStarted from resuming the
     * composer and is saved across recreation.
     */
    private boolean alternateModeShowing = false;

    private View participantsButton;

    private TextView favoritesIcon;

    /**
     * The message the current action mode acts on. startMessageActionMode sets it, and destroying
     * the mode clears it.
     */
    private ChatMessage longClickedMessage;
    /**
     * Compose host for the quick-reactions strip. It is added to the root only for acked messages
     * and is null when no strip is shown.
     */
    private ComposeView quickReactionsView;
    private ActionMode actionMode;
    private View rootView;

    private PhotoDraweeView zoomedImage;
    private View zoomedBackground;
    /**
     * Full height of the more-below bar, measured at its first layout; the show and hide
     * animations run between 0 and this value.
     */
    private int anchorHeight;

    /**
     * Draws a 1-pixel rule across the padded width above each FullChatMessageView row. For rows
     * whose message isFromMe, it also draws a dividerWidth-wide bar down the left padding edge.
     * Both use the list divider color.
     */
    private class ChatMessageDecorator extends RecyclerView.ItemDecoration
    {
        /**
         * A single Paint is reused for every row, and its alpha is reset for each child before
         * drawing.
         */
        Paint paint = new Paint();
        private final int dividerWidth;

        public ChatMessageDecorator(FragmentActivity fragmentActivity)
        {
            super();
            // 5dp converted to pixels for the display density and truncated, for example 15 px at
            // a density of 3.0.
            dividerWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, fragmentActivity.getResources().getDisplayMetrics());
            paint.setColor(fragmentActivity.getResources().getColor(R.color.list_divider_genesys30));
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent)
        {
            final int childCount = parent.getChildCount();
            final Rect bounds = new Rect();

            final Rect leftMarker = new Rect();

            // Horizontal extents are fixed for the whole pass: the divider spans the padded width,
            // and the marker covers the first dividerWidth pixels.
            bounds.left = parent.getPaddingLeft();
            bounds.right = parent.getWidth() - parent.getPaddingRight();

            leftMarker.left = parent.getPaddingLeft();
            leftMarker.right = leftMarker.left + dividerWidth;

            for (int i = 0; i < childCount; ++i) {
                final View child = parent.getChildAt(i);
                final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);

                View viewComponent = viewHolder.itemView;

                // Only ChatMessageView rows are decorated; any other item view in the list gets
                // nothing.
                if (viewComponent instanceof  ChatMessageView) {
                    ChatMessageView chatMessageView = (ChatMessageView)viewComponent;

                    final int beforeTop = child.getTop();
                    // Translation is added so the decorations follow rows while they animate.
                    final int top = (int)(beforeTop + child.getTranslationY());
                    // Child alpha from 0 to 1 maps to paint alpha from 0 to 255, so a half-faded
                    // row at 0.5 draws at 127.
                    paint.setAlpha((int) (child.getAlpha() * 255));

                    if( child instanceof FullChatMessageView )
                    {
                        bounds.top = top;
                        bounds.bottom = top + 1;
                        c.drawRect(bounds, paint);
                    }

                    ChatMessageView.Model model = chatMessageView.getModel();
                    ChatMessage chatMessage = null;
                    // A row without a model, or a model without a message, gets no left marker.
                    if( model != null )
                    {
                        chatMessage = model.getChatMessage();
                    }

                    // Messages sent by the signed-in user get a marker on the left edge.
                    if( chatMessage != null && chatMessage.isFromMe() )
                    {
                        leftMarker.top = top;
                        leftMarker.bottom = (int)(child.getBottom() + child.getTranslationY());
                        c.drawRect(leftMarker, paint);
                    }
                }

            }
        }
    }

    /**
     * Callbacks for the contextual bar shown after a long press. They read longClickedMessage, and
     * on destroy they undo what startMessageActionMode set up.
     */
    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuItem editMenuItem = menu.findItem(R.id.chat_menu_edit_message);
            boolean isEditMenuItemEnabled = false;
            if (!chatDelegate.isRoomFull()) {
                ChatMessage longClickedMessage = getLongClickedMessage(ChatFragment.this);
                DateTime currentTime = chatDelegate.getCurrentTime(longClickedMessage);

                if (longClickedMessage.isEditable()
                        && (longClickedMessage.secondsUntilExpiration(currentTime) > 0
                        || chatDelegate.isUnlimitedMessageEditEnabled())) {
                    isEditMenuItemEnabled = true;
                }
            }
            editMenuItem.setEnabled(isEditMenuItemEnabled);
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // Menus need a context.
            final Context context = getContext();
            // Without a context the menu stays empty, but true is still returned, so the mode
            // still starts.
            if (context != null) {

                mode.getMenuInflater().inflate(R.menu.chat_message_long_click_menu, menu);

                MenuItem copyItem = menu.findItem(R.id.chat_menu_copy_message);
                Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_material_content_copy_offwhite_24dp);
                copyItem.setIcon(d);

                MenuItem quoteItem = menu.findItem(R.id.chat_menu_quote_message);
                d = ContextCompat.getDrawable(context, R.drawable.ic_gcloud_quote_right_offwhite_24dp);
                quoteItem.setIcon(d);

                MenuItem editItem = menu.findItem(R.id.chat_menu_edit_message);
                d = ContextCompat.getDrawable(context, R.drawable.edit_icon_selector);
                editItem.setIcon(d);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            longClickedMessage = null;
            messageAdapter.setFocusedMessage(null);
            messageList.suppressLayout(false);
            removeQuickReactionsView(ChatFragment.this);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            final int itemId = item.getItemId();

            if (itemId == R.id.chat_menu_copy_message) {
                if (getActivity() != null) {
                    final Context context = getActivity();
                    final String text = getLongClickedMessage(ChatFragment.this).getBody();

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.chat_text_clipboard_label), text));
                    }
                    Toast.makeText(getActivity(), R.string.chat_text_copied, Toast.LENGTH_SHORT).show();
                }
                getActionMode(ChatFragment.this).finish();

                return true;
            } else if (itemId == R.id.chat_menu_edit_message) {
                showEditModeDialog(ChatFragment.this);
                getActionMode(ChatFragment.this).finish();

                return true;
            } else if (itemId == R.id.chat_menu_quote_message) {
                showQuoteModeDialog(ChatFragment.this);
                getActionMode(ChatFragment.this).finish();
            }
            return false;
        }
    };

    @Override
    protected void onFragmentStarted() {
        setupMessageList();
        sendPresenter.init();
        if( !alternateModeShowing) {
            sendPresenter.onResume();
        }
        imageMixin.subscribeToUploadEvents();
        updateTypingIndicator();
    }

    @Override
    protected void onFirstVisible() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (chatDelegate.isMultiuserChat()) {
                analytics.viewChatGroup(activity);
            } else {
                analytics.viewChatPerson(activity);
            }
        }
    }

    @Override
    protected void onFragmentPaused() {
        handler.removeCallbacksAndMessages(null);
        imageMixin.dispose();
        sendPresenter.onPause();
        if (messageList != null) {
            pendingScrollPosition = ((LinearLayoutManager)messageList.getLayoutManager()).findFirstVisibleItemPosition();
            messageList.setAdapter(null);
            messageAdapter = null;
        }
        if (chatDelegate != null) {
            chatDelegate.pause();
            chatDelegate.markAsRead(MarkAsReadSource.UserInitiated);
            chatDelegate.refresh();
        }
        typingTimers.clear();
        typingPersons.clear();

        if (getActivity().isFinishing()) {
            chatProvider.clearActiveChat();
        }
    }

    @Override
    protected void onSubscriptionsBound(DisposableContainer containers) {
        containers.add(this.zoomedImageEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 2)));
        containers.add(this.favoritesProvider.getFavoritesRefreshedEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 3)));
        containers.add(this.longClickEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 4)));
        containers.add(this.reactionClickEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 5)));
        containers.add(this.reactionsLongClickEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 0)));
        containers.add(this.sendPresenter.getOnLaunchCameraEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 6)));
        containers.add(this.sendPresenter.getOnLaunchImageSelectorEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 7)));
        containers.add(this.sendPresenter.getOnDismissPopupWindowEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 8)));
        containers.add(this.sendPresenter.getOnImageInputEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 9)));
    }

    private void setupMessageList() {

        if(
            (chatDelegate != null) &&
            ((messageAdapter == null) || (messageList.getAdapter() != messageAdapter))
        ) {
            getActivity();
            final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(LinearLayoutManager.VERTICAL);

            // The layout manager created above is passed into the single-insert listener, so it
            // has to exist before these subscriptions are made.
            addDisposable(this.chatDelegate.getChatMessageInsertedEventSubject().subscribe(new FragmentCallbackListener(3, this, layoutManager)));
            addDisposable(this.chatDelegate.getChatMessagesInsertedEventSubject().subscribe(new ChatFragmentEventHandler(this, 11)));

            if( messageAdapter == null )
            {
                getActivity();
                messageAdapter = new ChatMessageAdapter();
            }

            messageAdapter.setChatInformationDelegate(this.chatDelegate);

            messageList.setAdapter(messageAdapter);
            // The decoration and scroll listener are added only once per RecyclerView, because the
            // decoration count stays above zero after the first run; each rebuild would otherwise
            // stack another decorator and listener.
            if (messageList.getItemDecorationCount() == 0) {
                messageList.addItemDecoration(new ChatMessageDecorator(this.getActivity()));
                messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        updateMoreBelowIndicator();
                    }
                });
            }
            // Stacking from the end fills the list from the bottom, so a short conversation sits
            // at the bottom edge.
            layoutManager.setStackFromEnd(true);
            messageList.setLayoutManager(layoutManager);

            // Check if we're trying to restore the previous scroll position.
            if (pendingScrollPosition != -1) {
                messageList.post(new androidx.compose.foundation.text.input.internal.c_2(this, pendingScrollPosition, 4));
                // Cleared right after posting, so a later rebuild does not jump back to the same
                // row.
                pendingScrollPosition = -1;
            }

            // The participants button is revealed once the list has been bound.
            if (participantsButton != null) {
                participantsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static bridges into the image mixin, for helper objects that hold only the fragment.
     */
    public static void launchCamera(ChatFragment fragment) {
        fragment.imageMixin.launchCamera();
    }

    public static void launchGalleryPicker(ChatFragment fragment) {
        fragment.imageMixin.launchGalleryPicker();
    }

    /**
     * Loads the event's URI with Fresco into the zoom view, with animated images auto-playing, and
     * fades in both the dim background and the image over 250 ms. The controller listener enables
     * the zoom matrix and passes the image size when an intermediate or final image arrives, and
     * turns the matrix off when either load fails. The activity must implement
     * ImageUtil.ZoomableImageHost, because it is cast to receive a closer.
     */
    public final void showZoomedImage(ShowZoomedImageEvent zoomedImageEvent) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(zoomedImageEvent.getUri());
        builder.setAutoPlayAnimations(true);
        builder.setControllerListener(new BaseControllerListener() {
            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                ImageInfo info = (ImageInfo) imageInfo;
                if (info != null) {
                    zoomedImage.setEnableDraweeMatrix(true);
                    zoomedImage.update(info.getWidth(), info.getHeight());
                }
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                ImageInfo info = (ImageInfo) imageInfo;
                if (info != null) {
                    zoomedImage.setEnableDraweeMatrix(true);
                    zoomedImage.update(info.getWidth(), info.getHeight());
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                zoomedImage.setEnableDraweeMatrix(false);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                zoomedImage.setEnableDraweeMatrix(false);
            }
        });
        AbstractDraweeController draweeController = builder.build();

        // Alpha is forced to 0 before VISIBLE so the fade starts from transparent, even after a
        // previous close left it at 1.
        zoomedBackground.setAlpha(0f);
        zoomedBackground.setVisibility(View.VISIBLE);
        // Clearing the listener drops any ChatFragment$10 left from a previous close, which would
        // otherwise hide the view again when this fade ends.
        zoomedBackground.animate().alpha(1f).setDuration(250).setListener(null);

        zoomedImage.setAlpha(0f);
        zoomedImage.setVisibility(View.VISIBLE);
        zoomedImage.animate().alpha(1f).setDuration(250).setListener(null);
        zoomedImage.setController(draweeController);

        ImageUtil.ZoomableImageHost host = (ImageUtil.ZoomableImageHost) getActivity();
        host.setCloser(new ChatFragmentEventHandler(this, 14));
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Hides the indicator when nobody is typing. With one or two typers their names are shown,
     * joined by space, separator, space. With three or more a generic phrase is used instead, and
     * the count always picks the plural form, for example quantity 2 for two names.
     */
    private void updateTypingIndicator() {
        int typingCount = typingPersons.size();
        if (typingCount == 0) {
            typingIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        String names;
        if (typingCount == 1 || typingCount == 2) {
            StringBuilder builder = new StringBuilder();
            // Names follow HashMap iteration order, so two names may appear in either order.
            Iterator it = typingPersons.keySet().iterator();
            while (it.hasNext()) {
                LightweightPerson person = (LightweightPerson) it.next();
                if (builder.length() > 0) {
                    builder.append(' ');
                    builder.append(getString(R.string.chat_people_separator));
                    builder.append(' ');
                }
                builder.append(person.getName());
            }
            names = builder.toString();
        } else {
            names = getString(R.string.chat_several_persons_typing);
        }
        this.typingIndicator.setVisibility(View.VISIBLE);
        this.typingIndicator.setText(getResources().getQuantityString(R.plurals.typing_indicator, this.typingPersons.size(), names));
    }

    public static void onFavoriteToggled(ChatFragment fragment, MenuItem menuItem) {
        fragment.updateFavoriteMenuItem(menuItem);
    }

    /**
     * Shows a filled or empty favorite glyph in the text icon with a matching color. The icon
     * becomes the item's action view, and the item is enabled only if the delegate allows
     * toggling.
     */
    private void updateFavoriteMenuItem(MenuItem item) {
        if (chatDelegate.isFavorited()){
            favoritesIcon.setText(getResources().getString(R.string.ic_favorite_filled));
            favoritesIcon.setTextColor(getResources().getColor(R.color.favorite_icon_pressed_genesys30));
        } else {
            favoritesIcon.setText(getResources().getString(R.string.ic_favorite_empty));
            favoritesIcon.setTextColor(getResources().getColor(com.ralrito.obsaza.android.styles.R.color.genesysOffWhite));
        }
        item.setActionView(favoritesIcon);
        item.setEnabled(chatDelegate.isCanFavoriteBeToggled());
    }


    @Override
    public String getActionBarTitle() {
        if (chatDelegate != null) {
            return OSUtil.getChatTitle(getContext(), chatDelegate);
        }
        return null;
    }

    @Override
    public boolean handleBackPressed() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imageMixin.onActivityResult(requestCode, resultCode)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chat_position")) {
                pendingScrollPosition = savedInstanceState.getInt("chat_position");
            }
            alternateModeShowing = savedInstanceState.getBoolean("is_alternate_mode_showing", false);
            imageMixin.restoreState(savedInstanceState);
        }
        sendPresenter = new ChatSendPresenter(new ChatSendModel(getString(R.string.chat_conversation_screen_label)), new ChatSendView());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat, menu);
        // Group 0 stays hidden until onPrepareOptionsMenu finds both a delegate and a theme
        // provider.
        menu.setGroupVisible(0, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_fragment, container, false);

        sendPresenter.bindView((ViewGroup) rootView, getActivity());

        participantsButton = rootView.findViewById(R.id.participants);
        participantsButton.setOnClickListener(new ChatClickListener(this, 0));

        // The hint pulses the participants button with reversing repeats. A count kept in default
        // shared preferences limits it to five showings across app runs: counts 0 through 4 show
        // it and store the next value, and 5 stops it.
        if (sidebarAnimationPending) {
            sidebarAnimationPending = false;
            Context context = getActivity();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int showSidebarAnimationCount = preferences.getInt("pref_show_sidebar_animation_count", 0);
            if (showSidebarAnimationCount < 5) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("pref_show_sidebar_animation_count", showSidebarAnimationCount + 1);
                editor.apply();
                ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.sidebar_button);
                animation.setRepeatMode(Animation.REVERSE);
                participantsButton.startAnimation(animation);
            }
        }

        typingIndicator = rootView.findViewById(R.id.typing_indicator);
        moreBelowView = rootView.findViewById(R.id.more_below);

        // Measures the bar's full height once, after its first layout, and then unregisters. Later
        // animations that shrink the bar to 0 therefore cannot overwrite anchorHeight.
        moreBelowView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        moreBelowView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        anchorHeight = moreBelowView.getMeasuredHeight();
                    }
                });
        moreBelowView.setOnClickListener(new ChatClickListener(this, 1));

        messageList = rootView.findViewById(R.id.chats);
        // An adapter that survived view recreation is reattached at once; otherwise
        // setupMessageList creates one.
        if (messageAdapter != null) {
            messageList.setAdapter(messageAdapter);
        }

        zoomedImage = rootView.findViewById(R.id.zoomed_image);
        zoomedBackground = rootView.findViewById(R.id.zoomed_background);

        // The image is centered inside without cropping, a progress bar shows while it loads, and
        // the placeholder is center-cropped.
        zoomedImage.setHierarchy(
                new GenericDraweeHierarchyBuilder(getResources())
                        .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setProgressBarImage(new ProgressBarDrawable())
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setPlaceholderImage(R.drawable.empty_image_placeholder)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build()
        );
        zoomedImage.setOnViewTapListener(new ChatFragmentEventHandler(this, 17));

        favoritesIcon = rootView.findViewById(R.id.favorites_text_icon);
        favoritesIcon.setOnClickListener(new ChatClickListener(this, 2));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_favorite) {
            Completable completable = this.chatDelegate.toggleFavorite().observeOn(AndroidSchedulers.mainThread());
            FragmentMenuAction callback = new FragmentMenuAction(this, item, 0);
            CallbackCompletableObserver observer = new CallbackCompletableObserver(callback);
            completable.subscribe(observer);
            addDisposable(observer);
            return true;
        } else if (itemId == R.id.menu_invite_user) {
            if (getActivity() instanceof OnInitiateInvitePersonToMultiuserChatListener) {
                ((OnInitiateInvitePersonToMultiuserChatListener)getActivity()).onInvitePersonClicked();
            }
            return true;
        } else if (itemId == R.id.menu_search) {
            Intent intent = new Intent(getContext(), ChatSearchActivity.class);

            intent.putExtra("chatJid", chatDelegate.getJid());
            intent.putExtra("chatType", chatDelegate.getType());

            startActivity(intent);

            return true;

        } else if( itemId == R.id.menu_call )
        {
            // Uses the single chat participant's guid; onPrepareOptionsMenu shows this item only
            // in one-to-one chats.
            this.voiceCallEvents.onNext(new InitiateVoiceCallEvent(chatDelegate.getChatParticipant().getGuid()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Only configure the menu items once a chat delegate is available.
        if (this.chatDelegate != null && themeProvider != null) {

            // Invite is visible only for multiuser chats and call only for one-to-one chats, so
            // exactly one of the two is shown.
            menu.setGroupVisible(0, true);

            updateFavoriteMenuItem(menu.findItem(R.id.menu_favorite));
            MenuItem item = menu.findItem(R.id.menu_invite_user);
            item.setVisible(chatDelegate.isMultiuserChat());

            item = menu.findItem(R.id.menu_invite_user);

            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_add_user_offwhite_24dp);
            item.setIcon(d);
            item.setVisible(chatDelegate.isMultiuserChat());

            item = menu.findItem(R.id.menu_search);
            d = ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_search_offwhite_24dp);
            item.setIcon(d);

            item = menu.findItem(R.id.menu_call);

            if (!chatDelegate.isMultiuserChat())
            {
                item.setVisible(true);
                d = ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_phone_offwhite_24dp);
                item.setIcon(d);
            }
            else
            {
                item.setVisible(false);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (messageList != null) {
            savedInstanceState.putInt("chat_position", pendingScrollPosition);
        }
        savedInstanceState.putBoolean("is_alternate_mode_showing", alternateModeShowing);
        imageMixin.saveState(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if ((savedInstanceState != null) && savedInstanceState.containsKey("chat_position")) {
            pendingScrollPosition = savedInstanceState.getInt("chat_position");
        }
    }

    @Override
    protected void performInjection(ComponentModel injector) {
        injector.requireSessionProvisionComponent().inject(this);
        sendPresenter.injectComponents(injector);
    }

    /**
     * Does nothing when detached. Otherwise it retitles the bar, rebuilds the options menu, and
     * refreshes the delegate. The activity must be an AppCompatActivity with a support action bar.
     */
    public final void refreshActionBar() {
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActionBarTitle());
            getActivity().supportInvalidateOptionsMenu();
            this.chatDelegate.refresh();
        }
    }

    /**
     * Ignores the signed-in user's own state. A composing state records the sender and restarts
     * their timer, so each new composing event extends the indicator by a fresh 10 seconds. Any
     * other state removes the sender and their timer at once.
     */
    public final void onChatStatusChanged(ChatStatusChangedEvent event) {
        if (!this.signedInPerson.get().getGuid().equals(event.getFrom().getGuid())) {
            if (event.getState() == ChatProvider.ChatState.composing) {
                this.typingPersons.put(event.getFrom(), event.getState());
                LightweightPerson sender = event.getFrom();
                cancelTypingTimer(sender);

                TimeUnit timeUnit = TimeUnit.SECONDS;
                Scheduler scheduler = Schedulers.computation();
                ObjectHelper.requireNonNull(timeUnit, "unit is null");
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");

                // The delay works out to max(10, 0) = 10 seconds on the computation scheduler, and
                // the timer's result is delivered on the main thread.
                long sourceDuration = 0;
                long sanitizedDuration = Math.max(10L, sourceDuration);

                ObservableTimer timer = new ObservableTimer(sanitizedDuration, timeUnit, scheduler);
                Observable observable = timer.observeOn(AndroidSchedulers.mainThread());
                FragmentCallbackListener callback = new FragmentCallbackListener(4, this, sender);
                Disposable disposable = observable.subscribe(callback);

                addDisposable(disposable);
                // Stored per sender so a newer event for the same person can cancel this timer
                // first.
                this.typingTimers.put(sender, disposable);
            } else {
                this.typingPersons.remove(event.getFrom());
                cancelTypingTimer(event.getFrom());
            }
            updateTypingIndicator();
        }
    }

    /**
     * Hands the delegate to the image mixin and the presenter, makes it the provider's active
     * chat, resumes it, and subscribes to its change, edit-failure, participant, chat-list and
     * status streams. The list and the menu are built at once only if the fragment is attached;
     * otherwise onFragmentStarted builds the list later. Each call subscribes again, and earlier
     * subscriptions stay in the fragment's disposables.
     */
    public void setChatInformationDelegate(ChatProvider.ChatInformationDelegate delegate) {
        chatDelegate = delegate;
        imageMixin.setChatInformationDelegate(delegate);
        sendPresenter.setChatInformationDelegate(delegate);
        chatProvider.setActiveChat(delegate);
        delegate.resume();
        addDisposable(delegate.getChatMessageChangedEventSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 1)));
        addDisposable(delegate.getChatMessageEditFailedEventSubject().subscribe(new ChatFragmentEventHandler(this, 10)));
        addDisposable(delegate.getChatParticipantsChangedEventSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 13)));
        addDisposable(chatProvider.getChatsListChangedEventSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 15)));
        addDisposable(delegate.getChatStatusChangedEventSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new ChatFragmentEventHandler(this, 16)));
        if (getActivity() != null && isAdded()) {
            setupMessageList();
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Removes the timer from typingTimers and from the fragment's disposables before disposing it,
     * so neither keeps finished timers. A person with no timer is ignored.
     */
    private void cancelTypingTimer(LightweightPerson person) {
        Disposable timer = (Disposable) this.typingTimers.remove(person);
        if (timer != null) {
            removeDisposable(timer);
            timer.dispose();
        }
    }

    private void showEditWindowExpiredSnackbar(Spanned workInProgressText) {
        // The bar stays until it is dismissed by the user or by handleBack. Its action passes the
        // unsent text back to the composer.
        snackbar = Snackbar.make(rootView, Html.fromHtml(getString(R.string.chat_edit_window_expired)), Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(Color.GREEN);
        snackbar.setAction(R.string.chat_message_compose_new, new FragmentClickListener(this, workInProgressText, 2));
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar bar, int event) {
                clearSnackbar(ChatFragment.this);
            }
        });
        snackbar.show();
    }

    /**
     * The last index is getMessageCount() - 1, for example 41 in a 42-message chat.
     */
    public static void scrollToLastMessage(ChatFragment fragment) {
        fragment.messageList.scrollToPosition(fragment.chatDelegate.getMessageCount() - 1);
    }

    /**
     * Copies the animator's current integer into the bar's layout height, and setLayoutParams
     * requests a new layout on each frame.
     */
    public static void applyMoreBelowHeight(ChatFragment fragment, ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = fragment.moreBelowView.getLayoutParams();
        params.height = value;
        fragment.moreBelowView.setLayoutParams(params);
    }

    /**
     * Same per-frame height update as applyMoreBelowHeight.
     */
    public static void updateMoreBelowHeight(ChatFragment fragment, ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = fragment.moreBelowView.getLayoutParams();
        params.height = value;
        fragment.moreBelowView.setLayoutParams(params);
    }

    /**
     * Hides the bar when the last message is on screen and shows it otherwise, animating its
     * height between 0 and anchorHeight over 250 ms. The hiding and showing flags stop a second
     * animation while one is running, and the early return while detached avoids reading
     * resources.
     */
    private void updateMoreBelowIndicator() {
        ValueAnimator animator;

        if (!isAdded()) {

            return;
        }

        int lastVisibleItemPosition = ((LinearLayoutManager) messageList.getLayoutManager()).findLastVisibleItemPosition();
        // With 42 messages the last index is 41: having row 41 visible starts a hide, while having
        // row 30 visible keeps or starts a show.
        if (lastVisibleItemPosition == chatDelegate.getMessageCount() - 1) {
            if( moreBelowView.getVisibility() != View.VISIBLE || moreBelowHiding )
            {
                return;
            }

            moreBelowHiding = true;
            animator = ValueAnimator.ofInt(anchorHeight, 0);
            animator.setDuration(250);
            animator.addUpdateListener(new ChatFragmentAnimatorListener(this, 1));
            animator.addListener(new ChatFragment$7(this));
            animator.start();


        } else {
            // -1 means no row is visible, as in an empty or not yet laid out list, and the bar is
            // then left alone.
            if (lastVisibleItemPosition >= 0) {
                if( moreBelowView.getVisibility() == View.INVISIBLE )
                {
                    if( moreBelowShowing )
                    {
                        return;
                    }
                    // The count restarts each time the bar starts to grow, so it covers only
                    // messages that arrive while the bar is up.
                    newMessageCount = 0;
                    moreBelowShowing = true;
                    animator = ValueAnimator.ofInt(0,anchorHeight);
                    animator.setDuration(250);
                    animator.addUpdateListener(new ChatFragmentAnimatorListener(this, 0));
                    animator.addListener(new ChatFragment$6(this));
                    animator.start();
                }
                // The text is rebuilt on every call while a row is visible, so the new-message
                // count stays current.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getString(R.string.chat_more_below));
                if (newMessageCount > 0) {
                    builder.append(' ');
                    String str = getString(R.string.chat_number_new, Integer.valueOf(newMessageCount));
                    builder.append(str);
                    // The bold span covers exactly the appended count string, from the builder
                    // length minus its length to the end.
                    builder.setSpan(new StyleSpan(Typeface.BOLD), builder.length() - str.length(), builder.length(), 18);
                }
                moreBelowView.setText(builder);
            }
        }
    }

    /**
     * Adds a new ComposeView to the root as the sheet host and shows the given reactions with the
     * event's selected one, then logs the view. Nothing happens when the fragment has no context.
     */
    public static void showReactionsBottomSheet(ChatFragment fragment, ChatMessageAdapter.OnChatMessageReactionsLongClickEvent event,
            FragmentActivity activity, List reactions) {
        if (fragment.getContext() != null) {
            ComposeView bottomSheetView = new ComposeView(fragment.requireContext());
            ViewGroup root = (ViewGroup) fragment.rootView;
            root.addView(bottomSheetView);
            ChatMessage.Reaction selectedReaction = event.getSelectedReaction();
            BitmapManager manager = fragment.bitmapManager;
            ReactionsModalBottomSheetExtensionKt.showReactionsModalBottomSheet(root, bottomSheetView, fragment.analytics, selectedReaction, manager, reactions);
            fragment.analytics.viewChatReactionList(activity);
        }
    }

    /**
     * Replaces the composer text with the given spans.
     */
    public static void composeNewMessage(ChatFragment fragment, Spanned workInProgressText) {
        fragment.sendPresenter.setChatText(workInProgressText);
    }

    /**
     * Posts a ChatRunnable 100 ms later on the handler, which a pause clears, and marks the chat
     * read as a received-message event.
     */
    public static void onMessagesInserted(ChatFragment fragment) {
        fragment.handler.postDelayed(new ChatRunnable(fragment, 0), 100L);
        fragment.chatDelegate.markAsRead(MarkAsReadSource.MessageReceived);
    }

    public static void onImageInput(ChatFragment fragment, ChatSendPresenter.OnImageInputEvent event) {
        ChatImageMixin.deliverImageUri(fragment.imageMixin, event.getImageUri());
    }

    /**
     * Same toggle as the menu path but with a separate error handler. Both outcomes arrive on the
     * main thread, and the observer is tracked for disposal.
     */
    public static void toggleFavorite(ChatFragment fragment) {
        Completable completable = fragment.chatDelegate.toggleFavorite().observeOn(AndroidSchedulers.mainThread());
        FragmentAction onComplete = new FragmentAction(fragment, 1);
        ChatFragmentEventHandler onError = new ChatFragmentEventHandler(fragment, 12);
        CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
        completable.subscribe(observer);
        fragment.addDisposable(observer);
    }

    /**
     * A null selected reaction is passed through to the delegate and logged as removing an emoji.
     */
    public static void onReactionClicked(ChatFragment fragment, ChatMessageAdapter.OnChatMessageReactionClickEvent event) {
        fragment.chatDelegate.toggleReaction(event.getMessage(), event.getSelectedReaction());
        if (event.getSelectedReaction() != null) {
            fragment.analytics.addChatEmoji();
        } else {
            fragment.analytics.removeChatEmoji();
        }
    }

    public static void onMessageInserted(ChatFragment fragment, WrapContentLinearLayoutManager layoutManager, ChatMessageInsertedEvent event) {
        // The count is read after the insert, so the previous last row is count - 2. With 10
        // messages now, row 8 being visible means the list was at the bottom.
        fragment.chatDelegate.refreshMessage(event.getIndex());
        // Keep following the conversation when the previous last message was visible.
        if (layoutManager.findLastVisibleItemPosition() == fragment.chatDelegate.getMessageCount() - 2) {
            fragment.messageList.scrollToPosition(fragment.chatDelegate.getMessageCount() - 1);
        }
        // New messages from others are counted only while the bar is visible; the user's own
        // messages never add to it.
        if (fragment.moreBelowView.getVisibility() == View.VISIBLE && !fragment.chatDelegate.isMessageFromMe(event.getIndex())) {
            fragment.newMessageCount++;
        }
        // The posted ChatRunnable is dropped if the fragment pauses within 100 ms.
        fragment.handler.postDelayed(new ChatRunnable(fragment, 0), 100L);
        fragment.chatDelegate.refreshMessage(event.getIndex());
    }

    public static void onDismissPopupWindow(ChatFragment fragment, ChatSendPresenter.OnDismissPopupWindowEvent event) {
        fragment.showEditWindowExpiredSnackbar(event.getWorkInProgressText());
    }

    /**
     * Drops the person and their timer, then redraws. For someone already removed it only redraws.
     */
    public static void onTypingTimeout(ChatFragment fragment, LightweightPerson person) {
        fragment.cancelTypingTimer(person);
        fragment.typingPersons.remove(person);
        fragment.updateTypingIndicator();
    }

    /**
     * Defers long-press handling by posting to the handler, so it runs after the current event and
     * is dropped if the fragment pauses first.
     */
    public static void onMessageLongClicked(ChatFragment fragment, ChatMessageAdapter.OnChatMessageLongClickEvent event) {
        fragment.handler.post(new FragmentRunnable(fragment, event, 0));
    }

    public static void restoreScrollPosition(ChatFragment fragment, int position) {
        fragment.messageList.scrollToPosition(position);
    }

    /**
     * Fades the background and the image out over 250 ms, and each ChatFragment$10 hides its view
     * and restores its alpha when the fade ends. The host activity is told at once, before the
     * fades finish, and must implement ImageUtil.ZoomableImageHost.
     */
    public static void closeZoomedImage(ChatFragment fragment) {
        fragment.zoomedImage.playSoundEffect(0);
        View background = fragment.zoomedBackground;
        background.animate().alpha(0f).setDuration(250).setListener(new ChatFragment$10(background));
        View image = fragment.zoomedImage;
        image.animate().alpha(0f).setDuration(250).setListener(new ChatFragment$10(image));
        ((ImageUtil.ZoomableImageHost) fragment.getActivity()).onClosed();
    }

    /**
     * Same steps as closeZoomedImage.
     */
    public static void hideZoomedImage(ChatFragment fragment) {
        fragment.zoomedImage.playSoundEffect(0);
        View background = fragment.zoomedBackground;
        background.animate().alpha(0f).setDuration(250).setListener(new ChatFragment$10(background));
        View image = fragment.zoomedImage;
        image.animate().alpha(0f).setDuration(250).setListener(new ChatFragment$10(image));
        ((ImageUtil.ZoomableImageHost) fragment.getActivity()).onClosed();
    }

    /**
     * Re-runs onPrepareActionMode so the edit item's enabled state is checked again; with no open
     * mode it does nothing.
     */
    public static void invalidateActionMode(ChatFragment fragment) {
        ActionMode actionMode = fragment.actionMode;
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Stores the long-pressed message, marks it focused in the adapter, starts the action mode and
     * freezes the list layout; onDestroyActionMode reverses each of these steps. A second long
     * press while a mode is open only invalidates that mode, so the first message stays selected.
     */
    public static void startMessageActionMode(ChatFragment fragment, ChatMessageAdapter.OnChatMessageLongClickEvent event) {
        ActionMode actionMode = fragment.actionMode;
        if (actionMode == null) {
            ChatMessage message = fragment.longClickedMessage = event.getMessage();
            fragment.messageAdapter.setFocusedMessage(message);
            fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
            fragment.messageList.suppressLayout(true);
            // Quick reactions are offered only for acked messages.
            if (fragment.longClickedMessage.isAcked()) {
                ChatMessage clickedMessage = event.getMessage();
                View messageView = event.getView();
                fragment.quickReactionsView = new ComposeView(fragment.requireContext());
                QuickReactionsKt.showQuickReactions(fragment.quickReactionsView, clickedMessage,
                        new ChatFragment$4(fragment, clickedMessage));
                // Position of the message relative to the root view.
                int[] rootLocation = new int[2];
                fragment.rootView.getLocationInWindow(rootLocation);
                int[] messageLocation = new int[2];
                messageView.getLocationInWindow(messageLocation);
                // Subtracting the root's window location gives root-relative coordinates; a
                // message at window y 900 under a root at y 200 gets messageY 700.
                messageLocation[0] -= rootLocation[0];
                int messageY = messageLocation[1] - rootLocation[1];
                messageLocation[1] = messageY;
                // messageBottom is messageY plus the view's getBottom() within its parent. It is
                // passed to ChatFragment$5 along with the row height, which that class adds when
                // placing the strip below the message.
                int messageBottom = messageView.getBottom() + messageY;
                int messageHeight = messageView.getHeight();
                // Placement waits for the strip's first layout, when its height is known. The
                // listener is registered before the view is added to the root.
                fragment.quickReactionsView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ChatFragment$5(fragment, messageY, messageBottom, messageHeight));
                ((ViewGroup) fragment.rootView).addView(fragment.quickReactionsView);
            }
        } else {
            actionMode.invalidate();
        }
    }

    public static void refreshMoreBelowIndicator(ChatFragment fragment) {
        fragment.updateMoreBelowIndicator();
    }

    /**
     * Offers the original message body back through the same expired-edit snackbar.
     */
    public static void onMessageEditFailed(ChatFragment fragment, ChatMessageEditFailedEvent event) {
        fragment.showEditWindowExpiredSnackbar(new SpannableStringBuilder(event.getOriginalChatMessageBody()));
    }

    /**
     * Same glyph and color choice as updateFavoriteMenuItem, without touching a menu item.
     */
    public static void updateFavoriteIcon(ChatFragment fragment) {
        if (fragment.chatDelegate.isFavorited()) {
            fragment.favoritesIcon.setText(fragment.getResources().getString(R.string.ic_favorite_filled));
            fragment.favoritesIcon.setTextColor(fragment.getResources().getColor(R.color.favorite_icon_pressed_genesys30));
        } else {
            fragment.favoritesIcon.setText(fragment.getResources().getString(R.string.ic_favorite_empty));
            fragment.favoritesIcon.setTextColor(fragment.getResources()
                    .getColor(com.ralrito.obsaza.android.styles.R.color.genesysOffWhite));
        }
    }

    /**
     * Package-level accessors and setters for private state, used by the ChatFragment$ listener
     * classes, which hold only a fragment reference.
     */
    static ActionMode getActionMode(ChatFragment fragment) {
        return fragment.actionMode;
    }

    static ChatProvider.ChatInformationDelegate getChatInformationDelegate(ChatFragment fragment) {
        return fragment.chatDelegate;
    }

    static ChatMessageAdapter getMessageAdapter(ChatFragment fragment) {
        return fragment.messageAdapter;
    }

    static RecyclerView getRecyclerView(ChatFragment fragment) {
        return fragment.messageList;
    }

    static TextView getMoreBelowView(ChatFragment fragment) {
        return fragment.moreBelowView;
    }

    static int getAnchorHeight(ChatFragment fragment) {
        return fragment.anchorHeight;
    }

    static ComposeView getQuickReactionsView(ChatFragment fragment) {
        return fragment.quickReactionsView;
    }

    static View getRootView(ChatFragment fragment) {
        return fragment.rootView;
    }

    static ChatMessage getLongClickedMessage(ChatFragment fragment) {
        return fragment.longClickedMessage;
    }

    static PhotoDraweeView getZoomedImage(ChatFragment fragment) {
        return fragment.zoomedImage;
    }

    static void clearActionMode(ChatFragment fragment) {
        fragment.actionMode = null;
    }

    /**
     * Called by ChatFragment$6 when the grow animation ends.
     */
    static void resetMoreBelowShowing(ChatFragment fragment) {
        fragment.moreBelowShowing = false;
    }

    /**
     * Called by ChatFragment$7 when the shrink animation ends.
     */
    static void resetMoreBelowHiding(ChatFragment fragment) {
        fragment.moreBelowHiding = false;
    }

    static void setAnchorHeight(ChatFragment fragment, int anchorHeight) {
        fragment.anchorHeight = anchorHeight;
    }

    static void clearSnackbar(ChatFragment fragment) {
        fragment.snackbar = null;
    }

    static void clearLongClickedMessage(ChatFragment fragment) {
        fragment.longClickedMessage = null;
    }

    static void onListScrolled(ChatFragment fragment) {
        fragment.updateMoreBelowIndicator();
    }

    /**
     * Enters alternate mode and pauses the composer before showing the dialog as a child fragment,
     * and the dialog reports back through onDialogDismissed. The bundle carries the chat's jid and
     * type, the long-clicked message, and a screen label, so longClickedMessage must still be set
     * when this runs.
     */
    static void showEditModeDialog(ChatFragment fragment) {
        fragment.alternateModeShowing = true;
        fragment.sendPresenter.onPause();
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        ChatEditModeDialogFragment dialog = new ChatEditModeDialogFragment();
        dialog.setOnDialogDismissedListener(fragment);
        Bundle bundle = new Bundle();
        bundle.putString(ChatAlternateModeDialogFragment.KEY_CHAT_JID, fragment.chatDelegate.getJid());
        bundle.putString(ChatAlternateModeDialogFragment.KEY_CHAT_TYPE, fragment.chatDelegate.getType());
        bundle.putSerializable(ChatAlternateModeDialogFragment.KEY_MESSAGE_BEING_EDITED, fragment.longClickedMessage);
        bundle.putString(ChatAlternateModeDialogFragment.KEY_SCREEN_LABEL, fragment.getString(R.string.chat_edit_screen_label));
        dialog.setArguments(bundle);
        dialog.show(childFragmentManager, "edit_mode_dialog");
    }

    /**
     * Same flow as showEditModeDialog, but with the quote dialog and the quote screen label.
     */
    static void showQuoteModeDialog(ChatFragment fragment) {
        fragment.alternateModeShowing = true;
        fragment.sendPresenter.onPause();
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        ChatQuoteModeDialogFragment dialog = new ChatQuoteModeDialogFragment();
        dialog.setOnDialogDismissedListener(fragment);
        Bundle bundle = new Bundle();
        bundle.putString(ChatAlternateModeDialogFragment.KEY_CHAT_JID, fragment.chatDelegate.getJid());
        bundle.putString(ChatAlternateModeDialogFragment.KEY_CHAT_TYPE, fragment.chatDelegate.getType());
        bundle.putSerializable(ChatAlternateModeDialogFragment.KEY_MESSAGE_BEING_EDITED, fragment.longClickedMessage);
        bundle.putString(ChatAlternateModeDialogFragment.KEY_SCREEN_LABEL, fragment.getString(R.string.chat_quote_screen_label));
        dialog.setArguments(bundle);
        dialog.show(childFragmentManager, "edit_mode_dialog");
    }

    /**
     * Runs from onDestroyActionMode; nulling the field means a later mode starts with no strip
     * carried over.
     */
    static void removeQuickReactionsView(ChatFragment fragment) {
        ((ViewGroup) fragment.rootView).removeView(fragment.quickReactionsView);
        fragment.quickReactionsView = null;
    }

    @Override
    public void onDialogDismissed() {
        alternateModeShowing = false;
        if (isActive()) {
            sendPresenter.onResume();
        }
    }

    /**
     * Layout manager that logs and swallows an IndexOutOfBoundsException thrown during a layout
     * pass, leaving that pass unfinished instead of crashing.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("ChatFragment", "Index out of bounds", e);
            }
        }

        public WrapContentLinearLayoutManager(int orientation) {
            // Reverse layout is off; setupMessageList sets stack-from-end on each instance it
            // creates.
            super(null, orientation, false);
        }
    }
}
