/*
 * Shows a help list with six fixed rows (submit ticket, FAQ, terms, privacy policy, colophon and
 * app version) and opens the matching page or intent when a row is clicked. The row order built in
 * populateHelpList is the position numbering that onHelpItemClicked switches on, so the two must
 * change together. An absent_account argument switches the fragment to a no-account mode. In that
 * mode normal injection is skipped, onResume injects from the absent-session component instead,
 * and the ticket link uses a fixed host rather than the account's base URI.
 */
package com.obsaza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.activity.WebViewPopupActivity;
import com.obsaza.analytics.Analytics;
import com.obsaza.di.ComponentModel;
import com.obsaza.util.ViewHolder;

public class HelpFragment extends BaseFragment {

    SharedPreferences preferences;

    Analytics analytics;

    AccountInfo accountInfo;

    private ListView helpList;
    /**
     * Set from the absent_account argument in onCreateView. When it is true, accountInfo is not
     * read.
     */
    private boolean absentAccount;

    @Override
    protected void performInjection(final ComponentModel injectionComponent) {
        // Skipped in no-account mode, where onResume injects these fields from the absent-session
        // component instead.
        if (!absentAccount) {
            injectionComponent.requireSessionProvisionComponent().inject(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        helpList = (ListView) inflater.inflate(R.layout.help_fragment, container, false);
        if (getArguments() != null) {
            // Missing arguments leave the flag false, which means normal account mode.
            absentAccount = getArguments().getBoolean("absent_account");
        }
        return helpList;
    }

    /**
     * Positions follow the order in which rows are added in populateHelpList. An unlisted position
     * or a detached fragment does nothing.
     */
    public static void onHelpItemClicked(final HelpFragment fragment, final int position) {
        final FragmentActivity parentActivity = fragment.getActivity();
        if (parentActivity != null) {
            switch (position) {
                case 0: {
                    //submit a ticket
                    Uri baseUri;
                    // Without an account a fixed base is used; otherwise the account's base URI is
                    // used.
                    if (fragment.absentAccount) {
                        baseUri = Uri.parse("https://apps.vendor.example/directory/#/feedback?mobile=true");
                    } else {
                        baseUri = Uri.parse(fragment.accountInfo.getBaseUri());
                    }
                    // Only the scheme and authority of the base are kept. The path and query come
                    // from the fixed feedback path, so any path on the base URI is dropped.
                    final Uri uri = Uri.parse("/directory/#/feedback?mobile=true").buildUpon().scheme(baseUri.getScheme()).authority(baseUri.getAuthority()).build();
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    fragment.startActivity(intent);
                    break;
                }
                case 1: {
                    //faq
                    WebViewPopupActivity.launch(fragment.getActivity(), "https://help.vendor.example/articles/android-faq/?ref=mobile", R.string.help_faq);
                    fragment.analytics.viewFaq(parentActivity);
                    break;
                }
                case 2: {
                    //terms
                    WebViewPopupActivity.launch(fragment.getActivity(), "https://help.vendor.example/?p=200725", R.string.help_terms);
                    fragment.analytics.viewTermsAndConditions(parentActivity);
                    break;
                }
                case 3: {
                    //privacy policy
                    WebViewPopupActivity.launch(fragment.getActivity(), "https://help.vendor.example/?p=9668", R.string.help_privacy_policy);
                    fragment.analytics.viewPrivacyPolicy(parentActivity);
                    break;
                }
                case 4: {
                    //colophon
                    final Activity activity = fragment.getActivity();
                    final Intent intent = new Intent(activity, WebViewPopupActivity.class);
                    // Opens the popup with a raw resource as its content instead of a URL, and
                    // marks it as running without an account.
                    intent.putExtra("com.obsaza.intent.extra.CONTENT_ID", R.raw.colophon);
                    intent.putExtra("com.obsaza.intent.extra.TITLE", R.string.help_colophon);
                    intent.putExtra("absent_account", true);
                    activity.startActivity(intent);
                    fragment.analytics.viewColophon(parentActivity);
                    break;
                }
                case 5: {
                    //version
                    final boolean upgradeAvailable = fragment.preferences.getBoolean("upgradeAvailable", false);
                    // Opens the stored upgrade URL only when an upgrade is flagged and a URL has
                    // been saved. The version view is recorded in either case.
                    if (upgradeAvailable && fragment.preferences.contains("upgradeUrl")) {
                        final Uri upgradeUri = Uri.parse(fragment.preferences.getString("upgradeUrl", ""));
                        final Intent intent = new Intent(Intent.ACTION_VIEW, upgradeUri);
                        fragment.startActivity(intent);
                    }
                    fragment.analytics.viewVersion(parentActivity);
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (absentAccount) {
            // In no-account mode this is where preferences and analytics get injected, after which
            // the list can be built.
            OSApp.getInstance().getDependencyInjector().getAbsentSessionProvisionComponentInstance().inject(this);
            populateHelpList();
        }
    }

    @Override
    protected void onFragmentStarted() {
        // Called on every start. populateHelpList itself guards against building the rows twice.
        populateHelpList();
    }

    private void populateHelpList() {
        // Rows are only built while the list has no adapter, but the click listeners below are set
        // again on every call.
        if (helpList.getAdapter() == null) {
            final HelpAdapter helpAdapter = new HelpAdapter(getActivity());

            helpAdapter.add(new HelpItem(getString(R.string.help_submit_ticket), getString(R.string.help_submit_ticket_summary)));
            helpAdapter.add(new HelpItem(getString(R.string.help_faq), getString(R.string.help_faq_summary)));
            helpAdapter.add(new HelpItem(getString(R.string.help_terms), null));
            helpAdapter.add(new HelpItem(getString(R.string.help_privacy_policy), null));
            helpAdapter.add(new HelpItem(getString(R.string.help_colophon), null));

            String versionName = null;
            try {
                // If the package lookup fails, versionName stays null and the error is only
                // printed.
                versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final boolean upgradeAvailable = preferences.getBoolean("upgradeAvailable", false);
            // The summary line appears only when the upgradeAvailable preference is true.
            helpAdapter.add(new HelpItem(getString(R.string.help_version, versionName), upgradeAvailable ? getString(R.string.help_upgrade_available) : null));

            helpList.setAdapter(helpAdapter);
        }
        helpList.setOnItemClickListener(new ItemClickListener(this, 3));
        helpList.setOnItemLongClickListener(new HelpVersionLongClickListener(this, 1));
    }

    @Override
    protected void onFragmentPaused() {
    }

    @Override
    protected void onFirstVisible() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewHelp(activity);
        }
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.help);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Title and optional summary of one row. A null summary hides the second line.
     */
    private static class HelpItem {
        String title;
        String summary;

        public HelpItem(final String itemTitle, final String itemSummary) {
            this.title = itemTitle;
            this.summary = itemSummary;
        }
    }

    private static class HelpAdapter extends ArrayAdapter<HelpItem> {
        private LayoutInflater inflater;

        public HelpAdapter(final FragmentActivity parentActivity) {
            // Resource id 0 is passed because getView inflates its own layout instead of using the
            // ArrayAdapter default.
            super(parentActivity, 0);
            inflater = LayoutInflater.from(parentActivity);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final HelpItem item = getItem(position);

            // Reuses convertView when one is given. ViewHolder.findView looks up the two text
            // views inside it.
            final View view = convertView == null ? inflater.inflate(R.layout.preference_list_item, parent, false) : convertView;
            ((TextView) ViewHolder.findView(android.R.id.text1, view)).setText(item.title);

            final TextView subtitle = (TextView) ViewHolder.findView(android.R.id.text2, view);
            subtitle.setText(item.summary);
            // A recycled row may have had its subtitle hidden, so visibility is set explicitly in
            // both branches.
            if (!TextUtils.isEmpty(item.summary)) {
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
