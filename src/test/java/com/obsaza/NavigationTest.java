package com.obsaza;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsaza.activity.MainActivity;
import com.obsaza.activity.Settings;
import com.obsaza.activity.WebViewPopupActivity;
import com.obsaza.fragment.MenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1 and H2: the main screen's drawer with its own header, presence row and unread badge; help with an account. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void drawerShowsTheUserAndSwitchesScreens() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        View menu = menu(main).getView();
        AppHost.waitFor(() -> "Dana Okafor".equals(((TextView) menu.findViewById(R.id.name)).getText().toString()) ? Boolean.TRUE : null);

        click(main, menu, R.id.search);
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
        assertEquals("Chat Roster", shown(main).getTag());
    }

    static MenuFragment menu(MainActivity main) {
        return (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu);
    }

    static void click(MainActivity main, View menu, int id) {
        menu.findViewById(id).performClick();
        AppHost.idle();
    }

    /** The one fragment of the main screen's content that the user sees. */
    static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.root && f.isVisible()) {
                assertTrue("two fragments shown", visible == null);
                visible = f;
            }
        }
        return visible;
    }
}
