package com.obsaza.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.calsanex.sdk.v2.model.User;
import com.obsaza.boundary.ChatMessageBoundary;
import com.obsaza.boundary.ChatStateBoundary;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.data.provider.ChatApi;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.MutedChatsProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.PresenceProvider;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.domain.OutOfOfficeState;
import com.obsaza.event.OSActivityVisibilityEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.model.Chat;
import com.obsaza.model.ChatHistoryResponse;
import com.obsaza.model.ChatSettings;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;
import com.obsaza.model.ImageUploadChatMessage;
import com.obsaza.model.LightweightPerson;
import com.obsaza.model.Person;
import com.obsaza.sdk.event.ActiveChatsRefreshedEvent;
import com.obsaza.sdk.event.ChatMentionReceivedEvent;
import com.obsaza.sdk.event.ChatMessageChangedEvent;
import com.obsaza.sdk.event.ChatMessageEditFailedEvent;
import com.obsaza.sdk.event.ChatMessageInsertedEvent;
import com.obsaza.sdk.event.ChatMessageRemovedEvent;
import com.obsaza.sdk.event.ChatMessagesClearedEvent;
import com.obsaza.sdk.event.ChatMessagesInsertedEvent;
import com.obsaza.sdk.event.ChatParticipantsChangedEvent;
import com.obsaza.sdk.event.ChatServerConnectedEvent;
import com.obsaza.sdk.event.ChatStatusChangedEvent;
import com.obsaza.sdk.event.ChatSubjectChangedEvent;
import com.obsaza.sdk.event.ChatUnreadStatusChangedEvent;
import com.obsaza.sdk.event.ChatsListChangedEvent;
import com.obsaza.sdk.event.GlobalChatMessageInsertedEvent;
import com.obsaza.sdk.event.GlobalChatSubjectChangedEvent;
import com.obsaza.sdk.event.GlobalChatUnreadStatusChangedEvent;
import com.obsaza.sdk.event.GlobalNewDirectMessageReceivedEvent;
import com.obsaza.sdk.event.MarkAsReadSource;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.FocusExtension;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.sdk.xmpp.HawkTopicPriority;
import com.obsaza.sdk.xmpp.ReactionsExtension;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.sdk.xmpp.ReferenceExtension;
import com.obsaza.sdk.xmpp.TimestampExtension;
import com.obsaza.sdk.xmpp.XmppTransportProvider;
import com.obsaza.util.ChatMessageImageRequestBody;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.OSActivityLifeCycleCallbacks;
import com.ralrito.obsaza.android.session.domain.AccountInfo;

import io.reactivex.Completable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.joda.time.DateTime;

/**
 * The app's chat service. Each chat has a ChatInformationDelegate, which the screens read and act
 * on (messages, participants, subject, unread state, favourite), and a ChatModificationDelegate,
 * through which the XMPP transport reports what the chat server says about that chat. Earlier
 * messages come from the history services, people from the profile provider, and unread badges
 * from the badges repository. Changes are published on event subjects that the screens observe.
 * <p>
 * Chats are keyed by their bare JID in lower case. Delegates are created on demand and kept until
 * the chat leaves the active chats.
 */
public class ChatProvider {

    /**
     * The number of messages asked for in one history request.
     */
    public static final int MESSAGE_PAGE_SIZE = 25;

    private static final String TAG = "ChatProvider";
    /**
     * The ProviderCallbacks kind whose function delays unread-status changes, 1 s for a read the
     * user made and 5 s for any other.
     */
    private static final int UNREAD_STATUS_DELAY_CALLBACK = 12;
    private static final int HISTORY_OLDER = 0;
    private static final int HISTORY_NEWER = 1;

    final Context context;
    final AccountInfo accountInfo;
    final SignedInPerson signedInPerson;
    final PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventSubject;
    final NetworkHelper networkHelper;
    final FavoritesProvider favoritesProvider;
    final NetworkGroupProvider groupProvider;
    final FeatureEnablementInformation featureEnablementInformation;
    final XmppTransportProvider transport;
    final PresenceProvider presenceProvider;
    final OSActivityLifeCycleCallbacks lifeCycleCallbacks;
    final ObjectMapper objectMapper;
    final FeatureTogglesProvider featureTogglesProvider;
    final BadgesRepository badgesRepository;
    final NetworkPersonProfileProvider personProfileProvider;
    final HawkDataManager hawkDataManager;
    final ChatMessageBoundary chatMessageBoundary;
    final UserBoundary.LightweightPersonBoundary personConverter;
    final RealtimeApi realtimeApi;
    final ChatApi chatApi;
    final RealtimeDataManager realtimeDataManager;
    final PublishSubject<ChatServerConnectedEvent> chatServerConnectedEventSubject;
    final MutedChatsProvider mutedChatsProvider;
    final ChatSettings chatSettings;

    private final ChatStateBoundary chatStateBoundary = new ChatStateBoundary();
    private final ChatCache chatCache;
    private final ChatProfileFetcher profileFetcher;
    private final ChatProviderModificationDelegate modificationDelegate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * In the order the chats became known.
     */
    private final Map<String, ChatInformationDelegate> informationDelegates = new LinkedHashMap<>();
    private final Map<String, ChatModificationDelegate> modificationDelegates = new ConcurrentHashMap<>();

    private final PublishSubject<ChatsListChangedEvent> chatsListChangedEventSubject = PublishSubject.create();
    private final PublishSubject<ActiveChatsRefreshedEvent> activeChatsRefreshedEventPublishSubject = PublishSubject.create();
    private final PublishSubject<GlobalChatMessageInsertedEvent> globalChatMessageInsertedEventSubject = PublishSubject.create();
    private final PublishSubject<GlobalChatSubjectChangedEvent> globalChatSubjectChangedEventSubject = PublishSubject.create();
    private final PublishSubject<GlobalChatUnreadStatusChangedEvent> globalChatUnreadStatusChangedEventSubject = PublishSubject.create();
    private final PublishSubject<GlobalNewDirectMessageReceivedEvent> globalNewDirectMessageReceivedEventSubject = PublishSubject.create();
    private final PublishSubject<ChatMentionReceivedEvent> chatMentionReceivedEventSubject = PublishSubject.create();

    private volatile ChatInformationDelegate activeChat;
    private volatile boolean hasFetchedActiveChats = false;
    private volatile boolean isForeground = false;
    private volatile int unreadCount = 0;

    ChatProvider(Builder builder) {
        this.context = builder.context;
        this.accountInfo = builder.accountInfo;
        this.signedInPerson = builder.signedInPerson;
        this.personRealtimeDataChangeEventSubject = builder.personRealtimeDataChangeEventSubject;
        this.networkHelper = builder.networkHelper;
        this.favoritesProvider = builder.favoritesProvider;
        this.groupProvider = builder.groupProvider;
        this.featureEnablementInformation = builder.featureEnablementInformation;
        this.transport = builder.transport;
        this.presenceProvider = builder.presenceProvider;
        this.lifeCycleCallbacks = builder.lifeCycleCallbacks;
        this.objectMapper = builder.objectMapper;
        this.featureTogglesProvider = builder.featureTogglesProvider;
        this.badgesRepository = builder.badgesRepository;
        this.personProfileProvider = builder.personProfileProvider;
        this.hawkDataManager = builder.hawkDataManager;
        this.chatMessageBoundary = builder.chatMessageBoundary;
        this.personConverter = builder.personConverter;
        this.realtimeApi = builder.realtimeApi;
        this.chatApi = builder.chatApi;
        this.realtimeDataManager = builder.realtimeDataManager;
        this.chatServerConnectedEventSubject = builder.chatServerConnectedEventSubject;
        this.mutedChatsProvider = builder.mutedChatsProvider;
        this.chatSettings = builder.chatSettings;
        this.chatCache = new ChatCache(this, new ChatProvider$1(this));
        this.profileFetcher = new ChatProfileFetcher(personProfileProvider);
        this.modificationDelegate = new ChatProviderModificationDelegate(this);
    }

    // ----------------------------------------------------------------------------------------
    // Start-up and the events the provider follows

