package com.obsaza.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsaza.R;
import com.obsaza.fragment.HelpFragment;

/**
 * Shows help in a standalone screen by hosting a single HelpFragment, whose absent_account
 * argument is set to true, and by closing when the Up button is pressed.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        HelpFragment helpFragment = (HelpFragment) fragmentManager.findFragmentByTag("help_fragment");

        // The fragment is found by its tag, so after recreation the restored fragment is reused
        // and a second one is not added on top.
        if (helpFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            helpFragment = new HelpFragment();
            Bundle bundle = new Bundle();

            // The fragment receives this flag as true on every launch from this activity.
            bundle.putBoolean("absent_account", true);

            helpFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.help, helpFragment, "help_fragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is the action bar's Up button, and pressing it just finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
