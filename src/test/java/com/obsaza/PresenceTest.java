/*
 * Drives the app under Robolectric against an HTTP API to check presence features. Each test signs
 * a user in through AppHost and works one of four screens: the drawer's presence row, the presence
 * picker, the out-of-office settings screen, or another person's profile. It then polls both the
 * server and the views until they agree. setUp snapshots each user's server-side state before a
 * test and restoreServer writes it back afterwards, using the same api helper the tests use to
 * make changes as if from another client. Classic views are read through findViewById, and Compose
 * screens are read and tapped through their semantics tree.
 */
package com.obsaza;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.OutOfOfficeSettingsActivity;
import com.obsaza.activity.PresencePicker;
import com.obsaza.activity.Profile;
import com.obsaza.fragment.MenuFragment;
import com.obsaza.fragment.ProfileFragment;
import com.obsaza.standin.StandIns;
import com.obsaza.ui.view.outOfOffice.TestTags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import kotlin.jvm.functions.Function0;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs E1-E3: the signed-in user sets their presence, status message and out-of-office from the
 * drawer's presence row, and sees other people's presence, routing status and location change live.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {

    /**
     * One shared mapper parses every response body that api returns.
     */
    static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Each user id below is paired with the bearer token that follows it. Passing that token to
     * api makes a call act as that user, so a change sent with another user's token arrives at the
     * app as a change made elsewhere.
     */
    static final String DANA = "4388d90d-3a20-47db-8bc9-12bb879c31d2";
    static final String DANA_TOKEN = "tok-dana-7d1c2e";
    static final String BLAKE = "919fb022-406f-49c1-92fa-cdd88b0b1507";
    static final String BLAKE_TOKEN = "tok-blake-41f09a";
    static final String CASEY = "1e37e5cb-25b2-4972-bcbb-da627a640b89";
    static final String CASEY_TOKEN = "tok-casey-0c7d21";
    /**
     * Presence definition ids. Tests compare them with presenceDefinition.id in the server's
     * presence JSON rather than comparing labels.
     */
    static final String MEETING = "bbdff279-7ae1-48ea-bade-7831d7234c64";
    static final String FOCUS_TIME = "8ff4efd1-439c-4f53-82eb-70cfe0b8ff56";

    /** Calls (method, path, token, body) that put back what a test changes on the server, run after it. */
    private final List<String[]> restore = new ArrayList<>();

    /**
     * JUnit 4 builds a new instance per test, so the restore list starts empty and holds only this
     * test's snapshots and any entries the test adds.
     */
    @Before
    public void setUp() throws Exception {
        // The app host has to be started before the snapshot calls below, which go through api and
        // the host it targets.
        AppHost.start();
        // Three users times three paths gives nine snapshots. Each one stores the GET body taken
        // now, so restoreServer can write the pre-test state back exactly.
        for (String[] who : new String[][] {{DANA, DANA_TOKEN}, {BLAKE, BLAKE_TOKEN}, {CASEY, CASEY_TOKEN}}) {
            for (String path : new String[] {"/presences/purecloud", "/outofoffice", "/routingstatus"}) {
                String at = "/api/v2/users/" + who[0] + path;
                // The presence endpoint is written back with PATCH and the other two with PUT. The
                // stored body is whatever GET answered, which the server has to accept as a write
                // body.
                restore.add(new String[] {path.startsWith("/presences") ? "PATCH" : "PUT", at, who[1], api("GET", at, who[1], null)});
            }
        }
    }

    @After
    public void restoreServer() throws Exception {
        // Entries run in insertion order: the nine snapshots first, then any added by the test. An
        // api call that fails its success assertion stops the remaining restores.
        for (String[] call : restore) api(call[0], call[1], call[2], call[3]);
    }

    // ---------------------------------------------------------------------------------------
    // E1

    @Test
    public void e1_presenceAndStatusSetFromTheDrawer() throws Exception {
        // Sign-in must be followed by awaitLive before any assertion that depends on pushed
        // updates, or a change could land before the app listens for it.
        MainActivity main = AppHost.signIn("Dana");
        awaitLive(DANA_TOKEN, DANA);
        TextView drawerPresence = drawer(main).findViewById(R.id.presence_text);
        assertEquals("Available", drawerPresence.getText().toString());

        PresencePicker picker = openPicker(main);
        EditText status = picker.findViewById(R.id.presence_picker_status);
        status.setText("Heads down");
        // Tapping a presence without secondaries saves at once, together with the status text
        // typed just before. The test therefore sets the text first and then clicks the row.
        row(picker, "In a meeting").performClick();

        // The lambda answers null until the server's presence id is MEETING, then answers the node
        // itself. waitFor hands that node back, so the message check reads the same snapshot that
        // matched.
        JsonNode server = AppHost.waitFor(() -> {
            JsonNode p = presence(DANA, DANA_TOKEN);
            return p.path("presenceDefinition").path("id").asText().equals(MEETING) ? p : null;
        });
        assertEquals("Heads down", server.path("message").asText());
        // The drawer is updated from the push channel, not by the picker, so this waits on the
        // view rather than asserting it at once.
        AppHost.waitFor(() -> "In a meeting".equals(drawerPresence.getText().toString()) ? Boolean.TRUE : null);
    }

    @Test
    public void e1_secondaryPresencesStatusTextAndChangesFromElsewhere() throws Exception {
        // The picker, drawer view and push subscription set up here are reused through all four
        // phases below, and each phase depends on the state the one before leaves behind.
        MainActivity main = AppHost.signIn("Dana");
        awaitLive(DANA_TOKEN, DANA);
        TextView drawerPresence = drawer(main).findViewById(R.id.presence_text);
        PresencePicker picker = openPicker(main);

        // Away has secondaries: its own picker lists them, less the deactivated one, without the
        // status field.
        row(picker, "Away").performClick();
        // A presence with secondaries opens a second PresencePicker for a result instead of
        // saving. Robolectric records the launch, and the test builds that activity itself from
        // the recorded intent.
        ShadowActivity.IntentForResult toAway = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PresencePicker.class.getName(), toAway.intent.getComponent().getClassName());
        PresencePicker away = Robolectric.buildActivity(PresencePicker.class, toAway.intent).setup().get();
        // The list fills asynchronously, so the lambda returns null while it is empty. Exactly one
        // label is expected, which shows a deactivated secondary is filtered out.
        assertEquals(List.of("On a site visit"), AppHost.waitFor(() -> labels(away).isEmpty() ? null : labels(away)));
        assertEquals(View.GONE, away.findViewById(R.id.presence_picker_status_container).getVisibility());

        // Busy's secondary is chosen in its picker and saved by the first one.
        row(picker, "Busy").performClick();
        ShadowActivity.IntentForResult toBusy = shadowOf(picker).getNextStartedActivityForResult();
        PresencePicker busy = Robolectric.buildActivity(PresencePicker.class, toBusy.intent).setup().get();
        AppHost.waitFor(() -> labels(busy).isEmpty() ? null : Boolean.TRUE);
        row(busy, "Focus time").performClick();
        // The child picker only finishes with a result. The server check right after shows it
        // saves nothing itself, since the system presence still reads Available until the result
        // is handed back.
        assertTrue(busy.isFinishing());
        assertEquals("Available", presence(DANA, DANA_TOKEN).path("presenceDefinition").path("systemPresence").asText());
        // Handing the child's result intent to the first picker is what triggers the save of
        // FOCUS_TIME and the secondary's name shown on the Busy row.
        shadowOf(picker).receiveResult(toBusy.intent, Activity.RESULT_OK, shadowOf(busy).getResultIntent());
        AppHost.waitFor(() -> FOCUS_TIME.equals(presence(DANA, DANA_TOKEN).path("presenceDefinition").path("id").asText()) ? Boolean.TRUE : null);
        assertEquals("Focus time", ((TextView) row(picker, "Busy").findViewById(R.id.chat_presence_definition_status)).getText().toString());
        AppHost.waitFor(() -> "Focus time".equals(drawerPresence.getText().toString()) ? Boolean.TRUE : null);

        // The status text alone is saved with Done, and the clear button empties it.
        EditText status = picker.findViewById(R.id.presence_picker_status);
        status.setText("Back at 3");
        // The Done menu item saves the status text alone and finishes the picker. The saved
        // presence keeps FOCUS_TIME, as checked after the wait.
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.presence_picker_menu_done));
        assertTrue(picker.isFinishing());
        JsonNode saved = AppHost.waitFor(() -> {
            JsonNode p = presence(DANA, DANA_TOKEN);
            return p.path("message").asText().equals("Back at 3") ? p : null;
        });
        assertEquals(FOCUS_TIME, saved.path("presenceDefinition").path("id").asText());

        // A fresh picker has to prefill the status field from the server, since the earlier picker
        // is finishing.
        PresencePicker again = openPicker(main);
        EditText statusAgain = again.findViewById(R.id.presence_picker_status);
        assertEquals("Back at 3", statusAgain.getText().toString());
        // The clear button writes an empty message. The wait passes once message reads as the
        // empty string, which asText also gives when the field is absent.
        again.findViewById(R.id.presence_picker_clear_status).performClick();
        AppHost.waitFor(() -> presence(DANA, DANA_TOKEN).path("message").asText().isEmpty() ? Boolean.TRUE : null);

        // A change made elsewhere (another of Dana's clients) moves the open picker's selection.
        api("PATCH", "/api/v2/users/" + DANA + "/presences/purecloud", DANA_TOKEN,
            "{\"presenceDefinition\":{\"id\":\"" + MEETING + "\"},\"message\":\"Board review\"}");
        // The PATCH above comes from outside the app, so the open picker's selection can only move
        // through a pushed event. Choosing MEETING also hides the Busy row's secondary label.
        AppHost.waitFor(() -> isSelected(row(again, "In a meeting")) ? Boolean.TRUE : null);
        assertEquals(View.GONE, row(again, "Busy").findViewById(R.id.chat_presence_definition_status).getVisibility());
        AppHost.waitFor(() -> "In a meeting".equals(drawerPresence.getText().toString()) ? Boolean.TRUE : null);
    }

    // ---------------------------------------------------------------------------------------
    // E2

    @Test
    public void e2_outOfOfficeSetFromThePicker() throws Exception {
        // The out-of-office row opens OutOfOfficeSettingsActivity instead of saving a presence.
        // That screen is Compose, so it is driven through semantics nodes.
        MainActivity main = AppHost.signIn("Dana");
        awaitLive(DANA_TOKEN, DANA);
        TextView drawerPresence = drawer(main).findViewById(R.id.presence_text);
        PresencePicker picker = openPicker(main);

        row(picker, "Out of office").performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(OutOfOfficeSettingsActivity.class.getName(), toSettings.intent.getComponent().getClassName());
        OutOfOfficeSettingsActivity settings = Robolectric.buildActivity(OutOfOfficeSettingsActivity.class, toSettings.intent).setup().get();
        // Out of office from now until the return day picked in the date dialog.
        click(node(settings, TestTags.OOO_STATUS_SWITCH));
        click(node(settings, "Return date"));
        LocalDate back = LocalDate.now().plusDays(14);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence the minus one. For example, a return day
        // in June is passed as 5.
        dialog.updateDate(back.getYear(), back.getMonthValue() - 1, back.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle lets the dialog's confirmation reach the Compose state before the save button is
        // read.
        AppHost.idle();
        click(button(settings));
        assertTrue(settings.isFinishing());
        // The settings result is delivered through the picker's ActivityResultRegistry with the
        // request code Robolectric recorded, standing in for the system's own delivery.
        picker.getActivityResultRegistry().dispatchResult(toSettings.requestCode,
            shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        JsonNode server = AppHost.waitFor(() -> {
            JsonNode ooo = JSON.readTree(api("GET", "/api/v2/users/" + DANA + "/outofoffice", DANA_TOKEN, null));
            return ooo.path("active").asBoolean() ? ooo : null;
        });
        // The start must lie within the last 600 seconds, which shows the save stamps the start as
        // now rather than a fixed value.
        java.time.Instant start = java.time.Instant.parse(server.path("startDate").asText());
        assertTrue(start + " not now", !start.isAfter(java.time.Instant.now()) && start.isAfter(java.time.Instant.now().minusSeconds(600)));
        // The end instant is read back in the system zone, so it maps to the day picked in the
        // dialog, fourteen days ahead.
        assertEquals(back, java.time.Instant.parse(server.path("endDate").asText()).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
        AppHost.waitFor(() -> "Out of office".equals(drawerPresence.getText().toString()) ? Boolean.TRUE : null);
        // The row names the return day as the live data holds it: the day of the UTC end.
        LocalDate until = java.time.Instant.parse(server.path("endDate").asText()).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        assertEquals("until " + shortDate(until.getYear(), until.getMonthValue(), until.getDayOfMonth()),
            ((TextView) row(picker, "Out of office").findViewById(R.id.chat_presence_definition_status)).getText().toString());
    }

    @Test
    public void e2_outOfOfficeLeftUnsavedInvalidOrCleared() throws Exception {
        // CASEY is expected to start already out of office with a return day set, which the first
        // assertions check before any change.
        MainActivity main = AppHost.signIn("Casey");
        awaitLive(CASEY_TOKEN, CASEY);
        TextView drawerPresence = drawer(main).findViewById(R.id.presence_text);
        assertEquals("Out of office", drawerPresence.getText().toString());
        PresencePicker picker = openPicker(main);
        TextView oooRow = row(picker, "Out of office").findViewById(R.id.chat_presence_definition_status);
        assertEquals("until " + shortDate(2099, 6, 30), oooRow.getText().toString());

        // Turned off, then left by the back arrow: asked about the unsaved change, it is dropped.
        row(picker, "Out of office").performClick();
        ShadowActivity.IntentForResult first = shadowOf(picker).getNextStartedActivityForResult();
        OutOfOfficeSettingsActivity dropped = Robolectric.buildActivity(OutOfOfficeSettingsActivity.class, first.intent).setup().get();
        AppHost.idle();
        // The toggle state is read as the string form of the semantics ToggleableState, which is
        // "On" for an enabled switch.
        assertEquals("On", String.valueOf(node(dropped, TestTags.OOO_STATUS_SWITCH).getConfig().get(SemanticsProperties.INSTANCE.getToggleableState())));
        // The settings field formats the return day with java.time's localized SHORT style. This
        // is separate from shortDate, which uses java.text.
        assertEquals(LocalDate.of(2099, 6, 30).format(java.time.format.DateTimeFormatter.ofLocalizedDate(java.time.format.FormatStyle.SHORT)),
            String.valueOf(node(dropped, "Return date").getConfig().get(SemanticsProperties.INSTANCE.getEditableText())));
        click(node(dropped, TestTags.OOO_STATUS_SWITCH));
        click(node(dropped, "Navigate back"));
        // Back with an unsaved change must not finish the screen. It opens a dialog instead, whose
        // first clickable choice drops the change.
        assertFalse(dropped.isFinishing());
        click(dirtyDialogChoices().get(0));
        assertTrue(dropped.isFinishing());
        // Dropping the change gives RESULT_CANCELED, and the following GET shows the server still
        // active.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dropped).getResultCode());
        picker.getActivityResultRegistry().dispatchResult(first.requestCode, shadowOf(dropped).getResultCode(), shadowOf(dropped).getResultIntent());
        AppHost.idle();
        assertTrue(JSON.readTree(api("GET", "/api/v2/users/" + CASEY + "/outofoffice", CASEY_TOKEN, null)).path("active").asBoolean());

        // A return before the start cannot be saved.
        row(picker, "Out of office").performClick();
        ShadowActivity.IntentForResult second = shadowOf(picker).getNextStartedActivityForResult();
        OutOfOfficeSettingsActivity settings = Robolectric.buildActivity(OutOfOfficeSettingsActivity.class, second.intent).setup().get();
        AppHost.idle();
        click(node(settings, "Return date"));
        // A return of yesterday is earlier than a start of now, so this picks an invalid range.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // An invalid range disables the only button and shows the error text. Both are read from
        // semantics, since Compose exposes a disabled button as the Disabled property.
        assertTrue(button(settings).getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
        assertTrue(hasText(semantics(settings), "The return date must be after the start date."));

        // Turned off and left by the back arrow: the unsaved change is asked about, and saved.
        click(node(settings, TestTags.OOO_STATUS_SWITCH));
        // Turning the switch off re-enables saving even though the invalid return day is still
        // set, so the date rule applies only while out of office is on.
        assertFalse(button(settings).getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
        click(node(settings, "Navigate back"));
        assertFalse(settings.isFinishing());
        // The second choice saves. The screen then finishes with RESULT_OK, and the result is
        // delivered to the picker as in the save path.
        click(dirtyDialogChoices().get(1));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        picker.getActivityResultRegistry().dispatchResult(second.requestCode, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        // The lambda inverts the usual check, answering TRUE only once active reads false.
        AppHost.waitFor(() -> JSON.readTree(api("GET", "/api/v2/users/" + CASEY + "/outofoffice", CASEY_TOKEN, null)).path("active").asBoolean() ? null : Boolean.TRUE);
        AppHost.waitFor(() -> "Away".equals(drawerPresence.getText().toString()) ? Boolean.TRUE : null);
        // oooRow was looked up before both settings round-trips, so this check needs the picker to
        // update that same row view in place.
        assertEquals(View.GONE, oooRow.getVisibility());
    }

    // ---------------------------------------------------------------------------------------
    // E3

    @Test
    public void e3_othersPresenceChangesLiveOnTheirProfile() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        // Opening the manager's profile from DANA's own profile yields BLAKE's profile screen,
        // whose fragment holds the views read below.
        ProfileFragment blake = profileFragment(openManagersProfile(main));
        TextView presence = blake.getView().findViewById(R.id.presence_text);
        TextView status = blake.getView().findViewById(R.id.person_status);
        // The profile prefixes the status message with "Status: ".
        AppHost.waitFor(() -> "Busy".equals(presence.getText().toString()) ? Boolean.TRUE : null);
        assertEquals("Status: Planning week", status.getText().toString());
        // DANA's channel has to carry BLAKE's presence topic before BLAKE changes anything, or the
        // change would not be pushed to this screen.
        awaitLive(DANA_TOKEN, BLAKE);

        // Sent with BLAKE_TOKEN, so the change comes from BLAKE's side and reaches DANA's app only
        // through the subscription.
        api("PATCH", "/api/v2/users/" + BLAKE + "/presences/purecloud", BLAKE_TOKEN,
            "{\"presenceDefinition\":{\"id\":\"" + MEETING + "\"},\"message\":\"Lunch with a client\"}");
        AppHost.waitFor(() -> "In a meeting".equals(presence.getText().toString()) ? Boolean.TRUE : null);
        assertEquals("Status: Lunch with a client", status.getText().toString());
    }

    @Test
    public void e3_routingStatusLocationAndOutOfOfficeOfOthers() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        ActivityController<Profile> profile = openManagersProfile(main);
        View view = profileFragment(profile).getView();
        TextView presence = view.findViewById(R.id.presence_text);
        TextView activity = view.findViewById(R.id.activity_text);
        TextView location = view.findViewById(R.id.geolocation);
        AppHost.waitFor(() -> "Busy".equals(presence.getText().toString()) ? Boolean.TRUE : null);
        // The routing-status view stays hidden while the status has no label to show.
        // NOT_RESPONDING shows "Not responding", and IDLE hides it again.
        assertEquals(View.GONE, activity.getVisibility());
        assertEquals("Cambridge, Massachusetts", location.getText().toString());
        awaitLive(DANA_TOKEN, BLAKE);

        api("PUT", "/api/v2/users/" + BLAKE + "/routingstatus", BLAKE_TOKEN, "{\"status\":\"NOT_RESPONDING\"}");
        AppHost.waitFor(() -> activity.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        assertEquals("Not responding", activity.getText().toString());
        api("PUT", "/api/v2/users/" + BLAKE + "/routingstatus", BLAKE_TOKEN, "{\"status\":\"IDLE\"}");
        AppHost.waitFor(() -> activity.getVisibility() == View.GONE ? Boolean.TRUE : null);

        // Abroad, a place is named by its city and country.
        restore.add(new String[] {"PATCH", "/api/v2/users/" + BLAKE + "/geolocations/primary", BLAKE_TOKEN,
            "{\"latitude\":42.3736,\"longitude\":-71.1097,\"primary\":true}"});
        api("PATCH", "/api/v2/users/" + BLAKE + "/geolocations/primary", BLAKE_TOKEN,
            "{\"latitude\":43.65,\"longitude\":-79.38,\"primary\":true}");
        // The label is built from the coordinates the server resolves. Outside the home country it
        // is city and country, while earlier it read city and state.
        AppHost.waitFor(() -> "Toronto, Canada".equals(location.getText().toString()) ? Boolean.TRUE : null);

        // Out of office outranks the presence, and names the return day.
        api("PUT", "/api/v2/users/" + BLAKE + "/outofoffice", BLAKE_TOKEN,
            "{\"active\":true,\"startDate\":\"2025-01-01T00:00:00.000Z\",\"endDate\":\"2099-01-31T00:00:00.000Z\"}");
        // While out of office is active, the presence text names it in place of the presence. The
        // exact wording is asserted once it appears, using shortDate for the return day.
        AppHost.waitFor(() -> presence.getText().toString().startsWith("Out of office") ? Boolean.TRUE : null);
        assertEquals("Out of office until " + shortDate(2099, 1, 31), presence.getText().toString());
        api("PUT", "/api/v2/users/" + BLAKE + "/outofoffice", BLAKE_TOKEN, "{\"active\":false}");
        // Clearing out of office brings the plain presence back. The restore entry from setUp also
        // rewrites BLAKE's original out-of-office state afterwards.
        AppHost.waitFor(() -> "Busy".equals(presence.getText().toString()) ? Boolean.TRUE : null);

        // Once the profile is left, the app stops listening for Blake; Dana's own topics stay.
        profile.pause().stop().destroy();
        AppHost.waitFor(() -> topics(DANA_TOKEN).contains("v2.users." + BLAKE + ".presence") ? null : Boolean.TRUE);
        assertTrue(topics(DANA_TOKEN).contains("v2.users." + DANA + ".presence"));
    }

    // ---------------------------------------------------------------------------------------
    // helpers

    /** The semantics nodes of the Compose screen in the activity's window (what accessibility sees). */
    static List<SemanticsNode> semantics(Activity activity) {
        // Finds the Compose host view inside the window's decor view and reads every node of it.
        return semantics(composeRoot(activity.getWindow().getDecorView()));
    }

    static List<SemanticsNode> semantics(ViewRootForTest root) {
        assertNotNull(root);
        // Fails if no Compose host was found. The two flags ask for the merged tree and skip
        // deactivated nodes, so text inside a button shows up on the button's node.
        return SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true);
    }

    static boolean hasText(List<SemanticsNode> nodes, String text) {
        for (SemanticsNode n : nodes) {
            // A missing Text property becomes the string "null". A present one is a list whose
            // string form is searched with contains, so a partial match counts.
            if (String.valueOf(n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null)).contains(text)) return true;
        }
        return false;
    }

    /**
     * Depth-first, first match wins. It returns null when no descendant is a Compose host, which
     * the semantics overload turns into an assertion failure.
     */
    private static ViewRootForTest composeRoot(View v) {
        if (v instanceof ViewRootForTest) return (ViewRootForTest) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewRootForTest found = composeRoot(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The node with the test tag, or the clickable node whose merged text holds the given text. */
    static SemanticsNode node(Activity activity, String tagOrText) {
        // For each node the test tag is checked first, then clickable text, then content
        // description. The first node in tree order that meets any of them is returned.
        for (SemanticsNode n : semantics(activity)) {
            SemanticsConfiguration c = n.getConfig();
            if (tagOrText.equals(c.getOrElseNullable(SemanticsProperties.INSTANCE.getTestTag(), () -> null))) return n;
            // Only nodes with a click action match by text, so a plain label carrying the same
            // words is skipped in favour of the field or button that holds it.
            if (c.contains(SemanticsActions.INSTANCE.getOnClick())
                && (String.valueOf(c.getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null)).contains(tagOrText)
                    || String.valueOf(c.getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null)).contains(tagOrText))) return n;
        }
        throw new AssertionError("no node " + tagOrText);
    }

    /** The screen's one button (the save button, whose text is the app's own). */
    static SemanticsNode button(Activity activity) {
        SemanticsNode found = null;
        for (SemanticsNode n : semantics(activity)) {
            // The role is compared through its string form, so only nodes whose Role prints as
            // "Button" count.
            if ("Button".equals(String.valueOf(n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getRole(), () -> null)))) {
                // A second button fails the test, so this helper suits only screens with a single
                // button.
                assertTrue("one button", found == null);
                found = n;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** The two buttons of the unsaved-changes dialog now shown: leave without saving, save. */
    static List<SemanticsNode> dirtyDialogChoices() {
        List<SemanticsNode> choices = new ArrayList<>();
        // The dialog is found through Robolectric's latest-shown dialog and read from its own
        // window, since it is outside the activity's tree.
        for (SemanticsNode n : semantics(composeRoot(ShadowDialog.getLatestDialog().getWindow().getDecorView()))) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) choices.add(n);
        }
        // Exactly two clickable nodes are expected. Tests treat index 0 as leaving without saving
        // and index 1 as saving, following tree order.
        assertEquals(2, choices.size());
        return choices;
    }

    /** Taps a node as a user does: its click action. */
    static void click(SemanticsNode node) {
        // get throws when the node has no click action, so calling this on a plain node fails the
        // test.
        AccessibilityAction<Function0<Boolean>> onClick = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        onClick.getAction().invoke();
        // Idle runs the recomposition and any work the click posted before the caller reads state.
        AppHost.idle();
    }

    /** The left drawer (MenuFragment) of the main screen. */
    static View drawer(MainActivity main) {
        // The drawer fragment is looked up by its container id. Its view holds the presence row
        // and profile entry the tests tap.
        MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu);
        assertNotNull(menu);
        return menu.getView();
    }

    /** Taps the drawer's presence row and starts the picker it asks for, once it lists the presences. */
    static PresencePicker openPicker(MainActivity main) throws Exception {
        drawer(main).findViewById(R.id.presence_container).performClick();
        // The drawer starts the picker with a plain startActivity. This reads and consumes that
        // intent from Robolectric's record.
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        assertEquals(PresencePicker.class.getName(), toPicker.getComponent().getClassName());
        PresencePicker picker = Robolectric.buildActivity(PresencePicker.class, toPicker).setup().get();
        // The picker fills its rows asynchronously, so callers get it only once at least one row
        // exists.
        AppHost.waitFor(() -> labels(picker).isEmpty() ? null : Boolean.TRUE);
        return picker;
    }

    static List<String> labels(PresencePicker picker) {
        LinearLayout rows = picker.findViewById(R.id.presences);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is expected to have a TextView with the name id. Labels come out in row
            // order, so their index matches the child index row uses.
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.chat_presence_definition_name)).getText().toString());
        }
        return out;
    }

    /** The picker's row of the presence with that label. */
    static View row(PresencePicker picker, String label) {
        LinearLayout rows = picker.findViewById(R.id.presences);
        // labels is read twice, once for the index and once in the failure message, so the message
        // shows the rows present at failure.
        int i = labels(picker).indexOf(label);
        assertTrue(label + " in " + labels(picker), i >= 0);
        return rows.getChildAt(i);
    }

    /** A selected row (of a presence without secondaries) shows its check mark. */
    static boolean isSelected(View row) {
        // Selection is judged only by the check-mark icon being visible.
        return row.findViewById(R.id.chat_presence_definition_icon).getVisibility() == View.VISIBLE;
    }

    /** Opens the signed-in user's own profile from the drawer and taps their manager, Blake. */
    static ActivityController<Profile> openManagersProfile(MainActivity main) throws Exception {
        // The first wait returns null until the fragment tagged "Profile" exists and has a view
        // containing a clickable with the manager's name.
        drawer(main).findViewById(R.id.profile).performClick();
        View manager = AppHost.waitFor(() -> {
            androidx.fragment.app.Fragment own = main.getSupportFragmentManager().findFragmentByTag("Profile");
            return own == null || own.getView() == null ? null : clickableWithText(own.getView(), "Blake Ito");
        });
        manager.performClick();
        // The Profile launch may come after the click has been handled, so getNextStartedActivity
        // is polled until it returns an intent.
        Intent toProfile = AppHost.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Profile.class.getName(), toProfile.getComponent().getClassName());
        // setup runs create, start and resume. The controller is returned rather than the activity
        // so a test can later pause, stop and destroy it.
        return Robolectric.buildActivity(Profile.class, toProfile).setup();
    }

    static ProfileFragment profileFragment(ActivityController<Profile> profile) {
        // The cast assumes the container holds a ProfileFragment, and the result is null if
        // nothing is there.
        return (ProfileFragment) profile.get().getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
    }

    /** The first view with a click listener holding a text view with that text. */
    static View clickableWithText(View root, String text) {
        // When a clickable view holds the text, a deeper clickable descendant that also holds it
        // is preferred. For example, a clickable card whose clickable name row holds the text
        // returns the row.
        if (root.hasOnClickListeners() && hasText(root, text)) {
            View inner = null;
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount() && inner == null; i++) {
                    inner = clickableWithText(((ViewGroup) root).getChildAt(i), text);
                }
            }
            // With no such descendant, the clickable view itself is the answer.
            return inner != null ? inner : root;
        }
        // A view that is not clickable, or lacks the text, is searched child by child, and the
        // first hit in tree order is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // The text match is exact over the whole string, unlike the semantics hasText, which
        // matches substrings.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Waits until the app's notification channel (made with the signed-in user's token) carries
     * the person's presence topic, so events the server pushes from then on reach the app.
     */
    static void awaitLive(String token, String personId) throws Exception {
        // The topic name is built from the person id. The token decides whose channel is
        // inspected, so DANA's token with BLAKE's id checks that DANA's app watches BLAKE.
        AppHost.waitFor(() -> topics(token).contains("v2.users." + personId + ".presence") ? Boolean.TRUE : null);
    }

    /** The topics the notification channel the app uses (the token's newest) is subscribed to on the server. */
    static List<String> topics(String token) throws Exception {
        List<String> out = new ArrayList<>();
        // With includechannels=token the listing is limited to channels of that token. The last
        // entity is taken as the one in use.
        JsonNode channels = JSON.readTree(api("GET", "/api/v2/notifications/channels?includechannels=token", token, null)).path("entities");
        // No channel yet gives an empty list, so waits built on topics keep polling instead of
        // failing.
        if (channels.size() == 0) return out;
        JsonNode topics = JSON.readTree(api("GET", "/api/v2/notifications/channels/" + channels.path(channels.size() - 1).path("id").asText() + "/subscriptions", token, null));
        // Each subscription's id is the topic name, which is compared to "v2.users.<id>.presence".
        for (JsonNode t : topics.path("entities")) out.add(t.path("id").asText());
        return out;
    }

    /** A day as the device's locale writes it short. */
    static String shortDate(int year, int month, int day) {
        // Formats midnight of that day in the system zone with java.text's SHORT style for the
        // default locale. The app's "until" texts are expected to match it.
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT)
            .format(java.util.Date.from(java.time.LocalDate.of(year, month, day).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant()));
    }

    static JsonNode presence(String personId, String token) throws Exception {
        // Parsed so callers can read presenceDefinition.id, presenceDefinition.systemPresence and
        // message by path.
        return JSON.readTree(api("GET", "/api/v2/users/" + personId + "/presences/purecloud", token, null));
    }

    /** A call to the platform stand-in's API as the holder of the token; answers the body. */
    static String api(String method, String path, String token, String json) throws Exception {
        // A new client per call keeps no connection or cookie state between the users the tests
        // act as.
        OkHttpClient http = new OkHttpClient();
        // A null json gives a request without a body, which is how GET calls are sent.
        RequestBody body = json == null ? null : RequestBody.create(json, MediaType.get("application/json"));
        // try-with-resources closes the response, releasing its connection whether the assertion
        // passes or fails.
        try (Response r = http.newCall(new Request.Builder().url("https://" + StandIns.API_HOST + path)
            .header("Authorization", "Bearer " + token).method(method, body).build()).execute()) {
            // Any non-2xx status fails the test with method, path and code in the message, so a
            // caller never sees an error body.
            assertTrue(method + " " + path + ": " + r.code(), r.isSuccessful());
            return r.body().string();
        }
    }
}
