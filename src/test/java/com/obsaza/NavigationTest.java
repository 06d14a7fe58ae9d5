/*
 * Robolectric tests of the main screen with a signed-in user. They cover the drawer's items,
 * header, presence row and unread chat badge, as well as the help list and its long press. Each
 * drawer click is followed by AppHost.idle, and shown picks out the one visible content fragment
 * by container so its tag can be checked. To act as the user's other devices, the tests call the
 * platform's REST API over OkHttp with a person's token, parse the replies with Jackson and send
 * chat messages over a separate Smack XMPP connection. They then poll the API for subscriptions
 * and badge counts to wait for the app to react.
 */
package com.obsaza;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.PresencePicker;
import com.obsaza.activity.Settings;
import com.obsaza.activity.WebViewPopupActivity;
import com.obsaza.fragment.MenuFragment;
import com.obsaza.standin.Directory;
import com.obsaza.standin.StandIns;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1 and H2: the main screen's drawer with its own header, presence row and unread badge; help with an account. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() {
        // Each test starts the app host afresh before signing in.
        AppHost.start();
    }

    @Test
    public void drawerShowsTheUserAndSwitchesScreens() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        View menu = menu(main).getView();
        // The header name fills in asynchronously after sign-in.
        AppHost.waitFor(() -> "Dana Okafor".equals(((TextView) menu.findViewById(R.id.name)).getText().toString()) ? Boolean.TRUE : null);

        click(main, menu, R.id.search);
        // Drawer items replace the content with a fragment known by its tag; Settings instead
        // starts an activity.
        assertEquals("Search", shown(main).getTag());
        click(main, menu, R.id.favorites);
        assertEquals("FavoritesFragment", shown(main).getTag());
        click(main, menu, R.id.profile);
        assertEquals("Profile", shown(main).getTag());
        click(main, menu, R.id.help);
        assertEquals("Help", shown(main).getTag());
        click(main, menu, R.id.settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
        click(main, menu, R.id.chat);
        // The chat roster is the content sign-in lands on, as the back test also shows.
        assertEquals("Chat Roster", shown(main).getTag());
        // The header is the way to one's own profile.
        click(main, menu, R.id.menu_header);
        assertEquals("Profile", shown(main).getTag());
    }

    @Test
    public void presenceRowShowsTheUsersStatus() throws Exception {
        // The person record carries the id, jid and token used for direct API and chat calls.
        Directory.Person dana = StandIns.start().directory.find("Dana");
        // Presence is set through the API before sign-in, so the first status shown is known.
        setPresence(dana, "6a3af858-942f-489d-9700-5f9bcdcdae9b", "");
        MainActivity main = AppHost.signIn("Dana");
        View menu = menu(main).getView();
        TextView status = menu.findViewById(R.id.presence_text);
        // The presence row shows the user's status and opens the presence picker.
        AppHost.waitFor(() -> status.getText().toString().contains("Available") ? Boolean.TRUE : null);
        menu.findViewById(R.id.presence_container).performClick();
        assertEquals(PresencePicker.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A status set on another device reaches the header.
        AppHost.waitFor(() -> subscribed(dana, "v2.users." + dana.id + ".presence") ? Boolean.TRUE : null);
        try {
            setPresence(dana, "31fe3bac-dea6-44b7-bed7-47f91660a1a0", "In a workshop");
            AppHost.waitFor(() -> status.getText().toString().contains("Busy") ? Boolean.TRUE : null);
        } finally {
            // Restoring presence in finally leaves the same starting state for later runs even if
            // the wait fails.
            setPresence(dana, "6a3af858-942f-489d-9700-5f9bcdcdae9b", "");
        }
    }

    static void setPresence(Directory.Person person, String definition, String message) throws Exception {
        // The JSON is built by concatenation, so the message callers pass must hold no quotes or
        // backslashes.
        api("PATCH", "/api/v2/users/" + person.id + "/presences/PURECLOUD", person,
            "{\"presenceDefinition\":{\"id\":\"" + definition + "\"},\"message\":\"" + message + "\"}");
    }

    @Test
    public void backRetracesTheScreensVisited() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        View menu = menu(main).getView();
        click(main, menu, R.id.search);
        click(main, menu, R.id.help);
        // Clicking help twice checks that a repeat click on the shown item adds no back step: one
        // back press returns to Search, not Help.
        click(main, menu, R.id.help);
        assertTrue(menu.findViewById(R.id.help).isSelected());
        assertFalse(menu.findViewById(R.id.search).isSelected());

        main.onBackPressed();
        AppHost.idle();
        assertEquals("Search", shown(main).getTag());
        assertTrue(menu.findViewById(R.id.search).isSelected());
        main.onBackPressed();
        AppHost.idle();
        // Chat Roster is the screen sign-in opened, so it is the last entry before leaving.
        assertEquals("Chat Roster", shown(main).getTag());
        main.onBackPressed();
        AppHost.idle();
        // Going back from the first screen finishes the activity rather than showing an empty
        // container.
        assertTrue(main.isFinishing());
    }

    @Test
    public void helpRowsOpenTheirPagesWithAnAccount() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        click(main, menu(main).getView(), R.id.help);
        ListView rows = (ListView) shown(main).getView();
        // The rows load asynchronously; all six must be present before rows are clicked by
        // position.
        AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6 ? Boolean.TRUE : null);
        assertEquals(main.getString(R.string.help), main.getSupportActionBar().getTitle().toString());

        // Feedback goes to the account's own site.
        click(rows, 0);
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // With an account, the feedback link is built on the account's base URI.
        assertEquals(StandIns.BASE_URI + "/directory/#/feedback?mobile=true", feedback.getData().toString());

        click(rows, 2);
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewPopupActivity.class.getName(), terms.getComponent().getClassName());
        WebViewPopupActivity popup = Robolectric.buildActivity(WebViewPopupActivity.class, terms).setup().get();
        assertEquals(main.getString(R.string.help_terms), popup.getSupportActionBar().getTitle().toString());

        click(rows, 3);
        assertEquals(WebViewPopupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A long press on the version row copies the version; on other rows it does nothing.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on the FAQ row is not consumed and copies nothing.
        assertFalse(row(rows, 1).performLongClick());
        assertFalse(clipboard.hasPrimaryClip());
        assertTrue(row(rows, 5).performLongClick());
        // Only the version text is copied, without the label the row shows.
        assertEquals("20250611.131", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Without an upgrade the version row opens nothing.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what sign-in left
        }
        // The loop above drained every Intent sign-in left, so any Intent here would come from
        // this click.
        click(rows, 5);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unreadBadgeFollowsTheServerAndItsEvents() throws Exception {
        Directory.Person avery = StandIns.start().directory.find("Avery");
        Directory.Person blake = StandIns.start().directory.find("Blake");
        // Clearing the recipient's badges first gives a count that starts at zero.
        clearBadges(avery);
        // A separate connection as another person sends the messages, as that person's own device
        // would.
        XMPPConnection fromBlake = chatAs(blake);
        try {
            send(fromBlake, avery, 2);
            // The server's count is awaited before sign-in, so the badge's first value comes from
            // the server.
            AppHost.waitFor(() -> unread(avery) == 2 ? Boolean.TRUE : null);

            MainActivity main = AppHost.signIn("Avery");
            TextView badge = menu(main).getView().findViewById(R.id.unread_badge);
            AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
            assertEquals("2", badge.getText().toString());
            // The app asks for its badge events once its chat connection is up.
            AppHost.waitFor(() -> subscribed(avery, "v2.users." + avery.id + ".badges.chats") ? Boolean.TRUE : null);

            // New messages reach the badge as events; above nine it shows a fixed text.
            send(fromBlake, avery, 8);
            // Two earlier messages plus eight make ten, which is above nine, so the badge shows
            // the fixed text.
            AppHost.waitFor(() -> "9+".equals(badge.getText().toString()) ? Boolean.TRUE : null);

            // Read elsewhere: the server clears the count and the badge goes.
            clearBadges(avery);
            // Clearing on the server sends a zero count, and the badge is hidden, not shown as 0.
            AppHost.waitFor(() -> badge.getVisibility() == View.GONE ? Boolean.TRUE : null);
        } finally {
            // The extra connection is closed even when an assertion fails.
            fromBlake.disconnect();
        }
    }

    static MenuFragment menu(MainActivity main) {
        return (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu);
    }

    static void click(MainActivity main, View menu, int id) {
        menu.findViewById(id).performClick();
        // idle lets the fragment transaction the click posted finish before callers inspect the
        // screen.
        AppHost.idle();
    }

    static XMPPConnection chatAs(Directory.Person person) throws Exception {
        // Port 5222 is the standard XMPP client port; the service name is the jid's part after
        // '@', so for user@domain it is domain.
        ConnectionConfiguration config = new ConnectionConfiguration(StandIns.APPS_HOST, 5222,
            person.jid.substring(person.jid.indexOf('@') + 1));
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        config.setSASLAuthenticationEnabled(true);
        // With no initial presence sent, this connection does not show the sender as online to the
        // app under test.
        config.setSendPresence(false);
        // Reconnection is off, so a dropped connection stays closed after the test.
        config.setReconnectionAllowed(false);
        XMPPConnection connection = new XMPPConnection(config);
        // The app's chat transport listens for every connection made in this process; this one is
        // another person's device, so it is kept from the app.
        Field listeners = Connection.class.getDeclaredField("connectionEstablishedListeners");
        listeners.setAccessible(true);
        @SuppressWarnings("unchecked")
        Set<ConnectionCreationListener> registered = (Set<ConnectionCreationListener>) listeners.get(null);
        List<ConnectionCreationListener> app = new ArrayList<>(registered);
        registered.clear();
        try {
            connection.connect();
        } finally {
            // The app's listeners are put back in finally, so a failed connect does not leave the
            // app deaf to its own later connections.
            registered.addAll(app);
        }
        // The login uses the jid's local part, a password of authKey: plus the token, and the
        // resource name test.
        connection.login(person.jid.substring(0, person.jid.indexOf('@')), "authKey:" + person.token, "test");
        return connection;
    }

    static void send(XMPPConnection from, Directory.Person to, int count) {
        for (int i = 0; i < count; i++) {
            Message message = new Message(to.jid, Message.Type.chat);
            // Numbered bodies keep the messages distinct.
            message.setBody("unread " + i);
            from.sendPacket(message);
        }
    }

    static JsonNode api(String method, String path, Directory.Person as) throws Exception {
        return api(method, path, as, null);
    }

    /** A call to the platform with the person's token, as another of their devices makes it. */
    static JsonNode api(String method, String path, Directory.Person as, String json) throws Exception {
        Request request = new Request.Builder().url("https://" + StandIns.API_HOST + path)
            .header("Authorization", "Bearer " + as.token)
            .method(method, json == null ? null : RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        // try-with-resources closes the response and its body stream after reading.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status fails the test with the method, path and code.
            assertTrue(method + " " + path + ": " + response.code(), response.isSuccessful());
            String body = response.body().string();
            // An empty body yields null, as the DELETE calls get; the GET helpers rely on a
            // non-empty JSON reply.
            return body.isEmpty() ? null : new ObjectMapper().readTree(body);
        }
    }

    /** The person's unread total as the server counts it. */
    static int unread(Directory.Person person) throws Exception {
        int total = 0;
        // path returns a missing node when entities is absent, so the loop adds nothing and the
        // total is 0; only the first 100 badges are counted.
        for (JsonNode badge : api("GET", "/api/v2/badges/chats?pageSize=100", person).path("entities")) {
            total += badge.path("unreadCount").asInt();
        }
        return total;
    }

    /** Whether one of the channels the person's token opened carries the topic. */
    static boolean subscribed(Directory.Person person, String topic) throws Exception {
        for (JsonNode channel : api("GET", "/api/v2/notifications/channels?includechannels=token", person).path("entities")) {
            // Each channel's subscriptions are fetched in turn, and the first matching topic id
            // ends the search.
            for (JsonNode t : api("GET", "/api/v2/notifications/channels/" + channel.path("id").asText() + "/subscriptions", person).path("entities")) {
                if (topic.equals(t.path("id").asText())) return true;
            }
        }
        return false;
    }

    /** What reading every chat on another device does. */
    static void clearBadges(Directory.Person person) throws Exception {
        for (JsonNode badge : api("GET", "/api/v2/badges/chats?pageSize=100", person).path("entities")) {
            // Each chat badge is deleted by its entity's jid, which brings the server's unread
            // total to zero.
            api("DELETE", "/api/v2/badges/chats/" + badge.path("entity").path("jid").asText(), person);
        }
    }

    /** A list row as shown, scrolled to first where it is below the screen. */
    static View row(ListView rows, int position) {
        // A position outside the visible range is scrolled into view first; idle lets the list lay
        // out the new rows.
        if (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()) {
            rows.setSelection(position);
            AppHost.idle();
        }
        // Children are indexed from the first visible row: with row 2 first, position 5 is child
        // 3.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    static void click(ListView rows, int position) {
        // The item click is given the row's real view, so the list's click listener receives it as
        // a tap would.
        rows.performItemClick(row(rows, position), position, rows.getItemIdAtPosition(position));
    }

    /** The one fragment of the main screen's content that the user sees. */
    static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the root container count, which keeps the drawer's own fragment
            // out.
            if (f.getId() == R.id.root && f.isVisible()) {
                // More than one visible fragment fails at once, and none gives null.
                assertTrue("two fragments shown", visible == null);
                visible = f;
            }
        }
        return visible;
    }
}
