/*
 * Robolectric tests that drive the directory screens from a signed-in user's own profile and from
 * the drawer. The screens covered are a group with its members, star and chat room, a member's
 * profile, an office location with its map link, and the favourites lists. Navigation is checked
 * by reading the Intent a click leaves on the activity's shadow and then building the target
 * activity from that same Intent. setUp empties the favourites store before each test, so stars
 * added by one test do not reach another. The helpers at the end open a group from a profile,
 * revisit its screen once a star toggle has settled, find a shown child fragment and list the
 * names an adapter holds.
 */
package com.obsaza;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.GroupActivity;
import com.obsaza.activity.LocationView;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.Profile;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.fragment.FavoriteGroupsFragment;
import com.obsaza.fragment.FavoritePersonsFragment;
import com.obsaza.fragment.FavoritesFragment;
import com.obsaza.fragment.GroupMembersFragment;
import com.obsaza.model.Group;
import com.obsaza.model.Person;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.obsaza.ProfileTest.Favourites;
import static com.obsaza.ProfileTest.clickable;
import static com.obsaza.ProfileTest.openOwnProfile;
import static com.obsaza.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D9-D11: a group and its members, an office location, the favourites. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * Group ids shared by the assertions; BOOK_CLUB is the group starred here, and the id expected
     * both in the favourites store and in the group Intent's extra.
     */
    static final String ENGINEERING = "9f783d81-f224-44ae-a5ad-7bbec5f4f875";
    static final String BOOK_CLUB = "f7186f79-cd83-48fe-a561-9a7cadc7acff";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Clearing after the host has started gives every test an empty store; the empty-list test
        // and the wait for an empty group set both rely on it.
        Favourites.clear();
    }

    /** D9: a group row of the profile opens the group with its details and members. */
    @Test
    public void groupFromAProfileWithItsMembers() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        // openGroup waits for the header to show this exact name, so the group has loaded by the
        // time get() hands the activity back.
        GroupActivity group = openGroup(main, openOwnProfile(main), "Engineering Team").get();
        View root = group.findViewById(R.id.group_fragment);
        assertEquals("Everyone who builds and tests our systems.", ((TextView) root.findViewById(R.id.group_description)).getText().toString());
        // The members list sits in its own fragment, looked up by container id, not under
        // group_fragment.
        ListView members = ((Fragment) group.getSupportFragmentManager().findFragmentById(R.id.group_members_fragment)).getView().findViewById(R.id.members);
        // Members arrive asynchronously; waiting for a count of three keeps the next assertion
        // from reading a half-filled adapter.
        AppHost.waitFor(() -> entityNames(members.getAdapter()).size() == 3 ? Boolean.TRUE : null);
        // The expected order is the adapter's order; entityNames drops any row that holds neither
        // a Person nor a Group.
        assertEquals(List.of("Blake Ito", "Dana Okafor", "Emery Lind"), entityNames(members.getAdapter()));
    }

    /**
     * D9: the group's star reaches the server and back (the star shows it once the screen comes
     * back); chat opens the group's room; a member opens her profile (out of office).
     */
    @Test
    public void favouriteAGroupChatWithItAndOpenAMember() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        ActivityController<GroupActivity> screen = openGroup(main, openOwnProfile(main), "Harbor Book Club");
        GroupActivity group = screen.get();
        View root = group.findViewById(R.id.group_fragment);
        TextView star = root.findViewById(R.id.favorites_textView_icon);
        // A group that is not yet a favourite starts with the empty star glyph.
        assertEquals(group.getString(R.string.ic_favorite_empty), star.getText().toString());
        star.performClick();
        // The click only sends the change; waiting on the favourites store confirms it arrived
        // before the screen is revisited.
        AppHost.waitFor(() -> Favourites.ids("group").contains(BOOK_CLUB) ? Boolean.TRUE : null);
        // The star is redrawn only when the screen starts, so comeBack pauses and resumes it; the
        // same TextView is then checked again.
        comeBack(screen, true);
        assertEquals(group.getString(R.string.ic_favorite_filled), star.getText().toString());
        star.performClick();
        // An empty group set marks the unstar, which holds because setUp cleared the store and
        // only this group was added.
        AppHost.waitFor(() -> Favourites.ids("group").isEmpty() ? Boolean.TRUE : null);
        comeBack(screen, false);
        assertEquals(group.getString(R.string.ic_favorite_empty), star.getText().toString());

        root.findViewById(R.id.chat_img).performClick();
        // The chat click starts its activity asynchronously, so the started Intent is polled for
        // rather than read once.
        Intent chat = AppHost.waitFor(() -> shadowOf(group).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target travels as a string under the participant extra, not as the group's id.
        assertEquals("13561246fe853d5067ae3e42@conference.chat.use1.example", chat.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));

        ListView members = ((Fragment) group.getSupportFragmentManager().findFragmentById(R.id.group_members_fragment)).getView().findViewById(R.id.members);
        AppHost.waitFor(() -> entityNames(members.getAdapter()).contains("Casey Novak") ? Boolean.TRUE : null);
        // The row is found by name because this test does not fix the member order; the wait above
        // guarantees indexOf is not -1.
        int casey = entityNames(members.getAdapter()).indexOf("Casey Novak");
        // The row view is built straight from the adapter rather than taken from the screen, so it
        // works even when that position is scrolled off.
        clickable(members.getAdapter().getView(casey, null, members)).performClick();
        Intent toProfile = AppHost.waitFor(() -> shadowOf(group).getNextStartedActivity());
        assertEquals(Profile.class.getName(), toProfile.getComponent().getClassName());
        // String.valueOf lets the comparison work whatever Serializable type carries the id.
        assertEquals("1e37e5cb-25b2-4972-bcbb-da627a640b89", String.valueOf(toProfile.getSerializableExtra("com.obsaza.intent.extra.person_guid")));
        // She is out of office until the end of June 2099, and her profile says so.
        Profile member = Robolectric.buildActivity(Profile.class, toProfile).setup().get();
        View profile = member.findViewById(R.id.profile_fragment);
        // The profile loads asynchronously; its name appearing shows the presence text is filled
        // too.
        AppHost.waitFor(() -> "Casey Novak".contentEquals(((TextView) profile.findViewById(R.id.person_name)).getText()) ? Boolean.TRUE : null);
        String presence = ((TextView) profile.findViewById(R.id.presence_text)).getText().toString();
        // The presence text doubles as the failure message; the check looks for the space-padded
        // phrase and only part of the end date, so it does not depend on date formatting.
        assertTrue(presence, presence.contains(" " + member.getString(R.string.chat_status_out_of_office_until) + " ")
            && presence.contains("99"));
    }

    /** D10: the work location of the profile opens the office with its address, notes and the person's desk; the address opens a map. */
    @Test
    public void officeLocationFromTheProfile() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        View own = openOwnProfile(main);
        // The click starts LocationView at once, so the Intent is read without waiting.
        clickable(AppHost.waitFor(() -> text(own, "Harbor Point Office"))).performClick();
        Intent toLocation = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationView.class.getName(), toLocation.getComponent().getClassName());
        LocationView office = Robolectric.buildActivity(LocationView.class, toLocation).setup().get();
        TextView address = office.findViewById(R.id.address);
        // The address fills in once the location loads; an empty address means it has not arrived.
        AppHost.waitFor(() -> address.getText().length() > 0 ? Boolean.TRUE : null);
        assertEquals("Harbor Point Office", ((TextView) office.findViewById(R.id.title)).getText().toString());
        assertEquals("100 Harbor Street, Suite 400, Boston, MA, 02110", address.getText().toString());
        assertEquals("Visitors sign in at the front desk on the ground floor.", ((TextView) office.findViewById(R.id.location_notes)).getText().toString());
        // The person's own desk note is shown wrapped in quotation marks.
        assertEquals("\"Desk 4-12\"", ((TextView) office.findViewById(R.id.personal_notes)).getText().toString());

        address.performClick();
        Intent map = shadowOf(office).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // A geo URI at 0,0 with the address as its query makes the map app search for the address
        // rather than show a point.
        assertEquals("geo:0,0?q=100 Harbor Street, Suite 400, Boston, MA, 02110", map.getData().toString());
    }

    /** D11: the drawer's Favorites lists the user's favourite people and groups; each row opens its screen. */
    @Test
    public void favouritePeopleAndGroupsFromTheDrawer() throws Exception {
        // Favourites are seeded before sign-in, so the lists are filled on their first load.
        Favourites.add("person", ProfileTest.BLAKE);
        Favourites.add("group", BOOK_CLUB);
        MainActivity main = AppHost.signIn("Dana");
        main.findViewById(R.id.favorites).performClick();
        // The drawer swaps its content asynchronously; the FavoritesFragment is found by its tag.
        FavoritesFragment favourites = AppHost.waitFor(() -> (FavoritesFragment) main.getSupportFragmentManager().findFragmentByTag("FavoritesFragment"));

        // child yields null until a FavoritePersonsFragment with a created view exists, which is
        // what this wait polls on.
        FavoritePersonsFragment people = AppHost.waitFor(() -> child(favourites, FavoritePersonsFragment.class));
        ListView peopleList = people.getView().findViewById(R.id.favorites_list);
        // Requiring exactly one name also checks that nothing beyond the seeded person appears.
        AppHost.waitFor(() -> entityNames(peopleList.getAdapter()).equals(List.of("Blake Ito")) ? Boolean.TRUE : null);
        clickable(peopleList.getAdapter().getView(0, null, peopleList)).performClick();
        Intent toProfile = AppHost.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Profile.class.getName(), toProfile.getComponent().getClassName());
        assertEquals(ProfileTest.BLAKE, String.valueOf(toProfile.getSerializableExtra("com.obsaza.intent.extra.person_guid")));

        ((androidx.viewpager.widget.ViewPager) favourites.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Paging to the second tab brings up the groups fragment, and the wait covers the time the
        // pager takes to build it.
        FavoriteGroupsFragment groups = AppHost.waitFor(() -> child(favourites, FavoriteGroupsFragment.class));
        ListView groupList = groups.getView().findViewById(R.id.favorites_list);
        AppHost.waitFor(() -> entityNames(groupList.getAdapter()).equals(List.of("Harbor Book Club")) ? Boolean.TRUE : null);
        clickable(groupList.getAdapter().getView(0, null, groupList)).performClick();
        Intent toGroup = AppHost.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(GroupActivity.class.getName(), toGroup.getComponent().getClassName());
        // Groups travel under their own GROUP_GUID extra, not the person key.
        assertEquals(BOOK_CLUB, String.valueOf(toGroup.getSerializableExtra("com.obsaza.intent.extra.GROUP_GUID")));
    }

    /** D11: without favourites the lists say so; a person starred on his profile shows up on the next visit. */
    @Test
    public void favouritesEmptyThenStarredFromAProfile() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        main.findViewById(R.id.favorites).performClick();
        FavoritesFragment favourites = AppHost.waitFor(() -> (FavoritesFragment) main.getSupportFragmentManager().findFragmentByTag("FavoritesFragment"));
        FavoritePersonsFragment people = AppHost.waitFor(() -> child(favourites, FavoritePersonsFragment.class));
        View empty = people.getView().findViewById(R.id.favorites_empty);
        // With no favourites the empty view is shown and the list is hidden.
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        assertEquals(View.GONE, people.getView().findViewById(R.id.favorites_list).getVisibility());

        Profile blake = ProfileTest.openManager(main, openOwnProfile(main));
        // Starring from the other person's profile writes to the same store the favourites screen
        // reads.
        blake.findViewById(R.id.profile_fragment).findViewById(R.id.favorites_textView_icon).performClick();
        AppHost.waitFor(() -> Favourites.ids("person").contains(ProfileTest.BLAKE) ? Boolean.TRUE : null);

        // The earlier people fragment and its views are reused below, so this relies on a second
        // drawer click reloading them in place.
        main.findViewById(R.id.favorites).performClick();
        ListView peopleList = people.getView().findViewById(R.id.favorites_list);
        AppHost.waitFor(() -> entityNames(peopleList.getAdapter()).equals(List.of("Blake Ito")) ? Boolean.TRUE : null);
        assertTrue(peopleList.getVisibility() == View.VISIBLE && empty.getVisibility() == View.GONE);
        // The count label comes from the plural resource with a quantity of 1.
        assertEquals(main.getResources().getQuantityString(R.plurals.favorites_people_number, 1, 1),
            ((TextView) people.getView().findViewById(R.id.favorites_number)).getText().toString());
    }

    // ---- how the user gets there ----

    static ActivityController<GroupActivity> openGroup(MainActivity main, View profile, String name) throws Exception {
        // text waits for the row with this exact name; the click starts GroupActivity at once, so
        // the Intent is read without polling.
        clickable(AppHost.waitFor(() -> text(profile, name))).performClick();
        Intent toGroup = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), toGroup.getComponent().getClassName());
        // setup takes the activity through create, start and resume; the controller is returned so
        // callers can pause and resume it later.
        ActivityController<GroupActivity> group = Robolectric.buildActivity(GroupActivity.class, toGroup).setup();
        View root = group.get().findViewById(R.id.group_fragment);
        // Waiting for the header name ensures the group is loaded before callers read its views.
        AppHost.waitFor(() -> name.contentEquals(((TextView) root.findViewById(R.id.group_name)).getText()) ? Boolean.TRUE : null);
        return group;
    }

    /**
     * The user leaves the group screen and comes back once the app has taken in its own toggle
     * (the screen draws the star again only when it starts).
     */
    static void comeBack(ActivityController<GroupActivity> screen, boolean favourite) throws Exception {
        // Private fields are read by reflection so the wait uses the app's own provider, not the
        // store the test checks.
        Fragment fragment = screen.get().getSupportFragmentManager().findFragmentById(R.id.group_fragment);
        FavoritesProvider provider = ReflectionHelpers.getField(fragment, "favoritesProvider");
        Group group = ReflectionHelpers.getField(fragment, "group");
        // The store can change before the app's provider reflects it; resuming earlier would
        // redraw the old star.
        AppHost.waitFor(() -> provider.isGroupFavorite(group) == favourite ? Boolean.TRUE : null);
        // Pause then resume reruns the start-time drawing; idle lets the posted work finish before
        // the star is read.
        screen.pause().resume();
        AppHost.idle();
    }

    /**
     * Returns the first child of the type whose view has been created, or null; skipping viewless
     * fragments means callers can call getView() without a null check.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The names of the loaded entities a list shows, in order. */
    static List<String> entityNames(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list, so waits that poll before the adapter is set simply
        // fail their condition and keep waiting.
        if (adapter == null) return out;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Person) out.add(((Person) item).getName());
            else if (item instanceof Group) out.add(((Group) item).getName());
        }
        return out;
    }
}
