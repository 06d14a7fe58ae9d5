package com.obsaza.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.databinding.ChatRosterPeopleItemBinding;
import com.obsaza.domain.ChatRosterSection;
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.model.LightweightPerson;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.ui.image.BitmapManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

/**
 * A view which displays information about a chat in a chat list
 *
 */
public class ChatRosterPeopleItemView extends RelativeLayout
    implements ChatItemView, ChatRosterItemView
{
    private ChatRosterSection section;
    private ChatProvider.ChatInformationDelegate chatInformationDelegate;

    private LightweightPerson person;
    private final ChatRosterItemViewDelegate itemViewDelegate = new ChatRosterItemViewDelegate( this );
    private CompositeDisposable disposables = new CompositeDisposable();
    private ChatRosterPeopleItemBinding binding;

    @Inject
    BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleEventSubject;
    @Inject
    PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> checkedStateEventSubject;
    @Inject
    BitmapManager bitmapManager;
    @Inject
    ThemeProvider themeProvider;
    @Inject
    ChatPresenceDefinitionProvider presenceDefinitionProvider;
    @Inject
    BadgesRepository badgesRepository;

    public ChatRosterPeopleItemView( Context context )
    {
        super( context );
        OSApp.getInstance().getDependencyInjector().getComponentModel().getViewInjector().inject( this );
        // Inflates into this view first; bind then looks up the children already attached to it.
        LayoutInflater.from( context ).inflate( R.layout.chat_roster_people_item, this, true );
        binding = ChatRosterPeopleItemBinding.bind( this );
    }

    @Override
    public CheckBox getCheckbox()
    {
        return binding.checkbox;
    }

    @Override
    public View getIconography()
    {
        return binding.iconContainer;
    }

    /**
     * Subscriptions live only while attached. Lifecycle events come from a BehaviorSubject, so the
     * latest one is replayed on attach.
     */
    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        disposables.add( lifecycleEventSubject.observeOn( AndroidSchedulers.mainThread() )
            .filter( this::sectionMatchesLifecycleEvent )
            .subscribe( new ChatRosterItemConsumer( itemViewDelegate, 0 ) ) );

        disposables.add( checkedStateEventSubject.observeOn( AndroidSchedulers.mainThread() )
            .filter( this::sectionMatchesCheckedEvent )
            .filter( this::chatOrPersonMatchesEvent )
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

    private boolean sectionMatchesLifecycleEvent( ChatRosterListActionModeLifecycleEvent event )
    {
        return event.getSection() == section;
    }

    private boolean sectionMatchesCheckedEvent( ChatRosterListActionModeItemCheckedStateChangedEvent event )
    {
        return event.getSection() == section;
    }

    /**
     * A checked event matches by chat reference or by person guid. Only a non-null chat or person
     * in the event is compared.
     */
    private boolean chatOrPersonMatchesEvent( ChatRosterListActionModeItemCheckedStateChangedEvent event )
    {
        return ( event.getChat() != null && event.getChat() == chatInformationDelegate )
            || ( event.getPerson() != null && event.getPerson().getGuid().equals( person.getGuid() ) );
    }

    //endregion

    @Override
    public void setChatInformationDelegate( ChatProvider.ChatInformationDelegate chatInformationDelegate )
    {
        this.chatInformationDelegate = chatInformationDelegate;

        ChatRosterPeopleItemBinding binding = this.binding;

        if ( chatInformationDelegate != null )
        {
            // Unlike group rows, the style here depends only on isUnread; mute state is not
            // checked.
            int themeResId = !chatInformationDelegate.isUnread()
                             ? themeProvider.getThemeInUse().getThemeChatRosterChat()
                             : themeProvider.getThemeInUse().getThemeChatRosterChatUnread();

            binding.name.setTextAppearance( themeResId );
        }

        binding.unreadBadge.setUnreadCount( chatInformationDelegate,
            chatInformationDelegate != null
            ? badgesRepository.getUnreadCount( chatInformationDelegate.getJid() )
            : 0 );

        // Only the EMPTY instance itself counts as no participant, because the comparison is by
        // reference.
        if ( chatInformationDelegate != null &&
             chatInformationDelegate.getChatParticipant() != LightweightPerson.EMPTY )
        {
            setPerson( chatInformationDelegate.getChatParticipant() );
        }
        else
        {
            // With no delegate or no participant, the row shows a loading name, the presence ring
            // for a null guid, and clears the icon.
            binding.name.setText( R.string.generic_loading );
            binding.presenceRing.setBackgroundResource( presenceDefinitionProvider.getUserBackgroundResId( null ) );
            bitmapManager.loadImage( null, binding.icon, false );
        }
    }

    @Override
    public void setChecked( boolean isChecked )
    {
        binding.checkbox.setChecked( isChecked );
    }

    public void setPerson( LightweightPerson person )
    {
        this.person = person;

        ChatRosterPeopleItemBinding binding = this.binding;

        binding.name.setText( person.getName() );

        binding.presenceRing.setBackgroundResource( presenceDefinitionProvider.getUserBackgroundResId( person.getGuid() ) );
        person.isInactive();
        // The tag overlay is drawn only for deleted people.
        bitmapManager.loadImage( person.getIconUrl(), binding.icon, person.isDeleted() );
    }
}