    /**
     * Joins the provider to the transport and to the events it follows, then connects to the
     * chat server when chat is enabled for the user. Runs once, off the main thread.
     */
    static void initializeChats(ChatProvider provider) {
        registerXmppExtensionProviders();
        provider.transport.setChatProviderModificationDelegate(provider.modificationDelegate);

        CompositeDisposable disposables = provider.disposables;
        disposables.add(provider.badgesRepository.getOnTotalChanged()
                .subscribe(new ChatProviderEventConsumer(provider, 0)));
        disposables.add(provider.personRealtimeDataChangeEventSubject
                .subscribe(new ChatProviderEventConsumer(provider, 1)));
        disposables.add(provider.favoritesProvider.getFavoritesRefreshedEventPublishSubject()
                .subscribe(new ChatProviderEventConsumer(provider, 2)));
        disposables.add(provider.chatServerConnectedEventSubject
                .subscribe(new ChatProviderEventConsumer(provider, 3)));
        disposables.add(((io.reactivex.Observable<OSActivityVisibilityEvent>) provider.lifeCycleCallbacks.getVisibilityEvents())
                .subscribe(new ChatProviderEventConsumer(provider, 4)));

        if (provider.featureEnablementInformation.isChatEnabled()) {
            provider.transport.connect();
        }
    }

    /**
     * The parsers for the app's own message and item payloads.
     */
    private static void registerXmppExtensionProviders() {
        ProviderManager providers = ProviderManager.getInstance();
        providers.addExtensionProvider(TimestampExtension.ELEMENT, TimestampExtension.NAMESPACE, new TimestampExtension.Provider());
        providers.addExtensionProvider(ReactionsExtension.ELEMENT, ReactionsExtension.NAMESPACE, new ReactionsExtension.Provider());
        providers.addExtensionProvider(ReferenceExtension.ELEMENT, ReferenceExtension.NAMESPACE, new ReferenceExtension.Provider());
        providers.addExtensionProvider(FocusExtension.ELEMENT, FocusExtension.NAMESPACE, new FocusExtension.Provider());
    }

    static void onUnreadCountChanged(ChatProvider provider, Integer total) {
        provider.unreadCount = total == null ? 0 : total;
        provider.globalChatUnreadStatusChangedEventSubject.onNext(new GlobalChatUnreadStatusChangedEvent());
    }

    /**
     * A person's live data changed: the chats with that person show their participants again.
     */
    public void onPersonRealtimeDataChanged(PersonRealtimeDataChangeEvent event) {
        for (ChatInformationDelegate delegate : getChatInformationDelegates()) {
            if (delegate.hasParticipant(event.getPersonGuid())) {
                delegate.getChatParticipantsChangedEventSubject().onNext(new ChatParticipantsChangedEvent());
            }
        }
    }

    /**
     * Favourites were reloaded, so a chat's favourite state may have changed.
     */
    public void onFavoritesRefreshed() {
        publishChatsListChanged();
    }

    /**
     * After each (re)connect the participants of the one-to-one chats are read again, so names
     * and pictures stay current, and the open chat is named as the active conversation.
     */
    static void onChatServerConnected(ChatProvider provider) {
        ArrayList<String> participantJids = new ArrayList<>();
        for (ChatInformationDelegate delegate : provider.getChatInformationDelegates()) {
            if (delegate.isSingleUserChat()) {
                participantJids.add(delegate.getJid());
            }
        }
        if (!participantJids.isEmpty()) {
            provider.chatCache.loadPersons(participantJids);
        }
        ChatInformationDelegate active = provider.activeChat;
        if (active != null) {
            provider.transport.setActiveConversationJid(active.getJid());
        }
        provider.publishChatsListChanged();
    }

    public void setIsForeground(boolean isForeground) {
        this.isForeground = isForeground;
        transport.setIsForeground(isForeground);
    }

    public void refreshChats() {
        publishChatsListChanged();
    }

    // ----------------------------------------------------------------------------------------
    // Access for the lambda classes of this package

    static ChatCache getChatCache(ChatProvider provider) {
        return provider.chatCache;
    }

    static UserBoundary.LightweightPersonBoundary getPersonConverter(ChatProvider provider) {
        return provider.personConverter;
    }

    static ChatStateBoundary getChatStateBoundary(ChatProvider provider) {
        return provider.chatStateBoundary;
    }

    // ----------------------------------------------------------------------------------------
    // Chats

    static String keyOf(String jid) {
        return jid == null ? null : StringUtils.parseBareAddress(jid).toLowerCase(Locale.ROOT);
    }

    /**
     * The chat with this JID, or null when none is known.
     */
    public ChatInformationDelegate getChatInformationDelegate(String jid) {
        synchronized (informationDelegates) {
            return informationDelegates.get(keyOf(jid));
        }
    }

    /**
     * The chat with this JID, opened on the chat server if it is new. The type is "single",
     * "multi" or "group".
     */
    public ChatInformationDelegate getChatInformationDelegate(String jid, String type) {
        ChatInformationDelegate delegate = getOrCreateDelegate(jid, type);
        if (Chat.SINGLE_USER_CHAT.equals(type)) {
            transport.createSingleChat(delegate.getJid());
        } else {
            transport.createMultiUserChat(delegate.getJid());
        }
        return delegate;
    }

    /**
     * The known chat with this JID, or null.
     */
    public ChatInformationDelegate findChatInformation(String jid, String type) {
        ChatInformationDelegate delegate = getChatInformationDelegate(jid);
        if (delegate != null && delegate.getType() == null) {
            delegate.setType(type);
        }
        return delegate;
    }

    public List<ChatInformationDelegate> getChatInformationDelegates() {
        synchronized (informationDelegates) {
            return new ArrayList<>(informationDelegates.values());
        }
    }

    /**
     * The chat with a person or a group, for a chat button on a profile or search row. Null when
     * the entity has no chat.
     */
    public ChatInformationDelegate getChatForEntity(FieldConfigBasedEntity entity) {
        if (entity instanceof Person) {
            String jid = ((Person) entity).getChatJid();
            return Strings.isNullOrEmpty(jid) ? null : getChatInformationDelegate(jid, Chat.SINGLE_USER_CHAT);
        } else if (entity instanceof Group) {
            Group group = (Group) entity;
            if (Strings.isNullOrEmpty(group.getMongoId())) {
                return null;
            }
            String jid = transport.createGroupChat(group);
            ChatInformationDelegate delegate = getOrCreateDelegate(jid, Chat.GROUP_CHAT);
            delegate.setGroup(group);
            return delegate;
        }
        return null;
    }

    /**
     * The chat with a user from a search result. Null when the user has no chat.
     */
    public ChatInformationDelegate getChatForUser(User user) {
        String jid = user.getChat() == null ? null : user.getChat().getJabberId();
        return Strings.isNullOrEmpty(jid) ? null : getChatInformationDelegate(jid, Chat.SINGLE_USER_CHAT);
    }

    /**
     * Creates a new room and invites the given person to it.
     */
    public ChatInformationDelegate createMultiuserChat(String inviteeJid) {
        String roomJid = transport.createRoom(inviteeJid);
        ChatInformationDelegate delegate = getOrCreateDelegate(roomJid, Chat.MULTI_USER_CHAT);
        publishChatsListChanged();
        return delegate;
    }

    /**
     * Creates a personal group chat: a new room with every invited person in it.
     */
    public ChatInformationDelegate createGroupChat(List<LightweightPerson> invitations) {
        String roomJid = transport.createRoom(null);
        ChatInformationDelegate delegate = getOrCreateDelegate(roomJid, Chat.MULTI_USER_CHAT);
        for (LightweightPerson person : invitations) {
            transport.inviteToChat(roomJid, person);
            delegate.addParticipant(person);
        }
        publishChatsListChanged();
        return delegate;
    }

    public boolean isHasFetchedActiveChats() {
        return hasFetchedActiveChats;
    }

    /**
     * The chat on screen. Its messages count as read while the app is in the foreground, and the
     * chat server is told which conversation this client shows.
     */
    public void setActiveChat(ChatInformationDelegate delegate) {
        activeChat = delegate;
        transport.setActiveConversationJid(delegate == null ? null : delegate.getJid());
    }

    public void clearActiveChat() {
        activeChat = null;
        transport.setActiveConversationJid(null);
    }

    /**
     * Subscribes the person's live data (presence and activity), for people shown without it.
     */
    public void requestRealtimeData(UUID personGuid) {
        if (personGuid != null) {
            hawkDataManager.subscribePresence(personGuid, HawkTopicPriority.Focused);
        }
    }

    // ----------------------------------------------------------------------------------------
    // The user's own presence

    public void updatePresence(ChatPresenceDefinitionProvider.ChatPresenceDefinition definition, String status) {
        presenceProvider.updateUserPresence(signedInPerson.get().getGuid(), definition.getId(), status);
        transport.setPresence(definition, status);
    }

