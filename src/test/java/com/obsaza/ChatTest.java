/*
 * Exercises the chat features end to end against a live chat server. Each test signs in through
 * AppHost, then acts as the other party over a separate Smack XMPP connection and reads the app's
 * state back from its views, from fields reached by reflection, or from the platform HTTP API.
 * Views are matched by text: texts flattens a view tree into a bar-separated string, row and
 * position find list rows in it, and AppHost.waitFor polls until the expected text shows.
 * Activities are collected in shown and extra connections in others; tearDown ends both after
 * every test, and setUp calls AppHost.start() before each one.
 */
package com.obsaza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.MainActivity;
import com.obsaza.fragment.ChatRosterFragment;
import com.obsaza.fragment.ChatRosterGroupsFragment;
import com.obsaza.fragment.ChatRosterPeopleFragment;
import com.obsaza.standin.Directory;
import com.obsaza.standin.StandIns;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat jobs (C1 roster, C2 leave chats, C3 a chat, C13 a chat from a link) from the main screen,
 * with the other party a plain XMPP client of the same chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Connections opened by client(); an instance field, since JUnit makes a new instance for each
     * test.
     */
    private final List<XMPPConnection> others = new ArrayList<>();
    /**
     * Static because the static helpers signedIn and open add to it; emptied in tearDown.
     */
    private static final List<android.app.Activity> shown = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @After
    public void tearDown() {
        // The other party's connections close first, before the app's screens are wound down.
        for (XMPPConnection c : others) c.disconnect();
        // The screens leave with the test (as the process would), so none lays out again later.
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (android.app.Activity a : shown) {
            // Screens already finishing are not finished twice; pause and stop run on all of them
            // so none stays resumed into the next test.
            if (!a.isFinishing()) a.finish();
            device.callActivityOnPause(a);
            device.callActivityOnStop(a);
        }
        shown.clear();
    }

    // ---- the tests ----

    @Test
    public void usersChatOneToOneAndInARoomThroughTheChatServer() throws Exception {
        Directory.Person dana = person("Dana");
        MainActivity main = signedIn("Dana");
        // Collects every Message the other client receives; bodyFrom drains it.
        LinkedBlockingQueue<Message> blakeInbox = new LinkedBlockingQueue<>();
        XMPPConnection blake = client("Blake", blakeInbox);

        // A 1:1 message reaches Dana's roster: Blake's row with an unread badge, and the People tab's badge.
        blake.sendPacket(chat(dana, "Hi Dana, lunch at noon?"));
        ListView people = section(main, ChatRosterPeopleFragment.class);
        // The later polls look the row up again instead of reusing this view, so each check reads
        // the list's current children.
        View row = AppHost.waitFor(() -> row(people, "Blake Ito"));
        // "|1|" only matches a TextView whose whole text is 1, since texts wraps every text in
        // bars.
        AppHost.waitFor(() -> texts(row(people, "Blake Ito")).contains("|1|") ? Boolean.TRUE : null);
        // Tab 0 is People here; tabBadge answers 0 when there is no badge or it is hidden.
        assertEquals(1, tabBadge(main, 0));

        // Dana opens it, reads it and answers; Blake gets the answer from her.
        ChatActivity chat = open(main, people, "Blake Ito");
        AppHost.waitFor(() -> "Chat with Blake Ito".equals(title(chat)) ? Boolean.TRUE : null);
        AppHost.waitFor(() -> texts(chat.findViewById(R.id.chats)).contains("Hi Dana, lunch at noon?") ? Boolean.TRUE : null);
        send(chat, "Sure, see you there");
        // bodyFrom skips bodiless messages and messages from other senders until this one arrives.
        assertEquals("Sure, see you there", bodyFrom(blakeInbox, dana.jid).getBody());
        AppHost.waitFor(() -> texts(chat.findViewById(R.id.chats)).contains("Sure, see you there") ? Boolean.TRUE : null);
        // Reading it cleared the badge on the server.
        AppHost.waitFor(() -> api("Dana", "/api/v2/badges/chats").contains(person("Blake").jid) ? null : Boolean.TRUE);

        // A room: Blake names it and invites Dana; it shows among her Groups, she reads and answers there.
        String room = UUID.randomUUID() + "@conference." + StandIns.start().directory.chatDomain;
        MultiUserChat muc = new MultiUserChat(blake, room);
        muc.join("Blake Ito");
        muc.changeSubject("Harbor picnic");
        // The invitation is a normal-type message carrying a GroupChatInvitation extension for the
        // room.
        Message invite = new Message(dana.jid, Message.Type.normal);
        invite.addExtension(new GroupChatInvitation(room));
        blake.sendPacket(invite);
        ListView groups = section(main, ChatRosterGroupsFragment.class);
        AppHost.waitFor(() -> row(groups, "Harbor picnic"));
        // Sent after the room row shows, so the test can expect an unread count of 1 on both the
        // row and tab 1.
        muc.sendMessage("Bring sandwiches");
        AppHost.waitFor(() -> texts(row(groups, "Harbor picnic")).contains("|1|") && tabBadge(main, 1) == 1 ? Boolean.TRUE : null);
        ChatActivity roomChat = open(main, groups, "Harbor picnic");
        AppHost.waitFor(() -> "Harbor picnic".equals(title(roomChat)) ? Boolean.TRUE : null);
        AppHost.waitFor(() -> texts(roomChat.findViewById(R.id.chats)).contains("Bring sandwiches") ? Boolean.TRUE : null);
        send(roomChat, "I will bring lemonade");
        // Drains the room's queue on each poll; messages other than the answer are dropped.
        Message inRoom = AppHost.waitFor(() -> {
            for (Message m = muc.pollMessage(); m != null; m = muc.pollMessage()) {
                if ("I will bring lemonade".equals(m.getBody())) return m;
            }
            return null;
        });
        // Room messages come from room/nickname, so the app must have joined under the user's
        // directory name.
        assertEquals(room + "/" + dana.name, inRoom.getFrom());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        // A pair no other test here uses: the chat starts with Blake's one message.
        Directory.Person casey = person("Casey");
        LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        // Sent before sign-in, so the chat is already in the list when the app loads it.
        client("Blake", inbox).sendPacket(chat(casey, "Anything new?"));
        MainActivity main = signedIn("Casey");
        ChatActivity chat = open(main, section(main, ChatRosterPeopleFragment.class), "Blake Ito");
        androidx.recyclerview.widget.RecyclerView messages = chat.findViewById(R.id.chats);
        AppHost.waitFor(() -> texts(messages).contains("|Anything new?|") ? Boolean.TRUE : null);
        // The row count before the empty send, compared once it has had its chance.
        int rows = messages.getAdapter().getItemCount();

        // Send with nothing typed: no row, nothing reaches Blake.
        send(chat, "");
        // There is no event to wait for when nothing should happen, so ten rounds of idle and 100
        // ms sleep (about 1 s) give a wrong send time to show.
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
            Thread.sleep(100);
        }
        assertEquals(rows, messages.getAdapter().getItemCount());
        // The next real message is the first body Blake gets.
        send(chat, "Not yet");
        // An empty body is not null, so bodyFrom would have returned it first and this equality
        // would fail had the empty send gone out.
        assertEquals("Not yet", bodyFrom(inbox, casey.jid).getBody());
    }

    @Test
    public void linkWithAChatJidOpensThatChat() throws Exception {
        Directory.Person avery = person("Avery");
        // Leaves a signed-in session; the link below is opened by a second MainActivity.
        signedIn("Dana");
        XMPPConnection client = client("Avery", new LinkedBlockingQueue<>());
        client.sendPacket(chat(person("Dana"), "The quarterly numbers are in"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("collaborate://chat/" + avery.jid))
            .setClass(RuntimeEnvironment_app(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        shown.add(main);
        // The app's answer to the link is a recorded start of ChatActivity carrying the JID extra.
        Intent open = AppHost.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(avery.jid, open.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        shown.add(chat);
        AppHost.waitFor(() -> "Chat with Avery Quinn".equals(title(chat)) ? Boolean.TRUE : null);
        AppHost.waitFor(() -> texts(chat.findViewById(R.id.chats)).contains("The quarterly numbers are in") ? Boolean.TRUE : null);
    }

    @Test
    public void checkedChatsAreLeftTogether() throws Exception {
        Directory.Person dana = person("Dana");
        MainActivity main = signedIn("Dana");
        client("Emery", new LinkedBlockingQueue<>()).sendPacket(chat(dana, "Emery here"));
        client("Casey", new LinkedBlockingQueue<>()).sendPacket(chat(dana, "Casey here"));
        ListView people = section(main, ChatRosterPeopleFragment.class);
        AppHost.waitFor(() -> row(people, "Emery Lind") != null && row(people, "Casey Novak") != null ? Boolean.TRUE : null);
        // The row count before leaving, to compare with afterwards.
        int rows = people.getAdapter().getCount();

        // A long press checks the first chat and starts the selection; a tap checks the second.
        int emery = position(people, "Emery Lind");
        // The listener returns true when it consumes the long press; the action mode it starts is
        // then read from the fragment's actionMode field.
        assertTrue(people.getOnItemLongClickListener().onItemLongClick(people, row(people, "Emery Lind"), emery, people.getItemIdAtPosition(emery)));
        Fragment section = roster(main).getChildFragmentManager().getFragments().stream()
            .filter(ChatRosterPeopleFragment.class::isInstance).findFirst().get();
        android.view.ActionMode mode = ReflectionHelpers.getField(section, "actionMode");
        assertEquals("1 chat selected", mode.getTitle().toString());
        int casey = position(people, "Casey Novak");
        // With the selection mode on, a tap toggles the row's checked state instead of opening it.
        people.performItemClick(row(people, "Casey Novak"), casey, people.getItemIdAtPosition(casey));
        assertEquals("2 chats selected", mode.getTitle().toString());
        assertEquals(2, people.getCheckedItemCount());

        android.widget.AbsListView.MultiChoiceModeListener actions = ReflectionHelpers.getField(section, "multiChoiceListener");
        // The leave action is fed straight to the fragment's listener with a fake menu item
        // carrying its id.
        assertTrue(actions.onActionItemClicked(mode, new org.robolectric.fakes.RoboMenuItem(R.id.leave_chat)));
        AppHost.waitFor(() -> row(people, "Emery Lind") == null && row(people, "Casey Novak") == null ? Boolean.TRUE : null);
        // The expected count never drops below 1: with rows = 2 the list is expected to keep one
        // row.
        assertEquals(Math.max(1, rows - 2), people.getAdapter().getCount());
        assertEquals(0, people.getCheckedItemCount());
        // The chats are gone from Dana's active chats on the chat server, the others stay.
        List<String> active = AppHost.waitFor(() -> {
            List<String> ids = activeChats("Dana");
            return ids.contains(person("Emery").jid) || ids.contains(person("Casey").jid) ? null : ids;
        });
        // Room ids are left out because the count compared is the People list's; e.g. rows = 5
        // expects 3 one-to-one ids.
        assertEquals(rows - 2, active.stream().filter(id -> !id.contains("@conference.")).count());
    }

    @Test
    public void rosterSortsByRecentOrNameAndListsFavourites() throws Exception {
        Directory.Person dana = person("Dana");
        MainActivity main = signedIn("Dana");
        client("Avery", new LinkedBlockingQueue<>()).sendPacket(chat(dana, "Morning"));
        ListView people = section(main, ChatRosterPeopleFragment.class);
        AppHost.waitFor(() -> row(people, "Avery Quinn"));
        // Real time between the two sends, so the second chat is strictly more recent.
        Thread.sleep(50);
        client("Casey", new LinkedBlockingQueue<>()).sendPacket(chat(dana, "Back next week"));
        AppHost.waitFor(() -> row(people, "Casey Novak"));

        // Most recent first by default; A to Z once chosen in the roster's sort menu.
        AppHost.waitFor(() -> position(people, "Casey Novak") < position(people, "Avery Quinn") ? Boolean.TRUE : null);
        assertTrue(roster(main).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.sort)));
        // The dialog shown by the sort item is the latest one Robolectric recorded.
        androidx.appcompat.app.AlertDialog sort = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Alphabetical", sort.getListView().getAdapter().getItem(1).toString());
        // Position 1 is the "Alphabetical" entry, as asserted just above.
        sort.getListView().performItemClick(null, 1, 1);
        AppHost.waitFor(() -> position(people, "Avery Quinn") < position(people, "Casey Novak") ? Boolean.TRUE : null);
        // Picking an entry must also close the dialog.
        assertFalse(sort.isShowing());

        // Avery's chat made a favourite from its screen: back on the roster, the Favorites tab lists
        // it alone of the two.
        ChatActivity chat = open(main, people, "Avery Quinn");
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The chat screen now covers MainActivity, so it is paused and stopped by hand as the
        // platform would.
        device.callActivityOnPause(main);
        device.callActivityOnStop(main);
        AppHost.waitFor(() -> texts(chat.findViewById(R.id.chats)).contains("Morning") ? Boolean.TRUE : null);
        Fragment chatFragment = chat.getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
        // The favourite action goes straight to the chat fragment's menu handler.
        assertTrue(chatFragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_favorite)));
        // Waits until the favourites API lists the other person's id, so the roster will find it
        // saved.
        AppHost.waitFor(() -> api("Dana", "/api/v3/people/" + dana.personId + "/favorites").contains(person("Avery").id) ? Boolean.TRUE : null);
        chat.finish();
        // Back on MainActivity: restart, start, resume and onPostResume (through reflection) run
        // as on a real return.
        device.callActivityOnRestart(main);
        device.callActivityOnStart(main);
        device.callActivityOnResume(main);
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        ((TabLayout) roster(main).getView().findViewById(R.id.tabs)).getTabAt(2).select();
        ListView favorites = section(main, com.obsaza.fragment.ChatRosterFavoritesFragment.class);
        AppHost.waitFor(() -> row(favorites, "Avery Quinn"));
        // The second chat was not made a favourite, so it must be absent.
        assertEquals(null, row(favorites, "Casey Novak"));
    }

    @Test
    public void chatShowsEarlierMessagesTypingAndMarkdown() throws Exception {
        Directory.Person dana = person("Dana");
        Directory.Person emery = person("Emery");
        // Sent before Dana signs in, more than a page of history: she finds the last ones when the
        // chat opens and the first ones when she scrolls back to the top.
        XMPPConnection client = client("Emery", new LinkedBlockingQueue<>());
        // Eight characters of a random UUID keep this run's messages apart from history left by
        // earlier runs.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        // %02d pads the numbers, e.g. "Earlier <tag> 01" through "Earlier <tag> 28", so whole-text
        // matches cannot confuse 1 with 10.
        for (int i = 1; i <= 28; i++) client.sendPacket(chat(dana, String.format("Earlier %s %02d", tag, i)));
        // The chat server hands each message to the archive on its own time: all are in before she signs in.
        AppHost.waitFor(() -> ChatToolsTest.history("Dana", "Emery").toString().contains("Earlier " + tag + " 28") ? Boolean.TRUE : null);
        MainActivity main = signedIn("Dana");
        ChatActivity chat = open(main, section(main, ChatRosterPeopleFragment.class), emery.name);
        androidx.recyclerview.widget.RecyclerView messages = chat.findViewById(R.id.chats);
        // The scroll is retried on each poll because the adapter may still be null or growing; the
        // RecyclerView only binds rows that are scrolled into view.
        AppHost.waitFor(() -> {
            if (messages.getAdapter() != null) messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            return texts(messages).contains("|Earlier " + tag + " 28|") ? Boolean.TRUE : null;
        });
        AppHost.waitFor(() -> {
            messages.scrollToPosition(0);
            return texts(messages).contains("|Earlier " + tag + " 01|") ? Boolean.TRUE : null;
        });
        // However the chat server reported the burst, the chat holds each message once, in order.
        com.obsaza.sdk.ChatProvider.ChatInformationDelegate delegate = ReflectionHelpers.getField(chat, "chatDelegate");
        List<String> earlier = new ArrayList<>();
        List<String> sent = new ArrayList<>();
        // Only ChatMessage items whose body carries the tag count; every other item is skipped.
        for (int i = 0; i < delegate.getMessageCount(); i++) {
            if (delegate.getMessage(i) instanceof com.obsaza.sdk.ChatMessage) {
                String body = ((com.obsaza.sdk.ChatMessage) delegate.getMessage(i)).getBody();
                if (body != null && body.startsWith("Earlier " + tag)) earlier.add(body);
            }
        }
        for (int i = 1; i <= 28; i++) sent.add(String.format("Earlier %s %02d", tag, i));
        // List equality checks count, order and duplicates at once: 29 entries with one repeated
        // would fail.
        assertEquals(sent, earlier);

        // Emery types: Dana sees it until the message comes.
        TextView typing = chat.findViewById(R.id.typing_indicator);
        // A chat-type message with a composing state extension and no body, so it adds no message
        // row.
        Message composing = new Message(dana.jid, Message.Type.chat);
        composing.addExtension(new org.jivesoftware.smackx.packet.ChatStateExtension(org.jivesoftware.smackx.ChatState.composing));
        client.sendPacket(composing);
        AppHost.waitFor(() -> typing.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        // The "…" is a single ellipsis character.
        assertEquals(emery.name + " is typing…", typing.getText().toString());

        // Markdown is shown formatted: the stars are gone and the words are bold.
        client.sendPacket(chat(dana, "Please read **the notes** first"));
        // Matches the whole visible text, so it only succeeds once the markdown stars have been
        // removed.
        TextView shown = AppHost.waitFor(() -> {
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            return textView(messages, "Please read the notes first");
        });
        android.text.Spanned text = (android.text.Spanned) shown.getText();
        io.noties.markwon.core.spans.StrongEmphasisSpan[] bold = text.getSpans(0, text.length(), io.noties.markwon.core.spans.StrongEmphasisSpan.class);
        // Exactly one bold span, and it must cover exactly "the notes".
        assertEquals(1, bold.length);
        assertEquals("the notes", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());
        // The typing indicator is expected to hide once the real message arrives.
        AppHost.waitFor(() -> typing.getVisibility() != View.VISIBLE ? Boolean.TRUE : null);
    }

    @Test
    public void composerCompletesMentionsAndEmoji() throws Exception {
        Directory.Person dana = person("Dana");
        Directory.Person casey = person("Casey");
        LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        XMPPConnection client = client("Casey", inbox);
        client.sendPacket(chat(dana, "Ping me when ready"));
        MainActivity main = signedIn("Dana");
        ChatActivity chat = open(main, section(main, ChatRosterPeopleFragment.class), casey.name);
        AppHost.waitFor(() -> texts(chat.findViewById(R.id.chats)).contains("Ping me when ready") ? Boolean.TRUE : null);

        android.widget.MultiAutoCompleteTextView field = chat.findViewById(R.id.chat_field);
        // "@" and a name's start offer people from the directory search, ":" and a word emoji.
        field.setText("");
        field.append("Ready @Cas");
        // Polls the field's adapter until a Person with the wanted name is offered, and answers
        // its position.
        int mention = AppHost.waitFor(() -> {
            for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
                Object item = field.getAdapter().getItem(i);
                if (item instanceof com.obsaza.model.Person && casey.name.equals(((com.obsaza.model.Person) item).getName())) return i;
            }
            return null;
        });
        // The listener is called directly with the position as both position and id, and no views.
        field.getOnItemClickListener().onItemClick(null, null, mention, mention);
        field.append("now :smil");
        int emoji = AppHost.waitFor(() -> {
            for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
                Object item = field.getAdapter().getItem(i);
                if (item instanceof com.obsaza.emojiparser.EmojiSuggestion && "smile".equals(((com.obsaza.emojiparser.EmojiSuggestion) item).getAlias())) return i;
            }
            return null;
        });
        field.getOnItemClickListener().onItemClick(null, null, emoji, emoji);
        // The partial name is replaced by the full name, the emoji text by its character, each
        // followed by a space.
        assertEquals("Ready @Casey Novak now \uD83D\uDE04 ", field.getText().toString());
        // A word typed right before the emoji stays a word of its own.
        field.getText().insert(field.getText().toString().indexOf("\uD83D\uDE04"), "big ");
        chat.findViewById(R.id.send).performClick();
        AppHost.idle();
        // Sent as markdown: the person as a link to them (no @ in a 1:1 chat, where no one is
        // mentioned), the emoji as its alias.
        assertEquals("Ready [Casey Novak](#/person/" + casey.personId + ") now big :smile: ", bodyFrom(inbox, dana.jid).getBody());
        // Sending clears the field.
        assertEquals("", field.getText().toString());
    }

    // ---- helpers ----

    /** The shown text view whose text is the given one. */
    private static TextView textView(View view, String text) {
        // Depth-first, first match wins; only the TextView's own visibility is checked, not its
        // parents'.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The chats in a user's own active chats node on the chat server. */
    private List<String> activeChats(String name) throws Exception {
        // A fresh connection as that user, also recorded in others, so tearDown disconnects it as
        // well.
        XMPPConnection c = client(name, new LinkedBlockingQueue<>());
        List<String> ids = new ArrayList<>();
        org.jivesoftware.smackx.pubsub.LeafNode node = (org.jivesoftware.smackx.pubsub.LeafNode)
            new org.jivesoftware.smackx.pubsub.PubSubManager(c).getNode("orgspan:activeChats");
        // Each item's id is taken as one active chat id.
        for (Object item : node.getItems()) ids.add(((org.jivesoftware.smackx.pubsub.Item) item).getId());
        c.disconnect();
        return ids;
    }

    /**
     * The Robolectric application, used as the Context for the link intent's setClass.
     */
    private static android.app.Application RuntimeEnvironment_app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static Directory.Person person(String name) {
        // Goes through StandIns.start() each time to reach the directory, then looks the person up
        // by first name.
        return StandIns.start().directory.find(name);
    }

    /** Signs in and lets the app finish connecting: its chat list fetched, its notification topics subscribed. */
    private static MainActivity signedIn(String name) throws Exception {
        MainActivity main = AppHost.signIn(name);
        shown.add(main);
        // The People section's list shows up only after the roster fragment has its view, so it is
        // polled for.
        ListView people = AppHost.waitFor(() -> section(main, ChatRosterPeopleFragment.class));
        // The adapter must exist before its first row is checked; && stops at a null adapter.
        AppHost.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemViewType(0) != 3 ? Boolean.TRUE : null);
        // About 1.5 s of idle and sleep for the remaining setup, with no single signal to wait on.
        for (int i = 0; i < 15; i++) {
            AppHost.idle();
            Thread.sleep(100);
        }
        return main;
    }

    /** Another seed user on a plain XMPP client of the chat server. */
    private XMPPConnection client(String name, LinkedBlockingQueue<Message> inbox) throws Exception {
        Directory.Person p = person(name);
        AndroidConnectionConfiguration config = new AndroidConnectionConfiguration(StandIns.APPS_HOST, 10000);
        config.setServiceName(StandIns.start().directory.chatDomain);
        // The connection must use TLS.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        XMPPConnection c = new XMPPConnection(config);
        // The app's transport takes up every connection made in this process: this one is not its own.
        Set<ConnectionCreationListener> listeners = ReflectionHelpers.getStaticField(Connection.class, "connectionEstablishedListeners");
        List<ConnectionCreationListener> app = new ArrayList<>();
        for (ConnectionCreationListener l : listeners) if (l instanceof com.obsaza.sdk.xmpp.XmppTransportProvider) app.add(l);
        listeners.removeAll(app);
        try {
            c.connect();
        } finally {
            listeners.addAll(app);
        }
        others.add(c);
        // The filter passes only Message packets, so the cast always holds.
        c.addPacketListener(packet -> inbox.add((Message) packet), new PacketTypeFilter(Message.class));
        c.login(p.jid.substring(0, p.jid.indexOf('@')), "authKey:" + p.token, "test");
        return c;
    }

    private static Message chat(Directory.Person to, String body) {
        Message m = new Message(to.jid, Message.Type.chat);
        m.setBody(body);
        return m;
    }

    private static Message bodyFrom(LinkedBlockingQueue<Message> inbox, String jid) throws Exception {
        return AppHost.waitFor(() -> {
            // Drains the inbox: non-matching messages are discarded and a later call will not see
            // them; a full JID starts with the bare JID plus "/" and a resource.
            for (Message m = inbox.poll(); m != null; m = inbox.poll()) {
                if (m.getFrom().startsWith(jid + "/") && m.getBody() != null) return m;
            }
            return null;
        });
    }

    /** A platform API answer for a seed user (their token). */
    private static String api(String name, String path) throws Exception {
        // Authenticated with the person's token as a bearer token.
        Request request = new Request.Builder().url("https://" + StandIns.API_HOST + path)
            .header("Authorization", "Bearer " + person(name).token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read fully before the response closes; the status code is not checked,
            // so an error body is returned as it is.
            return response.body().string();
        }
    }

    private static ChatRosterFragment roster(MainActivity main) {
        return (ChatRosterFragment) main.getSupportFragmentManager().findFragmentByTag("Chat Roster");
    }

    private static ListView section(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : roster(main).getChildFragmentManager().getFragments()) {
            // The first fragment of the type that has a view; null when none has one yet.
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.list);
        }
        return null;
    }

    /** The row that shows the text, or null. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the list's current children are searched, so rows scrolled out of view are not
            // found.
            if (texts(list.getChildAt(i)).contains("|" + text + "|")) return list.getChildAt(i);
        }
        return null;
    }

    private static int position(ListView list, String text) {
        View row = row(list, text);
        // -1 when the row is not shown; open waits until it is at least 0.
        return row == null ? -1 : list.getPositionForView(row);
    }

    private static int tabBadge(MainActivity main, int tab) {
        TabLayout tabs = roster(main).getView().findViewById(R.id.tabs);
        BadgeDrawable badge = tabs.getTabAt(tab).getBadge();
        // A missing or hidden badge counts as 0.
        return badge == null || !badge.isVisible() ? 0 : badge.getNumber();
    }

    /** Taps the row and starts the chat screen the roster asks for. */
    private static ChatActivity open(MainActivity main, ListView list, String text) throws Exception {
        // Waits until the row is shown, then clicks it with the adapter's id for that position.
        int position = AppHost.waitFor(() -> position(list, text) >= 0 ? position(list, text) : null);
        list.performItemClick(row(list, text), position, list.getAdapter().getItemId(position));
        // The roster's request for the chat screen is only recorded, so it is read and built here.
        Intent open = AppHost.waitFor(() -> shadowOf(main).getNextStartedActivity());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        shown.add(chat);
        return chat;
    }

    private static String title(ChatActivity chat) {
        // String.valueOf turns a null title into "null", so title comparisons fail until a title
        // is set.
        return String.valueOf(chat.getSupportActionBar().getTitle());
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_field)).setText(text);
        chat.findViewById(R.id.send).performClick();
        AppHost.idle();
    }

    /** The texts a view shows (its children's too), each between bars, shown or not. */
    private static String texts(View view) {
        // Starting with a bar makes every text bar-delimited on both sides: TextViews "a" and "1"
        // give "|a|1|".
        StringBuilder out = new StringBuilder("|");
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null) return;
        // Only visible TextViews add their text; groups are walked whatever their own visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
