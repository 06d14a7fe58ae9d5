/*
 * Robolectric tests that drive the chat screens of the app as a signed-in user and check the
 * results against the chat server's REST API, its XMPP traffic and the app's own views. Each test
 * signs in through AppHost, opens a chat with openChatFromLink or createGroupChat, and acts
 * through views, menus and Compose semantics; the static helpers poll through AppHost.waitFor
 * until a value turns non-null. Peer puts other seed people on the chat server as separate Smack
 * connections, so messages, reactions and room invitations can arrive from the outside and be
 * answered. chatConnected stores the app's transport in a static field, and tearDown logs it out
 * after each test.
 */
package com.obsaza;

import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.MainActivity;
import com.obsaza.fragment.ChatFragment;
import com.obsaza.standin.Directory;
import com.obsaza.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatToolsTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any AppHost.signIn call.
        AppHost.start();
    }

    /** What the person sees of a one-to-one chat on the server (its history, oldest last). */
    static JsonNode history(String who, String peer) throws Exception {
        Directory d = StandIns.start().directory;
        Directory.Person me = d.find(who);
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
            .url("https://" + StandIns.API_HOST + "/api/v2/chats/users/" + d.find(peer).id + "/messages")
            .header("Authorization", "Bearer " + me.token).build()).execute()) {
            // The try-with-resources closes the OkHttp response once its body has been read and
            // parsed.
            return new ObjectMapper().readTree(r.body().string()).path("entities");
        }
    }

    /** Waits until the app is connected to the chat server. */
    static void chatConnected(android.app.Activity app) throws Exception {
        // Reads the app's private chatProvider and then its transport. The transport is stored
        // before waiting so that tearDown can log it out even if the wait below times out.
        transport = ReflectionHelpers.getField(ReflectionHelpers.getField(app, "chatProvider"), "transport");
        // waitFor keeps polling until the supplier returns non-null, so mapping "not connected" to
        // null makes it wait until the server connection is up.
        AppHost.waitFor(() -> transport.isChatServerConnected() ? true : null);
    }

    /** The chat session of this test's app, ended after the test as when the device goes off. */
    private static com.obsaza.sdk.xmpp.XmppTransportProvider transport;

    /**
     * Each test shares the static transport; logging out and waiting until the transport reports
     * itself disconnected leaves no live session for the next test. A test that never connected
     * leaves the field null and is skipped.
     */
    @After
    public void tearDown() throws Exception {
        if (transport != null) {
            transport.logout();
            AppHost.waitFor(() -> transport.isChatServerConnected() ? null : true);
            // Cleared so the next test's tearDown does not log out a session that has already
            // ended.
            transport = null;
        }
    }

    /** Opens the one-to-one chat with the person from a link to it, as the app's main screen does. */
    static ChatActivity openChatFromLink(String peer) throws Exception {
        // The link's last path segment is the peer's full chat JID from the directory.
        String jid = StandIns.start().directory.find(peer).jid;
        // Feeds a VIEW intent for the link to MainActivity; the main screen answers by starting
        // another activity, whose intent is taken from the shadow and used to build the
        // ChatActivity.
        MainActivity link = Robolectric.buildActivity(MainActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + StandIns.APPS_HOST + "/chat/" + jid))).setup().get();
        Intent toChat = AppHost.waitFor(() -> shadowOf(link).getNextStartedActivity());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        // chatDelegate is a private field of the chat screen that is null until the chat is set
        // up; polling for it waits until the screen can take input.
        AppHost.waitFor(() -> ReflectionHelpers.getField(chat, "chatDelegate"));
        chatConnected(chat);
        return chat;
    }

    static ChatFragment chatFragment(ChatActivity chat) {
        // The chat screen hosts its message list and input in the fragment with id chat_fragment.
        return (ChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
    }

    /**
     * Works for any root holding a chat_field and a send button: both the chat fragment's view and
     * the edit/quote dialog's view, as the tests show. Setting the text and clicking send is the
     * only step; the caller waits for the result.
     */
    static void type(View root, String text) {
        EditText field = root.findViewById(R.id.chat_field);
        field.setText(text);
        root.findViewById(R.id.send).performClick();
    }

    /** What the server keeps as the person's favourites. */
    static JsonNode favorites(String who) throws Exception {
        // Fetches the v3 favourites of the person, authenticated as themselves. The whole JSON
        // document is returned, because c9FavouriteAChat reads both its "count" and "res" fields.
        Directory.Person me = StandIns.start().directory.find(who);
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
            .url("https://" + StandIns.API_HOST + "/api/v3/people/" + me.id + "/favorites")
            .header("Authorization", "Bearer " + me.token).build()).execute()) {
            return new ObjectMapper().readTree(r.body().string());
        }
    }

    /**
     * Another seed person on their own device: a chat client signed in to the chat server as they
     * are. The app's transport listens for every new connection of the process, so it is kept out
     * of this one while it is made.
     */
    static final class Peer implements AutoCloseable {
        /**
         * The directory entry of the signed-in seed person, giving their id, JID and token.
         */
        final Directory.Person person;
        final org.jivesoftware.smack.XMPPConnection connection;

        /** Signs the person in once the app on this device is connected to the chat server. */
        Peer(android.app.Activity app, String who) throws Exception {
            // Waiting for the app's own connection first keeps the app's transport from starting
            // its connection while its listener is detached below.
            chatConnected(app);
            Directory d = StandIns.start().directory;
            person = d.find(who);
            org.jivesoftware.smack.ConnectionConfiguration config =
                new org.jivesoftware.smack.AndroidConnectionConfiguration(d.chatDomain, 20000);
            config.setServiceName(d.chatDomain);
            config.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.required);
            config.setReconnectionAllowed(false);
            // Smack keeps a static collection of listeners that is told about every connection the
            // process opens. Removing the app's XmppTransportProvider entries keeps the app from
            // treating this peer connection as its own.
            java.util.Collection<?> listeners = ReflectionHelpers.getStaticField(org.jivesoftware.smack.Connection.class, "connectionEstablishedListeners");
            // Copy taken before removal so the finally block can restore every listener.
            java.util.List<Object> saved = new java.util.ArrayList<>(listeners);
            listeners.removeIf(listener -> listener instanceof com.obsaza.sdk.xmpp.XmppTransportProvider);
            try {
                connection = new org.jivesoftware.smack.XMPPConnection(config);
                connection.connect();
            } finally {
                // Runs even when connect() throws. It re-adds only listeners that are no longer
                // present, so listeners added meanwhile are kept and none is added twice.
                for (Object listener : saved) {
                    if (!listeners.contains(listener)) ((java.util.Collection<Object>) listeners).add(listener);
                }
            }
            // The username is the JID's local part: for "casey@chat" it is "casey". The password
            // is the person's token with an "authKey:" prefix, and the resource is "peer".
            connection.login(person.jid.substring(0, person.jid.indexOf('@')), "authKey:" + person.token, "peer");
        }

        void say(String to, String body) {
            // A chat-type message to the bare JID of the named person, sent at once with no wait
            // for delivery.
            org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(
                StandIns.start().directory.find(to).jid, org.jivesoftware.smack.packet.Message.Type.chat);
            m.setBody(body);
            connection.sendPacket(m);
        }

        /** Adds the person's reaction to the reactions the other device sent for a message. */
        void react(org.jivesoftware.smack.packet.Message reactions, String emoji) {
            // The incoming message carries the full reaction set as a "reactions" element in the
            // jabber:client namespace; its XML is edited as text rather than parsed.
            String xml = reactions.getExtension("reactions", "jabber:client").toXML();
            String mine = "<user id=\"" + person.id + "\" jid=\"" + person.jid + "\"/>";
            // The marker is the end of the opening tag that carries the emoji attribute, e.g.
            // emoji="E">.
            String marker = "emoji=\"" + emoji + "\">";
            // Puts this person's user element right after that opening tag, so it becomes the
            // first user listed under the emoji. If the marker is absent the XML is sent back
            // unchanged.
            String updated = xml.replace(marker, marker + mine);
            org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(
                org.jivesoftware.smack.util.StringUtils.parseBareAddress(reactions.getFrom()), org.jivesoftware.smack.packet.Message.Type.chat);
            // An anonymous extension is needed because Smack serialises extensions with toXML();
            // it returns the edited string as it is.
            m.addExtension(new org.jivesoftware.smack.packet.PacketExtension() {
                public String getElementName() { return "reactions"; }
                public String getNamespace() { return "jabber:client"; }
                public String toXML() { return updated; }
            });
            // The replaceId property is copied unchanged from the received message.
            m.setProperty("replaceId", reactions.getProperty("replaceId"));
            connection.sendPacket(m);
        }

        @Override
        public void close() {
            // Ends this peer's session; the tests open a Peer in try-with-resources so this runs
            // even when an assertion fails.
            connection.disconnect();
        }
    }

    /** Every window's views that show Compose content, newest window last. */
    static java.util.List<androidx.compose.ui.platform.ViewRootForTest> composeRoots() {
        // WindowManagerGlobal's private mViews list holds the root view of each window added to
        // the window manager, so popups, dialogs and bottom sheets are included along with
        // activity windows.
        java.util.List<View> windows = ReflectionHelpers.getField(
            ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        java.util.List<androidx.compose.ui.platform.ViewRootForTest> out = new java.util.ArrayList<>();
        // Breadth-first walk over every view of every window; each Compose host that implements
        // ViewRootForTest is collected.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(windows);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof androidx.compose.ui.platform.ViewRootForTest) out.add((androidx.compose.ui.platform.ViewRootForTest) v);
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    /** The texts a Compose node and the nodes inside it show. */
    static String composeText(androidx.compose.ui.semantics.SemanticsNode node) {
        StringBuilder out = new StringBuilder();
        // Iterating a semantics configuration yields its key/value entries; only the keys named
        // Text and ContentDescription are kept.
        for (java.util.Map.Entry<? extends androidx.compose.ui.semantics.SemanticsPropertyKey<?>, ?> e : node.getConfig()) {
            if (e.getKey().getName().equals("Text") || e.getKey().getName().equals("ContentDescription")) {
                // Appends the value's string form followed by a space, so texts from several nodes
                // stay apart and contains() checks work across them.
                out.append(e.getValue()).append(' ');
            }
        }
        // Recurses into children, so a node's result includes all the text of its subtree in
        // depth-first order.
        for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) out.append(composeText(child));
        return out.toString();
    }

    /**
     * Every semantics node of every Compose root, parents before their children, starting from the
     * unmerged root so nodes merged into a parent are still visited one by one.
     */
    static java.util.List<androidx.compose.ui.semantics.SemanticsNode> composeNodes() {
        java.util.List<androidx.compose.ui.semantics.SemanticsNode> out = new java.util.ArrayList<>();
        for (androidx.compose.ui.platform.ViewRootForTest root : composeRoots()) {
            java.util.ArrayDeque<androidx.compose.ui.semantics.SemanticsNode> todo = new java.util.ArrayDeque<>();
            todo.add(root.getSemanticsOwner().getUnmergedRootSemanticsNode());
            while (!todo.isEmpty()) {
                androidx.compose.ui.semantics.SemanticsNode n = todo.poll();
                out.add(n);
                todo.addAll(n.getChildren());
            }
        }
        return out;
    }

    /** Taps the Compose element on screen that shows the text, as a screen reader would. */
    static boolean tapCompose(String text) {
        // Nodes come parents first, and composeText includes a node's whole subtree, so the
        // outermost clickable node whose subtree shows the text is the one that gets tapped.
        for (androidx.compose.ui.semantics.SemanticsNode n : composeNodes()) {
            for (java.util.Map.Entry<? extends androidx.compose.ui.semantics.SemanticsPropertyKey<?>, ?> e : n.getConfig()) {
                // Only nodes with an OnClick action qualify. The action's lambda is invoked
                // directly, as accessibility services do, with no touch events. Returns false when
                // nothing on screen matches.
                if (e.getKey().getName().equals("OnClick") && composeText(n).contains(text)) {
                    ((kotlin.jvm.functions.Function0<?>) ((androidx.compose.ui.semantics.AccessibilityAction<?>) e.getValue()).getAction()).invoke();
                    return true;
                }
            }
        }
        return false;
    }

    static String composeScreen() {
        StringBuilder out = new StringBuilder();
        // One text run per Compose root, separated by " | ", so a test can look for names in any
        // window, such as a sheet opened over the chat.
        for (androidx.compose.ui.platform.ViewRootForTest root : composeRoots()) {
            out.append(composeText(root.getSemanticsOwner().getUnmergedRootSemanticsNode())).append(" | ");
        }
        return out.toString();
    }

    static android.widget.PopupWindow popup() {
        // The popup is read from OrgspanPopup's static instance field; a popup that exists but is
        // not showing counts as no popup.
        android.widget.PopupWindow p = ReflectionHelpers.getStaticField(com.obsaza.ui.OrgspanPopup.class, "instance");
        return p != null && p.isShowing() ? p : null;
    }

    /** The text view that shows the message body in the chat's list. */
    static android.widget.TextView bodyView(ChatFragment fragment, String body) {
        // Searches only the chat's message list (id chats), breadth-first, for a TextView whose
        // whole text equals the body exactly. Null until a row with that body is bound, which
        // makes it usable inside waitFor.
        RecyclerView list = fragment.getView().findViewById(R.id.chats);
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(list);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof android.widget.TextView && body.equals(((android.widget.TextView) v).getText().toString())) {
                return (android.widget.TextView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** The texts of the views under the root, in order. */
    static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof android.widget.TextView && v.isShown()) out.add(((android.widget.TextView) v).getText().toString());
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    /** The first view under the root of the class whose text contains the given text. */
    static <T extends android.widget.TextView> T find(View root, Class<T> type, String text) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (type.isInstance(v) && ((android.widget.TextView) v).getText().toString().contains(text)) return type.cast(v);
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** Long-presses the message and returns the action mode it opens. */
    static ActionMode longPress(ChatFragment fragment, String body) throws Exception {
        // Waits for the message row to be bound before long-pressing it.
        android.widget.TextView text = AppHost.waitFor(() -> bodyView(fragment, body));
        text.performLongClick();
        // The fragment's private actionMode field becomes non-null once the long press has started
        // the action mode; that is the mode returned.
        return AppHost.waitFor(() -> ReflectionHelpers.getField(fragment, "actionMode"));
    }

    /** Long-presses the message and taps the item in the action mode it opens. */
    static void messageAction(ChatFragment fragment, String body, int itemId) throws Exception {
        ActionMode mode = longPress(fragment, body);
        // Runs the menu item as if it had been tapped, then lets the main looper process what the
        // item posted.
        mode.getMenu().performIdentifierAction(itemId, 0);
        AppHost.idle();
    }

    /** The message of the one-to-one chat whose body matches, as the person sees it on the server; null if none. */
    static JsonNode message(String who, String peer, java.util.function.Predicate<String> body) throws Exception {
        // History is listed oldest last, so the first match is the newest message with a matching
        // body. Returns null when nothing matches, including when the history has no entities.
        for (JsonNode m : history(who, peer)) if (body.test(m.path("body").asText())) return m;
        return null;
    }

    /** Sends the typed text from the dialog that the edit or quote item opened. */
    static View alternateMode(ChatFragment fragment) throws Exception {
        // Waits until the edit or quote action has added the child dialog fragment tagged
        // edit_mode_dialog, then until its view exists. The view is returned so that type() can
        // fill its chat_field and press its send button.
        androidx.fragment.app.DialogFragment dialog = AppHost.waitFor(() ->
            (androidx.fragment.app.DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("edit_mode_dialog"));
        return AppHost.waitFor(dialog::getView);
    }

    @Test
    public void c4CopyEditAndQuoteAMessage() throws Exception {
        // Dana sends a message to Avery, then copies, edits and quotes it in turn.
        AppHost.signIn("Dana");
        ChatActivity chat = openChatFromLink("Avery");
        ChatFragment fragment = chatFragment(chat);
        type(fragment.getView(), "Lunch at noon on Friday?");
        // Checks from the receiver's side: Avery's history must hold the exact body before the
        // long-press actions begin.
        AppHost.waitFor(() -> message("Avery", "Dana", "Lunch at noon on Friday?"::equals));

        messageAction(fragment, "Lunch at noon on Friday?", R.id.chat_menu_copy_message);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy action puts the plain body, with no sender or time, as the first item of the
        // primary clip.
        assertEquals("Lunch at noon on Friday?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Animations off, as on a test device: the edit dialog's countdown ring would otherwise run
        // the looper's clock through the whole edit window at once.
        ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale",
            ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // The edit dialog opens prefilled with the current body; sending from it replaces the
        // message.
        messageAction(fragment, "Lunch at noon on Friday?", R.id.chat_menu_edit_message);
        View edit = alternateMode(fragment);
        assertEquals("Lunch at noon on Friday?", ((EditText) edit.findViewById(R.id.chat_field)).getText().toString());
        type(edit, "Lunch at one on Friday?");
        JsonNode edited = AppHost.waitFor(() -> message("Avery", "Dana", "Lunch at one on Friday?"::equals));
        // The server marks the replaced message as edited and no longer keeps the old body.
        assertTrue(edited.path("edited").asBoolean());
        assertNull(message("Avery", "Dana", "Lunch at noon on Friday?"::equals));
        // The chat list must also show the new body before it can be long-pressed for the quote
        // below.
        AppHost.waitFor(() -> bodyView(fragment, "Lunch at one on Friday?"));

        messageAction(fragment, "Lunch at one on Friday?", R.id.chat_menu_quote_message);
        type(alternateMode(fragment), "Works for me");
        // The quote body ends with the reply on its own line, after the quoted text.
        JsonNode quote = AppHost.waitFor(() -> message("Avery", "Dana", b -> b.endsWith("\nWorks for me")));
        String[] lines = quote.path("body").asText().split("\n");
        // The first line names the author and the chat; the text between "Dana Okafor (" and " in
        // Chat with" is not checked.
        assertTrue(lines[0], lines[0].startsWith("Dana Okafor (") && lines[0].endsWith(" in Chat with Avery Quinn:"));
        // The quoted text follows on a line prefixed with ">", then comes a blank line, then the
        // reply.
        assertEquals(">Lunch at one on Friday?", lines[1]);
        assertEquals("", lines[2]);
    }

    /**
     * The platform's chat settings give the edit window; here the organisation has set it to
     * 20 seconds, so the user's own message can be edited only until it is that old.
     */
    @Test
    public void c4OnlyTheUsersOwnFreshMessagesCanBeEdited() throws Exception {
        // Changes the directory's seed chatSettings in place so the server hands out a 20-second
        // edit window, keeping the old node for restoring.
        com.fasterxml.jackson.databind.node.ObjectNode settings = (com.fasterxml.jackson.databind.node.ObjectNode)
            ((JsonNode) ReflectionHelpers.getField(StandIns.start().directory, "seed")).path("chatSettings");
        JsonNode window = settings.get("messageEditWindowSeconds");
        // The original value is restored in the finally block, so later tests see the seed's own
        // window again even if this test fails.
        settings.put("messageEditWindowSeconds", 20);
        try {
            MainActivity main = AppHost.signIn("Dana");
            try (Peer casey = new Peer(main, "Casey")) {
                // Casey's message is sent before the chat opens, so it is in the history when the
                // screen loads.
                casey.say("Dana", "Is the build green?");
                ChatActivity chat = openChatFromLink("Casey");
                ChatFragment fragment = chatFragment(chat);
                // Taken just before sending, so the real send time is no earlier than this.
                long sent = System.currentTimeMillis();
                type(fragment.getView(), "Yes, all day");
                AppHost.waitFor(() -> message("Casey", "Dana", "Yes, all day"::equals));

                ActionMode theirs = longPress(fragment, "Is the build green?");
                // On someone else's message the edit item is present but disabled, while quoting
                // stays allowed.
                assertFalse(theirs.getMenu().findItem(R.id.chat_menu_edit_message).isEnabled());
                assertTrue(theirs.getMenu().findItem(R.id.chat_menu_quote_message).isEnabled());
                // Each action mode is finished, and the looper run, before the next long press
                // opens a new one.
                theirs.finish();
                AppHost.idle();

                ActionMode mine = longPress(fragment, "Yes, all day");
                assertTrue(mine.getMenu().findItem(R.id.chat_menu_edit_message).isEnabled());
                mine.finish();
                AppHost.idle();

                // Waits on the real clock until one second past the 20-second window: with the
                // send at time t, the check passes once the clock exceeds t + 21000 ms. This test
                // therefore takes at least 21 seconds.
                AppHost.waitFor(() -> System.currentTimeMillis() > sent + 21000 ? true : null);
                ActionMode old = longPress(fragment, "Yes, all day");
                assertFalse(old.getMenu().findItem(R.id.chat_menu_edit_message).isEnabled());
                // Triggering the disabled item directly must still open no dialog, which the next
                // assertion checks.
                old.getMenu().performIdentifierAction(R.id.chat_menu_edit_message, 0);
                AppHost.idle();
                assertNull(fragment.getChildFragmentManager().findFragmentByTag("edit_mode_dialog"));
            }
        } finally {
            settings.set("messageEditWindowSeconds", window);
        }
    }

    @Test
    public void c5ReactToAMessageAndSeeWhoReacted() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        try (Peer blake = new Peer(main, "Blake")) {
            // The collector is created before anything is sent, so the reaction packet that Dana's
            // device sends to Blake is captured rather than missed.
            org.jivesoftware.smack.PacketCollector got = blake.connection.createPacketCollector(
                new org.jivesoftware.smack.filter.PacketExtensionFilter("reactions", "jabber:client"));
            blake.say("Dana", "Are you in today?");
            ChatActivity chat = openChatFromLink("Blake");
            ChatFragment fragment = chatFragment(chat);
            // The long press shows the quick reactions as Compose content; the looper is run so
            // they are laid out before being searched.
            longPress(fragment, "Are you in today?");
            AppHost.idle();
            assertTrue(tapCompose("\uD83D\uDC4D"));

            // Blake's device gets Dana's reaction and adds his own.
            org.jivesoftware.smack.packet.Message reaction = (org.jivesoftware.smack.packet.Message) got.nextResult(10000);
            String xml = reaction.getExtension("reactions", "jabber:client").toXML();
            assertTrue(xml, xml.contains("emoji=\"\uD83D\uDC4D\"") && xml.contains(StandIns.start().directory.find("Dana").id));
            // Blake sends the set back with his own user added under the same emoji, so two people
            // now share it.
            blake.react(reaction, "\uD83D\uDC4D");

            // The chip shows the emoji followed by the count of people, and is checked because the
            // signed-in user is among them.
            com.google.android.material.chip.Chip chip = AppHost.waitFor(() ->
                find(fragment.getView(), com.google.android.material.chip.Chip.class, "\uD83D\uDC4D 2"));
            assertTrue(chip.isChecked());
            chip.performLongClick();
            // Long-pressing the chip opens a Compose view listing who reacted; the wait ends once
            // Blake's name appears in any window, and Dana's name must be there too.
            String sheet = AppHost.waitFor(() -> composeScreen().contains("Blake Ito") ? composeScreen() : null);
            assertTrue(sheet, sheet.contains("Dana Okafor"));
        }
    }

    @Test
    public void c5TappingTheUsersReactionTakesItBack() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        try (Peer emery = new Peer(main, "Emery")) {
            org.jivesoftware.smack.PacketCollector got = emery.connection.createPacketCollector(
                new org.jivesoftware.smack.filter.PacketExtensionFilter("reactions", "jabber:client"));
            emery.say("Dana", "Coffee later?");
            ChatActivity chat = openChatFromLink("Emery");
            ChatFragment fragment = chatFragment(chat);
            longPress(fragment, "Coffee later?");
            AppHost.idle();
            // The first tap adds Dana's reaction; the packet it sends is taken off the collector
            // so that the next nextResult returns the packet from the second tap.
            assertTrue(tapCompose("\u2764\ufe0f"));
            got.nextResult(10000);
            com.google.android.material.chip.Chip chip = AppHost.waitFor(() ->
                find(fragment.getView(), com.google.android.material.chip.Chip.class, "\u2764\ufe0f 1"));
            assertTrue(chip.isChecked());
            // The quick reactions show the user's reaction as chosen; tapping it again takes it back.
            longPress(fragment, "Coffee later?");
            AppHost.idle();
            // Tapping the same emoji again takes the reaction back; the packet then sent carries
            // no reaction element at all.
            assertTrue(tapCompose("\u2764\ufe0f"));
            String xml = ((org.jivesoftware.smack.packet.Message) got.nextResult(10000)).getExtension("reactions", "jabber:client").toXML();
            assertFalse(xml, xml.contains("<reaction "));
            AppHost.waitFor(() -> {
                // Matching on the emoji alone finds the chip whatever its count; the chip must be
                // gone or hidden.
                com.google.android.material.chip.Chip left = find(fragment.getView(), com.google.android.material.chip.Chip.class, "\u2764");
                return left == null || !left.isShown() ? true : null;
            });
        }
    }

    /** Plays the photo picker: the picked picture is a file on the device. */
    static Intent pickedPicture(android.app.Activity app, String name) throws Exception {
        // The file lives in the app's external files directory, and the returned result intent
        // carries only its file URI as data.
        java.io.File photo = new java.io.File(app.getExternalFilesDir(null), name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            jpeg(out);
        }
        return new Intent().setData(Uri.fromFile(photo));
    }

    /** A small picture, as a camera or the gallery leaves it. */
    static void jpeg(java.io.OutputStream out) {
        // A 64 by 48 bitmap filled with one colour, written as a JPEG at quality 90.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
    }

    static androidx.appcompat.app.AlertDialog confirmUpload(ChatFragment fragment) throws Exception {
        // Waits for the child dialog fragment tagged confirmImageUpload, then for the AlertDialog
        // it shows, whose buttons the caller presses.
        androidx.fragment.app.DialogFragment confirm = AppHost.waitFor(() ->
            (androidx.fragment.app.DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("confirmImageUpload"));
        return AppHost.waitFor(() -> (androidx.appcompat.app.AlertDialog) confirm.getDialog());
    }

    @Test
    public void c6SendAPictureFromTheGalleryOrTheCamera() throws Exception {
        AppHost.signIn("Dana");
        ChatActivity chat = openChatFromLink("Avery");
        ChatFragment fragment = chatFragment(chat);

        // A picture the user does not confirm is not sent.
        fragment.getView().findViewById(R.id.attach_picture).performClick();
        // The gallery button must start an ACTION_PICK_IMAGES request for a result; the picked
        // file is then handed back as that request's result.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = AppHost.waitFor(() -> shadowOf(chat).getNextStartedActivityForResult());
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, pickedPicture(chat, "draft.jpg"));
        // Declining the first picture: the draft.jpg message must never reach Avery, which is
        // checked after the second picture arrives.
        confirmUpload(fragment).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();

        fragment.getView().findViewById(R.id.attach_picture).performClick();
        pick = AppHost.waitFor(() -> shadowOf(chat).getNextStartedActivityForResult());
        shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, pickedPicture(chat, "harbor.jpg"));
        confirmUpload(fragment).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The picture is sent as a markdown image body that starts with ![ then the file name then
        // ](.
        AppHost.waitFor(() -> message("Avery", "Dana", b -> b.startsWith("![harbor.jpg](")));
        assertNull(message("Avery", "Dana", b -> b.startsWith("![draft.jpg](")));

        // From the camera: it writes the photo where the app asks, and the confirmed photo is sent.
        fragment.getView().findViewById(R.id.attach_camera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = AppHost.waitFor(() -> shadowOf(chat).getNextStartedActivityForResult());
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera request carries an EXTRA_OUTPUT URI from the app; the test writes the JPEG
        // through the content resolver to that URI, as a camera app would, and returns no result
        // data.
        Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = chat.getContentResolver().openOutputStream(output)) {
            jpeg(out);
        }
        shadowOf(chat).receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
        confirmUpload(fragment).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The sent image is named after the last path segment of that output URI.
        AppHost.waitFor(() -> message("Avery", "Dana", b -> b.startsWith("![" + output.getLastPathSegment() + "](")));
    }

    @Test
    public void c9FavouriteAChat() throws Exception {
        AppHost.signIn("Dana");
        ChatActivity chat = openChatFromLink("Blake");
        // Waits until the options menu exists and its favourite item is both visible and enabled,
        // as it may be shown before the chat's state is known.
        android.view.MenuItem item = AppHost.waitFor(() -> {
            android.view.Menu menu = shadowOf(chat).getOptionsMenu();
            android.view.MenuItem favourite = menu == null ? null : menu.findItem(R.id.menu_favorite);
            return favourite != null && favourite.isVisible() && favourite.isEnabled() ? favourite : null;
        });
        // The item is drawn by a TextView action view whose text is a glyph from the string
        // resources; empty and filled glyphs tell the two states apart.
        android.widget.TextView star = (android.widget.TextView) item.getActionView();
        assertEquals(chat.getString(R.string.ic_favorite_empty), star.getText().toString());
        star.performClick();
        // Favourites are read from the server: one entry after the first tap, and it must be the
        // person Blake.
        JsonNode favourite = AppHost.waitFor(() -> favorites("Dana").path("count").asInt() == 1 ? favorites("Dana").path("res").path(0) : null);
        assertEquals("person", favourite.path("entityType").asText());
        assertEquals(StandIns.start().directory.find("Blake").id, favourite.path("favoriteId").asText());
        AppHost.waitFor(() -> chat.getString(R.string.ic_favorite_filled).equals(star.getText().toString()) ? true : null);

        star.performClick();
        // The second tap removes the favourite, leaving a count of zero, and the star goes back to
        // empty.
        AppHost.waitFor(() -> favorites("Dana").path("count").asInt() == 0 ? true : null);
        AppHost.waitFor(() -> chat.getString(R.string.ic_favorite_empty).equals(star.getText().toString()) ? true : null);
    }

    @Test
    public void c10SearchMessagesInAChatAndOpenOneInItsHistory() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        // Casey sends three messages; the block closes Casey's connection only after Dana's
        // history holds the last of them.
        try (Peer casey = new Peer(main, "Casey")) {
            casey.say("Dana", "Quarterly numbers are in");
            casey.say("Dana", "Bring the pier survey");
            casey.say("Dana", "Meeting moved to four");
            AppHost.waitFor(() -> message("Dana", "Casey", "Meeting moved to four"::equals));
        }
        ChatActivity chat = openChatFromLink("Casey");
        // The search menu item starts ChatSearchActivity, which is built from the started intent.
        shadowOf(chat).clickMenuItem(R.id.menu_search);
        Intent toSearch = AppHost.waitFor(() -> shadowOf(chat).getNextStartedActivity());
        android.app.Activity search = Robolectric.buildActivity(com.obsaza.activity.ChatSearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.search_box)).setText("pier");
        search.findViewById(R.id.search_button).performClick();
        RecyclerView results = search.findViewById(R.id.results);
        android.widget.TextView hit;
        try {
            hit = AppHost.waitFor(() -> find(results, android.widget.TextView.class, "pier"));
        } catch (AssertionError e) {
            throw new AssertionError("search shows " + texts(search.getWindow().getDecorView()), e);
        }
        // Only matching messages are listed; a message without the word must not appear.
        assertFalse(texts(results).toString(), texts(results).contains("Quarterly numbers are in"));

        // Tapping a hit opens ChatHistoryActivity around that message, so the messages sent before
        // and after it are shown too.
        hit.performClick();
        Intent toHistory = AppHost.waitFor(() -> shadowOf(search).getNextStartedActivity());
        android.app.Activity history = Robolectric.buildActivity(com.obsaza.activity.ChatHistoryActivity.class, toHistory).setup().get();
        java.util.List<String> shown = AppHost.waitFor(() -> {
            java.util.List<String> t = texts(history.getWindow().getDecorView());
            return t.contains("Meeting moved to four") && t.contains("Bring the pier survey") ? t : null;
        });
        assertTrue(shown.toString(), shown.contains("Quarterly numbers are in"));
    }

    /**
     * Appends a message with id "history-i", body "History line i" and the current time to the
     * history's own message list, and returns it.
     */
    static com.obsaza.sdk.ChatMessage historyMessage(com.obsaza.domain.ChatHistory history, int i) {
        com.obsaza.sdk.ChatMessage message = new com.obsaza.sdk.ChatMessage();
        message.setMessageId("history-" + i);
        message.setBody("History line " + i);
        message.setTimestamp(org.joda.time.DateTime.now());
        history.getMessages().add(message);
        return message;
    }

    /** History rows behind the older-page item: pages that arrive, even two at once, land in order, and each loading item keeps following its own fetch state. */
    @Test
    public void c10HistoryRowsFollowNewPagesAndFetchStates() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        // Starts from three messages with both fetch states READY, shown in a 5000-pixel-tall list
        // that is full width (-1 is MATCH_PARENT) so that every row is bound.
        com.obsaza.domain.ChatHistory history = new com.obsaza.domain.ChatHistory(new com.obsaza.domain.ChatHistory.Query("casey@chat", org.joda.time.DateTime.now()));
        for (int i = 0; i < 3; i++) historyMessage(history, i);
        history.setFetchOlderState(com.obsaza.domain.PaginatedDataSourceState.READY);
        history.setFetchNewerState(com.obsaza.domain.PaginatedDataSourceState.READY);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(main));
        com.obsaza.adapter.ChatHistoryAdapter adapter = new com.obsaza.adapter.ChatHistoryAdapter(history);
        list.setAdapter(adapter);
        main.addContentView(list, new android.view.ViewGroup.LayoutParams(-1, 5000));
        AppHost.idle();

        // Two pages added with an update after each, and no layout between them, so the adapter
        // takes both changes back to back.
        historyMessage(history, 3);
        adapter.update(history);
        historyMessage(history, 4);
        adapter.update(history);
        // Seven items are the five messages plus the older-page item at the start and the
        // newer-page item at the end.
        AppHost.waitFor(() -> adapter.getItemCount() == 7 ? true : null);
        // Several idle passes let queued layout work finish before the shown rows are read.
        for (int i = 0; i < 5; i++) AppHost.idle();
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String t : texts(list)) if (t.startsWith("History line")) lines.add(t);
        // The message rows must appear once each and in the order they were added.
        assertEquals(java.util.Arrays.asList("History line 0", "History line 1", "History line 2", "History line 3", "History line 4"), lines);

        // The newer-page item at the end leaves the window; the older one at the top stays.
        list.getLayoutParams().height = 1;
        list.requestLayout();
        AppHost.idle();
        // Changing the fetch state on the history alone, with no adapter update call, must make
        // that item show the loading text.
        history.setFetchOlderState(com.obsaza.domain.PaginatedDataSourceState.FETCHING);
        AppHost.idle();
        assertTrue(texts(list).toString(), texts(list).contains(main.getString(R.string.chat_search_loading)));
    }

    static java.util.List<String> popupTexts() {
        android.widget.PopupWindow p = popup();
        // Null when no popup is showing; otherwise the shown texts of its content view.
        return p == null ? null : texts(p.getContentView());
    }

    @Test
    public void c11PopupForANewMessageOpensTheChatAndCanBeSnoozed() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        try (Peer blake = new Peer(main, "Blake")) {
            blake.say("Dana", "Did you see the memo?");
            // A new message while the main screen is open raises the in-app popup, which shows the
            // message body.
            AppHost.waitFor(() -> popupTexts() != null && popupTexts().contains("Did you see the memo?") ? true : null);
            View content = popup().getContentView();
            content.findViewById(R.id.chat_popup).performClick();
            // Drains the started activities until the one for ChatActivity, skipping any other
            // activities started before it.
            Intent toChat = shadowOf(main).getNextStartedActivity();
            while (toChat != null && !ChatActivity.class.getName().equals(toChat.getComponent().getClassName())) {
                toChat = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
            // The chat intent names Blake's JID as the chat participant.
            assertEquals(blake.person.jid, toChat.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));

            content.findViewById(R.id.sleep).performClick();
            android.app.AlertDialog snooze = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            // Chooses the option at position 1 of the snooze list, then confirms.
            snooze.getListView().performItemClick(null, 1, 1);
            snooze.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.waitFor(() -> popup() == null ? true : null);

            blake.say("Dana", "Still there?");
            Object provider = ReflectionHelpers.getField(main, "chatProvider");
            // Waits until the app has counted both of Blake's messages, so the second one has
            // surely arrived, then runs the looper ten more times; no popup may appear while
            // snoozed.
            AppHost.waitFor(() -> ((com.obsaza.sdk.ChatProvider) provider).getChatInformationDelegate(blake.person.jid).getMessageCount() >= 2 ? true : null);
            for (int i = 0; i < 10; i++) AppHost.idle();
            assertNull(popup());
        }
    }

    @Test
    public void c11PopupsComeBackWhenTheSnoozeEnds() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        try (Peer emery = new Peer(main, "Emery")) {
            emery.say("Dana", "Release notes are up");
            AppHost.waitFor(() -> popupTexts() != null && popupTexts().contains("Release notes are up") ? true : null);
            popup().getContentView().findViewById(R.id.sleep).performClick();
            android.app.AlertDialog snooze = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            // Confirms the snooze with no option picked.
            snooze.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
            android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(main);
            long until = prefs.getLong("pref_chat_foreground_notification_snooze_time", -1);
            // The snooze end is stored in milliseconds. It must lie more than 240000 ms and at
            // most 300000 ms ahead of the check, which fits an end set at click time plus 300000
            // ms while allowing up to a minute to pass in between.
            assertTrue(until > System.currentTimeMillis() + 240000 && until <= System.currentTimeMillis() + 300000);
            AppHost.waitFor(() -> popup() == null ? true : null);

            // The five minutes pass.
            prefs.edit().putLong("pref_chat_foreground_notification_snooze_time", System.currentTimeMillis() - 1).commit();
            emery.say("Dana", "Release is tagged");
            AppHost.waitFor(() -> popupTexts() != null && popupTexts().contains("Release is tagged") ? true : null);
            // Ending the snooze leaves in-app notifications switched on.
            assertTrue(prefs.getBoolean("pref_chat_in_app_notification_enable", false));
        }
    }

    /** Picks the person in the people picker the app started, by searching their name. */
    static Intent pickPerson(org.robolectric.shadows.ShadowActivity.IntentForResult toPick, Class<? extends android.app.Activity> picker, String name) throws Exception {
        // Builds the picker from the intent the app started for a result, searches by name through
        // the IME search action, and waits for a visible row text equal to the name.
        android.app.Activity activity = Robolectric.buildActivity(picker, toPick.intent).setup().get();
        EditText box = AppHost.waitFor(() -> (EditText) activity.findViewById(R.id.search_box));
        box.setText(name);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View row = AppHost.waitFor(() -> {
            java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
            todo.add(activity.getWindow().getDecorView());
            while (!todo.isEmpty()) {
                View v = todo.poll();
                // Edit fields are skipped because the search box itself holds the name.
                if (v instanceof android.widget.TextView && !(v instanceof EditText) && v.isShown()
                    && name.equals(((android.widget.TextView) v).getText().toString())) return v;
                if (v instanceof android.view.ViewGroup) {
                    for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
            return null;
        });
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        // The picker finishes itself after the pick; it must have set RESULT_OK, and its result
        // intent is handed back for the caller to deliver.
        AppHost.waitFor(() -> activity.isFinishing() ? true : null);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Makes a personal group chat from the chat roster's menu, and opens the chat the app opens. */
    static org.robolectric.android.controller.ActivityController<ChatActivity> createGroupChat(MainActivity main, String name, String invitee) throws Exception {
        // The roster's "group" menu item starts CreatePersonalGroupChatActivity; the name is typed
        // and the invitee picked through ChatRosterActivity.
        shadowOf(main).clickMenuItem(R.id.group);
        Intent toCreate = AppHost.waitFor(() -> shadowOf(main).getNextStartedActivity());
        android.app.Activity create = Robolectric.buildActivity(com.obsaza.activity.CreatePersonalGroupChatActivity.class, toCreate).setup().get();
        ((EditText) create.findViewById(R.id.create_group_name)).setText(name);
        create.findViewById(R.id.invite_people_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toPick = AppHost.waitFor(() -> shadowOf(create).getNextStartedActivityForResult());
        shadowOf(create).receiveResult(toPick.intent, android.app.Activity.RESULT_OK, pickPerson(toPick, com.obsaza.activity.ChatRosterActivity.class, invitee));
        // Done is pressed only once the picked person shows as one invitation row.
        AppHost.waitFor(() -> ((RecyclerView) create.findViewById(R.id.invitations_recycler)).getAdapter().getItemCount() == 1 ? true : null);
        create.findViewById(R.id.done).performClick();
        // Creating the room starts the chat and finishes the creation screen.
        Intent toChat = AppHost.waitFor(() -> shadowOf(create).getNextStartedActivity());
        assertTrue(create.isFinishing());
        // The controller is returned, not just the activity, so callers can drive its lifecycle as
        // c7 does with pause and resume.
        org.robolectric.android.controller.ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup();
        AppHost.waitFor(() -> ReflectionHelpers.getField(chat.get(), "chatDelegate"));
        return chat;
    }

    /** Waits for a room invitation to reach the person's device; answers the room's JID. */
    static String invitation(org.jivesoftware.smack.PacketCollector invites) {
        // Waits up to 20 seconds for a conference invitation and fails if none came.
        org.jivesoftware.smack.packet.Packet invite = invites.nextResult(20000);
        assertNotNull("no invitation came", invite);
        // The room's JID is taken from the first jid attribute of the invitation's x element.
        java.util.regex.Matcher room = java.util.regex.Pattern.compile("jid=\"([^\"]+)\"")
            .matcher(invite.getExtension("x", "jabber:x:conference").toXML());
        assertTrue(room.find());
        return room.group(1);
    }

    /**
     * Must be called before the invitation is sent; a collector only sees packets that arrive
     * after it is created.
     */
    static org.jivesoftware.smack.PacketCollector invitations(Peer peer) {
        return peer.connection.createPacketCollector(
            new org.jivesoftware.smack.filter.PacketExtensionFilter("x", "jabber:x:conference"));
    }

    @Test
    public void c8CreateAPersonalGroupChat() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        try (Peer blake = new Peer(main, "Blake")) {
            org.jivesoftware.smack.PacketCollector invites = invitations(blake);
            ChatActivity chat = createGroupChat(main, "Harbor planning", "Blake Ito").get();
            // For a group chat the participant extra holds the room's JID and the chat type extra
            // is "multi".
            String room = chat.getIntent().getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID");
            assertEquals("multi", chat.getIntent().getStringExtra("com.obsaza.intent.extra.CHAT_TYPE"));
            assertEquals(room, invitation(invites));
            org.jivesoftware.smackx.muc.MultiUserChat joined = new org.jivesoftware.smackx.muc.MultiUserChat(blake.connection, room);
            // Blake joins under his display name; the room's subject must be the chosen group
            // name, and the chat's title must show it too.
            joined.join("Blake Ito");
            AppHost.waitFor(() -> "Harbor planning".equals(joined.getSubject()) ? true : null);
            AppHost.waitFor(() -> "Harbor planning".equals(String.valueOf(chat.getSupportActionBar().getTitle())) ? true : null);
        }
    }

    /** The names the participants list of the chat's drawer holds. */
    static java.util.List<String> participants(View drawer) {
        // Only LightweightPerson items count; other list items are skipped, and a missing adapter
        // gives an empty list.
        android.widget.ListAdapter list = ((android.widget.ListView) drawer.findViewById(R.id.participants)).getAdapter();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            if (list.getItem(i) instanceof com.obsaza.model.LightweightPerson) names.add(((com.obsaza.model.LightweightPerson) list.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void c7ParticipantsRenameAndInviteInAGroupChat() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        // Both peers connect before the room exists: Blake is invited at creation and Avery later
        // from the chat's menu.
        try (Peer blake = new Peer(main, "Blake"); Peer avery = new Peer(main, "Avery")) {
            org.jivesoftware.smack.PacketCollector blakeInvites = invitations(blake);
            org.jivesoftware.smack.PacketCollector averyInvites = invitations(avery);
            org.robolectric.android.controller.ActivityController<ChatActivity> controller = createGroupChat(main, "Harbor planning", "Blake Ito");
            ChatActivity chat = controller.get();
            String room = invitation(blakeInvites);
            org.jivesoftware.smackx.muc.MultiUserChat joined = new org.jivesoftware.smackx.muc.MultiUserChat(blake.connection, room);
            joined.join("Blake Ito");

            // The participants button alone does not open the drawer here, so the drawer is opened
            // without animation as well.
            chatFragment(chat).getView().findViewById(R.id.participants).performClick();
            View drawer = chat.getSupportFragmentManager().findFragmentById(R.id.chat_participants_fragment).getView();
            // Robolectric draws no frames, so the drawer's opening animation is ended at once.
            ((androidx.drawerlayout.widget.DrawerLayout) chat.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.END, false);
            AppHost.waitFor(() -> participants(drawer).contains("Blake Ito") ? true : null);
            View header = drawer.findViewById(R.id.group_header);
            assertEquals("Harbor planning", ((android.widget.TextView) header.findViewById(R.id.group_name)).getText().toString());
            // The rename control is shown in the header of a room created by the signed-in user.
            assertEquals(View.VISIBLE, header.findViewById(R.id.rename_room).getVisibility());

            // Rename the room from the drawer's header.
            header.performClick();
            EditText rename = header.findViewById(R.id.edit_group_name);
            rename.setText("Harbor crew");
            header.findViewById(R.id.rename_room).performClick();
            AppHost.waitFor(() -> "Harbor crew".equals(joined.getSubject()) ? true : null);

            // Invite someone else from the chat's menu.
            shadowOf(chat).clickMenuItem(R.id.menu_invite_user);
            org.robolectric.shadows.ShadowActivity.IntentForResult toPick = AppHost.waitFor(() -> shadowOf(chat).getNextStartedActivityForResult());
            // Pausing before delivering the result and resuming after follows the platform order,
            // where onActivityResult runs before onResume.
            controller.pause();
            shadowOf(chat).receiveResult(toPick.intent, android.app.Activity.RESULT_OK, pickPerson(toPick, com.obsaza.activity.PeoplePicker.class, "Avery Quinn"));
            controller.resume();
            // Avery shows as a participant, and her invitation names the same room that Blake
            // joined.
            AppHost.waitFor(() -> participants(drawer).contains("Avery Quinn") ? true : null);
            assertEquals(room, invitation(averyInvites));
        }
    }

}