    public OutOfOfficeState getOutOfOfficeState() {
        Person me = signedInPerson.get();
        String endDate = realtimeDataManager.getOutOfOfficeEndDate(me);
        // The store keeps the yyyy-MM-dd day, while the state's dates are ISO offset date-times
        // (the settings screen parses them as such): the day is given as its local start, and
        // "9999-12-31" is an open end.
        boolean openEnd = Strings.isNullOrEmpty(endDate) || "9999-12-31".equals(endDate);
        return new OutOfOfficeState(null, openEnd ? null : java.time.LocalDate.parse(endDate)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toOffsetDateTime().toString(),
                realtimeDataManager.isOutOfOffice(me));
    }

    public void setOutOfOffice(OutOfOfficeState state) {
        presenceProvider.setUserOutOfOffice(signedInPerson.get().getGuid(), state.getActive(),
                state.getStartDate() == null ? null : new DateTime(state.getStartDate()).toDate(),
                state.getEndDate() == null ? null : new DateTime(state.getEndDate()).toDate());
    }

    // ----------------------------------------------------------------------------------------
    // Events

    public PublishSubject<ChatsListChangedEvent> getChatsListChangedEventSubject() {
        return chatsListChangedEventSubject;
    }

    public PublishSubject<ActiveChatsRefreshedEvent> getActiveChatsRefreshedEventPublishSubject() {
        return activeChatsRefreshedEventPublishSubject;
    }

    public PublishSubject<GlobalChatMessageInsertedEvent> getGlobalChatMessageInsertedEventSubject() {
        return globalChatMessageInsertedEventSubject;
    }

    public PublishSubject<GlobalChatSubjectChangedEvent> getGlobalChatSubjectChangedEventSubject() {
        return globalChatSubjectChangedEventSubject;
    }

    public PublishSubject<GlobalChatUnreadStatusChangedEvent> getGlobalChatUnreadStatusChangedEventSubject() {
        return globalChatUnreadStatusChangedEventSubject;
    }

    public PublishSubject<GlobalNewDirectMessageReceivedEvent> getGlobalNewDirectMessageReceivedEventSubject() {
        return globalNewDirectMessageReceivedEventSubject;
    }

    public PublishSubject<ChatMentionReceivedEvent> getChatMentionReceivedEventSubject() {
        return chatMentionReceivedEventSubject;
    }

    // ----------------------------------------------------------------------------------------
    // Internals

    void publishChatsListChanged() {
        chatsListChangedEventSubject.onNext(new ChatsListChangedEvent());
    }

    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    ChatInformationDelegate getOrCreateDelegate(String jid, String type) {
        String key = keyOf(jid);
        ChatInformationDelegate delegate;
        boolean created = false;
        synchronized (informationDelegates) {
            delegate = informationDelegates.get(key);
            if (delegate == null) {
                delegate = new ChatInformationDelegate(this, StringUtils.parseBareAddress(jid), type);
                informationDelegates.put(key, delegate);
                created = true;
            }
        }
        if (type != null && delegate.getType() == null) {
            delegate.setType(type);
        }
        if (created) {
            publishChatsListChanged();
        }
        return delegate;
    }

    ChatModificationDelegate getOrCreateModificationDelegate(String jid) {
        String key = keyOf(jid);
        ChatModificationDelegate delegate = modificationDelegates.get(key);
        if (delegate == null) {
            getOrCreateDelegate(jid, null);
            delegate = new ChatModificationDelegate(this, StringUtils.parseBareAddress(jid));
            ChatModificationDelegate previous = modificationDelegates.putIfAbsent(key, delegate);
            if (previous != null) {
                delegate = previous;
            }
        }
        return delegate;
    }

    void removeDelegates(String jid) {
        String key = keyOf(jid);
        ChatInformationDelegate removed;
        synchronized (informationDelegates) {
            removed = informationDelegates.remove(key);
        }
        modificationDelegates.remove(key);
        if (removed != null) {
            removed.dispose();
            if (removed == activeChat) {
                activeChat = null;
            }
            publishChatsListChanged();
        }
    }

    boolean isShownNow(ChatInformationDelegate delegate) {
        return isForeground && activeChat == delegate && !delegate.paused;
    }

    LightweightPerson me() {
        return personConverter.fromPerson(signedInPerson.get());
    }

    // ========================================================================================

    /**
     * The chat state of a participant, as shown in a chat (typing and so on).
     */
    public enum ChatState {
        active,
        inactive,
        composing,
        paused,
        gone
    }

    /**
     * A row in the message list that stands for history not yet loaded. Shown as "loading", or as
     * an error that can be tapped to try again.
     */
    public static class PlaceholderChatMessage extends MessageBase {
        private boolean isErrorReceived = false;

        public boolean isErrorReceived() {
            return isErrorReceived;
        }

        public void setIsErrorReceived(boolean isErrorReceived) {
            this.isErrorReceived = isErrorReceived;
        }
    }

    /**
     * The first row of a chat whose whole history is loaded.
     */
    public static class BeginningOfRoomPlaceholder extends MessageBase {
    }

