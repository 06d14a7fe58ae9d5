/*
 * Renders one group or room chat in the chat roster. Its subject, avatar, unread styling and badge
 * come from the chat information delegate, and a checkbox reflects list action mode selection.
 * While attached, the view listens to two shared event subjects and keeps only the events for its
 * own section, plus, for check changes, its own chat. It passes those events to
 * ChatRosterItemConsumer with its item view delegate, and detaching drops the subscriptions. The
 * filters compare against the section and the delegate, so setSection and
 * setChatInformationDelegate decide which events reach this row.
 */
package com.obsaza.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.databinding.ChatRosterGroupItemBinding;
import com.obsaza.domain.ChatRosterSection;
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

/**
 * A view which displays information about a chat in a chat list
 *
 */
public class ChatRosterGroupItemView extends RelativeLayout
    implements ChatItemView, ChatRosterItemView
{
    private ChatRosterSection section;
    private ChatProvider.ChatInformationDelegate chatInformationDelegate;
    /**
     * Created around this view at construction; both subscriptions hand their filtered events to
     * it.
     */
    private final ChatRosterItemViewDelegate itemViewDelegate = new ChatRosterItemViewDelegate( this );
    /**
     * onDetachedFromWindow clears this container rather than disposing it. That lets the same
     * container accept new subscriptions when the view is attached again, which a disposed
     * container would reject.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    ThemeProvider themeProvider;
    @Inject
    BadgesRepository badgesRepository;
    @Inject
    @SuppressWarnings( "WeakerAccess" )
    BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleEventSubject;
    @Inject
    @SuppressWarnings( "WeakerAccess" )
    PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> checkedStateEventSubject;
    private ChatRosterGroupItemBinding binding;

    public ChatRosterGroupItemView( Context context )
    {
        super( context );
        // Injection runs before inflation, so the injected fields are set by the time any other
        // method uses them.
        OSApp.getInstance().getDependencyInjector().getComponentModel().getViewInjector().inject( this );
        binding = ChatRosterGroupItemBinding.inflate( LayoutInflater.from( context ), this );
    }

    /**
     * The default avatar is addressed as a res: URI built from the drawable id. It therefore loads
     * through the same drawee setImageURI path as remote avatars.
     */
    private void setDefaultIcon()
    {
        //Supply a default avatar
        Uri uri = new Uri.Builder()
            .scheme( "res" )
            .path( String.valueOf( R.drawable.ic_chat_session_room ) )
            .build();

        @SuppressWarnings( "deprecation" )
        SimpleDraweeView icon = binding.icon;
        icon.setImageURI( uri );
    }

    @Override
    public CheckBox getCheckbox()
    {
        return binding.checkbox;
    }

    @Override
    public View getIconography()
    {
        return binding.icon;
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // A BehaviorSubject replays its latest event to each new subscriber, so a row attached
        // while action mode is already running still receives the current lifecycle state.
        disposables.add( lifecycleEventSubject.observeOn( AndroidSchedulers.mainThread() )
            .filter( this::sectionMatchesLifecycleEvent )
            .subscribe( new ChatRosterItemConsumer( itemViewDelegate, 0 ) ) );

        // A PublishSubject delivers only events emitted after subscription, so check changes made
        // while the row was detached are not replayed.
        disposables.add( checkedStateEventSubject.observeOn( AndroidSchedulers.mainThread() )
            .filter( this::sectionMatchesCheckedEvent )
            .filter( this::chatMatchesCheckedEvent )
            .subscribe( new ChatRosterItemConsumer( itemViewDelegate, 1 ) ) );
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        disposables.clear();
    }

    @Override
    public void setPosition( int position )
    {
        //nothing
    }

    //region chat roster item selection

    @Override
    public void setSection( ChatRosterSection section )
    {
        this.section = section;
    }

    /**
     * Events pass only when their section is the same enum constant as the one stored by
     * setSection.
     */
    private boolean sectionMatchesLifecycleEvent( ChatRosterListActionModeLifecycleEvent event )
    {
        return event.getSection() == section;
    }

    private boolean sectionMatchesCheckedEvent( ChatRosterListActionModeItemCheckedStateChangedEvent event )
    {
        return event.getSection() == section;
    }

    private boolean chatMatchesCheckedEvent( ChatRosterListActionModeItemCheckedStateChangedEvent event )
    {
        // This is reference identity: the event must carry the very delegate object this row
        // holds, not merely an equal one.
        return event.getChat() == chatInformationDelegate;
    }

    //endregion

    @Override
    public void setChatInformationDelegate( ChatProvider.ChatInformationDelegate chatInformationDelegate )
    {
        this.chatInformationDelegate = chatInformationDelegate;

        final ChatRosterGroupItemBinding binding = this.binding;
        if ( chatInformationDelegate != null )
        {
            String subject = chatInformationDelegate.getSubject();
            if ( !TextUtils.isEmpty( subject ) )
            {
                binding.name.setText( subject );
            }
            else
            {
                this.binding.name.setText( R.string.chat_empty_room_name );
            }

            // An avatar URL is looked up only for group chats that have a group. A non-group chat,
            // a missing group or an empty URL all fall back to the default room icon.
            if ( chatInformationDelegate.isGroupChat() && chatInformationDelegate.getGroup() != null )
            {
                String avatarUrl = chatInformationDelegate.getGroup().getProfileImageUrl( "x96" );
                if ( !TextUtils.isEmpty( avatarUrl ) )
                {
                    @SuppressWarnings( "deprecation" )
                    SimpleDraweeView icon = binding.icon;
                    icon.setImageURI( Uri.parse( avatarUrl ) );
                }
                else
                {
                    setDefaultIcon();
                }
            }
            else
            {
                setDefaultIcon();
            }

            // The unread style is used when the badge count is nonzero, or when the chat is unread
            // and not muted. For example, a muted unread chat with count 0 gets the normal style,
            // while a muted chat with count 3 gets the unread style.
            int themeResId = badgesRepository.getUnreadCount( chatInformationDelegate.getJid() ) != 0
                             || ( !chatInformationDelegate.isMuted() && chatInformationDelegate.isUnread() )
                             ? themeProvider.getThemeInUse().getThemeChatRosterChatUnread()
                             : themeProvider.getThemeInUse().getThemeChatRosterChat();

            binding.name.setTextAppearance( themeResId );
        }
        else
        {
            // With a null delegate only the name is reset; the icon and text appearance keep
            // whatever the row showed before.
            binding.name.setText( R.string.chat_empty_room_name );
        }

        // The badge is updated in every case, receiving the delegate as given and a count of 0
        // when it is null.
        binding.unreadBadge.setUnreadCount( chatInformationDelegate,
            chatInformationDelegate != null
            ? badgesRepository.getUnreadCount( chatInformationDelegate.getJid() )
            : 0 );
    }

    @Override
    public void setChecked( boolean isChecked )
    {
        // This changes only the checkbox state and publishes no checked-state event.
        binding.checkbox.setChecked( isChecked );
    }
}
