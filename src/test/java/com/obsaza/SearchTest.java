/*
 * Robolectric tests that drive the app's search screens: the people and group tabs of the main
 * screen's Search fragment with its facets drawer and suggestions, and the PeoplePicker activity
 * opened from the chat roster, a new group chat and a chat's invite. Each test signs in through
 * AppHost, reaches a screen through the helpers at the end, types with search() and then polls
 * AppHost.waitFor with lambdas that return null until the expected state is reached. Activities
 * the app starts are read from the shadows' started-intent queue and then built by hand with
 * Robolectric.buildActivity. Results go back to the caller through receiveResult. Person ids, jids
 * and the Harbor Book Club come from StandIns.start().directory and from the seed constants below.
 */
package com.obsaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.CreatePersonalGroupChatActivity;
import com.obsaza.activity.GroupActivity;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.PeoplePicker;
import com.obsaza.activity.Profile;
import com.obsaza.fragment.CombinedEntitySearchFragment;
import com.obsaza.fragment.GroupEntitySearchFragment;
import com.obsaza.fragment.PeoplePickerSearchFragment;
import com.obsaza.fragment.SearchFragment;
import com.obsaza.fragment.UserEntitySearchFragment;
import com.obsaza.model.LightweightPerson;

import com.obsaza.standin.Directory;
import com.obsaza.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs D1-D4: people and group search, combined search in pickers, picking people for a chat. The
 * screen is tall enough to show every seed person at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    /**
     * Kept in alphabetical order because names() sorts what it reads. EVERYONE.equals(names(...))
     * is the test for an unfiltered list of all five people.
     */
    private static final List<String> EVERYONE =
        List.of("Avery Quinn", "Blake Ito", "Casey Novak", "Dana Okafor", "Emery Lind");

    /** The seed's Harbor Book Club. */
    private static final String BOOK_CLUB = "f7186f79-cd83-48fe-a561-9a7cadc7acff";

    /**
     * Runs before every test. Nothing here resets favourites, so the favourites test adds its own
     * favourite and relies only on that one.
     */
    @Before
    public void setUp() {
        AppHost.start();
    }

    /** D1: the drawer's Search lists everyone; a typed name finds that person, a tap opens their profile. */
    @Test
    public void typedNameFindsThePerson() throws Exception {
        // Each test signs in as Dana; the picker tests depend on this, since she is the person
        // whose own pick is ignored.
        MainActivity main = AppHost.signIn("Dana");
        // Returns the people tab's view once its fragment has one.
        View people = openPeopleSearch(main);
        // Waiting for the full list first means the next wait can only be met by the typed
        // search's result, not by the first load.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);

        // Types "Blake" into the box and presses the search button, the same two steps for every
        // typed search in this file.
        search(people, "Blake");
        // The lambda yields Boolean.TRUE only when the list matches exactly, so a list that still
        // holds other names keeps the wait going.
        AppHost.waitFor(() -> List.of("Blake Ito").equals(names(people)) ? Boolean.TRUE : null);
        // The title counts hits with the singular noun for one; the zero and five cases below show
        // the plural.
        assertEquals("Search: 1 person", main.getSupportActionBar().getTitle().toString());

        ((RecyclerView) people.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Lets the row's click handler finish before the started intent is read.
        AppHost.idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be read only once.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        // The extra is compared as a UUID, so it must be put into the intent as a UUID and not as
        // the directory's id string.
        assertEquals(UUID.fromString(StandIns.start().directory.find("Blake").id),
            profile.getSerializableExtra("com.obsaza.intent.extra.person_guid"));
    }

    /** D1: "Field:value" becomes a term searched with any free text; deleting the term widens again. */
    @Test
    public void typedFieldSearchIsATermUntilDeleted() throws Exception {
        // Sign in as Dana for the typed field search.
        MainActivity main = AppHost.signIn("Dana");
        // Open the people tab.
        View people = openPeopleSearch(main);
        // Wait for the full list before the field search.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);

        // "Title:engineer" turns into a term chip rather than free text, and the box is emptied.
        search(people, "Title:engineer");
        // The three people whose title contains "engineer", compared in sorted order.
        AppHost.waitFor(() -> List.of("Blake Ito", "Dana Okafor", "Emery Lind").equals(names(people)) ? Boolean.TRUE : null);
        // Each term becomes one child view of search_terms.
        ViewGroup terms = people.findViewById(R.id.search_terms);
        // Exactly one chip after one field search.
        assertEquals(1, terms.getChildCount());
        // A chip's children are the field name and then the value, read in order by texts().
        assertEquals(List.of("Title", "engineer"), texts(terms.getChildAt(0)));
        // The typed text moved into the chip, so the box is empty.
        assertEquals("", ((EditText) people.findViewById(R.id.search_box)).getText().toString());

        // Free text is searched together with the term: of the three engineers only Dana's name
        // contains "Okafor".
        search(people, "Okafor");
        // Only Dana is left.
        AppHost.waitFor(() -> List.of("Dana Okafor").equals(names(people)) ? Boolean.TRUE : null);
        // Avery is not among the engineers, so "Quinn" plus the term matches nobody.
        search(people, "Quinn");
        // With no hits the no-results view appears in place of the list.
        AppHost.waitFor(() -> people.findViewById(R.id.search_no_results).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        // The swipe-refresh list is hidden while no-results shows.
        assertEquals(View.GONE, people.findViewById(R.id.swipe_refresh).getVisibility());
        // Zero takes the plural noun.
        assertEquals("Search: 0 people", main.getSupportActionBar().getTitle().toString());

        // A tap on the chip deletes the term. The box still holds "Quinn", so the search re-runs
        // with that text alone and finds Avery.
        terms.getChildAt(0).performClick();
        // Only Avery matches once the term is gone.
        AppHost.waitFor(() -> List.of("Avery Quinn").equals(names(people)) ? Boolean.TRUE : null);
        // The chip is removed from search_terms.
        assertEquals(0, terms.getChildCount());
        // With no terms left the whole terms container is hidden.
        assertEquals(View.GONE, people.findViewById(R.id.search_terms_container).getVisibility());
        // There are hits again, so no-results hides too.
        assertEquals(View.GONE, people.findViewById(R.id.search_no_results).getVisibility());

        // Clearing the input searches everyone again.
        people.findViewById(R.id.clear_search).performClick();
        // Clearing the box searches with nothing and lists all five again.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);
        // The clear button empties the box.
        assertEquals("", ((EditText) people.findViewById(R.id.search_box)).getText().toString());
        // Five hits take the plural noun.
        assertEquals("Search: 5 people", main.getSupportActionBar().getTitle().toString());
    }

    /**
     * D1: a facet in the right drawer narrows the list, becomes an exact term and leaves the
     * drawer; a field shortcut there starts a typed field search.
     */
    @Test
    public void facetNarrowsTheList() throws Exception {
        // Sign in as Dana for the facets test.
        MainActivity main = AppHost.signIn("Dana");
        // Open the people tab.
        View people = openPeopleSearch(main);
        // Wait for the full list before opening the facets.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);

        // The drawer layout and the right drawer are needed to check open and visible states.
        DrawerLayout drawers = main.findViewById(R.id.drawer_layout);
        // The right drawer holds the facets.
        View rightDrawer = main.findViewById(R.id.right_drawer);
        // The handle opens the right drawer that holds the facets.
        main.findViewById(R.id.right_drawer_handle).performClick();
        // drawn() is placed first in the && so every poll renders a frame and the drawer's slide
        // moves forward before isDrawerOpen is checked.
        AppHost.waitFor(() -> drawn(main) && drawers.isDrawerOpen(rightDrawer) ? Boolean.TRUE : null);
        // The facets are read from the fragment tagged UserSearchAggregationsFragment.
        View facets = main.getSupportFragmentManager().findFragmentByTag("UserSearchAggregationsFragment").getView();
        // Facet rows are tagged "Field : Value", with spaces around the colon.
        TextView engineering = facets.findViewWithTag("Department : Engineering");
        // Labels read "Value (count)": three of the five people are in Engineering.
        assertEquals("Engineering (3)", engineering.getText().toString());
        // One person is in Sales.
        assertEquals("Sales (1)", ((TextView) facets.findViewWithTag("Department : Sales")).getText().toString());

        // Tapping the facet narrows the list, adds an exact term and closes the drawer.
        engineering.performClick();
        // The three engineers remain.
        AppHost.waitFor(() -> List.of("Blake Ito", "Dana Okafor", "Emery Lind").equals(names(people)) ? Boolean.TRUE : null);
        // isDrawerVisible is false only once the drawer has slid fully shut, so frames are drawn
        // until then.
        AppHost.waitFor(() -> drawn(main) && !drawers.isDrawerVisible(rightDrawer) ? Boolean.TRUE : null);
        // The facet's term shows up as a chip like a typed one.
        ViewGroup terms = people.findViewById(R.id.search_terms);
        // Field name first, then the value.
        assertEquals(List.of("Department", "Engineering"), texts(terms.getChildAt(0)));
        // The applied facet leaves the drawer; the others count within the narrowed list.
        assertNull(facets.findViewWithTag("Department : Engineering"));
        // Sales has no member among the three engineers, so it is not listed either.
        assertNull(facets.findViewWithTag("Department : Sales"));
        // Dana is the only Software Engineer among the engineers.
        assertEquals("Software Engineer (1)", ((TextView) facets.findViewWithTag("Title : Software Engineer")).getText().toString());

        // Reopen the drawer for the field shortcut.
        main.findViewById(R.id.right_drawer_handle).performClick();
        // Wait until the drawer is open again.
        AppHost.waitFor(() -> drawn(main) && drawers.isDrawerOpen(rightDrawer) ? Boolean.TRUE : null);
        // The tag "Title:" (no value) marks the field shortcut, not a facet value.
        facets.findViewWithTag("Title:").performClick();
        // Choosing the shortcut closes the drawer too.
        AppHost.waitFor(() -> drawn(main) && !drawers.isDrawerVisible(rightDrawer) ? Boolean.TRUE : null);
        // The box that the shortcut filled.
        EditText box = people.findViewById(R.id.search_box);
        // The shortcut writes the field prefix into the box.
        assertEquals("Title:", box.getText().toString());
        // 6 is the length of "Title:", so the cursor sits right after the prefix, ready for a
        // value.
        assertEquals(6, box.getSelectionStart());
        // The box now reads "Title:manager".
        box.append("manager");
        // Pressing search turns it into a term.
        people.findViewById(R.id.btn_search).performClick();
        // Title:manager together with Department:Engineering leaves only Blake.
        AppHost.waitFor(() -> List.of("Blake Ito").equals(names(people)) ? Boolean.TRUE : null);
        // Both terms are now chips.
        assertEquals(2, terms.getChildCount());
    }

    /** D1: leaving Search for another screen and coming back brings the facets back. */
    @Test
    public void facetsComeBackWithTheSearchScreen() throws Exception {
        // Sign in as Dana for the return-to-search test.
        MainActivity main = AppHost.signIn("Dana");
        // Open the people tab.
        View people = openPeopleSearch(main);
        // Wait for the full list before leaving.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);
        // Switch to the Help screen.
        main.findViewById(R.id.help).performClick();
        // Let the screen switch finish.
        AppHost.idle();
        // Leaving Search removes the facets fragment, so it must be created again on return.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UserSearchAggregationsFragment"));
        // Back to Search.
        main.findViewById(R.id.search).performClick();
        // Let the return finish.
        AppHost.idle();
        // The drawer layout for the open check.
        DrawerLayout drawers = main.findViewById(R.id.drawer_layout);
        // Open the facets drawer.
        main.findViewById(R.id.right_drawer_handle).performClick();
        // Wait until the drawer is open.
        AppHost.waitFor(() -> drawn(main) && drawers.isDrawerOpen(main.findViewById(R.id.right_drawer)) ? Boolean.TRUE : null);
        // The lambda returns null while the recreated fragment or its view does not exist yet, so
        // the wait also covers that setup.
        TextView engineering = AppHost.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("UserSearchAggregationsFragment");
            // Null until the Engineering row exists.
            return f == null || f.getView() == null ? null : f.getView().findViewWithTag("Department : Engineering");
        });
        // The counts are the same as on the first visit.
        assertEquals("Engineering (3)", engineering.getText().toString());
    }

    /** D1: a facet lists its three most frequent terms; More shows the rest, Less three again. */
    @Test
    public void facetShowsMoreAndLess() throws Exception {
        // Sign in as Dana for the More and Less test.
        MainActivity main = AppHost.signIn("Dana");
        // Open the people tab.
        View people = openPeopleSearch(main);
        // Wait for the full list before opening the facets.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);
        // The drawer layout for the open check.
        DrawerLayout drawers = main.findViewById(R.id.drawer_layout);
        // Open the facets drawer.
        main.findViewById(R.id.right_drawer_handle).performClick();
        // Wait until the drawer is open.
        AppHost.waitFor(() -> drawn(main) && drawers.isDrawerOpen(main.findViewById(R.id.right_drawer)) ? Boolean.TRUE : null);
        // The facets fragment's view.
        View facets = main.getSupportFragmentManager().findFragmentByTag("UserSearchAggregationsFragment").getView();
        // Two parents up from a term row is the Skills section, which holds its terms list and the
        // more, less and all controls.
        View skills = (View) facets.findViewWithTag("Skills : Kotlin").getParent().getParent();
        // The term rows of the Skills section.
        ViewGroup terms = skills.findViewById(R.id.terms);

        // Terms go by count, highest first, then alphabetically among equal counts: Kotlin (2),
        // then Android and Java.
        assertEquals(List.of("Kotlin (2)", "Android (1)", "Java (1)"), texts(terms));
        // More is offered.
        assertEquals(View.VISIBLE, skills.findViewById(R.id.more).getVisibility());
        // Less is hidden.
        assertEquals(View.GONE, skills.findViewById(R.id.less).getVisibility());
        // More shows the rest.
        skills.findViewById(R.id.more).performClick();
        // All eight skills, in the same order.
        assertEquals(List.of("Kotlin (2)", "Android (1)", "Java (1)", "Leadership (1)", "Negotiation (1)", "Sales (1)",
            "Strategy (1)", "Testing (1)"), texts(terms));
        // More hides once everything is shown.
        assertEquals(View.GONE, skills.findViewById(R.id.more).getVisibility());
        // Less appears.
        assertEquals(View.VISIBLE, skills.findViewById(R.id.less).getVisibility());
        // Fewer than ten terms: nothing more to show.
        assertEquals(View.GONE, skills.findViewById(R.id.all).getVisibility());
        // Less cuts the list back to the first three.
        skills.findViewById(R.id.less).performClick();
        // Three term rows again.
        assertEquals(3, terms.getChildCount());

        // A section with fewer than three terms offers no More.
        search(people, "Okafor");
        // Counts follow the current result: with only Dana listed, Skills has just her two terms.
        AppHost.waitFor(() -> List.of("Dana Okafor").equals(names(people)) ? Boolean.TRUE : null);
        // Her two skills, each counted once.
        assertEquals(List.of("Android (1)", "Kotlin (1)"), texts(terms));
        // Two terms are fewer than three, so no More.
        assertEquals(View.GONE, skills.findViewById(R.id.more).getVisibility());
    }

    /**
     * D1, D2: typing brings suggestions, by field for a typed field; a suggested person opens
     * their profile, a suggested group its page.
     */
    @Test
    public void suggestionsOpenAProfileOrAGroup() throws Exception {
        // Sign in as Dana for the suggestions test.
        MainActivity main = AppHost.signIn("Dana");
        // Open the people tab.
        View people = openPeopleSearch(main);
        // Wait for the full list before typing.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);
        // The search box is an AutoCompleteTextView whose adapter holds the suggestions.
        AutoCompleteTextView box = people.findViewById(R.id.search_box);

        // setText alone brings suggestions; no search button is pressed.
        box.setText("Title:eng");
        // Row 0 is the "People" header, and the people matching the field search follow it.
        AppHost.waitFor(() -> List.of("People", "Blake Ito", "Dana Okafor", "Emery Lind").equals(suggestions(box)) ? Boolean.TRUE : null);
        // A lone ":" offers the fields that a search can name.
        box.setText(": ");
        // Only checks that the title field's label is offered, not the full list of fields.
        AppHost.waitFor(() -> suggestions(box).contains(main.getString(R.string.user_search_field_title)) ? Boolean.TRUE : null);
        // Plain text suggests by name.
        box.setText("bla");
        // The header and Blake.
        AppHost.waitFor(() -> List.of("People", "Blake Ito").equals(suggestions(box)) ? Boolean.TRUE : null);
        // Row 1 skips the header. The row is built through the adapter and not taken from the
        // shown list.
        suggestion(box, 1).performClick();
        // Choosing Blake starts a Profile screen.
        Intent profile = shadowOf(main).getNextStartedActivity();
        // The started activity is Profile.
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        // The extra holds Blake's id as a UUID.
        assertEquals(UUID.fromString(StandIns.start().directory.find("Blake").id),
            profile.getSerializableExtra("com.obsaza.intent.extra.person_guid"));
        // Choosing a suggestion empties the box.
        assertEquals("", box.getText().toString());

        // The Groups tab has its own search box.
        View groups = openGroupsTab(main);
        // Suggestions there list groups.
        AutoCompleteTextView groupBox = groups.findViewById(R.id.search_box);
        // "harb" matches the book club.
        groupBox.setText("harb");
        // Group suggestions carry a "Groups" header.
        AppHost.waitFor(() -> List.of("Groups", "Harbor Book Club").equals(suggestions(groupBox)) ? Boolean.TRUE : null);
        // Row 1 is the group after its header.
        suggestion(groupBox, 1).performClick();
        // Choosing the group starts its page.
        Intent group = shadowOf(main).getNextStartedActivity();
        // The started activity is GroupActivity.
        assertEquals(GroupActivity.class.getName(), group.getComponent().getClassName());
        // The group id is passed as a UUID under its own extra key.
        assertEquals(UUID.fromString(BOOK_CLUB), group.getSerializableExtra("com.obsaza.intent.extra.GROUP_GUID"));
    }

    /**
     * D2: the Groups tab lists the groups; a typed word finds one, its row tells type and size, a
     * tap opens the group and its chat button the group's chat.
     */
    @Test
    public void groupsTabFindsAndOpensAGroup() throws Exception {
        // Sign in as Dana for the groups test.
        MainActivity main = AppHost.signIn("Dana");
        // Open the people tab.
        View people = openPeopleSearch(main);
        // Wait for the full list.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);
        // The facets handle, checked on both tabs.
        View handle = main.findViewById(R.id.right_drawer_handle);
        // Kept to show that the people tab's title comes back when returning to it.
        String peopleTitle = main.getSupportActionBar().getTitle().toString();
        // Five people take the plural noun.
        assertEquals("Search: 5 people", peopleTitle);

        // Used at the end to go back to the people tab.
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // Switch to the Groups tab.
        View groups = openGroupsTab(main);
        // Both seed groups, sorted.
        AppHost.waitFor(() -> List.of("Engineering Team", "Harbor Book Club").equals(names(groups)) ? Boolean.TRUE : null);
        // The facets handle is INVISIBLE (not GONE) on the Groups tab.
        assertEquals(View.INVISIBLE, handle.getVisibility());

        // The keyboard's search key searches as the button does.
        EditText box = groups.findViewById(R.id.search_box);
        // Type "book" into the groups box.
        box.setText("book");
        // Calling onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the book club matches.
        AppHost.waitFor(() -> List.of("Harbor Book Club").equals(names(groups)) ? Boolean.TRUE : null);
        // Singular noun for one group.
        assertEquals("Search: 1 group", main.getSupportActionBar().getTitle().toString());
        // The only row in the list.
        View row = ((RecyclerView) groups.findViewById(R.id.search_list)).getChildAt(0);
        // The row shows "type - N members".
        assertEquals("Social - 3 members", ((TextView) row.findViewById(R.id.group_type_and_count)).getText().toString());
        // The row also shows the group's description.
        assertEquals("One book a month, Thursdays at noon.", ((TextView) row.findViewById(R.id.group_description)).getText().toString());

        // A tap on the row opens the group.
        row.performClick();
        // Let the click's handler finish.
        AppHost.idle();
        // The started intent.
        Intent group = shadowOf(main).getNextStartedActivity();
        // The group page.
        assertEquals(GroupActivity.class.getName(), group.getComponent().getClassName());
        // The book club's id as a UUID.
        assertEquals(UUID.fromString(BOOK_CLUB), group.getSerializableExtra("com.obsaza.intent.extra.GROUP_GUID"));
        // Searching again redraws the rows; the one shown still opens the group's chat.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Wait for the same single result.
        AppHost.waitFor(() -> List.of("Harbor Book Club").equals(names(groups)) ? Boolean.TRUE : null);
        // The row is looked up again because the new search drew the list afresh, and the earlier
        // view may no longer be the one shown.
        row = ((RecyclerView) groups.findViewById(R.id.search_list)).getChildAt(0);
        // The row's chat icon opens the group's chat.
        row.findViewById(R.id.group_chat_img).performClick();
        // The started intent.
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The chat screen.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A group chat.
        assertEquals("group", chat.getStringExtra("com.obsaza.intent.extra.CHAT_TYPE"));
        // The group's jid comes from the directory.
        assertEquals(StandIns.start().directory.group(BOOK_CLUB).jid,
            chat.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));

        // Each tab keeps its own title; the facets handle belongs to the people tab.
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        // Let the tab switch finish.
        AppHost.idle();
        // The people tab's title is back.
        assertEquals(peopleTitle, main.getSupportActionBar().getTitle().toString());
        // The handle shows again on the people tab.
        assertEquals(View.VISIBLE, handle.getVisibility());
    }

    /**
     * D3: the chat roster's search finds people and groups in one list; a tap opens the chat with
     * the one picked and leaves the search.
     */
    @Test
    public void rosterSearchOpensAChatWithAPersonOrGroup() throws Exception {
        // Sign in as Dana for the roster search.
        MainActivity main = AppHost.signIn("Dana");
        // Opens the picker from the chat roster's options menu.
        PeoplePicker picker = openRosterSearch(main);
        // Null until the combined tab's fragment has a view.
        View combined = AppHost.waitFor(() -> searchTab(picker, CombinedEntitySearchFragment.class));
        // People and groups in one list, so the expected names are merged.
        List<String> everything = new ArrayList<>(EVERYONE);
        // Add the two groups.
        everything.addAll(List.of("Engineering Team", "Harbor Book Club"));
        // Sorted because names() sorts.
        everything.sort(null);
        // The merged list matches.
        AppHost.waitFor(() -> everything.equals(names(combined)) ? Boolean.TRUE : null);
        // The picker's title when opened from the roster.
        assertEquals("Search", picker.getSupportActionBar().getTitle().toString());
        // No facets for people and groups together: no handle, and the drawer stays shut.
        assertEquals(View.GONE, picker.findViewById(R.id.right_drawer_handle).getVisibility());
        // The drawer layout of the picker.
        DrawerLayout drawers = picker.findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED keeps the right drawer from opening by swipe as well.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(picker.findViewById(R.id.right_drawer)));

        // A search over people and groups together.
        search(combined, "engineer");
        // "engineer" matches three people by title and the Engineering Team group.
        AppHost.waitFor(() -> List.of("Blake Ito", "Dana Okafor", "Emery Lind", "Engineering Team").equals(names(combined)) ? Boolean.TRUE : null);
        // Narrow to Blake.
        search(combined, "blake");
        // Only Blake is left.
        AppHost.waitFor(() -> List.of("Blake Ito").equals(names(combined)) ? Boolean.TRUE : null);
        ((RecyclerView) combined.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Let the row's click handler finish.
        AppHost.idle();
        // The started intent.
        Intent single = shadowOf(picker).getNextStartedActivity();
        // The chat screen.
        assertEquals(ChatActivity.class.getName(), single.getComponent().getClassName());
        // A one-to-one chat.
        assertEquals("single", single.getStringExtra("com.obsaza.intent.extra.CHAT_TYPE"));
        // Blake's jid comes from the directory.
        assertEquals(StandIns.start().directory.find("Blake").jid, single.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));
        // The picker finishes itself once the chat is started.
        assertTrue(picker.isFinishing());

        // The first picker has finished, so a new one is opened for the group case.
        PeoplePicker again = openRosterSearch(main);
        // Wait for the new picker's combined tab.
        View groups = AppHost.waitFor(() -> searchTab(again, CombinedEntitySearchFragment.class));
        // Search for the book club.
        search(groups, "book");
        // Only the book club matches.
        AppHost.waitFor(() -> List.of("Harbor Book Club").equals(names(groups)) ? Boolean.TRUE : null);
        ((RecyclerView) groups.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Let the row's click handler finish.
        AppHost.idle();
        // The started intent.
        Intent group = shadowOf(again).getNextStartedActivity();
        // A group pick starts a chat of type "group".
        assertEquals("group", group.getStringExtra("com.obsaza.intent.extra.CHAT_TYPE"));
        // The group's jid.
        assertEquals(StandIns.start().directory.group(BOOK_CLUB).jid, group.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));
        // This picker finishes too.
        assertTrue(again.isFinishing());
    }

    /**
     * D4: a new group chat's invite opens the people picker; the person picked there comes back
     * to the group chat being set up and is listed as invited.
     */
    @Test
    public void pickedPersonComesBackToTheNewGroupChat() throws Exception {
        // Sign in as Dana for the new group chat invite.
        MainActivity main = AppHost.signIn("Dana");
        // The main screen's group menu item starts the screen for setting up a group chat.
        assertTrue(shadowOf(main).clickMenuItem(R.id.group));
        // Built by hand from the intent the menu started.
        CreatePersonalGroupChatActivity create = Robolectric.buildActivity(CreatePersonalGroupChatActivity.class,
            shadowOf(main).getNextStartedActivity()).setup().get();
        // Let its setup finish.
        AppHost.idle();
        // The invite button starts the picker.
        create.findViewById(R.id.invite_people_button).performClick();
        // The picker intent, kept to pass back as the request at 721.
        Intent toPicker = shadowOf(create).getNextStartedActivity();
        // The class is taken from the intent and checked with asSubclass, so whichever
        // PeoplePicker subclass the app names is the one built.
        PeoplePicker picker = (PeoplePicker) Robolectric.buildActivity(
            Class.forName(toPicker.getComponent().getClassName()).asSubclass(PeoplePicker.class), toPicker).setup().get();
        // Title for inviting to a group chat.
        assertEquals("Invite to group chat", picker.getSupportActionBar().getTitle().toString());
        // The people tab of the picker.
        View people = AppHost.waitFor(() -> searchTab(picker, UserEntitySearchFragment.class));
        // It lists everyone at first.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);

        // Search for Blake.
        search(people, "Blake");
        // Only Blake is left.
        AppHost.waitFor(() -> List.of("Blake Ito").equals(names(people)) ? Boolean.TRUE : null);
        ((RecyclerView) people.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Let the pick finish.
        AppHost.idle();
        // Picking finishes the picker.
        assertTrue(picker.isFinishing());
        // The result is RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Its result intent.
        Intent picked = shadowOf(picker).getResultIntent();
        // This picker returns the pick as a LightweightPerson under "lightweightPerson".
        assertEquals("Blake Ito", ((LightweightPerson) picked.getSerializableExtra("lightweightPerson")).getName());

        // Delivers the picker's result to the setup screen, using the intent that started the
        // picker as the request.
        shadowOf(create).receiveResult(toPicker, Activity.RESULT_OK, picked);
        // The list of invited people.
        RecyclerView invited = create.findViewById(R.id.invitations_recycler);
        // Exactly one invited row once the result is handled.
        AppHost.waitFor(() -> invited.getChildCount() == 1 ? Boolean.TRUE : null);
        // That row shows Blake.
        assertEquals("Blake Ito", ((TextView) invited.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    /**
     * D4: in the picker, picking oneself is ignored; the picker's facets drawer narrows the people
     * to pick from.
     */
    @Test
    public void pickerIgnoresMeAndNarrowsByFacet() throws Exception {
        // Sign in as Dana for the picker test.
        MainActivity main = AppHost.signIn("Dana");
        // Open the picker through the new group chat's invite.
        PeoplePicker picker = openInvitePicker(main);
        // The picker's people tab.
        View people = AppHost.waitFor(() -> searchTab(picker, UserEntitySearchFragment.class));

        // Dana searches for herself.
        search(people, "Okafor");
        // Only Dana is listed.
        AppHost.waitFor(() -> List.of("Dana Okafor").equals(names(people)) ? Boolean.TRUE : null);
        ((RecyclerView) people.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Let the click's handler finish.
        AppHost.idle();
        // Picking the signed-in person leaves the picker open.
        assertTrue(!picker.isFinishing());
        // No result is set.
        assertNull(shadowOf(picker).getResultIntent());

        // An empty search lists everyone again.
        search(people, "");
        // All five are back.
        AppHost.waitFor(() -> EVERYONE.equals(names(people)) ? Boolean.TRUE : null);
        // The picker's drawer layout.
        DrawerLayout drawers = picker.findViewById(R.id.drawer_layout);
        // Its right drawer.
        View rightDrawer = picker.findViewById(R.id.right_drawer);
        // The picker has its own facets drawer.
        picker.findViewById(R.id.right_drawer_handle).performClick();
        // Wait until it is open.
        AppHost.waitFor(() -> drawn(picker) && drawers.isDrawerOpen(rightDrawer) ? Boolean.TRUE : null);
        // Its facets fragment.
        View facets = picker.getSupportFragmentManager().findFragmentByTag("UserSearchAggregationsFragment").getView();
        // Picking the Sales facet.
        facets.findViewWithTag("Department : Sales").performClick();
        // Casey is the only one in Sales.
        AppHost.waitFor(() -> List.of("Casey Novak").equals(names(people)) ? Boolean.TRUE : null);
        // The drawer closes after the facet is picked.
        AppHost.waitFor(() -> drawn(picker) && !drawers.isDrawerVisible(rightDrawer) ? Boolean.TRUE : null);

        ((RecyclerView) people.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Let the pick finish.
        AppHost.idle();
        // A pick of someone else finishes the picker.
        assertTrue(picker.isFinishing());
        // The pick comes back as a LightweightPerson.
        LightweightPerson casey = (LightweightPerson) shadowOf(picker).getResultIntent().getSerializableExtra("lightweightPerson");
        // It is Casey.
        assertEquals("Casey Novak", casey.getName());
    }

    /**
     * D4: a group chat's invite opens the picker; the person picked comes back to the chat, which
     * lists them among its participants.
     */
    @Test
    public void pickedPersonComesBackToTheChatsInvite() throws Exception {
        // Sign in as Dana for the chat invite test.
        MainActivity main = AppHost.signIn("Dana");
        // Open the roster's search.
        PeoplePicker search = openRosterSearch(main);
        // Its combined tab.
        View combined = AppHost.waitFor(() -> searchTab(search, CombinedEntitySearchFragment.class));
        // Search for the book club.
        search(combined, "book");
        // Only the book club matches.
        AppHost.waitFor(() -> List.of("Harbor Book Club").equals(names(combined)) ? Boolean.TRUE : null);
        ((RecyclerView) combined.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Let the click's handler finish.
        AppHost.idle();
        // The controller is kept so that the chat can be paused and resumed around the result.
        ActivityController<ChatActivity> chat =
            Robolectric.buildActivity(ChatActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        // The list of participants in the chat.
        ListView participants = chat.get().findViewById(R.id.chat_participants_fragment).findViewById(R.id.participants);
        // Dana is already a participant.
        AppHost.waitFor(() -> listedNames(participants).contains("Dana Okafor") ? Boolean.TRUE : null);
        // Blake is not one yet.
        assertTrue(!listedNames(participants).contains("Blake Ito"));

        // The chat's invite menu item starts the picker.
        assertTrue(shadowOf(chat.get()).clickMenuItem(R.id.menu_invite_user));
        // Kept as the request for receiveResult.
        Intent toPicker = shadowOf(chat.get()).getNextStartedActivity();
        // Built as a PeoplePicker from the intent.
        PeoplePicker picker = Robolectric.buildActivity(PeoplePicker.class, toPicker).setup().get();
        // Title for inviting to a chat.
        assertEquals("Invite to chat", picker.getSupportActionBar().getTitle().toString());
        // The picker's people tab.
        View people = AppHost.waitFor(() -> searchTab(picker, UserEntitySearchFragment.class));
        // Search for Blake.
        search(people, "Blake");
        // Only Blake is left.
        AppHost.waitFor(() -> List.of("Blake Ito").equals(names(people)) ? Boolean.TRUE : null);
        ((RecyclerView) people.findViewById(R.id.search_list)).getChildAt(0).performClick();
        // Let the pick finish.
        AppHost.idle();
        // The picker's result intent.
        Intent picked = shadowOf(picker).getResultIntent();
        // This invite returns the pick as a UUID under "personGuid", not as a LightweightPerson.
        assertEquals(UUID.fromString(StandIns.start().directory.find("Blake").id), picked.getSerializableExtra("personGuid"));

        // Pausing before and resuming after the result follows the order an activity goes through
        // when it returns from another.
        chat.pause();
        // Hand the pick to the chat.
        shadowOf(chat.get()).receiveResult(toPicker, Activity.RESULT_OK, picked);
        // Resume it.
        chat.resume();
        // Blake joins the participants once the chat handles the result.
        AppHost.waitFor(() -> listedNames(participants).contains("Blake Ito") ? Boolean.TRUE : null);
    }

    /** D4: a person among one's favourites is picked from the picker's Favorites tab. */
    @Test
    public void favouriteIsPickedFromTheFavoritesTab() throws Exception {
        // Dana made Blake a favourite earlier, on another device.
        StandIns standIns = StandIns.start();
        // Dana's directory entry, which holds her token.
        Directory.Person dana = standIns.directory.find("Dana");
        // Blake's directory entry, which holds his id.
        Directory.Person blake = standIns.directory.find("Blake");
        // Adds the favourite directly through the favourites API with Dana's token, before the app
        // signs in.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
            .url("https://api.use1.example/api/v3/people/me/favorites")
            .header("Authorization", "Bearer " + dana.token)
            .post(RequestBody.create("{\"entityType\":\"person\",\"_id\":\"" + blake.id + "\"}",
                MediaType.get("application/json"))).build()).execute()) {
            // The API takes the favourite.
            assertEquals(200, response.code());
        }

        // Sign in as Dana after the favourite exists.
        MainActivity main = AppHost.signIn("Dana");
        // Open the invite picker.
        PeoplePicker picker = openInvitePicker(main);
        // The picker's tab strip.
        TabLayout tabs = picker.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Tab 1 (the Favorites tab) shows this list.
        ListView favorites = picker.findViewById(R.id.favorites_list);
        // Blake is the only favourite.
        AppHost.waitFor(() -> List.of("Blake Ito").equals(listedNames(favorites)) ? Boolean.TRUE : null);
        // The click goes to the people_basic part of the row, not to the row itself.
        favorites.getChildAt(0).findViewById(R.id.people_basic).performClick();
        // Let the pick finish.
        AppHost.idle();
        // The pick finishes the picker.
        assertTrue(picker.isFinishing());
        // The pick comes back as a LightweightPerson.
        LightweightPerson picked = (LightweightPerson) shadowOf(picker).getResultIntent().getSerializableExtra("lightweightPerson");
        // It carries Blake's id.
        assertEquals(UUID.fromString(blake.id), picked.getGuid());
        // And his name.
        assertEquals("Blake Ito", picked.getName());
    }

    // --- helpers ---

    /**
     * Draws a frame of the screen, as the display does between looper turns (drawers slide in
     * frames). Always true.
     */
    private static boolean drawn(Activity activity) {
        // The decor view of the activity.
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the view needs a nonzero width and height
        // before this runs.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Returning true lets the call stand first in a && and draw a frame on every poll.
        return true;
    }

    /** The picker a new group chat's invite opens (chat roster menu, New group chat, Invite). */
    private static PeoplePicker openInvitePicker(MainActivity main) throws Exception {
        // The group menu item starts the setup screen.
        assertTrue(shadowOf(main).clickMenuItem(R.id.group));
        // Build that screen from the started intent.
        CreatePersonalGroupChatActivity create = Robolectric.buildActivity(CreatePersonalGroupChatActivity.class,
            shadowOf(main).getNextStartedActivity()).setup().get();
        // Let its setup finish.
        AppHost.idle();
        // The invite button starts the picker.
        create.findViewById(R.id.invite_people_button).performClick();
        // The picker intent.
        Intent toPicker = shadowOf(create).getNextStartedActivity();
        // Same class lookup as the new-group-chat test, so the built picker is whatever subclass
        // the intent names.
        return (PeoplePicker) Robolectric.buildActivity(
            Class.forName(toPicker.getComponent().getClassName()).asSubclass(PeoplePicker.class), toPicker).setup().get();
    }

    /** The chat roster's search, from its options menu. */
    private static PeoplePicker openRosterSearch(MainActivity main) {
        // The search item must be visible in the main screen's options menu before it is clicked.
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.search).isVisible());
        // Clicking it starts the picker.
        assertTrue(shadowOf(main).clickMenuItem(R.id.search));
        // The started intent.
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        // The intent names PeoplePicker itself.
        assertEquals(PeoplePicker.class.getName(), toPicker.getComponent().getClassName());
        // Build the picker from it.
        return Robolectric.buildActivity(PeoplePicker.class, toPicker).setup().get();
    }

    /** The view of the picker's search tab of the given kind, once it exists. */
    private static View searchTab(PeoplePicker picker, Class<? extends Fragment> kind) {
        // Search tabs sit two levels down: PeoplePickerSearchFragment pages of the picker, and
        // their child fragments.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            // Only pages that are added are searched.
            if (page instanceof PeoplePickerSearchFragment && page.isAdded()) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    // A fragment of the asked kind counts only once it has a view.
                    if (kind.isInstance(f) && f.getView() != null) return f.getView();
                }
            }
        }
        // Null tells AppHost.waitFor to keep waiting.
        return null;
    }

    /**
     * Opens the drawer's Search row and returns the people tab's view.
     */
    private static View openPeopleSearch(MainActivity main) throws Exception {
        // The drawer's Search row.
        main.findViewById(R.id.search).performClick();
        // Let the screen switch finish.
        AppHost.idle();
        // The Search fragment is found by its tag once the switch has run.
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("Search");
        // The people tab is a child fragment that may not have a view yet, so the wait covers its
        // creation.
        return AppHost.waitFor(() -> {
            for (Fragment f : search.getChildFragmentManager().getFragments()) {
                // The people tab, once it has a view.
                if (f instanceof UserEntitySearchFragment && f.getView() != null) return f.getView();
            }
            // Null keeps the wait going.
            return null;
        });
    }

    /** Switches the search screen to its Groups tab, as a tap on the tab does. */
    private static View openGroupsTab(MainActivity main) throws Exception {
        // The TabLayout's first child is its strip of tab views; child 1 of that is the Groups
        // tab.
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The Search fragment by its tag.
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("Search");
        // Waits for the groups tab's view.
        return AppHost.waitFor(() -> {
            for (Fragment f : search.getChildFragmentManager().getFragments()) {
                // The groups tab, once it has a view.
                if (f instanceof GroupEntitySearchFragment && f.getView() != null) return f.getView();
            }
            // Null keeps the wait going.
            return null;
        });
    }

    /**
     * Sets the box's text and presses the search button; an empty text searches everyone, as at
     * 744.
     */
    private static void search(View tab, String text) {
        ((EditText) tab.findViewById(R.id.search_box)).setText(text);
        // The button runs the search.
        tab.findViewById(R.id.btn_search).performClick();
    }

    /**
     * Reads the names from a tab's result list.
     */
    private static List<String> names(View tab) {
        // The result list of the tab.
        RecyclerView list = tab.findViewById(R.id.search_list);
        // Names read so far.
        List<String> names = new ArrayList<>();
        // Relevance orders the hits of a typed search; names are compared in alphabetical order.
        if (list.getAdapter() == null) return names;
        // Only rows laid out as children are read, so a list longer than the screen would be cut
        // short.
        for (int i = 0; i < list.getChildCount(); i++) {
            // People rows show their name in R.id.name.
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            // Group rows show theirs in R.id.group_name instead.
            if (name == null) name = list.getChildAt(i).findViewById(R.id.group_name);
            // The text of the name view.
            names.add(name.getText().toString());
        }
        // null sorts by the strings' natural order.
        names.sort(null);
        // The sorted names.
        return names;
    }

    /** What the search box's suggestion list shows, row by row. */
    private static List<String> suggestions(AutoCompleteTextView box) {
        // Row texts in order.
        List<String> rows = new ArrayList<>();
        // The suggestions' adapter.
        ListAdapter adapter = box.getAdapter();
        // Each row is built anew by suggestion().
        for (int i = 0; i < adapter.getCount(); i++) {
            // The row as the list would show it.
            View row = suggestion(box, i);
            // A person's name.
            TextView name = row.findViewById(R.id.name);
            // A group's name.
            if (name == null) name = row.findViewById(R.id.group_name);
            // Rows without a name view give their own text if they are TextViews (the "People" and
            // "Groups" headers), and otherwise their class's simple name.
            rows.add(name != null ? name.getText().toString() : row instanceof TextView ? ((TextView) row).getText().toString() : row.getClass().getSimpleName());
        }
        // The row texts.
        return rows;
    }

    /** A row of the search box's suggestion list, as the list shows it. */
    private static View suggestion(AutoCompleteTextView box, int position) {
        // With a null convertView the adapter builds a fresh row on each call; the box's parent
        // serves as the row's parent.
        return box.getAdapter().getView(position, null, (ViewGroup) box.getParent());
    }

    /** The names in a list of people (a chat's participants, one's favourites). */
    private static List<String> listedNames(ListView participants) {
        // Names in order.
        List<String> names = new ArrayList<>();
        // Only laid-out rows are read.
        for (int i = 0; i < participants.getChildCount(); i++) {
            TextView name = participants.getChildAt(i).findViewById(R.id.name);
            // Rows without an R.id.name view are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        // The names found.
        return names;
    }

    /** The texts of a view's TextView children, in order. */
    private static List<String> texts(View view) {
        // The texts in order.
        List<String> texts = new ArrayList<>();
        // Each child is cast to TextView, so a child of any other type throws ClassCastException.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) view).getChildAt(i)).getText().toString());
        }
        // The texts in child order.
        return texts;
    }
}
