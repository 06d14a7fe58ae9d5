/*
 * Robolectric test of the help screen built on its own, with no host start or sign-in. It reads
 * the list from the help fragment and clicks rows by position. It then checks the Intent left on
 * the shadow: the feedback row opens an external view, and other rows open WebViewPopupActivity
 * with a raw resource to show.
 */
package com.obsaza;

import android.content.Intent;
import android.widget.ListView;

import com.obsaza.activity.HelpActivity;
import com.obsaza.activity.WebViewPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job H3: help without signing in. Job H2's rows behave the same way with an account.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpRowsOpenTheirPagesWithoutAnAccount() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The help fragment's root view is the list itself.
        ListView rows = (ListView) help.getSupportFragmentManager().findFragmentByTag("help_fragment").getView();
        assertEquals(6, rows.getAdapter().getCount());
        // The last row's title is read from its private field by reflection.
        assertEquals("Version 20250611.131", ReflectionHelpers.getField(rows.getAdapter().getItem(5), "title"));

        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewPopupActivity.class.getName(), faq.getComponent().getClassName());

        rows.performItemClick(rows.getChildAt(4), 4, rows.getItemIdAtPosition(4));
        Intent colophon = shadowOf(help).getNextStartedActivity();
        // The page to show travels as a raw resource id; the default of 0 makes a missing extra
        // fail.
        assertEquals(R.raw.colophon, colophon.getIntExtra("com.obsaza.intent.extra.CONTENT_ID", 0));
        WebViewPopupActivity popup = Robolectric.buildActivity(WebViewPopupActivity.class, colophon).setup().get();
        // The popup takes its action bar title from the row it was opened for.
        assertEquals(help.getString(R.string.help_colophon), popup.getSupportActionBar().getTitle().toString());

        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Intent feedback = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // Only the path and fragment are compared, so the result does not depend on which host the
        // link points at.
        assertEquals("/directory/#/feedback?mobile=true", feedback.getData().getPath() + "#" + feedback.getData().getFragment());
    }
}