    /**
     * One message of the realtime history service.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RealtimeHistoryRecord {
        @JsonProperty("id")
        public String id;
        /**
         * The sender's JID.
         */
        @JsonProperty("from")
        public String from;
        @JsonProperty("body")
        public String body;
        /**
         * The server's edited flag, when it sends one.
         */
        @JsonProperty("edited")
        public Optional<Boolean> isEdited = Optional.empty();
        /**
         * The id of the message this one edits.
         */
        @JsonProperty("originalMessage")
        public String originalMessage;
        @JsonProperty("utc")
        public DateTime utc;
    }

    /**
     * The people the chats show, by chat JID, loaded in batches through the person loader.
     */
    static final class ChatCache {
        private final ChatProvider provider;
        private final PersonLoader loader;
        private final Map<String, LightweightPerson> personsByJid = new ConcurrentHashMap<>();
        private final Set<String> loadingJids = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

        ChatCache(ChatProvider provider, PersonLoader loader) {
            this.provider = provider;
            this.loader = loader;
        }

        LightweightPerson getPerson(String jid) {
            return jid == null ? null : personsByJid.get(keyOf(jid));
        }

        void loadPersons(List<String> jids) {
            ArrayList<String> toLoad = new ArrayList<>();
            for (String jid : jids) {
                String key = keyOf(jid);
                if (key != null && loadingJids.add(key)) {
                    toLoad.add(StringUtils.parseBareAddress(jid));
                }
            }
            if (!toLoad.isEmpty()) {
                loader.loadPersons(toLoad);
            }
        }

        /**
         * Keeps the person and shows them in every chat they take part in.
         */
        void updatePerson(Person person) {
            String key = keyOf(person.getChatJid());
            if (key == null) {
                return;
            }
            loadingJids.remove(key);
            LightweightPerson lightweightPerson = provider.personConverter.fromPerson(person);
            personsByJid.put(key, lightweightPerson);
            provider.hawkDataManager.updatePersonRealtimeData(person);
            for (ChatInformationDelegate delegate : provider.getChatInformationDelegates()) {
                delegate.onPersonKnown(lightweightPerson);
            }
        }

        void onLoadFailed(List<String> jids) {
            for (String jid : jids) {
                loadingJids.remove(keyOf(jid));
            }
        }

        /**
         * The user read the chat: its badge is cleared on the server and the chat lists redraw.
         */
        void onUnreadStatusChanged(String jid) {
            ChatInformationDelegate delegate = provider.getChatInformationDelegate(jid);
            if (delegate != null && provider.badgesRepository.getUnreadCount(delegate.getJid()) > 0) {
                provider.disposables.add(Completable.fromAction(() -> BadgesRepository.Companion.clearChatBadge(provider.badgesRepository, delegate))
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> { }, e -> Log.w(TAG, "Unable to clear the badge of " + jid, e)));
            }
            provider.globalChatUnreadStatusChangedEventSubject.onNext(new GlobalChatUnreadStatusChangedEvent());
        }
    }

    /**
     * Loads people by chat JID for the chat cache.
     */
    interface PersonLoader {
        void loadPersons(ArrayList<String> jids);
    }

    // ========================================================================================

    /**
     * Builds the provider from the session's services; the provider is ready when
     * getChatProviderFuture() completes, after its chats have been set up.
     */
    public static class Builder {
        final Context context;
        final AccountInfo accountInfo;
        final SignedInPerson signedInPerson;
        final PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventSubject;
        final NetworkHelper networkHelper;
        final FavoritesProvider favoritesProvider;
        final NetworkGroupProvider groupProvider;
        final FeatureEnablementInformation featureEnablementInformation;
        final XmppTransportProvider transport;
        final PresenceProvider presenceProvider;
        final OSActivityLifeCycleCallbacks lifeCycleCallbacks;
        final ObjectMapper objectMapper;
        final FeatureTogglesProvider featureTogglesProvider;
        final BadgesRepository badgesRepository;
        final NetworkPersonProfileProvider personProfileProvider;
        final HawkDataManager hawkDataManager;
        final ChatMessageBoundary chatMessageBoundary;
        final UserBoundary.LightweightPersonBoundary personConverter;
        final RealtimeApi realtimeApi;
        final ChatApi chatApi;
        final RealtimeDataManager realtimeDataManager;
        final PublishSubject<ChatServerConnectedEvent> chatServerConnectedEventSubject;
        final MutedChatsProvider mutedChatsProvider;
        final ChatSettings chatSettings;

        private final SettableFuture<ChatProvider> chatProviderFuture = SettableFuture.create();
        private ChatProvider chatProvider;

        public Builder(Context context, AccountInfo accountInfo, SignedInPerson signedInPerson,
                       PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventSubject,
                       NetworkHelper networkHelper, FavoritesProvider favoritesProvider,
                       NetworkGroupProvider groupProvider, FeatureEnablementInformation featureEnablementInformation,
                       XmppTransportProvider transport, PresenceProvider presenceProvider,
                       OSActivityLifeCycleCallbacks lifeCycleCallbacks, ObjectMapper objectMapper,
                       FeatureTogglesProvider featureTogglesProvider, BadgesRepository badgesRepository,
                       NetworkPersonProfileProvider personProfileProvider, HawkDataManager hawkDataManager,
                       ChatMessageBoundary chatMessageBoundary, UserBoundary.LightweightPersonBoundary personConverter,
                       RealtimeApi realtimeApi, ChatApi chatApi, RealtimeDataManager realtimeDataManager,
                       PublishSubject<ChatServerConnectedEvent> chatServerConnectedEventSubject,
                       MutedChatsProvider mutedChatsProvider, ChatSettings chatSettings) {
            this.context = context;
            this.accountInfo = accountInfo;
            this.signedInPerson = signedInPerson;
            this.personRealtimeDataChangeEventSubject = personRealtimeDataChangeEventSubject;
            this.networkHelper = networkHelper;
            this.favoritesProvider = favoritesProvider;
            this.groupProvider = groupProvider;
            this.featureEnablementInformation = featureEnablementInformation;
            this.transport = transport;
            this.presenceProvider = presenceProvider;
            this.lifeCycleCallbacks = lifeCycleCallbacks;
            this.objectMapper = objectMapper;
            this.featureTogglesProvider = featureTogglesProvider;
            this.badgesRepository = badgesRepository;
            this.personProfileProvider = personProfileProvider;
            this.hawkDataManager = hawkDataManager;
            this.chatMessageBoundary = chatMessageBoundary;
            this.personConverter = personConverter;
            this.realtimeApi = realtimeApi;
            this.chatApi = chatApi;
            this.realtimeDataManager = realtimeDataManager;
            this.chatServerConnectedEventSubject = chatServerConnectedEventSubject;
            this.mutedChatsProvider = mutedChatsProvider;
            this.chatSettings = chatSettings;
        }

        /**
         * Creates the provider and starts setting up its chats in the background. Calling it
         * again returns the same provider.
         */
        public synchronized ChatProvider build() {
            if (chatProvider == null) {
                final ChatProvider provider = new ChatProvider(this);
                chatProvider = provider;
                Single<Object> initialization = Single.fromCallable((Callable<Object>) new ChatProviderCallable(provider));
                initialization
                        .subscribeOn(Schedulers.io())
                        .subscribe(done -> chatProviderFuture.set(provider), error -> chatProviderFuture.setException(error));
            }
            return chatProvider;
        }

        public ListenableFuture<ChatProvider> getChatProviderFuture() {
            return chatProviderFuture;
        }
    }

    // ========================================================================================

    /**
     * What the screens see of one chat.
     */
    public static class ChatInformationDelegate {

        final ChatProvider provider;
        final Chat chat = new Chat();
        final ChatMessageObservableStore store;
        private final CompositeDisposable disposables = new CompositeDisposable();

        private final PublishSubject<ChatMessageChangedEvent> chatMessageChangedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatMessageEditFailedEvent> chatMessageEditFailedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatMessageInsertedEvent> chatMessageInsertedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatMessageRemovedEvent> chatMessageRemovedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatMessagesClearedEvent> chatMessagesClearedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatMessagesInsertedEvent> chatMessagesInsertedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatParticipantsChangedEvent> chatParticipantsChangedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatStatusChangedEvent> chatStatusChangedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatSubjectChangedEvent> chatSubjectChangedEventSubject = PublishSubject.create();
        private final PublishSubject<ChatUnreadStatusChangedEvent> chatUnreadStatusChangedEventSubject = PublishSubject.create();
        /**
         * Senders of messages, as the profile fetcher delivers them.
         */
        private final PublishSubject<List<Person>> personsSubject = PublishSubject.create();

        /**
         * The other person of a one-to-one chat, EMPTY until loaded.
         */
        private volatile LightweightPerson participant = LightweightPerson.EMPTY;
        private volatile boolean roomFull = false;
        volatile boolean paused = true;
        private boolean historyStarted = false;
        /**
         * Placeholders whose history request is running; touched on the main thread only.
         */
        private final Set<PlaceholderChatMessage> loadingPlaceholders = new HashSet<>();

        ChatInformationDelegate(ChatProvider provider, String jid, String type) {
            this.provider = provider;
            this.chat.setJid(jid);
            if (type != null) {
                this.chat.setType(type);
            }
            this.store = new ChatMessageObservableStore(this);
            disposables.add(chatMessageInsertedEventSubject.subscribe(new ChatEventConsumer(4, this, provider)));
            disposables.add(chatSubjectChangedEventSubject.subscribe(new ChatProviderEventConsumer(provider, 5)));
            disposables.add(chatUnreadStatusChangedEventSubject
                    .debounce((Function<ChatUnreadStatusChangedEvent, ObservableSource<Object>>) (Function) new ProviderCallbacks(UNREAD_STATUS_DELAY_CALLBACK))
                    .subscribe(new ChatEventConsumer(1, provider, chat)));
            disposables.add(personsSubject
                    .flatMapIterable(persons -> persons)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatHistoryConsumer(this, 1)));
        }

        void dispose() {
            disposables.clear();
        }

        // ---- what the chat is

        public String getJid() {
            return chat.getJid();
        }

        /**
         * "single", "multi" or "group"; null until known.
         */
        public String getType() {
            return chat.getType();
        }

        void setType(String type) {
            chat.setType(type);
        }

        public boolean isSingleUserChat() {
            return Chat.SINGLE_USER_CHAT.equals(chat.getType());
        }

        public boolean isMultiuserChat() {
            return Chat.MULTI_USER_CHAT.equals(chat.getType()) || Chat.GROUP_CHAT.equals(chat.getType());
        }

        /**
         * A room of a directory group.
         */
        public boolean isGroupChat() {
            return Chat.GROUP_CHAT.equals(chat.getType());
        }

        /**
         * A room made by users for themselves.
         */
        public boolean isAdhocChat() {
            return Chat.MULTI_USER_CHAT.equals(chat.getType());
        }

        public String getSubject() {
            return chat.getSubject();
        }

        public Group getGroup() {
            return chat.getGroup();
        }

        void setGroup(Group group) {
            chat.setGroup(group);
        }

        /**
         * The other person of a one-to-one chat; LightweightPerson.EMPTY while not loaded.
         */
        public LightweightPerson getChatParticipant() {
            return participant;
        }

        /**
         * The people in the chat as far as known.
         */
        public ArrayList<LightweightPerson> getParticipants(boolean includeMe) {
            ArrayList<LightweightPerson> participants = new ArrayList<>(chat.getParticipants());
            if (isSingleUserChat() && participant != LightweightPerson.EMPTY && !participants.contains(participant)) {
                participants.add(0, participant);
            }
            LightweightPerson me = provider.me();
            if (includeMe) {
                if (!participants.contains(me)) {
                    participants.add(me);
                }
            } else {
                participants.remove(me);
            }
            return participants;
        }

        boolean hasParticipant(UUID guid) {
            if (guid == null) {
                return false;
            }
            if (guid.equals(participant.getGuid())) {
                return true;
            }
            for (LightweightPerson person : chat.getParticipants()) {
                if (guid.equals(person.getGuid())) {
                    return true;
                }
            }
            return false;
        }

        void addParticipant(LightweightPerson person) {
            chat.addOrUpdateParticipant(person);
            chatParticipantsChangedEventSubject.onNext(new ChatParticipantsChangedEvent());
        }

        /**
         * Keeps only the participants with these JIDs.
         */
        void retainParticipants(List<String> jids) {
            Set<String> keys = new HashSet<>();
            for (String jid : jids) {
                keys.add(keyOf(jid));
            }
            for (LightweightPerson person : new ArrayList<>(chat.getParticipants())) {
                if (!keys.contains(keyOf(person.getChatJid()))) {
                    chat.removeParticipant(person);
                }
            }
        }

        void setParticipant(LightweightPerson person) {
            participant = person;
            chat.addOrUpdateParticipant(person);
            chatParticipantsChangedEventSubject.onNext(new ChatParticipantsChangedEvent());
            provider.globalChatSubjectChangedEventSubject.onNext(new GlobalChatSubjectChangedEvent());
        }

        /**
         * A person became known: they become the chat's participant if they are the other person
         * of this one-to-one chat, and the sender of their messages.
         */
        void onPersonKnown(LightweightPerson person) {
            String key = keyOf(person.getChatJid());
            if (key == null) {
                return;
            }
            if (isSingleUserChat() && key.equals(keyOf(getJid()))) {
                setParticipant(person);
            } else if (!isSingleUserChat()) {
                for (LightweightPerson known : chat.getParticipants()) {
                    if (key.equals(keyOf(known.getChatJid()))) {
                        addParticipant(person);
                        break;
                    }
                }
            }
            provider.postToMain(() -> updateSenders(person));
        }

        /**
         * Gives the person to their messages that still show no sender. Main thread only.
         */
        private void updateSenders(LightweightPerson person) {
            String key = keyOf(person.getChatJid());
            for (int i = 0; i < store.getMessageCount(); i++) {
                MessageBase message = store.getMessage(i);
                if (message instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) message;
                    if (chatMessage.getFrom() == LightweightPerson.EMPTY && key.equals(keyOf(chatMessage.getJid()))) {
                        chatMessage.setFrom(person);
                        ChatMessageObservableStore.notifyMessageChanged(store, chatMessage);
                    }
                }
            }
        }

        // ---- favourite, unread, muted

        public boolean isFavorited() {
            FavoritesProvider favorites = provider.favoritesProvider;
            if (isSingleUserChat()) {
                return participant != LightweightPerson.EMPTY && favorites.isPersonFavorite(participant);
            } else if (isGroupChat() && getGroup() != null) {
                return favorites.isGroupFavorite(getGroup());
            }
            return favorites.isRoomFavorite(getJid());
        }

        public boolean isCanFavoriteBeToggled() {
            if (isSingleUserChat()) {
                return participant != LightweightPerson.EMPTY && !participant.isDeleted();
            } else if (isGroupChat()) {
                return getGroup() != null;
            }
            return true;
        }

        public Completable toggleFavorite() {
            FavoritesProvider favorites = provider.favoritesProvider;
            if (isSingleUserChat()) {
                return favorites.togglePersonFavorite(participant);
            } else if (isGroupChat() && getGroup() != null) {
                return favorites.toggleGroupFavorite(getGroup());
            }
            return favorites.toggleRoomFavorite(getJid());
        }

        public boolean isUnread() {
            return chat.isUnread();
        }

        public boolean isMuted() {
            return provider.mutedChatsProvider.isMuted(getJid());
        }

        /**
         * Every chat can be selected in the roster, to be left.
         */
        public boolean isSelectable() {
            return true;
        }

        public boolean isRoomFull() {
            return roomFull;
        }

        void setRoomFull(boolean roomFull) {
            this.roomFull = roomFull;
        }

        public DateTime getMostRecentReceivedTimestamp() {
            return chat.getMostRecentReceivedTimestamp();
        }

        public boolean isMostRecentMessageFromMe() {
            for (int i = store.getMessageCount() - 1; i >= 0; i--) {
                MessageBase message = store.getMessage(i);
                if (message instanceof ChatMessage) {
                    return ((ChatMessage) message).isFromMe();
                }
            }
            return false;
        }

        /**
         * Marks the chat read. The badge on the server is cleared a moment later (1 s when the
         * user did it, 5 s otherwise), once the reads settle.
         */
        public void markAsRead(MarkAsReadSource source) {
            boolean wasUnread = chat.isUnread() || provider.badgesRepository.getUnreadCount(getJid()) > 0;
            chat.setUnread(false);
            if (wasUnread) {
                chatUnreadStatusChangedEventSubject.onNext(new ChatUnreadStatusChangedEvent(source));
            }
        }

        void onMessageReceived(ChatMessage message) {
            chat.updateMostRecentTimestamp(message.getTimestamp());
            if (!message.isFromMe() && !provider.isShownNow(this)) {
                chat.setUnread(true);
                chat.incrementUnreadCount();
                provider.globalChatUnreadStatusChangedEventSubject.onNext(new GlobalChatUnreadStatusChangedEvent());
            }
        }

        // ---- screen life

        /**
         * The chat is on screen: its history starts loading if it has not, and the chat lists are
         * told of it, so that the screen shows what is known of the chat (its title) at once.
         */
        public void resume() {
            paused = false;
            provider.postToMain(this::startHistory);
            provider.postToMain(provider::publishChatsListChanged);
        }

        public void pause() {
            paused = true;
        }

        /**
         * Redraws the chat lists, which show this chat's read state and latest message.
         */
        public void refresh() {
            provider.publishChatsListChanged();
        }

        /**
         * The participants drawer opened: a room's participant list is read again.
         */
        public void onChatShown() {
            if (isMultiuserChat()) {
                provider.transport.fetchParticipants(getJid());
            }
        }

        // ---- messages

        public int getMessageCount() {
            return store.getMessageCount();
        }

        /**
         * The row at the index. Showing a placeholder row starts loading its history.
         */
        public MessageBase getMessageAt(int index) {
            MessageBase message = store.getMessage(index);
            if (message instanceof PlaceholderChatMessage) {
                PlaceholderChatMessage placeholder = (PlaceholderChatMessage) message;
                if (!placeholder.isErrorReceived() && !loadingPlaceholders.contains(placeholder)) {
                    loadHistoryForPlaceholder(this, placeholder);
                }
            }
            return message;
        }

        public MessageBase getMessage(int index) {
            return store.getMessage(index);
        }

        public boolean isMessageFromMe(int index) {
            MessageBase message = store.getMessage(index);
            return message instanceof ChatMessage && ((ChatMessage) message).isFromMe();
        }

        /**
         * An inserted message is shown: its sender is looked up if not known yet.
         */
        public void refreshMessage(int index) {
            if (index < 0 || index >= store.getMessageCount()) {
                return;
            }
            MessageBase message = store.getMessage(index);
            if (message instanceof ChatMessage) {
                requestSender((ChatMessage) message);
            }
        }

        void requestSender(ChatMessage message) {
            if (message.getFrom() != LightweightPerson.EMPTY || Strings.isNullOrEmpty(message.getJid())) {
                return;
            }
            LightweightPerson known = provider.chatCache.getPerson(message.getJid());
            if (known != null) {
                message.setFrom(known);
                store.postMessageUpdate(message);
            } else {
                provider.profileFetcher.subscribe(getJid(), personsSubject, StringUtils.parseBareAddress(message.getJid()));
            }
        }

        /**
         * The time the editing window of a message counts from: the time of the message it edits.
         */
        public DateTime getCurrentTime(ChatMessage message) {
            ChatMessage stored = store.getStoredMessage(message);
            return stored != null ? stored.getTimestamp() : message.getTimestamp();
        }

        /**
         * The editing time of a message shown for editing, as getCurrentTime.
         */
        public DateTime getMessageText(ChatMessage message) {
            return getCurrentTime(message);
        }

        public boolean isUnlimitedMessageEditEnabled() {
            return provider.chatSettings.isUnlimitedMessageEditEnabled();
        }

        /**
         * A new message from the user, or null while the room is full.
         */
        public ChatMessage createMessage() {
            return roomFull ? null : createChatMessage();
        }

        public ChatMessage createChatMessage() {
            ChatMessage message = new ChatMessage();
            Person me = provider.signedInPerson.get();
            message.setJid(me.getChatJid());
            message.setFrom(provider.me());
            message.setFromThisClient(true);
            message.setTimestamp(new DateTime());
            return message;
        }

        public void sendMessage(ChatMessage message) {
            message.setTimestamp(new DateTime());
            message.setFromThisClient(true);
            provider.transport.sendChatMessage(getJid(), message);
            store.postPendingMessage(message);
            chat.updateMostRecentTimestamp(message.getTimestamp());
            provider.publishChatsListChanged();
        }

        /**
         * Sends the replacement as an edit of the original message.
         */
        public void editMessage(ChatMessage original, ChatMessage replacement) {
            ChatMessage stored = store.getStoredMessage(original);
            ChatMessage target = stored != null ? stored : original;
            replacement.setReplaceId(target.getMessageId());
            replacement.setIsEdited(true);
            replacement.setTimestamp(new DateTime());
            replacement.setFromThisClient(true);
            provider.transport.sendChatMessage(getJid(), replacement);
            store.postPendingMessage(replacement);
        }

        /**
         * Sends a failed message again; an image is uploaded again.
         */
        public void onChatMessage(ChatMessage message) {
            if (message instanceof ImageUploadChatMessage) {
                store.postUploadRemoval((ImageUploadChatMessage) message);
                uploadImage(((ImageUploadChatMessage) message).getUri());
                return;
            }
            message.setIsFailedToSend(false);
            message.setTimestamp(new DateTime());
            provider.transport.sendChatMessage(getJid(), message);
            store.postSendRetry(message);
        }

        /**
         * Uploads an image into the chat. The chat server posts the message that shows it; until
         * then a row shows the upload.
         */
        public void uploadImage(Uri uri) {
            ImageUploadChatMessage message = new ImageUploadChatMessage(uri, provider.me());
            message.setJid(provider.signedInPerson.get().getChatJid());
            message.setFromThisClient(true);
            message.setTimestamp(new DateTime());
            store.postPendingMessage(message);
            provider.postToMain(new ChatInformationRunnable(this, 0));
            disposables.add(provider.networkHelper
                    .uploadRealtimePhoto(getJid(), new ChatMessageImageRequestBody(uri, provider.context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        ChatMessageObservableStore.removeUploadingMessage(store, message);
                        onSendFinished(this);
                    }, new ChatStatusConsumer(this, message, message)));
        }

        // ---- reactions

        /**
         * Turns the user's reaction with this emoji on or off; with no reaction, takes the user's
         * reactions off the message.
         */
        public void toggleReaction(ChatMessage message, ChatMessage.Reaction reaction) {
            changeReactions(message, reaction == null ? null : reaction.getEmoji(), true);
        }

        /**
         * Adds the user's reaction with this emoji, if not there yet.
         */
        public void addReaction(ChatMessage message, ChatMessage.Reaction reaction) {
            if (reaction != null) {
                changeReactions(message, reaction.getEmoji(), false);
            }
        }

        private void changeReactions(ChatMessage message, String emoji, boolean toggle) {
            ChatMessage stored = store.getStoredMessage(message);
            ChatMessage target = stored != null ? stored : message;
            if (Strings.isNullOrEmpty(target.getMessageId())) {
                return;
            }
            Person me = provider.signedInPerson.get();
            UUID myGuid = me.getGuid();
            List<ReactionsExtension.Reaction> items = new ArrayList<>();
            boolean found = false;
            List<ChatMessage.Reaction> current = target.getReactions();
            if (current != null) {
                for (ChatMessage.Reaction existing : current) {
                    List<ReactionsExtension.User> users = new ArrayList<>();
                    boolean mine = false;
                    if (existing.getUsers() != null) {
                        for (ChatMessage.Reaction.User user : existing.getUsers()) {
                            if (myGuid.equals(user.getGuid())) {
                                mine = true;
                            } else {
                                users.add(new ReactionsExtension.User(user.getGuid(), user.getJid()));
                            }
                        }
                    }
                    boolean sameEmoji = existing.getEmoji() != null && existing.getEmoji().equals(emoji);
                    if (sameEmoji) {
                        found = true;
                        if (!(toggle && mine)) {
                            users.add(new ReactionsExtension.User(myGuid, me.getChatJid()));
                        }
                    } else if (mine && emoji != null && !toggle) {
                        users.add(new ReactionsExtension.User(myGuid, me.getChatJid()));
                    }
                    if (!users.isEmpty()) {
                        items.add(new ReactionsExtension.Reaction(existing.getEmoji(), users));
                    }
                }
            }
            if (!found && emoji != null) {
                List<ReactionsExtension.User> users = new ArrayList<>();
                users.add(new ReactionsExtension.User(myGuid, me.getChatJid()));
                items.add(new ReactionsExtension.Reaction(emoji, users));
            }
            provider.transport.sendReactions(getJid(), new ReactionsExtension(new ReactionsExtension.Reactions(target.getMessageId(), items)));
        }

        // ---- changing the chat

        public void setChatStatus(ChatState state) {
            provider.transport.setChatState(getJid(), ChatStateBoundary.toSmackChatState(state));
        }

        public void renameChat(String name) {
            provider.transport.renameChat(getJid(), name);
        }

        /**
         * Names a new personal group chat; no name leaves it unnamed.
         */
        public void updateName(String name) {
            if (name != null && !name.trim().isEmpty()) {
                renameChat(name.trim());
            }
        }

        public void invitePerson(Person person) {
            provider.transport.inviteToChat(getJid(), person);
            ChatProviderModificationDelegate.addPersonToChat(provider.modificationDelegate, this, person);
        }

        /**
         * Shows the person with this JID among the participants, loading them if needed.
         */
        public void updateParticipant(String jid) {
            if (Strings.isNullOrEmpty(jid)) {
                return;
            }
            LightweightPerson known = provider.chatCache.getPerson(jid);
            if (known != null) {
                if (!isSingleUserChat()) {
                    addParticipant(known);
                }
                return;
            }
            disposables.add(provider.personProfileProvider.getPersonByJid(StringUtils.parseBareAddress(jid))
                    .subscribe(new ChatEventConsumer(6, provider.modificationDelegate, this),
                            e -> Log.w(TAG, "updateParticipant: unable to load person " + jid, e)));
        }

        public void leaveChat() {
            if (!provider.transport.leaveChat2(getJid())) {
                provider.removeDelegates(getJid());
            }
        }

        public static void leaveChat(ChatInformationDelegate delegate) {
            delegate.leaveChat();
        }

        // ---- history

        /**
         * The first time the chat is shown, a placeholder goes before its messages, and showing it
         * loads the latest page of history. Main thread only.
         */
        private void startHistory() {
            if (historyStarted) {
                return;
            }
            historyStarted = true;
            DateTime before = new DateTime();
            for (int i = 0; i < store.getMessageCount(); i++) {
                MessageBase message = store.getMessage(i);
                if (message instanceof ChatMessage) {
                    before = message.getTimestamp().minusMillis(1);
                    break;
                }
            }
            ChatMessageObservableStore.insertTimestampPlaceholder(store, before);
        }

        /**
         * Loads the history behind a placeholder: the page before it when it heads the list, the
         * page after it otherwise (a gap left while disconnected).
         */
        static void loadHistoryForPlaceholder(ChatInformationDelegate delegate, PlaceholderChatMessage placeholder) {
            ChatMessageObservableStore store = delegate.store;
            int index = -1;
            for (int i = 0; i < store.getMessageCount(); i++) {
                if (store.getMessage(i) == placeholder) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            delegate.loadingPlaceholders.add(placeholder);
            int direction = index == 0 ? HISTORY_OLDER : HISTORY_NEWER;
            String bound;
            if (direction == HISTORY_OLDER) {
                DateTime before = new DateTime();
                for (int i = index + 1; i < store.getMessageCount(); i++) {
                    MessageBase message = store.getMessage(i);
                    if (message instanceof ChatMessage) {
                        before = message.getTimestamp();
                        break;
                    }
                }
                bound = before.toDateTimeISO().toString();
            } else {
                bound = placeholder.getTimestamp().toDateTimeISO().toString();
            }

            ChatProvider provider = delegate.provider;
            Single<List<ChatMessage>> page;
            if (provider.featureEnablementInformation.isChatReactionsEnabled()) {
                String before = direction == HISTORY_OLDER ? bound : null;
                String after = direction == HISTORY_NEWER ? bound : null;
                Single<ChatHistoryResponse> request;
                if (delegate.isSingleUserChat()) {
                    UUID participantGuid = delegate.participant.getGuid();
                    request = participantGuid == null
                            ? Single.error(new IllegalStateException("participant not loaded"))
                            : provider.chatApi.getUserChatHistory(participantGuid, MESSAGE_PAGE_SIZE, before, after);
                } else {
                    request = provider.chatApi.getRoomChatHistory(delegate.getJid(), MESSAGE_PAGE_SIZE, before, after);
                }
                page = request.map((Function<ChatHistoryResponse, List<ChatMessage>>) (Function) new ChatHistoryConsumer(delegate, 1));
            } else {
                String organization = provider.accountInfo.getOrganizationShortName();
                Single<List<RealtimeHistoryRecord>> request = direction == HISTORY_OLDER
                        ? provider.realtimeApi.getChatHistoryForJidOlder(organization, delegate.getJid(), MESSAGE_PAGE_SIZE, bound)
                        : provider.realtimeApi.getChatHistoryForJidNewer(organization, delegate.getJid(), MESSAGE_PAGE_SIZE, bound);
                page = request.map((Function<List<RealtimeHistoryRecord>, List<ChatMessage>>) (Function) new ChatHistoryConsumer(delegate, 0));
            }
            delegate.disposables.add(page
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess((Consumer<List<ChatMessage>>) (Consumer) new ChatHistoryConsumer(delegate, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<List<ChatMessage>>) (Consumer) new UploadCriticalSectionConsumer(direction, delegate, placeholder),
                            new ChatEventConsumer(5, delegate, placeholder)));
        }

        /**
         * Retries a placeholder whose history failed to load.
         */
        public void loadPlaceholder(PlaceholderChatMessage placeholder) {
            store.postPlaceholderChange(placeholder);
        }

        /**
         * Loads the placeholder at the index, once its error state is cleared.
         */
        void loadPlaceholderAt(int index) {
            MessageBase message = store.getMessage(index);
            if (message instanceof PlaceholderChatMessage) {
                loadHistoryForPlaceholder(this, (PlaceholderChatMessage) message);
            }
        }

        static List<ChatMessage> mapHistoryRecords(ChatInformationDelegate delegate, List<RealtimeHistoryRecord> records) {
            List<ChatMessage> messages = new ArrayList<>(records.size());
            for (RealtimeHistoryRecord record : records) {
                messages.add(ChatMessageBoundary.Companion.fromRealtimeHistory(record));
            }
            return messages;
        }

        static List<ChatMessage> mapChatHistoryResponse(ChatInformationDelegate delegate, ChatHistoryResponse response) {
            List<ChatMessage> messages = new ArrayList<>();
            if (response.getEntities() != null) {
                for (int i = response.getEntities().size() - 1; i >= 0; i--) {
                    messages.add(delegate.provider.chatMessageBoundary.fromResponse(response.getEntities().get(i)));
                }
            }
            return messages;
        }

        /**
         * A page of history arrived (off the main thread): known senders are filled in, the
         * others are asked for.
         */
        static void onMessagesLoaded(ChatInformationDelegate delegate, List<ChatMessage> messages) {
            for (ChatMessage message : messages) {
                LightweightPerson known = delegate.provider.chatCache.getPerson(message.getJid());
                if (known != null) {
                    message.setFrom(known);
                } else if (!Strings.isNullOrEmpty(message.getJid())) {
                    delegate.provider.profileFetcher.subscribe(delegate.getJid(), delegate.personsSubject,
                            StringUtils.parseBareAddress(message.getJid()));
                }
            }
        }

        static void onPersonLoaded(ChatInformationDelegate delegate, Person person) {
            ChatProvider.getChatCache(delegate.provider).updatePerson(person);
        }

        /**
         * Shows a loaded page in place of its placeholder. A full page of older messages leaves a
         * placeholder for the page before it; a shorter one means the chat's start was reached. A
         * full page of newer messages leaves a placeholder for the rest of the gap.
         */
        static void onHistoryPageLoaded(ChatInformationDelegate delegate, PlaceholderChatMessage placeholder, int direction,
                                        List<ChatMessage> messages) {
            ChatMessageObservableStore store = delegate.store;
            delegate.loadingPlaceholders.remove(placeholder);
            store.removePlaceholder(placeholder);
            int received = messages.size();
            if (!messages.isEmpty()) {
                List<ChatMessage> sorted = new ArrayList<>(messages);
                Collections.sort(sorted, (a, b) -> a.getTimestamp().compareTo(b.getTimestamp()));
                DateTime oldest = sorted.get(0).getTimestamp();
                DateTime newest = sorted.get(sorted.size() - 1).getTimestamp();
                store.addMessages(sorted);
                if (received >= MESSAGE_PAGE_SIZE) {
                    ChatMessageObservableStore.insertTimestampPlaceholder(store,
                            direction == HISTORY_OLDER ? oldest.minusMillis(1) : newest.plusMillis(1));
                }
                delegate.chat.updateMostRecentTimestamp(newest);
            }
            if (direction == HISTORY_OLDER && received < MESSAGE_PAGE_SIZE && !(store.getMessageCount() > 0
                    && store.getMessage(0) instanceof BeginningOfRoomPlaceholder)) {
                store.addBeginningOfRoom();
            }
        }

        static void onHistoryLoadFailed(ChatInformationDelegate delegate, PlaceholderChatMessage placeholder) {
            delegate.loadingPlaceholders.remove(placeholder);
            delegate.store.postPlaceholderError(placeholder);
        }

        static void onImageUploadFailed(ChatInformationDelegate delegate, ImageUploadChatMessage image, ChatMessage message) {
            Log.w(TAG, "Unable to upload image " + image.getUri() + " to " + delegate.getJid());
            delegate.store.postFailedState(message);
            onSendFinished(delegate);
        }

        /**
         * Sending started: the chat moves to the top of the recent chats.
         */
        static void onSendStarted(ChatInformationDelegate delegate) {
            delegate.chat.updateMostRecentTimestamp(new DateTime());
            delegate.provider.publishChatsListChanged();
        }

        static void onSendFinished(ChatInformationDelegate delegate) {
            delegate.provider.publishChatsListChanged();
        }

        // ---- event subjects

        public PublishSubject<ChatMessageChangedEvent> getChatMessageChangedEventSubject() {
            return chatMessageChangedEventSubject;
        }

        public PublishSubject<ChatMessageEditFailedEvent> getChatMessageEditFailedEventSubject() {
            return chatMessageEditFailedEventSubject;
        }

        public PublishSubject<ChatMessageInsertedEvent> getChatMessageInsertedEventSubject() {
            return chatMessageInsertedEventSubject;
        }

        public PublishSubject<ChatMessageRemovedEvent> getChatMessageRemovedEventSubject() {
            return chatMessageRemovedEventSubject;
        }

        public PublishSubject<ChatMessagesClearedEvent> getChatMessagesClearedEventSubject() {
            return chatMessagesClearedEventSubject;
        }

        public PublishSubject<ChatMessagesInsertedEvent> getChatMessagesInsertedEventSubject() {
            return chatMessagesInsertedEventSubject;
        }

        public PublishSubject<ChatParticipantsChangedEvent> getChatParticipantsChangedEventSubject() {
            return chatParticipantsChangedEventSubject;
        }

        public PublishSubject<ChatStatusChangedEvent> getChatStatusChangedEventSubject() {
            return chatStatusChangedEventSubject;
        }

        public PublishSubject<ChatSubjectChangedEvent> getChatSubjectChangedEventSubject() {
            return chatSubjectChangedEventSubject;
        }
    }

    // ========================================================================================

    /**
     * What the transport tells about one chat.
     */
    public static class ChatModificationDelegate {

        public final ChatProvider provider;
        private final String jid;
        private final CompositeDisposable disposables = new CompositeDisposable();
        private volatile boolean joinRequested = false;

        ChatModificationDelegate(ChatProvider provider, String jid) {
            this.provider = provider;
            this.jid = jid;
        }

        public String getJid() {
            return jid;
        }

        private ChatInformationDelegate information() {
            return provider.getOrCreateDelegate(jid, null);
        }

        /**
         * "single", "multi" or "group". The other person of a one-to-one chat, or the directory
         * group of a group room, is loaded.
         */
        public void setChatType(String type) {
            ChatInformationDelegate information = information();
            information.setType(type);
            if (Chat.SINGLE_USER_CHAT.equals(type)) {
                if (information.getChatParticipant() == LightweightPerson.EMPTY) {
                    disposables.add(provider.personProfileProvider.getPersonByJid(jid)
                            .subscribe(new ChatModificationConsumer(this, 2), new ChatModificationConsumer(this, 3)));
                }
            } else if (Chat.GROUP_CHAT.equals(type)) {
                if (information.getGroup() == null) {
                    disposables.add(((Single<Group>) provider.groupProvider.getGroupByJid(jid, false))
                            .subscribe(new ChatModificationConsumer(this, 0), new ChatModificationConsumer(this, 1)));
                }
            }
        }

        static void onPersonLoaded(ChatModificationDelegate delegate, Person person) {
            ChatProvider.getChatCache(delegate.provider).updatePerson(person);
            // The chat may have been left while the person loaded.
            ChatInformationDelegate information = delegate.provider.getChatInformationDelegate(delegate.jid);
            if (information != null && information.getChatParticipant() == LightweightPerson.EMPTY) {
                information.setParticipant(delegate.provider.personConverter.fromPerson(person));
            }
        }

        static void onPersonLoadFailed(ChatModificationDelegate delegate) {
            Log.w(TAG, "Unable to load the participant of " + delegate.jid);
        }

        static void onGroupLoaded(ChatModificationDelegate delegate, Group group) {
            ChatInformationDelegate information = delegate.provider.getChatInformationDelegate(delegate.jid);
            if (information == null) {
                return;
            }
            information.setGroup(group);
            if (Strings.isNullOrEmpty(information.getSubject()) && group.getName() != null) {
                delegate.setSubject(group.getName());
            } else {
                delegate.provider.globalChatSubjectChangedEventSubject.onNext(new GlobalChatSubjectChangedEvent());
            }
        }

        static void onGroupLoadFailed(ChatModificationDelegate delegate) {
            Log.w(TAG, "Unable to load the group of " + delegate.jid);
        }

        /**
         * A message of this chat from the server. Reactions update the message they name; any
         * other message is shown, and its sender looked up.
         */
        public void addMessage(Message packet) {
            ChatInformationDelegate information = information();
            ChatMessage message = provider.chatMessageBoundary.fromPacket(packet);
            if (packet.getExtension(ReactionsExtension.ELEMENT, ReactionsExtension.NAMESPACE) != null) {
                information.store.postReactions(message);
                return;
            }
            LightweightPerson known = provider.chatCache.getPerson(message.getJid());
            if (known != null) {
                message.setFrom(known);
            } else if (!Strings.isNullOrEmpty(message.getJid())) {
                ChatEventConsumer setSender = new ChatEventConsumer(2, this, message);
                disposables.add(provider.personProfileProvider.getPersonByJid(StringUtils.parseBareAddress(message.getJid()))
                        .subscribe(person -> {
                            setSender.accept(person);
                            information.store.postMessageUpdate(message);
                            ChatProvider.getChatCache(provider).updatePerson(person);
                        }, new ChatPersonLoadConsumer(message, 1)));
            }
            information.store.postAck(message);
            information.onMessageReceived(message);
            if (!message.isFromMe() && information.isSingleUserChat() && !message.isEdited()) {
                provider.globalNewDirectMessageReceivedEventSubject.onNext(new GlobalNewDirectMessageReceivedEvent(information));
            }
        }

        /**
         * The server refused a message: an edit rolls back, any other message shows as failed.
         */
        public void handleMessageError(Message packet) {
            ChatMessage message = provider.chatMessageBoundary.fromPacket(packet);
            if (!Strings.isNullOrEmpty(message.getReplaceId())) {
                information().store.postEditStatus(message);
            } else {
                information().store.postFailedState(message);
            }
        }

        /**
         * The connection dropped at the given time: the chat keeps a placeholder there, which
         * loads what was missed once shown, and unsent messages show as failed.
         */
        public void onDisconnected(DateTime time) {
            ChatMessageObservableStore store = information().store;
            if (store.hasRealMessages()) {
                store.postTimestampPlaceholder(time);
            }
            store.postRefresh();
        }

        /**
         * The room is set up for this user. A room the user was invited to is only attached, so it
         * is joined here; once in, the user shows among its participants and the participant list
         * is read.
         */
        public void onJoined(String userJid) {
            XmppTransportProvider.ChatContext<?> context = provider.transport.getOrCreateChat(jid, true);
            if (context.getChat() instanceof MultiUserChat && !((MultiUserChat) context.getChat()).isJoined()) {
                // One attempt per room: a join that fails ends here again.
                if (!joinRequested) {
                    joinRequested = true;
                    context.joinChat();
                }
                return;
            }
            provider.postToMain(new ChatDelegateRunnable(this, userJid, 0));
            provider.transport.fetchParticipants(jid);
        }

        /**
         * The room's participants as the server lists them.
         */
        public void setParticipants(List<String> jids) {
            information().retainParticipants(jids);
            provider.postToMain(new ChatDelegateRunnable(this, new ArrayList<>(jids), 1));
        }

        public void setParticipantChatState(String participantJid, org.jivesoftware.smackx.ChatState state) {
            if (Strings.isNullOrEmpty(participantJid)) {
                return;
            }
            String bareJid = StringUtils.parseBareAddress(participantJid);
            if (keyOf(bareJid).equals(keyOf(provider.signedInPerson.get().getChatJid()))) {
                return;
            }
            disposables.add(provider.personProfileProvider.getPersonByJid(bareJid)
                    .subscribe(new ChatStatusConsumer(this, information(), state), new ParticipantLoadErrorConsumer(bareJid, 0)));
        }

        public void setSubject(String subject) {
            ChatInformationDelegate information = information();
            information.chat.setSubject(subject);
            information.getChatSubjectChangedEventSubject().onNext(new ChatSubjectChangedEvent(subject == null ? "" : subject));
        }

        public void setChatRoomFull(boolean roomFull) {
            information().setRoomFull(roomFull);
        }

        public void updateLastActivity(DateTime time) {
            if (time != null) {
                information().chat.updateMostRecentTimestamp(time);
            }
        }

        /**
         * Someone mentioned the user in this chat: a mention event names the chat and the person.
         * In a room the sender is found among the participants by nickname.
         */
        public void setPersonMentionData(String from, int begin, int end, boolean mentionsMe) {
            if (!mentionsMe || Strings.isNullOrEmpty(from)) {
                return;
            }
            ChatInformationDelegate information = information();
            String senderJid = StringUtils.parseBareAddress(from);
            String nickname = StringUtils.parseResource(from);
            if (information.isMultiuserChat() && !Strings.isNullOrEmpty(nickname)) {
                senderJid = null;
                for (LightweightPerson person : information.getParticipants(false)) {
                    if (nickname.equals(person.getName())) {
                        senderJid = person.getChatJid();
                        break;
                    }
                }
                if (senderJid == null) {
                    Log.w(TAG, "onMentionReceived: unknown occupant " + from);
                    return;
                }
            }
            final String jidToLoad = senderJid;
            disposables.add(provider.personProfileProvider.getPersonByJid(jidToLoad)
                    .subscribe(person -> provider.chatMentionReceivedEventSubject.onNext(new ChatMentionReceivedEvent(information, person)),
                            new ParticipantLoadErrorConsumer(jidToLoad, 1)));
        }
    }

    // ========================================================================================

    /**
     * What the transport tells about the chats as a whole.
     */
    public static class ChatProviderModificationDelegate {

        final ChatProvider provider;

        ChatProviderModificationDelegate(ChatProvider provider) {
            this.provider = provider;
        }

        public ChatModificationDelegate getChatDelegate(String jid) {
            return provider.getOrCreateModificationDelegate(jid);
        }

        public void clearChats() {
            for (ChatInformationDelegate delegate : provider.getChatInformationDelegates()) {
                provider.removeDelegates(delegate.getJid());
            }
            provider.publishChatsListChanged();
        }

        /**
         * The active chats were read from the server.
         */
        public void notifyChatsUpdated() {
            provider.hasFetchedActiveChats = true;
            provider.publishChatsListChanged();
            provider.activeChatsRefreshedEventPublishSubject.onNext(new ActiveChatsRefreshedEvent(true));
        }

        public void removeChat(String jid) {
            provider.removeDelegates(jid);
        }

        /**
         * The full list of the user's active chats: chats not in it are dropped, except the one
         * on screen.
         */
        public void setActiveChatIds(List<String> ids) {
            Set<String> keys = new HashSet<>();
            for (String id : ids) {
                keys.add(keyOf(id));
            }
            ChatInformationDelegate active = provider.activeChat;
            for (ChatInformationDelegate delegate : provider.getChatInformationDelegates()) {
                if (!keys.contains(keyOf(delegate.getJid())) && delegate != active) {
                    provider.removeDelegates(delegate.getJid());
                }
            }
        }

        static void addPersonToChat(ChatProviderModificationDelegate delegate, ChatInformationDelegate information, Person person) {
            ChatProvider.getChatCache(delegate.provider).updatePerson(person);
            if (!information.isSingleUserChat()) {
                information.addParticipant(delegate.provider.personConverter.fromPerson(person));
            }
        }
    }
}
