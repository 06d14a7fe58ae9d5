/*
 * Runs the signed-in person's XMPP chat session on Smack: it connects on a dedicated "Chat"
 * handler thread, logs in with the account's auth token, keeps one ChatContext per chat jid in a
 * ChatContextMap, and mirrors the chat list and the focus through two pubsub nodes. Server work
 * goes through ChatServerCommandQueueManager, a priority queue drained by its own worker thread
 * only while the connection is authenticated; a command failing with an XMPPException is dropped
 * after its fourth failed attempt. Incoming packets arrive on Smack's threads and are routed by
 * jid to contexts, which report to the ChatProviderModificationDelegate; a message for a chat with
 * no context waits in a small LRU cache until that chat is created. connect creates the handler
 * thread, and setIsForeground, logout and Smack's connection callbacks then drive reconnects,
 * backoff and teardown.
 */
package com.obsaza.sdk.xmpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LruCache;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.api.UsersApi;
import com.calsanex.sdk.v2.api.request.PutUserOutofofficeRequest;
import com.calsanex.sdk.v2.model.OutOfOffice;
import com.obsaza.OSApp;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.ChatRosterProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.PresenceProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.di.DependencyInjector;
import com.obsaza.model.Group;
import com.obsaza.model.Person;
import com.obsaza.model.PersonInterface;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.ChatServerConnectedEvent;
import com.obsaza.util.FeatureEnablementInformation;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagers;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageFork;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.ChatStateListener;
import org.jivesoftware.smackx.ChatStateManager;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatStateListener;
import org.jivesoftware.smackx.muc.MultiUserChatStates;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.jivesoftware.smackx.packet.DiscoverInfoOccupants;
import org.jivesoftware.smackx.pubsub.ExtendedItem;
import org.jivesoftware.smackx.pubsub.Item;
import org.jivesoftware.smackx.pubsub.ItemDeleteEvent;
import org.jivesoftware.smackx.pubsub.ItemPublishEvent;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.Node;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.listener.ItemDeleteListener;
import org.jivesoftware.smackx.pubsub.listener.ItemEventListener;
import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.Years;

/**
 * The provider registers itself as the connection, chat-manager, pubsub-node and
 * connection-creation listener; registerListeners, removeConnectionListeners and
 * connectToChatServer add and drop these registrations.
 */
