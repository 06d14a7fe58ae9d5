package com.obsaza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.Filmstrip;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.OutboundCallPreferenceActivity;
import com.obsaza.activity.PhotoGallery;
import com.obsaza.activity.Profile;
import com.obsaza.fragment.ProfileFragment;
import com.obsaza.model.PersonInterface;
import com.obsaza.ui.widget.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D5-D8: profiles, acting on them, the org-chart card view and the photo gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static final String DANA = "4388d90d-3a20-47db-8bc9-12bb879c31d2";
    static final String BLAKE = "919fb022-406f-49c1-92fa-cdd88b0b1507";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        Favourites.clear();
    }

    /** D5: the drawer's Profile row shows the signed-in person, without actions on herself. */
    @Test
    public void ownProfileFromTheDrawer() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        View root = openOwnProfile(main);
        assertEquals("Software Engineer", ((TextView) root.findViewById(R.id.person_title)).getText().toString());
        for (int button : new int[] {R.id.primary_email_img, R.id.primary_sms_img, R.id.primary_phone_img, R.id.chat_img,
            R.id.favorites_textView_icon}) {
            assertEquals(View.GONE, root.findViewById(button).getVisibility());
        }
    }

    /**
     * D5: a person field of a profile opens that person's Profile screen, with her status, contact
     * buttons, manager, groups and location from the directory.
     */
    @Test
    public void anotherPersonsProfileFromAPersonField() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        Profile blake = openManager(main, openOwnProfile(main));
        View root = blake.findViewById(R.id.profile_fragment);
        assertEquals("Engineering Manager", ((TextView) root.findViewById(R.id.person_title)).getText().toString());
        assertEquals("Busy", ((TextView) root.findViewById(R.id.presence_text)).getText().toString());
        assertEquals("Status: Planning week", ((TextView) root.findViewById(R.id.person_status)).getText().toString());
        assertEquals(blake.getString(R.string.profile_prefix) + " Blake Ito", blake.getSupportActionBar().getTitle().toString());
        for (int button : new int[] {R.id.primary_email_img, R.id.primary_sms_img, R.id.primary_phone_img, R.id.chat_img}) {
            assertTrue(root.findViewById(button).isShown() && root.findViewById(button).isEnabled());
        }
        assertEquals(blake.getString(R.string.ic_favorite_empty), ((TextView) root.findViewById(R.id.favorites_textView_icon)).getText().toString());
        assertNotNull(AppHost.waitFor(() -> text(root, "Avery Quinn")));
        assertNotNull(AppHost.waitFor(() -> text(root, "Engineering Team")));
        assertNotNull(AppHost.waitFor(() -> text(root, "Harbor Point Office")));
        assertNotNull(text(root, "Office 4-01"));
        assertNotNull(text(root, "+16175550118 ext. 118"));

        // His manager's row opens her profile on top of his.
        Profile avery = openPerson(blake, root, "Avery Quinn");
        assertEquals("Chief Executive Officer",
            ((TextView) avery.findViewById(R.id.profile_fragment).findViewById(R.id.person_title)).getText().toString());
    }

    /** D6: e-mail, link, text, call and chat from the buttons and rows of another person's profile. */
    @Test
    public void actionsOnAnotherPersonsProfile() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        Profile blake = openManager(main, openOwnProfile(main));
        View root = blake.findViewById(R.id.profile_fragment);

        root.findViewById(R.id.primary_email_img).performClick();
        assertMailTo(shadowOf(blake).getNextStartedActivity(), "blake.ito@northwind.example");
        text(root, "blake.ito@northwind.example").performClick();
        assertMailTo(shadowOf(blake).getNextStartedActivity(), "blake.ito@northwind.example");

        // His website row opens the page in the browser.
        text(root, "https://northwind.example/blog/blake").performClick();
        Intent page = shadowOf(blake).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://northwind.example/blog/blake", page.getData().toString());

        root.findViewById(R.id.primary_sms_img).performClick();
        Intent sms = shadowOf(blake).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+16175550118", sms.getData().getSchemeSpecificPart());

        // The text icon of his work phone row (the number that takes texts) does the same.
        View phoneRow = (View) text(root, "+16175550118 ext. 118").getParent();
        phoneRow.findViewById(R.id.text_icon).performClick();
        assertEquals("+16175550118", shadowOf(blake).getNextStartedActivity().getData().getSchemeSpecificPart());

        // Before the user has chosen how calls go out, a call asks first.
        root.findViewById(R.id.primary_phone_img).performClick();
        Intent call = AppHost.waitFor(() -> shadowOf(blake).getNextStartedActivity());
        assertEquals(OutboundCallPreferenceActivity.class.getName(), call.getComponent().getClassName());

        root.findViewById(R.id.chat_img).performClick();
        Intent chat = AppHost.waitFor(() -> shadowOf(blake).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("849574b7207ed17f9ea8cddf@chat.use1.example", chat.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));
    }

    /**
     * D6: the star of a profile adds the person to the user's favourites on the server and removes
     * him again; a removal the server refuses shows the favourites error.
     */
    @Test
    public void favouriteAPersonFromHisProfile() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        Profile blake = openManager(main, openOwnProfile(main));
        TextView star = blake.findViewById(R.id.profile_fragment).findViewById(R.id.favorites_textView_icon);

        star.performClick();
        AppHost.waitFor(() -> Favourites.ids("person").contains(BLAKE) ? Boolean.TRUE : null);
        AppHost.waitFor(() -> blake.getString(R.string.ic_favorite_filled).contentEquals(star.getText()) ? Boolean.TRUE : null);

        star.performClick();
        AppHost.waitFor(() -> Favourites.ids("person").isEmpty() ? Boolean.TRUE : null);
        AppHost.waitFor(() -> blake.getString(R.string.ic_favorite_empty).contentEquals(star.getText()) ? Boolean.TRUE : null);

        // Starred again, then removed from another device: the star's removal fails and says so.
        star.performClick();
        AppHost.waitFor(() -> blake.getString(R.string.ic_favorite_filled).contentEquals(star.getText()) ? Boolean.TRUE : null);
        Favourites.clear();
        star.performClick();
        AppHost.waitFor(() -> text(blake.getWindow().getDecorView(), blake.getString(R.string.favorites_error)));
        assertEquals(blake.getString(R.string.ic_favorite_filled), star.getText().toString());
    }

    /**
     * D7: the card view of a person shows his manager above him, his peers and his direct reports,
     * with mail, text and profile actions on his card;
     * the manager's card moves the view up to her, who has no manager, and a report's card down
     * to that report, who has no reports.
     */
    @Test
    public void cardViewOfAPerson() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        Profile blake = openManager(main, openOwnProfile(main));
        ProfileFragment fragment = (ProfileFragment) blake.getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.card_view)));
        Intent toCards = shadowOf(blake).getNextStartedActivity();
        Filmstrip cards = Robolectric.buildActivity(Filmstrip.class, toCards).setup().get();
        View root = cards.findViewById(R.id.filmstrip_fragment);
        View top = root.findViewById(R.id.card_top);
        View center = root.findViewById(R.id.card_center);

        AppHost.waitFor(() -> text(top, "Avery Quinn"));
        assertEquals("Manages 2 people", ((TextView) top.findViewById(R.id.superiors_text)).getText().toString());
        assertEquals("Blake Ito", ((TextView) center.findViewById(R.id.person_name)).getText().toString());
        HorizontalListView reports = root.findViewById(R.id.lower_gallery);
        HorizontalListView peers = root.findViewById(R.id.upper_gallery);
        AppHost.waitFor(() -> names(reports).size() == 2 ? Boolean.TRUE : null);
        assertEquals(List.of("Dana Okafor", "Emery Lind"), names(reports));
        AppHost.waitFor(() -> names(peers).equals(List.of("Casey Novak")) ? Boolean.TRUE : null);

        // The centre card acts on its person like his profile does.
        center.findViewById(R.id.email_image).performClick();
        assertMailTo(shadowOf(cards).getNextStartedActivity(), "blake.ito@northwind.example");
        center.findViewById(R.id.text_image).performClick();
        assertEquals("+16175550118", shadowOf(cards).getNextStartedActivity().getData().getSchemeSpecificPart());
        center.findViewById(R.id.cardflow_img).performClick();
        Intent toProfile = AppHost.waitFor(() -> shadowOf(cards).getNextStartedActivity());
        assertEquals(Profile.class.getName(), toProfile.getComponent().getClassName());
        assertEquals(BLAKE, String.valueOf(toProfile.getSerializableExtra("com.obsaza.intent.extra.person_guid")));

        top.performClick();
        AppHost.waitFor(() -> "Avery Quinn".contentEquals(((TextView) center.findViewById(R.id.person_name)).getText()) ? Boolean.TRUE : null);
        AppHost.waitFor(() -> names(reports).equals(List.of("Blake Ito", "Casey Novak")) ? Boolean.TRUE : null);
        assertEquals(View.GONE, root.findViewById(R.id.top_card_section).getVisibility());

        // A direct report moves the view down to her; she has nobody reporting to her.
        reports.performItemClick(null, 1, 1);
        AppHost.waitFor(() -> "Casey Novak".contentEquals(((TextView) center.findViewById(R.id.person_name)).getText()) ? Boolean.TRUE : null);
        AppHost.waitFor(() -> root.findViewById(R.id.bottom_card_section).getVisibility() == View.GONE ? Boolean.TRUE : null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.top_card_section).getVisibility());
        AppHost.waitFor(() -> text(top, "Avery Quinn"));
    }

    /** D8: a photo of the profile's photo strip opens the gallery of that field on that photo. */
    @Test
    public void photoGalleryFromTheProfile() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        Profile blake = openManager(main, openOwnProfile(main));
        View root = blake.findViewById(R.id.profile_fragment);
        HorizontalListView strip = AppHost.waitFor(() -> (HorizontalListView) root.findViewById(R.id.photostrip));
        assertEquals(2, strip.getAdapter().getCount());
        strip.performItemClick(null, 1, 1);
        Intent toGallery = shadowOf(blake).getNextStartedActivity();
        assertEquals(PhotoGallery.class.getName(), toGallery.getComponent().getClassName());
        PhotoGallery gallery = Robolectric.buildActivity(PhotoGallery.class, toGallery).setup().get();
        ViewPager photos = gallery.findViewById(R.id.photos);
        AppHost.waitFor(() -> photos.getAdapter() != null ? Boolean.TRUE : null);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
    }

    // ---- how the user gets there ----

    /** Opens the drawer's Profile row and waits for the signed-in person's profile. */
    static View openOwnProfile(MainActivity main) throws Exception {
        main.findViewById(R.id.profile).performClick();
        ProfileFragment profile = AppHost.waitFor(() -> (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("Profile"));
        View root = profile.getView();
        AppHost.waitFor(() -> "Dana Okafor".contentEquals(((TextView) root.findViewById(R.id.person_name)).getText()) ? Boolean.TRUE : null);
        return root;
    }

    /** Taps Dana's manager row and opens the Profile screen the app starts for him. */
    static Profile openManager(Activity host, View profile) throws Exception {
        return openPerson(host, profile, "Blake Ito");
    }

    /** Taps the person row showing the name and opens the Profile screen the app starts for that person. */
    static Profile openPerson(Activity host, View profile, String name) throws Exception {
        TextView row = AppHost.waitFor(() -> text(profile, name));
        clickable(row).performClick();
        AppHost.idle();
        Intent toProfile = shadowOf(host).getNextStartedActivity();
        assertEquals(Profile.class.getName(), toProfile.getComponent().getClassName());
        Profile person = Robolectric.buildActivity(Profile.class, toProfile).setup().get();
        View root = person.findViewById(R.id.profile_fragment);
        AppHost.waitFor(() -> name.contentEquals(((TextView) root.findViewById(R.id.person_name)).getText()) ? Boolean.TRUE : null);
        return person;
    }

    static void assertMailTo(Intent chooser, String address) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {address}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    static List<String> names(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((PersonInterface) list.getAdapter().getItem(i)).getName());
        return out;
    }

    /** The shown TextView whose text is s, under view. */
    static TextView text(View view, String s) {
        if (view instanceof TextView && s.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), s);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view itself or its nearest parent that takes clicks. */
    static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** Dana's favourites as the platform keeps them (its favourites API, with her token). */
    static final class Favourites {
        static final String URL = "https://api.use1.example/api/v3/people/" + DANA + "/favorites";
        static final OkHttpClient HTTP = new OkHttpClient();
        static final ObjectMapper JSON = new ObjectMapper();

        static JsonNode list() throws Exception {
            try (Response r = HTTP.newCall(request(URL + "?limit=100").build()).execute()) {
                assertEquals(200, r.code());
                return JSON.readTree(r.body().string()).path("res");
            }
        }

        static List<String> ids(String type) throws Exception {
            List<String> out = new ArrayList<>();
            for (JsonNode f : list()) if (type.equals(f.path("entityType").asText())) out.add(f.path("favoriteId").asText());
            return out;
        }

        static void add(String type, String id) throws Exception {
            String body = JSON.createObjectNode().put("entityType", type).put("_id", id).toString();
            try (Response r = HTTP.newCall(request(URL).post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute()) {
                assertEquals(200, r.code());
            }
        }

        /** Favourites live on the platform for the whole run, so each test starts without any. */
        static void clear() throws Exception {
            for (JsonNode f : list()) {
                try (Response r = HTTP.newCall(request(URL + "/" + f.path("_id").asText()).delete().build()).execute()) {
                    assertEquals(204, r.code());
                }
            }
        }

        private static Request.Builder request(String url) {
            return new Request.Builder().url(url).header("Authorization", "Bearer tok-dana-7d1c2e");
        }
    }
}
