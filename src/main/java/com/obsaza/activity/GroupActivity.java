package com.obsaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.fragment.GroupFragment;
import com.obsaza.fragment.GroupMembersFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

/**
 * Shows the details of one group in a GroupFragment and its members in a GroupMembersFragment in
 * the end-side drawer. onCreate sets up the action bar and the drawer layout, and adds a drawer
 * listener that logs analytics when the members drawer opens. Once injection is complete, the
 * group GUID is taken from the current intent and passed to each fragment that exists.
 * Entity-click events from the injected subject are consumed on the main thread.
 */
public class GroupActivity extends OSActivity {

    /**
     * Stays null when the intent has no group extra, and that null is still passed to the
     * fragments.
     */
    private UUID groupId;
    PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject;
    private DrawerLayout drawerLayout3;
    Analytics analytics4;

    @Override
    protected void onInjectComponent(ComponentModel component) {
        component.requireSessionProvisionComponent().inject(this);
    }

    @Override
    protected void onInjectionComplete() {

        // Uses getIntent, so an intent delivered through onNewIntent is picked up if this method
        // runs again.
        if (getIntent().hasExtra("com.obsaza.intent.extra.GROUP_GUID")) {
            this.groupId = (UUID) getIntent().getSerializableExtra("com.obsaza.intent.extra.GROUP_GUID");
        }
        GroupFragment groupFragment = (GroupFragment) getSupportFragmentManager().findFragmentById(R.id.group_fragment);
        // Each fragment is optional in the layout; a missing one is skipped and the other still
        // receives the ID.
        if (groupFragment != null) {
            groupFragment.setGroupId(groupId);
        }
        GroupMembersFragment groupMembersFragment = (GroupMembersFragment) getSupportFragmentManager().findFragmentById
                (R.id.group_members_fragment);
        if (groupMembersFragment != null) {
            groupMembersFragment.setGroupId(groupId);
        }
    }

    @Override
    protected void addSubscriptions(DisposableContainer disposables) {
        // Click events are moved to the main thread before FilmstripEventConsumer handles them
        // with index 1.
        disposables.add(entityClickSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new FilmstripEventConsumer(this, 1)));
    }

    public void openRightDrawer() {
        // 8388613 is Gravity.END, so this opens the members drawer.
        drawerLayout3.openDrawer(8388613);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is checked for null here, unlike in ChatActivity, so a theme without an
        // action bar does not crash.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.group_detail);
        }

        setupDrawerLayout(R.layout.group_view, -1, R.layout.group_drawer);
        drawerLayout3 = findViewById(R.id.drawer_layout);
        // addDrawerListener adds this listener alongside any others that are already registered.
        drawerLayout3.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (drawerView.getId() == R.id.right_drawer) {
                    analytics4.viewGroupMembers(GroupActivity.this);
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the original intent and its group
        // GUID.
        setIntent(intent);
    }

}