public class XmppTransportProvider implements ChatManagerListener, MessageListener, ChatStateListener, ItemEventListener<Item>,
  ItemDeleteListener, ConnectionListener, SubjectUpdatedListener, ConnectionCreationListener
{
    /**
     * Queue order per command type: the queue comparator subtracts these values, so lower numbers
     * run first, and ties have no guaranteed order. For example, CREATE_CHAT (1) runs before a
     * SEND_MESSAGE (2) queued at the same time. Each type passed to enqueue needs an entry here,
     * since the comparator unboxes the looked-up value.
     */
    static final HashMap<ChatServerCommandType, Integer> COMMAND_PRIORITIES = new HashMap<>();
    public static final int LOG_VERBOSITY = 0;

    static
    {
        COMMAND_PRIORITIES.put(ChatServerCommandType.CREATE_CHAT, 1);
        COMMAND_PRIORITIES.put(ChatServerCommandType.LEAVE_CHAT, 1);
        COMMAND_PRIORITIES.put(ChatServerCommandType.SEND_MESSAGE, 2);
        COMMAND_PRIORITIES.put(ChatServerCommandType.HIGH_PRIORITY_REQUEST_HISTORY, 2);
        COMMAND_PRIORITIES.put(ChatServerCommandType.INVITE_MUC_USER, 3);
        COMMAND_PRIORITIES.put(ChatServerCommandType.REQUEST_HISTORY, 3);
        COMMAND_PRIORITIES.put(ChatServerCommandType.TAKE_FOCUS, 4);
        COMMAND_PRIORITIES.put(ChatServerCommandType.FETCH_FOCUS, 4);
        COMMAND_PRIORITIES.put(ChatServerCommandType.RELEASE_FOCUS, 4);
        COMMAND_PRIORITIES.put(ChatServerCommandType.ADD_TO_ACTIVE_CHATS, 4);
        COMMAND_PRIORITIES.put(ChatServerCommandType.REMOVE_FROM_ACTIVE_CHATS, 4);
        COMMAND_PRIORITIES.put(ChatServerCommandType.HANDLE_PUBSUB_EVENT, 4);
        COMMAND_PRIORITIES.put(ChatServerCommandType.RELOAD_ROSTER, 5);
        COMMAND_PRIORITIES.put(ChatServerCommandType.JOIN_CHAT, 5);
        COMMAND_PRIORITIES.put(ChatServerCommandType.SET_PRESENCE, 10);
        COMMAND_PRIORITIES.put(ChatServerCommandType.SET_CHAT_STATE, 10);
        COMMAND_PRIORITIES.put(ChatServerCommandType.PROCESS_ROOM_PRESENCE, 10);
        COMMAND_PRIORITIES.put(ChatServerCommandType.FETCH_PARTICIPANTS, 5);
    }

    private static final Pattern GROUP_JID_PATTERN = Pattern.compile("[0-9a-f]{24}@conference");

    protected Context context;

    private Pattern mentionPattern;
    /**
     * Every known chat keyed by jid; it is read and written from Smack listener threads, the
     * handler thread and the command worker, so its map is concurrent and its compound operations
     * synchronize on the map object.
     */
    private final ChatContextMap chatContexts = new ChatContextMap();
    private AccountInfo accountInfo;
    private String guid;
    /**
     * Reconnect backoff in seconds: reset to 5 on each successful connect, raised by 0 to 9 after
     * each scheduled retry and capped at 300.
     */
    private long reconnectDelaySeconds = 5;
    /**
     * Set by connect and cleared by disconnect or by a connect attempt without account info;
     * reconnects are scheduled only while it is true, and connect starts again only when it was
     * false.
     */
    AtomicBoolean isActive = new AtomicBoolean(false);
    private Looper looper;
    /**
     * The handler thread and both handlers are created together in connect and nulled together
     * when disconnect(true) quits the looper; transportHandler takes message codes 1 (connect) and
     * 2 (full disconnect), while handler runs posted runnables on the same looper.
     */
    private HandlerThread handlerThread = null;
    private XmppTransportHandler transportHandler;
    private Handler handler;
    ChatServerCommandQueueManager commandQueueManager = new ChatServerCommandQueueManager();
    private Person person;
    /**
     * Created lazily by getNotificationTopic; it serves as the login resource and as the value
     * this client publishes in its focus item.
     */
    private String notificationTopic;
    /**
     * The focus value last read from the "orgspan:focus" node, or null when the first item carries
     * no FocusExtension payload.
     */
    private String focusId = null;
    private String activeConversationJid = null;
    /**
     * The conversation jid last sent in a focus-v2 element; takeFocus compares it with
     * activeConversationJid to decide whether to send a new element.
     */
    String lastFocusId = null;
    /**
     * Re-takes focus only while this client's notification topic still holds it, so a refresh
     * never takes focus away from another client.
     */
    private Runnable focusRefreshRunnable = () -> {
        if (getNotificationTopic().equals(focusId)) takeFocus();
    };

    private RxApiRequest.Factory apiRequestFactory;
    private UsersApi usersApi;

    private PresenceProvider presenceProvider;
    private ChatRosterProvider chatRosterProvider;

    private String presenceId;
    private String presenceStatus;
    private RealtimeDataManager realtimeDataManager;

    /**
     * Every ChatContext constructor calls getChatModificationDelegate, which reads this field, so
     * it has to be set before any context is created.
     */
    ChatProvider.ChatProviderModificationDelegate modificationDelegate;
    Connection connection;
    String chatJid;
    private ConnectionConfiguration connectionConfiguration;
    private ChatPresenceDefinitionProvider presenceDefinitionProvider;
    /**
     * Recreated for each new connection in registerListeners; queued commands read it when they
     * run, so they use the current connection's manager.
     */
    PubSubManager pubSubManager;
    private FeatureTogglesProvider featureTogglesProvider;
    private NetworkPersonProfileProvider personProfileProvider;
    HawkDataManager hawkDataManager;
    private PublishSubject<ChatServerConnectedEvent> chatServerConnectedSubject;

    /**
     * Leaves every collaborator null; the other constructor or setDependencies supplies them.
     */
    public XmppTransportProvider(Context context)
    {
        this.context = context;
    }

    /**
     * The person is read from SignedInPerson once here; later changes reach this class only
     * through setDependencies.
     */
    public XmppTransportProvider(Context context, AccountInfo accountInfo, SignedInPerson person,
      ChatPresenceDefinitionProvider presenceDefinitionProvider,
      RealtimeDataManager realtimeDataManager,
      FeatureTogglesProvider featureTogglesProvider,
      NetworkPersonProfileProvider personProfileProvider,
      HawkDataManager hawkDataManager,
      PublishSubject<ChatServerConnectedEvent> chatServerConnectedSubject,
      PresenceProvider presenceProvider,
      ChatRosterProvider chatRosterProvider)
    {
        this(context);
        this.accountInfo = accountInfo;
        this.person = person.get();
        this.presenceDefinitionProvider = presenceDefinitionProvider;
        this.realtimeDataManager = realtimeDataManager;
        this.featureTogglesProvider = featureTogglesProvider;
        this.personProfileProvider = personProfileProvider;
        this.hawkDataManager = hawkDataManager;
        this.chatServerConnectedSubject = chatServerConnectedSubject;
        this.presenceProvider = presenceProvider;
        this.chatRosterProvider = chatRosterProvider;
    }

    /**
     * Used only as the filter of the outgoing-packet listener: every sent message except headlines
     * also passes through messageListener.
     */
    private PacketFilter messageFilter = new PacketFilter()
    {
        @Override
        public boolean accept(Packet packet)
        {
            if (!(packet instanceof Message))
            {
                return false;
            }

            return ((Message) packet).getType() != Message.Type.headline;
        }
    };

    /**
     * Holds at most 10 messages, one per chat jid, so a newer message for the same chat replaces
     * the held one; chat creation commands and chatCreated take messages out of it.
     */
    private LruCache<String, Message> pendingMessages = new LruCache<>(10);

    /**
     * Receives both incoming messages and, through the sending listener, this client's own
     * outgoing ones.
     */
    private PacketListener messageListener = new PacketListener()
    {
        @Override
        public void processPacket(Packet packet)
        {
            Message message = (Message) packet;

            // Accepts a message that has a subject and no packet id, a packet id different from
            // its oid, or the error type; a message whose packet id equals its oid, as both
            // sendChatMessage methods build them, is skipped unless it is an error.
            if ((message.getPacketID() != null || !Strings.isNullOrEmpty(message.getSubject()))
              && (message.getPacketID() == null
              || !message.getPacketID().equals(MessageFork.getOid(message)) || message.getType().equals(Message.Type.error)))
            {
                // Maps the message to the chat it belongs to; see resolveChatId.
                String chatJid = resolveChatId(XmppTransportProvider.this, message);

                // Falls back to a unique match on local part and first domain label when the exact
                // jid is unknown.
                ChatContext<?> chatContext = chatContexts.findContext(chatJid);
                if (chatContext != null)
                {
                    // Subjects, bodies and bodyless replacements such as reaction updates go on to
                    // the context or delegate; other stanzas reach only the mention check below.
                    if (!Strings.isNullOrEmpty(message.getSubject()) || !Strings.isNullOrEmpty(message.getBody())
                      || Strings.isNullOrEmpty(message.getBody()) && !Strings.isNullOrEmpty(MessageFork.getReplaceId(message)))
                    {
                        // Errors are checked first, so an error message carrying a subject or body
                        // goes to error handling and not to the subject or body branch.
                        if (message.getType() == Message.Type.error)
                        {
                            chatContext.handleMessageError(message);
                        } else if (!Strings.isNullOrEmpty(message.getSubject()))
                        {
                            //we got a subject
                            modificationDelegate.getChatDelegate(chatContext.getChatId()).setSubject(message.getSubject());
                        } else
                        {
                            //got a body
                            chatContext.addMessage(message);
                        }
                    }

                    // A mention is flagged only when the sender is someone else and the body
                    // contains a mention link to this user's id, as built in connectToChatServer;
                    // the delegate call is posted to the handler thread.
                    if (message.getExtension(null, "urn:xmpp:reference:0") != null)
                    {
                        if (!(person.getChatJid().equals(MessageFork.getOfrom(message))) && mentionPattern.matcher(message.getBody()).find())
                        {
                            ReferenceExtension refExt = (ReferenceExtension) message.getExtension(null, "urn:xmpp:reference:0");
                            handler.post(() -> modificationDelegate.getChatDelegate(message.getFrom()).setPersonMentionData(message.getFrom(), refExt.getBegin(), refExt.getEnd(), true));
                        }
                    }
                } else
                {
                    //we don't have a context, so keep it until the chat gets created
                    pendingMessages.put(chatJid, message);
                }
            }
        }
    };

    /**
     * On a conference invitation for a room with no context, registers a context at once and
     * queues its creation; the queued command builds the MultiUserChat and reports onJoined with
     * this user's jid.
     */
    private PacketListener groupInvitationListener = new PacketListener()
    {
        @Override
        public void processPacket(Packet packet)
        {
            if (packet instanceof Message)
            {
                GroupChatInvitation groupChatInvitation = (GroupChatInvitation) ((Message) packet).getExtension("x", "jabber:x:conference");
                if (groupChatInvitation != null)
                {
                    if (getChatContext(groupChatInvitation.getRoomAddress()) == null)
                    {
                        final MultiUserChatContext context = new MultiUserChatContext(groupChatInvitation.getRoomAddress());

                        // The context is stored before the command is queued, so a repeated
                        // invitation for the same room finds it and is ignored.
                        chatContexts.put(context.getChatId(), context);

                        // Removing any waiting CREATE_CHAT for the room first keeps a single
                        // creation command per room in the queue.
                        commandQueueManager.
                          removeCommands(groupChatInvitation.getRoomAddress(), ChatServerCommandType.CREATE_CHAT);
                        //add a create chat command
                        commandQueueManager.
                          enqueue(groupChatInvitation.getRoomAddress(),
                            ChatServerCommandType.CREATE_CHAT,
                            commandQueueManager.new ChatServerCommandRunnable()
                            {
                                @Override
                                public void execute() throws XMPPException
                                {
                                    context.setChat(new MultiUserChat(connection,
                                      context.getChatId()));
                                    context.getChatModificationDelegate().onJoined(chatJid);
                                }
                            });
                    }
                }
            }
        }

        @Override
        public String toString()
        {
            return "GroupChatInvitationListener";
        }
    };

    /**
     * Posted one second after the app goes to the background; it stops the command worker and
     * disconnects while keeping the handler thread and resources, and setIsForeground cancels it
     * if the app returns first.
     */
    private Runnable reconnectRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            commandQueueManager.stopProcessing();
            disconnect(false);
        }
    };

    /**
     * Runs on the transport handler for message code 1. It returns at once when already connected,
     * disconnects when there is no person, and otherwise derives the jid-based fields before
     * opening a connection; the session setup continues in connectionCreated, which Smack calls
     * for the new connection, and any failure here schedules a retry.
     */
    static void connectToChatServer(XmppTransportProvider transport)
    {
        if (transport.connection != null && transport.connection.isConnected()) return;
        if (transport.person == null)
        {
            transport.disconnect(false);
            return;
        }

        transport.chatJid = transport.person.getChatJid();
        transport.mentionPattern = Pattern.compile("\\[@(.+?)\\]\\(#/person/(" +
          transport.chatJid.substring(0, transport.chatJid.indexOf('@')) + ")");
        transport.guid = transport.person.getGuid().toString();

        if (transport.isActive.get() && transport.accountInfo != null)
        {
            XMPPConnection connection = null;
            try
            {
                // The server host comes from getServerUrl; 60 seconds becomes a 60000 ms timeout.
                transport.connectionConfiguration = new AndroidConnectionConfiguration(
                  transport.getServerUrl(), (int) TimeUnit.SECONDS.toMillis(60));
                transport.connectionConfiguration.setVerifyChainEnabled(true);
                transport.connectionConfiguration.setVerifyRootCAEnabled(true);
                transport.connectionConfiguration.setServiceName(transport.chatJid.substring(transport.chatJid.indexOf('@') + 1));
                // Smack's own reconnection stays off; scheduleReconnect and
                // ConnectionClosedRunnable handle retries.
                transport.connectionConfiguration.setReconnectionAllowed(false);
                transport.connectionConfiguration.setDebuggerEnabled(
                  (transport.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                // No presence is sent at login; presence goes out through queued SET_PRESENCE
                // commands.
                transport.connectionConfiguration.setSendPresence(false);
                transport.connectionConfiguration.setSASLAuthenticationEnabled(true);
                transport.connectionConfiguration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                // Removing before adding keeps the provider registered once across repeated
                // connect attempts.
                Connection.removeConnectionCreationListener(transport);
                Connection.addConnectionCreationListener(transport);

                connection = new XMPPConnection(transport.connectionConfiguration);
                connection.connect();
            } catch (Exception e)
            {
                Log.w("XmppTransportProvider", "exception during connection");
                e.printStackTrace();
                // A half-open connection is closed before the retry so that two connections are
                // never left open.
                if (connection != null && connection.isConnected()) connection.disconnect();
                transport.scheduleReconnect();
            }
        } else
        {
            // Without activity or account info, clearing the flag lets a later connect() start
            // again.
            transport.isActive.set(false);
        }
    }

    /**
     * Messages from a room or from another user belong to the sender's chat; otherwise to the recipient's.
     */
    static String resolveChatId(XmppTransportProvider transport, Message message)
    {
        String to = StringUtils.parseBareAddress(message.getTo());
        String from = StringUtils.parseBareAddress(message.getFrom());
        return !TextUtils.isEmpty(from) && from.contains("@conference") || !TextUtils.isEmpty(from) && !transport.chatJid.equals(from)
          ? from : to;
    }

    /**
     * Hands a full disconnect to the chat thread and clears the account info, which also makes the
     * command worker stop and stops a pending connect from logging in.
     */
    public void logout()
    {
        if (isActive.get())
        {
            android.os.Message disconnectMessage = transportHandler.obtainMessage();
            disconnectMessage.what = 2;
            transportHandler.sendMessage(disconnectMessage);
            accountInfo = null;
        }
    }

    /**
     * Factory method for creating chat contexts.  Will return an existing context if it already exists
     */
    public ChatContext<?> getOrCreateChat(String jid, boolean isGroup)
    {
        // Only a new context queues its creation; an existing one is returned without queueing
        // anything.
        ChatContext<?> ret;
        if (chatContexts.containsKey(jid))
        {
            ret = chatContexts.getContext(jid);
        } else
        {
            ret = isGroup ? new MultiUserChatContext(jid) : new SingleUserChatContext(jid);
            chatContexts.put(jid, ret);
            ret.createChat();
        }
        return ret;
    }

    /**
     * Force refresh the participant list for this chat.
     */
    public void fetchParticipants(String chatId)
    {
        // Only room contexts fetch participants; other ids are ignored.
        ChatContext<?> context = getChatContext(chatId);
        if (context instanceof MultiUserChatContext)
        {
            ((MultiUserChatContext) context).fetchParticipants();
        }
    }

    /**
     * Returns the given jid if a chat for it already exists; otherwise creates the single user chat,
     * queues its creation on the chat server and adds it to the active chats.
     */
    public String createSingleChat(String jid)
    {
        // Unlike getOrCreateChat, the creation command here also publishes the chat to the active
        // chats node after the Smack chat exists.
        if (chatContexts.containsKey(jid)) return jid;
        final SingleUserChatContext context = new SingleUserChatContext(jid);

        commandQueueManager.removeCommands(jid, ChatServerCommandType.CREATE_CHAT);
        //add a create chat command
        commandQueueManager.enqueue(jid,
          ChatServerCommandType.CREATE_CHAT,
          commandQueueManager.new ChatServerCommandRunnable()
          {
              @Override
              public void execute() throws XMPPException
              {
                  Chat chat = connection.getChatManager().createChat(jid, context);
                  context.setChat(chat);

                  addToActiveChats(XmppTransportProvider.this, context);
              }
          });

        chatContexts.put(jid, context);
        return jid;
    }


    /**
     * Creates a room with a name/JID based on a UUID and builds a ChatContext that initializes to creating a room
     * with the given jid as an invitee
     */
    public String createRoom(String jid)
    {
        String newRoomId = UUID.randomUUID().toString() + "@conference." + chatJid.substring(chatJid.indexOf('@') + 1);
        final MultiUserChatContext context = new MultiUserChatContext(newRoomId);
        //queue up the room creation, joining it and adding it to the active chats
        chatContexts.put(newRoomId, context);
        commandQueueManager.removeCommands(newRoomId, ChatServerCommandType.CREATE_CHAT);
        // The queued steps run in order: build the room, join it, publish it to the active chats,
        // invite the given jid when it is not null, then report onJoined with this user's jid.
        commandQueueManager.enqueue(newRoomId,
          ChatServerCommandType.CREATE_CHAT,
          commandQueueManager.new ChatServerCommandRunnable()
          {

              @Override
              public void execute() throws XMPPException
              {
                  MultiUserChat chat = new MultiUserChat(connection, context.getChatId());
                  context.setChat(chat);

                  joinRoomAsUser(chat, context.getChatModificationDelegate());

                  addToActiveChats(XmppTransportProvider.this, context);

                  if (jid != null)
                  {
                      context.inviteUserToChat(jid);
                  }

                  context.getChatModificationDelegate().onJoined(chatJid);
              }
          });

        return newRoomId;
    }

    /**
     * Replaces the collaborators; the person is read from SignedInPerson at this call.
     */
    public void setDependencies(AccountInfo accountInfo, SignedInPerson person,
      ChatPresenceDefinitionProvider presenceDefinitionProvider,
      RealtimeDataManager realtimeDataManager,
      RxApiRequest.Factory apiRequestFactory,
      UsersApi usersApi,
      FeatureTogglesProvider featureTogglesProvider,
      NetworkPersonProfileProvider personProfileProvider,
      HawkDataManager hawkDataManager,
      PublishSubject<ChatServerConnectedEvent> chatServerConnectedSubject,
      FeatureEnablementInformation featureEnablementInformation)
    {
        this.realtimeDataManager = realtimeDataManager;
        this.accountInfo = accountInfo;
        this.person = person.get();
        this.presenceDefinitionProvider = presenceDefinitionProvider;
        this.apiRequestFactory = apiRequestFactory;
        this.usersApi = usersApi;
        this.featureTogglesProvider = featureTogglesProvider;
        this.personProfileProvider = personProfileProvider;
        this.hawkDataManager = hawkDataManager;
        this.chatServerConnectedSubject = chatServerConnectedSubject;
    }

    public void inviteToChat(String id, PersonInterface person)
    {
        // Invitations are queued only for room contexts; other ids are ignored.
        final ChatContext<?> context = getChatContext(id);
        if (context instanceof MultiUserChatContext)
        {
            ((MultiUserChatContext) context).inviteUserToChat(person.getChatJid());
        }
    }

    /**
     * @param group
     * @return jid of the group's room
     */
    public String createGroupChat(Group group)
    {
        //add a @conference. to the mongoId and add it to our map
        String mongoId = group.getMongoId();
        // A 24-hex mongo id gives an id that GROUP_JID_PATTERN recognizes, so the new context is
        // typed "group".
        String id = mongoId + "@conference." + chatJid.substring(chatJid.indexOf('@') + 1);
        createMultiUserChat(id);
        return id;
    }

    /**
     * Does nothing when a context for the jid already exists; otherwise queues creating, joining
     * and publishing the room, then onJoined.
     */
    public void createMultiUserChat(final String jid)
    {
        if (getChatContext(jid) == null)
        {
            final MultiUserChatContext context = new MultiUserChatContext(jid);

            chatContexts.put(jid, context);
            commandQueueManager.removeCommands(jid, ChatServerCommandType.CREATE_CHAT);
            commandQueueManager.enqueue(jid,
              ChatServerCommandType.CREATE_CHAT,
              commandQueueManager.new ChatServerCommandRunnable()
              {

                  @Override
                  public void execute() throws XMPPException
                  {
                      MultiUserChat chat = new MultiUserChat(connection, context.getChatId());
                      context.setChat(chat);
                      joinRoomAsUser(chat, context.getChatModificationDelegate());
                      addToActiveChats(XmppTransportProvider.this, context);
                      context.getChatModificationDelegate().onJoined(chatJid);
                  }
              });
        }
    }

    /**
     * Called by Smack for a connection created while the provider is registered as a creation
     * listener. A different held connection is closed first, and its listeners are removed while
     * the field still points to it, since removeConnectionListeners works on the field. An
     * XMPPException during setup goes to handleConnectionFailure.
     */
    @Override
    public void connectionCreated(Connection connection)
    {
        try
        {
            if (this.connection != null && connection != this.connection)
            {
                this.connection.disconnect();
                removeConnectionListeners();
                Log.e("XmppTransportProvider", "** Connection created not equal to connection member");
            }
            this.connection = connection;

            registerListeners();
            onChatServerConnected();
        } catch (XMPPException exception)
        {
            Log.e("XmppTransportProvider", "Exception caught in connectionCreated ", exception);
            handleConnectionFailure();
        }
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally)
    {
        // Only a chat created remotely for a full participant jid that has no context yet gets a
        // context here; participants without '@' are ignored.
        if (!createdLocally && !chatContexts.containsValue(chat))
        {
            //looks like a chat was remotely created and we don't know about it
            if (chat.getParticipant().indexOf('@') == -1) return;
            if (chatContexts.containsKey(chat.getParticipant())) return;
            SingleUserChatContext context = new SingleUserChatContext(chat.getParticipant());

            context.setChat(chat);
            chatContexts.put(chat.getParticipant(), context);
            // Smack calls its packet listeners in no fixed order, so the message listener may
            // already have held this chat's first message for want of a context; it is handed on
            // now.
            Message pending = pendingMessages.remove(StringUtils.parseBareAddress(chat.getParticipant()));
            if (pending != null)
            {
                messageListener.processPacket(pending);
            }
        }
    }

    @Override
    public void reconnectionSuccessful()
    {
        try
        {
            onChatServerConnected();
            chatServerConnectedSubject.onNext(new ChatServerConnectedEvent());
        } catch (XMPPException exception)
        {
            Log.w("XmppTransportProvider", "exception in reconnectionSuccessful");
            exception.printStackTrace();
            handleConnectionFailure();
        }
    }

    @Override
    public void connectionClosed()
    {
        // Both close callbacks post the same teardown to the handler thread, so it runs in order
        // with the other work on the chat looper.
        handler.post(new ConnectionClosedRunnable(this));
    }

    @Override
    public void connectionClosedOnError(Exception e)
    {
        handler.post(new ConnectionClosedRunnable(this));
    }

    public void connectionOpening()
    {
    }

    /**
     * Smack's own reconnection is switched off in the connection configuration; the transport
     * reconnects itself, so these are not called.
     */
    @Override
    public void reconnectingIn(int seconds)
    {
    }

    @Override
    public void reconnectionFailed(Exception e)
    {
    }

    /**
     * Pubsub callbacks run on a Smack thread; the work is queued as HANDLE_PUBSUB_EVENT so it runs
     * on the command worker. Deleted active-chats items remove their contexts, and a deleted focus
     * item triggers a fresh focus fetch.
     */
    @Override
    public void handleDeletedItems(final ItemDeleteEvent itemDeleteEvent)
    {
        commandQueueManager.enqueue(
          null,
          ChatServerCommandType.HANDLE_PUBSUB_EVENT,
          commandQueueManager.new ChatServerCommandRunnable()
          {
              @Override
              public void execute() throws XMPPException
              {
                  if ("orgspan:activeChats".equals(itemDeleteEvent.getNodeId()))
                  {
                      for (String jid : itemDeleteEvent.getItemIds())
                      {
                          ChatContext<?> context = getChatContext(jid);
                          if (context != null)
                          {
                              removeChatContext(XmppTransportProvider.this, context);
                          }
                      }
                  } else if ("orgspan:focus".equals(itemDeleteEvent.getNodeId()))
                  {
                      fetchFocus(XmppTransportProvider.this);
                  }
              }
          });
    }

    /**
     * Published active-chats items add or update contexts without pruning others (clearMessages
     * false); published focus items are applied through processFocus.
     */
    @Override
    public void handlePublishedItems(final ItemPublishEvent<Item> itemPublishEvent)
    {
        commandQueueManager.enqueue(null,
          ChatServerCommandType.HANDLE_PUBSUB_EVENT,
          commandQueueManager.new ChatServerCommandRunnable()
          {
              @Override
              public void execute() throws XMPPException
              {
                  if ("orgspan:activeChats".equals(itemPublishEvent.getNodeId()))
                  {
                      processActiveChats(itemPublishEvent.getItems(), false);
                  } else if ("orgspan:focus".equals(itemPublishEvent.getNodeId()))
                  {
                      processFocus(itemPublishEvent.getItems());
                  } else if ("orgspan:focusV2".equals(itemPublishEvent.getNodeId()))
                  {
                      // focus v2 events are received but not processed
                  }
              }
          });
    }

    /**
     * Drops all pending work on both handlers first so that no queued connect or presence runs
     * against the wiped state, then posts the wipe itself to the chat thread.
     */
    @Override
    public void handlePurge()
    {
        //stop processing and kill the connection
        if (transportHandler != null) transportHandler.removeCallbacksAndMessages(null);
        if (handler != null) handler.removeCallbacksAndMessages(null);
        transportHandler.post(() -> {
            person = null;
            chatJid = null;
            guid = null;

            commandQueueManager.stopProcessing();
            releaseResources();
            chatContexts.clear();
            if (modificationDelegate != null)
                modificationDelegate.clearChats();
        });
    }

    @Override
    public void subjectUpdated(String subject, String from)
    {
        // The sender address is used as the chat id; subjects for unknown chats are ignored.
        ChatContext<?> chatContext = getChatContext(from);
        if (chatContext != null)
        {
            chatContext.setSubject(subject);
        }
    }

    @Override
    public void processMessage(Chat chat, Message message)
    {
        // A participant without a context gets a new single chat context, which also queues its
        // creation; empty bodies are not added.
        ChatContext<?> context = chatContexts.getContext(chat.getParticipant());
        SingleUserChatContext singleContext;
        if (context instanceof SingleUserChatContext)
        {
            singleContext = (SingleUserChatContext) context;
        } else
        {
            singleContext = null;
        }
        if (singleContext == null)
        {
            singleContext = (SingleUserChatContext) getOrCreateChat(chat.getParticipant(), false);
        }
        if (!TextUtils.isEmpty(message.getBody()))
        {
            singleContext.addMessage(message);
        }
    }

    @Override
    public void stateChanged(Chat chat, ChatState chatState)
    {
        ChatContext<?> context = chatContexts.getContext(chat.getParticipant());
        // The context's current id tracks the Smack chat's participant once a chat is set, so the
        // state is applied only when both still agree.
        if (context instanceof SingleUserChatContext && ((SingleUserChatContext) context).getChatId().equals(chat.getParticipant()))
        {
            context.setParticipantChatStatus(chatState);
        }
    }

    /**
     * Marks every chat disconnected at the current time and detaches its Smack chat; the contexts
     * stay in the map, so onChatServerConnected queues their creation again on the next connect.
     */
    void clearChatContexts()
    {
        for (ChatContext<?> context : chatContexts.values())
        {
            context.getChatModificationDelegate().onDisconnected(new DateTime());
            context.setChat(null);
        }
    }

    /**
     * Cancels pending handler runnables, closes and forgets the connection, detaches chats and
     * clears isActive. With fullRelease it also releases resources and quits the looper; connect
     * later builds a new handler thread because the fields are nulled.
     */
    private void disconnect(boolean fullRelease)
    {
        handler.removeCallbacksAndMessages(null);

        if (connection != null)
        {
            connection.disconnect();
            // Listeners are removed before the field is nulled, because removeConnectionListeners
            // reads the connection field.
            removeConnectionListeners();
            connection = null;

            clearChatContexts();
        }

        isActive.set(false);

        if (fullRelease)
        {
            releaseResources();
            handler.removeCallbacksAndMessages(null);
            // Pending callbacks were just removed, so the posted quit runs as the next item on the
            // chat looper.
            handler.post(() ->
            {
                if (looper != null)
                {
                    looper.quit();
                    looper = null;
                    transportHandler = null;
                    handler = null;
                    handlerThread = null;
                }
            });
        }
    }

    /**
     * Does nothing when there is no connection; it undoes the registrations made in
     * registerListeners and connectToChatServer's listener setup on the current connection.
     */
    private void removeConnectionListeners()
    {
        if (connection != null)
        {
            ChatStateManager.getInstance(connection);
            connection.getChatManager().removeChatListener(this);
            connection.removePacketListener(messageListener);
            connection.removePacketListener(groupInvitationListener);
            connection.removePacketSendingListener(messageListener);
            connection.removeConnectionListener(this);
        }
    }

    private ChatContext<?> getChatContext(String jid)
    {
        // Empty or null ids return null without a lookup; a ConcurrentHashMap rejects null keys.
        return TextUtils.isEmpty(jid) ? null : chatContexts.getContext(jid);
    }

    /**
     * Lazy init notification topic and make thread safe
     */
    private String getNotificationTopic()
    {
        // Synchronizes on the provider so that concurrent callers share one topic; once set, the
        // same topic is used for every later login and focus item of this provider.
        synchronized (this)
        {
            if (notificationTopic == null)
                notificationTopic = HawkNotificationTopicManagerKt.createNotificationTopic(this);
            return notificationTopic;
        }
    }

    private String getServerUrl()
    {
        StringBuilder sb = new StringBuilder();
        String s = accountInfo.getBaseUri();
        if (s.endsWith("pure.cloud") || s.contains("calsanex") || s.contains("tca") || s.contains("dca"))
        {
            sb.append("realtime");
            sb.append(s.substring(s.indexOf("apps") + "apps".length()));
        } else
        {
            sb.append(android.net.Uri.parse(s).getHost());
        }

        return sb.toString();
    }

    /**
     * Unregisters the context's listeners, drops it from the map and tells the delegate to remove
     * the chat. A server-side removal from the active chats is queued only when the context had a
     * Smack chat object, replacing any waiting add or remove for it.
     */
    static void removeChatContext(XmppTransportProvider transport, ChatContext chatContext)
    {
        chatContext.removeListeners();
        transport.chatContexts.remove(chatContext.getChatId());

        String chatId = chatContext.getChat() == null ? null : chatContext.getChatId();
        if (!TextUtils.isEmpty(chatId))
        {
            transport.commandQueueManager.removeCommands(chatId, ChatServerCommandType.ADD_TO_ACTIVE_CHATS);
            transport.commandQueueManager.removeCommands(chatId, ChatServerCommandType.REMOVE_FROM_ACTIVE_CHATS);
            transport.commandQueueManager.enqueue(chatId,
              ChatServerCommandType.REMOVE_FROM_ACTIVE_CHATS,
              new RemoveFromActiveChatsRunnable(transport, transport.commandQueueManager, chatId));
        }
        transport.modificationDelegate.removeChat(chatContext.getChatId());
    }

    /**
     * Cancels any waiting add or remove for the chat before queueing the add, so the most recent
     * request for a chat is the one left in the queue.
     */
    static void addToActiveChats(XmppTransportProvider transport, ChatContext<?> context)
    {
        transport.commandQueueManager.removeCommands(context.getChatId(), ChatServerCommandType.ADD_TO_ACTIVE_CHATS);
        transport.commandQueueManager.removeCommands(context.getChatId(), ChatServerCommandType.REMOVE_FROM_ACTIVE_CHATS);
        transport.commandQueueManager.
          enqueue(context.getChatId(), ChatServerCommandType.ADD_TO_ACTIVE_CHATS,
            new AddToActiveChatsRunnable(transport, transport.commandQueueManager, context));
    }

    /**
     * Runs the post-connect setup in a fixed order: reset backoff, log in, enable carbons, start
     * the hawk channel, load the active chats and recreate missing chats, start the command
     * worker, apply the focus, subscribe badging, publish the connected event and schedule a
     * status update. A backgrounded app or missing account info ends it early with a disconnect.
     */
    private void onChatServerConnected() throws XMPPException
    {
        reconnectDelaySeconds = 5;

        if (!OSApp.isForeground())
        {
            disconnect(false);
            return;
        }

        if (!connection.isAuthenticated())
        {
            if (accountInfo != null)
            {
                connection.login(chatJid.substring(0, chatJid.indexOf('@')), "authKey:" + accountInfo.getAuthToken(), getNotificationTopic());
            } else
            {
                disconnect(true);
                return;
            }
        }

        CarbonManager carbonManager = CarbonManager.getInstanceFor(connection);
        carbonManager.enableCarbons();

        hawkDataManager.openChannel();
        hawkDataManager.subscribePresence(person.getGuid(), HawkTopicPriority.Persistent);

        LeafNode activeChatsNode = (LeafNode) pubSubManager.getNode("orgspan:activeChats");
        try
        {
            // Subscription failures are logged and setup continues; the same holds for the fetches
            // below.
            activeChatsNode.subscribe(chatJid);
        } catch (XMPPException ex)
        {
            Log.w("XmppTransportProvider", "Caught exception in active chats updateSubscriptions ", ex);
        }
        try
        {
            // The roster toggle picks the source; blockingGet waits on this thread for the roster.
            // clearMessages true prunes contexts that are not listed.
            processActiveChats(featureTogglesProvider.getAndroidChatRosterEndpoint() ? chatRosterProvider.get().blockingGet() : activeChatsNode.getItems(), true);
        } catch (XMPPException ex)
        {
            Log.w("XmppTransportProvider", "Caught exception in active chats fetch", ex);
        }

        //add anything that's not initialized now that we know we're re-connected
        for (ChatContext<?> context : chatContexts.values())
        {
            if (context.getChat() == null)
            {
                context.createChat();
            }
        }

        // Starts a new worker thread, so queued creation and other commands begin to run now that
        // the connection is authenticated.
        commandQueueManager.startProcessing();

        LeafNode focusNode = (LeafNode) pubSubManager.getNode("orgspan:focus");
        try
        {
            focusNode.subscribe(chatJid);
        } catch (XMPPException ex)
        {
            Log.w("XmppTransportProvider", "Caught exception in focus updateSubscriptions ", ex);
        }
        try
        {
            // processFocus queues a focus take when no one holds focus and the app is in the
            // foreground.
            processFocus(focusNode.getItems());
        } catch (XMPPException ex)
        {
            Log.w("XmppTransportProvider", "Caught exception in focus process ", ex);
        }

        // Badging is subscribed at every connect; its toggle is no longer among the fetched ones.
        {
            hawkDataManager.subscribeBadging(guid);
        }

        // publish event that we are connected
        chatServerConnectedSubject.onNext(new ChatServerConnectedEvent());

        // The first status update runs five seconds after the connect.
        handler.postDelayed(statusUpdateRunnable, TimeUnit.SECONDS.toMillis(5));
    }

    private void scheduleReconnect()
    {
        // Message code 1 runs connectToChatServer after the current delay, and the delay then
        // grows. Example: the first retry waits 5 s, the next 5 s plus 0 to 9 s, and so on up to
        // 300 s.
        transportHandler.sendMessageDelayed(transportHandler.obtainMessage(1), TimeUnit.SECONDS.toMillis(reconnectDelaySeconds));
        reconnectDelaySeconds = reconnectDelaySeconds + (new Random().nextInt(10));
        if (reconnectDelaySeconds > 5 * 60)
        { //max out at 5 minutes
            reconnectDelaySeconds = 5 * 60;
        }
    }

    /**
     * Brings the contexts in line with a list of active-chat items: each listed chat gets a
     * context (created when missing) and its last activity. When clearMessages is true, unlisted
     * contexts other than the active conversation are dropped with their queued commands and the
     * delegate receives the new id list. The delegate is notified of the update in either case.
     */
    private void processActiveChats(List<Item> items, boolean clearMessages)
    {
        List<ChatContext<?>> contexts = new ArrayList<>();
        List<String> chatIds = new ArrayList<>();

        for (ExtendedItem item : (List<ExtendedItem>) (List<?>) items)
        {
            // Ids are lowercased, so a listed chat matches only a context stored under its
            // lowercase jid; the user's own jid is skipped.
            String chatId = item.getId().toLowerCase();
            if (chatJid.equals(chatId)) continue;
            chatIds.add(chatId);
            ChatContext<?> context = getChatContext(chatId);
            // Items without a "last" time count as active one year ago.
            DateTime lastChanged = Strings.isNullOrEmpty(item.getLast()) ? (new DateTime()).withPeriodAdded(Years.ONE, -1) :
              TimestampExtension.getFormatter().parseDateTime(item.getLast());
            if (context == null)
            {
                // Items typed "room" get a room context; every other type gets a single chat
                // context, and both queue their creation.
                if (item.getType().equals("room"))
                {
                    MultiUserChatContext roomContext = new MultiUserChatContext(chatId);
                    context = roomContext;

                    if (!Strings.isNullOrEmpty(item.getSubject()))
                    {
                        context.setSubject(item.getSubject());
                    }
                    roomContext.createChat();
                } else
                {
                    SingleUserChatContext singleContext = new SingleUserChatContext(chatId);
                    singleContext.createChat();
                    context = singleContext;
                }
                chatContexts.put(chatId, context);

            } else
            {
                // For known chats only a room's subject is updated.
                if (context instanceof MultiUserChatContext && !Strings.isNullOrEmpty(item.getSubject()))
                {
                    context.setSubject(item.getSubject());
                }
            }
            modificationDelegate.getChatDelegate(chatId).updateLastActivity(lastChanged);
            contexts.add(context);
        }

        if (clearMessages)
        {
            // the active conversation is kept even when it is not in the active chats node
            if (!Strings.isNullOrEmpty(activeConversationJid) && !chatIds.contains(activeConversationJid))
            {
                chatIds.add(activeConversationJid);
            }
            List<ChatContext<?>> contextsToRemove = new ArrayList<>();
            for (ChatContext<?> context : chatContexts.values())
            {
                boolean found = false;
                for (ChatContext<?> check : contexts)
                {
                    if (check == context)
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    if (!context.getChatId().equals(activeConversationJid))
                        contextsToRemove.add(context);
                }
            }
            for (ChatContext<?> context : contextsToRemove)
            {
                // ANY with the chat's key removes every waiting command for that chat.
                commandQueueManager.removeCommands(context.getChatId(), ChatServerCommandType.ANY); //clean up command q
                // Unlike removeChatContext, this neither queues a server-side removal nor tells
                // the delegate to remove the chat; the new id list goes through setActiveChatIds.
                context.setChat(null);
                chatContexts.remove(context.getChatId());
            }

            //inform the client what is new
            modificationDelegate.setActiveChatIds(chatIds);
        }

        modificationDelegate.notifyChatsUpdated();
    }

    /**
     * Queues a FETCH_FOCUS command that reads the focus node on the worker thread.
     */
    static void fetchFocus(XmppTransportProvider transport)
    {
        transport.commandQueueManager.enqueue(null,
          ChatServerCommandType.FETCH_FOCUS,
          new FetchFocusRunnable(transport, transport.commandQueueManager));
    }

    /**
     * Reads only the first item; focusId becomes null when there are no items or the first payload
     * is not a FocusExtension.
     */
    final void processFocus(List<Item> items)
    {
        focusId = null;
        if (items != null && items.size() > 0)
        {
            Item item = items.get(0);
            if (item instanceof PayloadItem && ((PayloadItem) item).getPayload() instanceof FocusExtension)
            {
                FocusExtension focusExtension = (FocusExtension) ((PayloadItem) item).getPayload();
                focusId = focusExtension.getFocus();
            }
        }

        getNotificationTopic().equals(focusId);

        // When no one holds focus and the app is in the foreground, this client takes it.
        if (OSApp.isForeground() && TextUtils.isEmpty(focusId))
        {
            takeFocus();
        }
    }

    /**
     * Closes and forgets the connection and detaches chats. A reconnect is scheduled only while the
     * transport is active.
     */
    final void handleConnectionFailure()
    {
        if (connection != null)
        {
            // Listeners are removed before the disconnect, so closing the connection does not call
            // connectionClosed on the provider and post another teardown.
            removeConnectionListeners();
            connection.disconnect();
            clearChatContexts();
            connection = null;
        }
        if (isActive.get())
        {
            scheduleReconnect();
        }
    }

    /**
     * Builds a presence from the definition id, the person's jid and the status message, and
     * queues it at priority 10, after other commands; a still-waiting presence is replaced.
     */
    private void sendPresence(ChatPresenceDefinitionProvider.ChatPresenceDefinition presence, String statusMessage, Person person)
    {
        String presenceValue = presence.getId();

        ExtendedPresence selectedPresence;
        selectedPresence = new ExtendedPresence(presenceValue);
        selectedPresence.setFrom(person.getChatJid());
        selectedPresence.setStatus(statusMessage);
        commandQueueManager.removeCommands(null, ChatServerCommandType.SET_PRESENCE);

        commandQueueManager.enqueue(
          null,
          ChatServerCommandType.SET_PRESENCE,
          new SendPresenceRunnable(this, commandQueueManager, selectedPresence));
    }

    /**
     * Expires held messages instead of sending them: a held message carrying a timestamp older
     * than 30 s is dropped, and one without a timestamp is stamped now, so a call made over 30 s
     * later drops it. The key snapshot lets entries be removed during the loop.
     */
    static void resendPendingMessages(XmppTransportProvider transport)
    {
        for (String key : transport.pendingMessages.snapshot().keySet())
        {
            Message message = transport.pendingMessages.get(key);

            //check the stamp and drop it if its greater than 30 seconds old
            TimestampExtension ext = (TimestampExtension) message.getExtension(null, "orgspan:timestamp");
            if (ext != null)
            {
                if (ext.getTimestamp().isBefore(new DateTime().withPeriodAdded(Seconds.seconds(30), -1)))
                {
                    transport.pendingMessages.remove(key);
                }
            } else
            { //no timestamp - add one
                message.addExtension(new TimestampExtension(new DateTime()));
            }
        }
    }

    /**
     * Registers messageListener for outgoing and incoming messages and the invitation listener,
     * hooks the provider to the chat manager and connection, creates the pubsub manager with
     * listeners on both nodes, and advertises the client's features through service discovery.
     */
    private void registerListeners() throws XMPPException
    {
        connection.addPacketSendingListener(messageListener, messageFilter);

        // This local filter shadows the field: incoming messages are filtered by type only, so
        // headlines reach messageListener too.
        PacketTypeFilter messageFilter = new PacketTypeFilter(Message.class);
        connection.addPacketListener(messageListener, messageFilter);

        PacketExtensionFilter groupInviteFilter = new PacketExtensionFilter("x", "jabber:x:conference");
        connection.addPacketListener(groupInvitationListener, groupInviteFilter);

        ChatStateManager.getInstance(connection);
        connection.addConnectionListener(this);
        connection.getChatManager().addChatListener(this);

        pubSubManager = new PubSubManager(connection);
        Node node = pubSubManager.getNode("orgspan:activeChats");
        node.addItemEventListener(this);
        node.addItemDeleteListener(this);

        node = pubSubManager.getNode("orgspan:focus");
        node.addItemEventListener(this);
        node.addItemDeleteListener(this);
        ServiceDiscoveryManager serviceDiscoveryManager = ServiceDiscoveryManager.getInstanceFor(connection);
        serviceDiscoveryManager.addFeature("obsaza:presence");
        serviceDiscoveryManager.addFeature("orgspan:carbons");
        serviceDiscoveryManager.addFeature("orgspan:rooms");
        // Always advertised; its toggle is no longer among the fetched ones.
        {
            serviceDiscoveryManager.addFeature("urn:xmpp:reference:0");
        }
    }

    /**
     * Cancels any waiting take or release and queues a take. The command publishes an item keyed
     * by this user's jid carrying the notification topic, and adds a focus-v2 element when the
     * active conversation changed since the last send: an item for a new conversation, or an empty
     * element when it was cleared. Example: active "a@x" with lastFocusId null sends an item for
     * "a@x"; a second take with the same conversation sends none.
     */
    private void takeFocus()
    {
        commandQueueManager.removeCommands(null, ChatServerCommandType.TAKE_FOCUS);
        commandQueueManager.removeCommands(null, ChatServerCommandType.RELEASE_FOCUS);
        commandQueueManager.enqueue(
          null,
          ChatServerCommandType.TAKE_FOCUS,
          commandQueueManager.new ChatServerCommandRunnable()
          {
              @Override
              public void execute() throws XMPPException
              {
                  String uuid = getNotificationTopic();
                  LeafNode focusNode = (LeafNode) pubSubManager.getNode("orgspan:focus");

                  FocusExtension ext = new FocusExtension(uuid);
                  ListItem item = new ListItem(chatJid);
                  item.addExtension(ext);

                  FocusV2Extension ext2 = null;
                  if (!TextUtils.isEmpty(activeConversationJid) && (!activeConversationJid.equals(lastFocusId)))
                      ext2 = new FocusV2Extension(FocusElementType.item, new Item(activeConversationJid));
                  else if (TextUtils.isEmpty(activeConversationJid) && !TextUtils.isEmpty(lastFocusId))
                      ext2 = new FocusV2Extension();
                  if (ext2 != null)
                  {
                      item.addExtension(ext2);
                  }

                  focusNode.send(item);
                  lastFocusId = activeConversationJid;
              }
          });
    }

    /**
     * Removes the connection and context listeners, shuts down the hawk data manager, empties the
     * command queue and stops watching for new connections; the contexts themselves stay in the
     * map.
     */
    final void releaseResources()
    {
        removeConnectionListeners();

        for (ChatContext<?> context : chatContexts.values())
        {
            context.removeListeners();
        }

        if (hawkDataManager != null) hawkDataManager.shutdown();
        commandQueueManager.clearQueue();
        Connection.removeConnectionCreationListener(this);
    }

    /**
     * Runs on the chat looper: code 1 connects and code 2 disconnects with full release; other
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final class XmppTransportHandler extends Handler
    {
        public XmppTransportHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message message)
        {
            if (message == null) return;
            switch (message.what)
            {
                case 1:
                    connectToChatServer(XmppTransportProvider.this);
                    break;
                case 2:
                    disconnect(true);
                    break;
                default:
            }
        }
    }

    /**
     * Create a class for managing a command queue.  This allows us to implement retries on network exceptions
     * without locking the runnable thread up.
     */
    public class ChatServerCommandQueueManager implements DependencyInjector.ReleaseableComponent
    {
        private PriorityBlockingQueue<ChatServerCommand> commandQueue;
        private QuitableRunnable worker;
        private boolean isProcessing = false;

        public ChatServerCommandQueueManager()
        {
            super();
            // Holds commands in priority order using COMMAND_PRIORITIES; the initial capacity of
            // 10 grows as needed.
            commandQueue = new PriorityBlockingQueue<>(10,
              (ChatServerCommand commandA, ChatServerCommand commandB) ->
              {
                  //lower numbers are processed first
                  return COMMAND_PRIORITIES.get(commandA.getCommand()) -
                    COMMAND_PRIORITIES.get(commandB.getCommand());
              });
            // Registered with the dependency injector so that onRelease stops the worker and
            // empties the queue.
            OSApp.getInstance().getDependencyInjector().registerReleaseable(this);
        }

        /**
         * Wakes the worker so that a new command does not wait for its 5 s poll.
         */
        public synchronized void enqueue(String key,
          ChatServerCommandType command,
          ChatServerCommandRunnable runnable)
        {
            commandQueue.add(new ChatServerCommand(key, command, runnable));
            if (worker != null) worker.wakeUp();
        }

        public void clearQueue()
        {
            commandQueue.clear();
        }

        /**
         * Sets the worker's quit flag and releases its wait; clearing isProcessing also ends the
         * inner loop of a worker that is still running.
         */
        public void stopProcessing()
        {
            if (worker != null) worker.quit();
            isProcessing = false;
        }

        /**
         * A null key matches every key and ANY matches every type, e.g. (null, TAKE_FOCUS) removes
         * every waiting take and (jid, ANY) removes everything waiting for that chat. Matches are
         * collected first and removed afterwards.
         */
        public synchronized void removeCommands(String key, ChatServerCommandType command)
        {
            Iterator<ChatServerCommand> iter = commandQueue.iterator();
            ArrayList<ChatServerCommand> removeList = new ArrayList<>();
            while (iter.hasNext())
            {
                ChatServerCommand commandStored = iter.next();
                if ((key == null || key.equals(commandStored.getKey())) &&
                  (command == ChatServerCommandType.ANY || command == commandStored.getCommand()))
                {
                    removeList.add(commandStored);
                }
            }

            for (ChatServerCommand cmd : removeList)
            {
                commandQueue.remove(cmd);
            }
        }

        /**
         * Each call starts a new worker thread and wakes it so that commands already queued run at
         * once.
         */
        public void startProcessing()
        {
            isProcessing = true;
            worker = new QuitableRunnable();
            Thread t = new Thread(worker);
            t.setName("Chat Server Command Queue");
            t.start();
            if (worker != null) worker.wakeUp();
        }

        /**
         * Subclasses are inner instances of a queue manager, created with commandQueueManager.new
         * or by calling queueManager.super().
         */
        public abstract class ChatServerCommandRunnable
        {
            public abstract void execute() throws XMPPException;
        }

        @Override
        public void onRelease()
        {
            if (worker != null) worker.quit();
            commandQueue.clear();
        }

        /**
         * Loops until quit: waits for a wake or 5 s, then runs commands while the connection is
         * authenticated. A command is peeked, run, and removed only on success, so a failed
         * command is retried the next time it is at the head.
         */
        private class QuitableRunnable implements Runnable
        {
            protected boolean quitRequested = false;
            private Semaphore semaphore = new Semaphore(0);

            public void quit()
            {
                quitRequested = true;
                semaphore.release();
            }

            public void wakeUp()
            {
                semaphore.release();
            }

            @Override
            public void run()
            {
                while (!quitRequested)
                {
                    try
                    {
                        // A timeout also falls through, so the queue is checked at least every 5 s
                        // even without a wake.
                        semaphore.tryAcquire(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ex)
                    {
                        //fall through to handle the queue
                    }

                    // Without account info the worker quits after this pass, as stopProcessing
                    // sets its quit flag.
                    if (accountInfo == null)
                    {
                        //without account info we cannot even try to reconnect
                        stopProcessing();
                    }
                    while (isProcessing && !quitRequested
                      && !commandQueue.isEmpty()
                      && connection != null && connection.isAuthenticated())
                    {
                        ChatServerCommand command = commandQueue.peek();
                        if (command != null)
                        {
                            try
                            {
                                command.getRunnable().execute();
                                commandQueue.remove(command);
                            } catch (IllegalStateException ex)
                            {
                                Log.w("XmppTransportProvider", " - got exception " + ex);
                                // The command stays queued, and the inner loop stays idle until
                                // isProcessing is set again.
                                isProcessing = false;
                            } catch (XMPPException ex)
                            {
                                Log.w("XmppTransportProvider", " - got exception " + ex);
                                //drop the command once its retries are used up, then wait before the next attempt
                                try
                                {
                                    // hasRetriesLeft counts down, so the command is dropped after
                                    // its fourth failure; the 2 s sleep spaces out attempts either
                                    // way.
                                    if (!command.hasRetriesLeft())
                                    {
                                        commandQueue.remove(command);
                                    }
                                    Thread.sleep(2000);
                                } catch (Exception ex2) { /* ignore the exception */ }
                            }
                        }
                    }
                }
            }
        }

        class ChatServerCommand
        {
            private int retriesLeft = 3;
            private String key;
            private ChatServerCommandType command;
            private ChatServerCommandRunnable runnable;

            public ChatServerCommand(String key,
              ChatServerCommandType command,
              ChatServerCommandRunnable runnable)
            {
                this.key = key;
                this.command = command;
                this.runnable = runnable;
            }

            public boolean hasRetriesLeft()
            {
                // Post-decrement: starting at 3 it returns true, true, true, then false, as
                // retriesLeft goes 2, 1, 0, -1.
                return retriesLeft-- > 0;
            }

            public ChatServerCommandType getCommand()
            {
                return command;
            }

            public String getKey()
            {
                return key;
            }

            public ChatServerCommandRunnable getRunnable()
            {
                return runnable;
            }
        }
    }

    /**
     * Per-chat state stored under its jid; the Smack chat object T stays null until the queued
     * creation command runs and is reset to null by clearChatContexts.
     */
    public abstract class ChatContext<T>
    {
        private String jid;
        private T chat;

        public ChatContext(String jid)
        {
            this.jid = jid;
        }

        public abstract void createChat();

        public abstract void handleMessageError(Message message);

        public abstract void sendChatMessage(ChatMessage chatMessage);

        public void addMessage(Message message)
        {
            // A timestamp extension, when present, updates the chat's last activity before the
            // message is handed to the delegate.
            TimestampExtension extension = (TimestampExtension) message.getExtension(null, "orgspan:timestamp");
            if (extension != null) getChatModificationDelegate().updateLastActivity(extension.getTimestamp());

            getChatModificationDelegate().addMessage(message);

        }

        public abstract void removeListeners();

        /**
         * Removes the context locally and, when it had a Smack chat object, queues its removal
         * from the active chats.
         */
        public void leaveChat()
        {
            removeChatContext(XmppTransportProvider.this, this);
        }

        public void joinChat()
        {
            // default implementation
        }

        public abstract void setChatStatus(ChatState chatState);

        public void setParticipantChatStatus(ChatState chatState)
        {
            getChatModificationDelegate().setParticipantChatState(getChatId(), chatState);
        }

        public String getChatId()
        {
            return jid;
        }

        public void setSubject(String subject)
        {
            getChatModificationDelegate().setSubject(subject);
        }

        /**
         * The delegate is looked up by the current chat id on each call and needs
         * modificationDelegate to be set.
         */
        public ChatProvider.ChatModificationDelegate getChatModificationDelegate()
        {
            return modificationDelegate.getChatDelegate(getChatId());
        }

        public T getChat()
        {
            return chat;
        }

        public void setChat(T chat)
        {
            this.chat = chat;
        }
    }

    class SingleUserChatContext extends ChatContext<Chat> implements MessageListener, ChatStateListener
    {
        public SingleUserChatContext(String jid)
        {
            super(jid);
            // Marks the chat type as "single" on the delegate at construction.
            getChatModificationDelegate().setChatType("single");
        }

        /**
         * The queued command creates the Smack chat with this context as its listener, expires old
         * held messages and replays the one held for this chat through messageListener, now that a
         * context exists.
         */
        @Override
        public void createChat()
        {
            //put the command to create the chat in the queue
            //if the chat already exists, make sure we don't do it this time
            commandQueueManager.removeCommands(getChatId(), ChatServerCommandType.CREATE_CHAT);

            commandQueueManager.enqueue(getChatId(),
              ChatServerCommandType.CREATE_CHAT,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      Chat chat = connection.getChatManager().createChat(getChatId(), SingleUserChatContext.this);
                      setChat(chat);
                      resendPendingMessages(XmppTransportProvider.this);
                      Message message = pendingMessages.remove(getChatId());
                      if (message != null)
                      {
                          messageListener.processPacket(message);
                      }
                  }
              });
        }

        @Override
        public String getChatId()
        {
            // Once a Smack chat is set, its participant is used, so the id can differ from the key
            // the context is stored under.
            return getChat() != null ? getChat().getParticipant() : super.getChatId();
        }

        @Override
        public void handleMessageError(Message message)
        {
            getChatModificationDelegate().handleMessageError(message);
        }

        @Override
        public void processMessage(Chat chat, Message message)
        {
            // incoming messages are handled by the connection's packet listener
        }

        @Override
        public void removeListeners()
        {
            // Besides the message listener, the chat is also dropped from the chat manager while a
            // connection exists.
            if (getChat() != null)
            {
                getChat().removeMessageListener(this);
                if (connection != null) ChatManagers.removeChat(connection.getChatManager(), getChat());
            }
        }

        /**
         * Moves this context's message listener from the old chat to the new one; null only
         * detaches.
         */
        @Override
        public void setChat(Chat chat)
        {
            //clean up the last one if we have one
            if (getChat() != null)
            {
                getChat().removeMessageListener(this);
            }
            super.setChat(chat);
            //add the context as a listener
            if (chat != null)
            {
                getChat().addMessageListener(this);
            }
        }

        @Override
        public void setChatStatus(final ChatState chatState)
        {
            // Only the latest chat state waiting for this chat is kept in the queue.
            commandQueueManager.removeCommands(getChatId(), ChatServerCommandType.SET_CHAT_STATE);
            commandQueueManager.enqueue(getChatId(),
              ChatServerCommandType.SET_CHAT_STATE,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      ChatStateManager chatStateManager = ChatStateManager.getInstance(connection);
                      chatStateManager.setCurrentState(chatState, getChat());
                  }
              });
        }

        @Override
        public void sendChatMessage(final ChatMessage chatMessage)
        {
            final Message message = new Message();

            // A server id is reused as the packet id when present, otherwise a new one is
            // generated; setting the oid equal to the packet id makes messageListener skip this
            // message when it is sent.
            message.setPacketID(Strings.isNullOrEmpty(chatMessage.getServerId())
              ? Packet.nextID() : chatMessage.getServerId());
            MessageFork.setOid(message, message.getPacketID());
            message.setBody(chatMessage.getBody());
            MessageFork.setReplaceId(message, chatMessage.getReplaceId());

            final List<ChatMessage.Mention> mentions = chatMessage.getMentions();
            if (mentions != null)
                for (ChatMessage.Mention mention : mentions)
                    message.addExtension(new ReferenceExtension(mention.getBegin(), mention.getEnd(),
                      mention.getJid()));

            // The caller's message gets the same oid, and its message id is cleared.
            chatMessage.setOid(MessageFork.getOid(message));
            chatMessage.setMessageId(null);
            if (isChatServerConnected())
            {
                commandQueueManager.enqueue(getChatId(), ChatServerCommandType.SEND_MESSAGE,
                  commandQueueManager.new ChatServerCommandRunnable()
                  {
                      @Override
                      public void execute() throws XMPPException
                      {
                          Chat chat = getChat();
                          if (chat != null)
                          {
                              chat.sendMessage(message);
                          } else
                          {
                              // A missing chat counts as an XMPPException, so the worker retries
                              // the send.
                              throw new XMPPException("chat is null");
                          }
                      }
                  });
            } else
            {
                // Without a connection the message is not queued; it goes only to the delegate,
                // after 100 ms on the handler thread.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getChatModificationDelegate().addMessage(message);
                    }
                }, 100);
            }
        }

        @Override
        public void stateChanged(Chat chat, ChatState chatState)
        {
            XmppTransportProvider.this.stateChanged(chat, chatState);
        }
    }

    class MultiUserChatContext extends ChatContext<MultiUserChat> implements SubjectUpdatedListener, ParticipantStatusListener,
      MultiUserChatStateListener
    {

        public MultiUserChatContext(String jid)
        {
            super(jid);
            // Marks the chat type as "group" or "multi" on the delegate at construction.
            getChatModificationDelegate().setChatType(isGroupJid(jid) ? "group" : "multi");
        }

        private boolean isGroupJid(String jid)
        {
            // E.g. a mongo-id room "<24 hex>@conference.x" is a group; createRoom's UUID rooms end
            // with only 12 hex characters before "@", so they are "multi", as are ids with either
            // prefix.
            return !jid.startsWith("conference-")
              && !jid.startsWith("videoconference-")
              && GROUP_JID_PATTERN.matcher(jid).find();
        }

        @Override
        public void createChat()
        {
            // A context that already has a room is not created again.
            if (getChat() != null)
            {
                Log.e("XmppTransportProvider", "Creating chat when one already exists");
                return;
            }

            commandQueueManager.removeCommands(getChatId(), ChatServerCommandType.CREATE_CHAT);
            commandQueueManager.enqueue(getChatId(), ChatServerCommandType.CREATE_CHAT,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  // Builds the room, joins it, expires old held messages and replays the one held
                  // for this room.
                  @Override
                  public void execute() throws XMPPException
                  {
                      MultiUserChat chat = new MultiUserChat(connection, getChatId());
                      setChat(chat);
                      getProvider().joinRoomAsUser(chat, getChatModificationDelegate());
                      resendPendingMessages(XmppTransportProvider.this);
                      Message message = pendingMessages.remove(getChatId());
                      if (message != null)
                      {
                          messageListener.processPacket(message);
                      }
                  }
              });
        }

        @Override
        public String getChatId()
        {
            return getChat() != null ? getChat().getRoom() : super.getChatId();
        }

        @Override
        public void stateChanged(String user, ChatState chatState)
        {
            // Empty user ids are ignored.
            if (!TextUtils.isEmpty(user))
            {
                getChatModificationDelegate().setParticipantChatState(user, chatState);
            }
        }

        @Override
        public void handleMessageError(Message message)
        {
            getChatModificationDelegate().handleMessageError(message);
        }

        @Override
        public void joinChat()
        {
            // Rejoins the existing room object and reports onJoined; only the latest waiting join
            // per room is kept.
            commandQueueManager.removeCommands(getChatId(), ChatServerCommandType.JOIN_CHAT);
            commandQueueManager.enqueue(getChatId(), ChatServerCommandType.JOIN_CHAT,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      getProvider().joinRoomAsUser(getChat(), getChatModificationDelegate());
                      getChatModificationDelegate().onJoined(chatJid);
                  }
              });
        }

        @Override
        public void leaveChat()
        {
            // Queued at priority 1: leaves the room on the server when there is one, then removes
            // the context and queues its removal from the active chats.
            commandQueueManager.enqueue(getChatId(), ChatServerCommandType.LEAVE_CHAT,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      if (getChat() != null)
                      {
                          getChat().leave();
                      }
                      MultiUserChatContext.super.leaveChat();
                  }
              });
        }

        /**
         * Participant role and status changes are not tracked; these callbacks do nothing.
         */
        @Override
        public void adminGranted(String arg)
        {
        }

        @Override
        public void adminRevoked(String arg)
        {
        }

        @Override
        public void banned(String arg, String arg1, String arg2)
        {
        }

        @Override
        public void joined(String arg)
        {
        }

        @Override
        public void kicked(String arg, String arg1, String arg2)
        {
        }

        @Override
        public void left(String arg)
        {
        }

        @Override
        public void membershipGranted(String arg)
        {
        }

        @Override
        public void membershipRevoked(String arg)
        {
        }

        @Override
        public void moderatorGranted(String arg)
        {
        }

        @Override
        public void moderatorRevoked(String arg)
        {
        }

        @Override
        public void nicknameChanged(String arg, String arg1)
        {
        }

        @Override
        public void ownershipGranted(String arg)
        {
        }

        @Override
        public void ownershipRevoked(String arg)
        {
        }

        @Override
        public void voiceGranted(String arg)
        {
        }

        @Override
        public void voiceRevoked(String arg)
        {
        }

        @Override
        public void subjectUpdated(String aSubject, String from)
        {
            setSubject(aSubject);
        }

        /**
         * Asks the room for its occupants through service discovery and passes their jids to the
         * delegate; a missing room object raises an XMPPException so the worker retries.
         */
        public void fetchParticipants()
        {
            commandQueueManager.enqueue(getChatId(), ChatServerCommandType.FETCH_PARTICIPANTS,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      MultiUserChat chat = getChat();
                      if (chat != null)
                      {
                          ServiceDiscoveryManager serviceDiscoveryManager = ServiceDiscoveryManager.getInstanceFor(connection);
                          if (serviceDiscoveryManager != null)
                          {
                              List<String> ids = new ArrayList<String>();

                              for (DiscoverInfoOccupants.Occupant participant : DiscoverInfoOccupants.getOccupants(serviceDiscoveryManager.discoverInfo(getChatId())))
                              {
                                  String jid = participant.getJid();
                                  ids.add(jid);
                              }
                              ChatProvider.ChatModificationDelegate delegate = modificationDelegate.getChatDelegate(getChatId());
                              delegate.setParticipants(ids);
                          }
                      } else
                      {
                          throw new XMPPException("chat is null");
                      }
                  }
              });
        }

        @Override
        public void removeListeners()
        {
            if (getChat() != null)
            {
                // Undoes the three registrations made in setChat.
                getChat().removeSubjectUpdatedListener(this);
                getChat().removeParticipantStatusListener(this);
                MultiUserChatStates.removeChatStateListener(getChat(), this);
            }
        }

        /**
         * Moves the subject, participant and chat-state listeners from the old room to the new
         * one; null only detaches.
         */
        @Override
        public void setChat(MultiUserChat chat)
        {
            //clean up the last one if we have one
            if (getChat() != null)
            {
                removeListeners();
            }
            super.setChat(chat);
            //add the context as a listener
            if (getChat() != null)
            {
                getChat().addSubjectUpdatedListener(this);
                getChat().addParticipantStatusListener(this);
                MultiUserChatStates.addChatStateListener(connection, getChat(), this);
            }
        }

        @Override
        public void setChatStatus(final ChatState chatState)
        {
            // Only the latest chat state waiting for this room is kept in the queue.
            commandQueueManager.removeCommands(getChatId(), ChatServerCommandType.SET_CHAT_STATE);
            commandQueueManager.enqueue(getChatId(), ChatServerCommandType.SET_CHAT_STATE,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      MultiUserChatStates.sendChatState(getChat(), chatState);
                  }
              });
        }

        public void inviteUserToChat(String jid)
        {
            // The command is keyed by the invitee jid, not the room, so removing a room's commands
            // by its key leaves pending invitations in place.
            commandQueueManager.enqueue(jid, ChatServerCommandType.INVITE_MUC_USER,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      MultiUserChat chat = getChat();
                      if (chat != null)
                      {
                          Message message = new Message(jid);
                          message.addExtension(new GroupChatInvitation(chat.getRoom()));
                          connection.sendPacket(message);
                      } else
                      {
                          throw new XMPPException("chat is null");
                      }
                  }
              });
        }

        /**
         * Builds the message like the single-chat version but typed groupchat and addressed to the
         * room; the sender is set to the connection's user when the command runs.
         */
        @Override
        public void sendChatMessage(ChatMessage chatMessage)
        {
            final Message message = new Message(getChatId(), Message.Type.groupchat);
            message.setPacketID(Strings.isNullOrEmpty(chatMessage.getServerId())
              ? Packet.nextID() : chatMessage.getServerId());
            MessageFork.setOid(message, message.getPacketID());
            message.setBody(chatMessage.getBody());
            MessageFork.setReplaceId(message, chatMessage.getReplaceId());

            final List<ChatMessage.Mention> mentions = chatMessage.getMentions();
            if (mentions != null)
                for (ChatMessage.Mention mention : mentions)
                    message.addExtension(new ReferenceExtension(mention.getBegin(), mention.getEnd(),
                      mention.getJid()));

            chatMessage.setOid(MessageFork.getOid(message));
            chatMessage.setMessageId(null);
            if (isChatServerConnected())
            {
                commandQueueManager.enqueue(getChatId(), ChatServerCommandType.SEND_MESSAGE,
                  commandQueueManager.new ChatServerCommandRunnable()
                  {
                      @Override
                      public void execute() throws XMPPException
                      {
                          String username = connection.getUser();
                          message.setFrom(username);

                          MultiUserChat chat = getChat();
                          if (chat != null)
                          {
                              chat.sendMessage(message);
                          } else
                          {
                              throw new XMPPException("chat is null");
                          }
                      }
                  });
            } else
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getChatModificationDelegate().addMessage(message);
                    }
                }, 100);
            }
        }

        /**
         * Sends the new subject as a groupchat message with a fixed packet id, queued at message
         * priority; a missing room raises an XMPPException so the worker retries.
         */
        public void rename(String newSubject)
        {
            //create a group chat message with that we can process
            final Message message = new Message(getChatId(), Message.Type.groupchat);
            message.setPacketID("ID_NOT_AVAILABLE");
            message.setSubject(newSubject);

            commandQueueManager.enqueue(getChatId(), ChatServerCommandType.SEND_MESSAGE,
              commandQueueManager.new ChatServerCommandRunnable()
              {
                  @Override
                  public void execute() throws XMPPException
                  {
                      MultiUserChat chat = getChat();
                      if (chat != null)
                      {
                          message.setFrom(connection.getUser());
                          chat.sendMessage(message);
                      } else
                      {
                          throw new XMPPException("chat is null");
                      }
                  }
              });
        }

        final XmppTransportProvider getProvider()
        {
            return XmppTransportProvider.this;
        }
    }

    public void updatePerson(Person person)
    {
        hawkDataManager.updatePersonRealtimeData(person);
    }

    public void connect()
    {
        // getAndSet lets only the first call after the transport went inactive proceed; the
        // handler thread is built once and reused until a full disconnect clears it.
        if (!isActive.getAndSet(true))
        {
            if (handlerThread == null)
            {
                handlerThread = new HandlerThread("Chat", Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                looper = handlerThread.getLooper();
                transportHandler = new XmppTransportHandler(looper);
                handler = new Handler(looper);
            }

            android.os.Message connectionMessage = transportHandler.obtainMessage();
            connectionMessage.what = 1;
            transportHandler.sendMessage(connectionMessage);

            // A conversation already set before connecting gets its focus refresh one second
            // later.
            if (!Strings.isNullOrEmpty(activeConversationJid))
            {
                handler.postDelayed(focusRefreshRunnable, TimeUnit.SECONDS.toMillis(1));
            }
        }
    }

    public boolean leaveChat2(String id)
    {
        // Returns whether a context existed; leaving itself is queued or done by the context.
        ChatContext<?> context = getChatContext(id);
        if (context != null)
        {
            context.leaveChat();
            return true;
        }
        return false;
    }

    public void renameChat(String id, String subject)
    {
        ChatContext<?> context = chatContexts.getContext(id);
        if (context instanceof MultiUserChatContext)
        {
            ((MultiUserChatContext) context).rename(subject);
        }
    }

    public void sendChatMessage(String id, ChatMessage message)
    {
        ChatContext<?> context = getChatContext(id);
        if (context != null)
        {
            context.sendChatMessage(message);
        }
    }

    /**
     * Sends the full list of a message's reactions to the chat. The message has no body and
     * names the reacted-to message as the one it refers to, so it passes the message listener of
     * every member's client, this one included, and each replaces that message's reactions.
     */
    public void sendReactions(String id, ReactionsExtension reactions)
    {
        final ChatContext<?> context = getChatContext(id);
        if (context == null) return;
        // Rooms get a groupchat message and other chats a chat message, addressed to the context's
        // current id; the reacted-to message id goes in as the replace id.
        final Message message = new Message(context.getChatId(),
          context instanceof MultiUserChatContext ? Message.Type.groupchat : Message.Type.chat);
        MessageFork.setReplaceId(message, reactions.getReactions().getMessageId());
        message.addExtension(reactions);
        commandQueueManager.enqueue(context.getChatId(), ChatServerCommandType.SEND_MESSAGE,
          commandQueueManager.new ChatServerCommandRunnable()
          {
              @Override
              public void execute() throws XMPPException
              {
                  connection.sendPacket(message);
              }
          });
    }

    public boolean isChatServerConnected()
    {
        // True only while a connection exists and is authenticated, the same condition the command
        // worker checks.
        return (connection != null && connection.isAuthenticated());
    }


    public void refreshPresence()
    {
        String presenceId = realtimeDataManager.getPresenceId(person);
        // These two definition ids are never cached, so the previous presenceId stays in place
        // when one of them comes back.
        if (!"7ffa01cd-7866-4ad7-8faa-31e11b42f51f".equals(presenceId) && !"ccf3c10a-aa2c-4845-8e8d-f59fa48c58e5".equals(
          presenceId))
        {
            this.presenceId = presenceId;
        }
        this.presenceStatus = realtimeDataManager.getStatusMessage(person);
        outOfOffice = realtimeDataManager.isOutOfOffice(person);

        Log.w("XmppTransportProvider", " MINE: " + this.presenceId + ":" + (outOfOffice ? "OOO" : "NOT"));
    }

    public void sendOutOfOfficePresence(String message, OutOfOffice oooStatus)
    {
        Person person = this.person;

        ExtendedPresence selectedPresence;
        selectedPresence = new ExtendedPresence("6a3af858-942f-489d-9700-5f9bcdcdae9b");
        selectedPresence.setFrom(person.getChatJid());
        selectedPresence.setStatus(message);
        commandQueueManager.removeCommands(null, ChatServerCommandType.SET_PRESENCE);

        commandQueueManager.enqueue(
          null,
          ChatServerCommandType.SET_PRESENCE,
          new SendPresenceRunnable(this, commandQueueManager, selectedPresence));
    }

    /**
     * Cached by refreshPresence; setPresence uses it to decide whether the out-of-office window
     * must be updated.
     */
    private boolean outOfOffice = false;

    /**
     * Resends the cached presence with its status when the app returns to the foreground; does
     * nothing before refreshPresence has cached an id.
     */
    private Runnable presenceRunnable = () -> {
        if (presenceId != null)
        {
            sendPresence(
              presenceDefinitionProvider.getDefinitionById(presenceId),
              presenceStatus, person);
        }
    };

    /**
     * Reloads the person on the io scheduler, then sends the resolved presence to the chat server
     * and to the hawk data manager. An idle or excluded definition falls back to the cached
     * presenceId, or to a fixed definition id when none is cached.
     */
    private Runnable statusUpdateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (person != null)
            {
                personProfileProvider
                  .getPersonByGuid(person.getGuid(), true)
                  .subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.io())
                  .subscribe(loadedPerson -> {
                      ChatPresenceDefinitionProvider.ChatPresenceDefinition statusPresence =
                        presenceDefinitionProvider.resolvePersonDefinition(person);

                      //if you have a status time out, use your real presence
                      String statePresence = statusPresence.getId();
                      if ("idle".equals(statusPresence.getSystemPresence()) ||
                        "ccf3c10a-aa2c-4845-8e8d-f59fa48c58e5".equals(statusPresence.getId()))
                      {
                          statePresence = null;
                      }

                      if (statePresence == null)
                      {
                          statePresence = presenceId == null ? "6a3af858-942f-489d-9700-5f9bcdcdae9b" :
                            presenceId;
                      }

                      sendPresence(presenceDefinitionProvider.getDefinitionById(statePresence), realtimeDataManager.getStatusMessage(person), person);
                      hawkDataManager.updatePresence(statePresence, presenceDefinitionProvider.getDefinitionById(statePresence).getSystemPresence(), realtimeDataManager.getStatusMessage(person), person);
                  }, e -> {
                      Log.w("XmppTransportProvider",
                        "processStatusUpdate: unable to load person " + person);
                  });
            }
        }
    };

    /**
     * Ignored before connect has built the handler. Active and connected: cancel the pending
     * disconnect, resend presence and take focus. Active but not connected: drop pending work and
     * connect now. Active and backgrounded: drop pending connects and disconnect after one second.
     * Inactive but still connected: disconnect with full release.
     */
    public void setIsForeground(boolean isForeground)
    {
        if (handler == null) return;
        if (isActive.get())
        {
            if (isForeground && isChatServerConnected())
            {
                //remove any disconnect commands that are scheduled to happen
                handler.removeCallbacks(reconnectRunnable);
                //push out a new presence
                handler.post(presenceRunnable);
                takeFocus();
            } else if (isForeground && !isChatServerConnected())
            {
                handler.removeCallbacksAndMessages(null);
                transportHandler.removeMessages(1);
                transportHandler.sendMessage(transportHandler.obtainMessage(1));
            } else
            { // got backgrounded
                transportHandler.removeMessages(1);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(reconnectRunnable, TimeUnit.SECONDS.toMillis(1));
            }
        } else if (isChatServerConnected())
        {
            handler.removeCallbacksAndMessages(null);
            transportHandler.removeMessages(1);
            transportHandler.sendMessage(transportHandler.obtainMessage(2));
        }
    }

    //the active conversation may be outside the active chats; refresh the focus a second later
    public void setActiveConversationJid(String jid)
    {
        activeConversationJid = jid;
        if (handler != null)
        {
            // Removing first means repeated calls within a second give one refresh.
            handler.removeCallbacks(focusRefreshRunnable);
            handler.postDelayed(focusRefreshRunnable, TimeUnit.SECONDS.toMillis(1));
        }
    }

    public void setChatProviderModificationDelegate(ChatProvider.ChatProviderModificationDelegate delegate)
    {
        modificationDelegate = delegate;
    }

    /**
     * Joins with the person's name as nickname. A "Room full" error sets the full flag on the
     * delegate; other XMPPExceptions are swallowed, so the calling command completes without a
     * retry.
     */
    public void joinRoomAsUser(MultiUserChat chat, ChatProvider.ChatModificationDelegate delegate)
    {
        try
        {
            chat.join(person.getName());
            delegate.setChatRoomFull(false);
        } catch (XMPPException exception)
        {
            XMPPError error = exception.getXMPPError();
            if (error != null && "Room full".equals(error.getMessage()))
            {
                delegate.setChatRoomFull(true);
            }
        }
    }

    public void setChatState(String id, ChatState state)
    {
        final ChatContext<?> context = getChatContext(id);
        if (context != null)
        {
            context.setChatStatus(state);
        }
    }

    public void setPresence(ChatPresenceDefinitionProvider.ChatPresenceDefinition presenceId, String message)
    {
        // While out of office, or when switching to it, the window starts yesterday and ends in
        // 9999 for "ooo" or yesterday otherwise, which closes it. Leaving out of office also
        // queues the out-of-office presence, and the regular presence below then replaces it if it
        // has not been sent yet.
        boolean isOOO = "ooo".equals(presenceId.getSystemPresence());
        if (outOfOffice || isOOO)
        {
            OutOfOffice outOfOffice = new OutOfOffice();
            DateTime startTime = new DateTime().minusDays(1);
            DateTime endTime = new DateTime("9999-12-31");
            if (!isOOO) endTime = new DateTime().minusDays(1);
            outOfOffice.setStartDate(startTime.toDate());
            outOfOffice.setEndDate(endTime.toDate());
            presenceProvider.setUserOutOfOffice(UUID.fromString(guid), isOOO, outOfOffice.getStartDate(), outOfOffice.getEndDate());
            sendOutOfOfficePresence(message, outOfOffice);
        }

        if (!isOOO)
        {
            sendPresence(presenceId, message, person);
        }
    }

    /**
     * Wraps a ConcurrentHashMap of contexts with a set of stored local parts; put, remove, clear
     * and findContext synchronize on the map object.
     */
    static class ChatContextMap implements Map
    {
        private Map<String, ChatContext<?>> contexts = new ConcurrentHashMap<>();
        private Set<String> localParts = new HashSet<>();
        private JidReader jidReader = new JidReader();

        // joins the local part with the first label of the domain, or null when the domain has no dot
        String toShortJid(String localPart, String domain)
        {
            // E.g. ("abc", "conference.example.org") gives "abc@conference", and ("abc",
            // "localhost") gives null.
            int indexOf = domain.indexOf(".");
            if (indexOf <= 0)
            {
                return null;
            }
            return String.format("%s@%s", localPart, domain.substring(0, indexOf));
        }

        /**
         * Looks up a context by jid; without an exact match, falls back to the only context with the same short jid.
         */
        public ChatContext<?> findContext(String jid)
        {
            synchronized (this)
            {
                ChatContext<?> context = contexts.get(jid);
                if (context == null)
                {
                    String localPart = jidReader.getLocalPart(jid);
                    String domain = jidReader.getDomain(jid);
                    if (localPart == null || domain == null)
                    {
                        return null;
                    }
                    String shortJid = toShortJid(localPart, domain);
                    if (shortJid == null)
                    {
                        return null;
                    }
                    List<String> matches = new ArrayList<>();
                    for (String key : keySet())
                    {
                        String keyLocalPart = jidReader.getLocalPart(key);
                        if (!localPart.equals(keyLocalPart))
                        {
                            continue;
                        }
                        String keyDomain = jidReader.getDomain(key);
                        if (keyDomain == null)
                        {
                            continue;
                        }
                        String keyShortJid = toShortJid(keyLocalPart, keyDomain);
                        if (keyShortJid == null || !shortJid.equals(keyShortJid))
                        {
                            continue;
                        }
                        if (!matches.isEmpty())
                        {
                            return null;
                        }
                        matches.add(key);
                    }
                    if (matches.size() == 1)
                    {
                        context = getContext(matches.get(0));
                    }
                }
                return context;
            }
        }

        public ChatContext<?> getContext(Object key)
        {
            return contexts.get(key);
        }

        @Override
        public void clear()
        {
            synchronized (this)
            {
                contexts.clear();
                localParts.clear();
            }
        }

        @Override
        public boolean containsKey(Object key)
        {
            return contexts.containsKey(key);
        }

        @Override
        public boolean containsValue(Object value)
        {
            return contexts.containsValue(value);
        }

        public ChatContext<?> put(String key, ChatContext<?> context)
        {
            synchronized (this)
            {
                ChatContext<?> previous = contexts.put(key, context);
                String localPart = jidReader.getLocalPart(key);
                if (localPart != null)
                {
                    localParts.add(localPart);
                }
                return previous;
            }
        }

        @Override
        public ChatContext<?> remove(Object key)
        {
            synchronized (this)
            {
                if (key == null)
                {
                    return null;
                }
                Set<String> keys = contexts.keySet();
                int count = 0;
                String localPart = jidReader.getLocalPart(key.toString());
                if (localPart != null)
                {
                    for (String storedKey : keys)
                    {
                        if (localPart.equals(jidReader.getLocalPart(storedKey)))
                        {
                            count++;
                        }
                    }
                }
                if (count == 1)
                {
                    localParts.remove(localPart);
                }
                return contexts.remove(key);
            }
        }

        @Override
        public Set<Map.Entry<String, ChatContext<?>>> entrySet()
        {
            return contexts.entrySet();
        }

        @Override
        public Object get(Object key)
        {
            return contexts.get(key);
        }

        @Override
        public boolean isEmpty()
        {
            return contexts.isEmpty();
        }

        @Override
        public Set<String> keySet()
        {
            return contexts.keySet();
        }

        /**
         * The raw Map put casts to the typed put, so a non-String key or non-context value throws
         * ClassCastException.
         */
        @Override
        public Object put(Object key, Object value)
        {
            return put((String) key, (ChatContext<?>) value);
        }

        @Override
        public void putAll(Map map)
        {
            throw new UnsupportedOperationException("Currently no need to support this here");
        }

        @Override
        public int size()
        {
            return contexts.size();
        }

        @Override
        public Collection<ChatContext<?>> values()
        {
            return contexts.values();
        }
    }

    /**
     * ANY serves only as a wildcard in removeCommands and has no priority entry, so it is never
     * enqueued.
     */
    enum ChatServerCommandType
    {
        ANY,
        CREATE_CHAT,
        JOIN_CHAT,
        LEAVE_CHAT,
        INVITE_MUC_USER,
        SEND_MESSAGE,
        REQUEST_HISTORY,
        SET_PRESENCE,
        SET_CHAT_STATE,
        RELOAD_ROSTER,
        ADD_TO_ACTIVE_CHATS,
        REMOVE_FROM_ACTIVE_CHATS,
        TAKE_FOCUS,
        FETCH_FOCUS,
        PROCESS_ROOM_PRESENCE,
        HIGH_PRIORITY_REQUEST_HISTORY,
        HANDLE_PUBSUB_EVENT,
        RELEASE_FOCUS,
        FETCH_PARTICIPANTS
    }
}
