/*
 * Lets the user pick a person from two tabbed pages, search and favorites, with a right-side
 * drawer that holds a search aggregations fragment, and returns the choice to the caller as an
 * activity result. onCreate reads the useCombinedSearch and title extras and sets up the drawer,
 * the aggregations fragment, the action bar and the pager. addSubscriptions routes events from the
 * injected subjects onto the main thread and into PeoplePickerConsumer instances. handleSelection
 * builds the result intent from boolean flags in the launching intent's extras. The drawer's open
 * state is written under right_drawer_open, so it survives recreation.
 */
package com.obsaza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calsanex.sdk.v2.model.User;
import com.calsanex.sdk.v2.model.UserExtensionsKt;
import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.databinding.PeoplePickerBinding;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.RightDrawerActiveEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;
import com.obsaza.fragment.BaseFragment;
import com.obsaza.fragment.FavoritePersonsFragment;
import com.obsaza.fragment.PeoplePickerSearchFragment;
import com.obsaza.fragment.UserSearchAggregationsFragment;
import com.obsaza.model.Person;
import com.obsaza.ui.widget.FlowLayout;
import com.obsaza.util.InputUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.PublishSubject;

public class PeoplePicker extends OSActivity {

  // in drawer
  private static final String searchAggregationsTag = UserSearchAggregationsFragment.className;

  private PeoplePickerBinding binding;

  /**
   * Implemented by pager fragments that want to know when their page gets selected or deselected.
   */
  public interface OnPageChangeListener {
    /**
     * The pager adapter calls this on every setPrimaryItem call, not only when the page changes,
     * so it can fire more than once for the same fragment.
     */
    void onPageSelected();

    /**
     * Called only when a different fragment becomes primary, and only on the fragment that was
     * primary before.
     */
    void onPageDeselected();
  }

  private FragmentStatePagerAdapter pagerAdapter;
  private boolean rightDrawerOpen = false;
  private DrawerLayout drawerLayout;
  private View rightDrawer;
  /**
   * This is a boxed Boolean that starts as false and is replaced in onCreate from a primitive
   * extra, so it is never null when updateDrawerLockMode unboxes it.
   */
  private Boolean useCombinedSearch = false;
  private class PeoplePickerFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the fragment last made primary; it starts as null, and setPrimaryItem compares it by
     * reference to detect a page change.
     */
    private Fragment currentFragment = null;

    public PeoplePickerFragmentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // The pager has exactly two pages; getItem and getPageTitle throw IllegalArgumentException
      // for any other position, so this count and those switches must change together.
      return 2;
    }

    // creates the fragment for a page
    @Override
    public final Fragment getItem(int position) {
      BaseFragment fragment;
      switch (position) {
        case 0:
          fragment = new PeoplePickerSearchFragment();
          ((PeoplePickerSearchFragment)fragment).setUseCombinedSearch(useCombinedSearch);
          break;
        case 1:
          fragment = new FavoritePersonsFragment();
          Bundle args = new Bundle();
          args.putBoolean("no_buttons", true);
          fragment.setArguments(args);
          break;
        default:
          throw new IllegalArgumentException();
      }
      fragment.setActionBarTitleUpdateSuppressed(true);
      return fragment;
    }

    // page title
    @Override
    public final CharSequence getPageTitle(int position) {
      Context context = PeoplePicker.this;
      switch (position) {
        case 0: return context.getString(R.string.search);
        case 1: return context.getString(R.string.favorites);
        default: throw new IllegalArgumentException();
      }
    }

    // marks the primary page and notifies the old and new fragment
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
      // The old fragment is told it was deselected only when the object differs; on the first call
      // currentFragment is null, instanceof is false, and nothing is deselected.
      if (currentFragment != object) {
        if (currentFragment instanceof OnPageChangeListener) {
          ((OnPageChangeListener)currentFragment).onPageDeselected();
        }
        currentFragment = (Fragment)object;
      }

      // The base adapter's own primary-item handling runs between the deselect and select
      // notifications.
      super.setPrimaryItem(container, position, object);

      // This runs even when the page did not change, which is why onPageSelected can repeat.
      if (currentFragment instanceof OnPageChangeListener) {
        ((OnPageChangeListener)currentFragment).onPageSelected();
      }
    }
  }

  // === begin inject() stuff

  UserBoundary.PersonBoundary personBoundary;
  /**
   * These fields are package-private so that PeoplePicker_MembersInjector can assign them. They
   * stay null until they are injected, and addSubscriptions dereferences all five subjects.
   */
  Analytics pickerAnalytics;
  PublishSubject<EntitySelection<User>> userSelectionSubject;
  PublishSubject<EntitySelection<Person>> personSelectionSubject;
  PublishSubject<FacetsClearedEvent> facetsClearedSubject;
  UserBoundary.LightweightPersonBoundary lightweightPersonBoundary;
  PublishSubject<RightDrawerActiveEvent> rightDrawerActiveSubject;
  PublishSubject<RightDrawerHandleClickedEvent> rightDrawerHandleClickedSubject;

  // === end inject() stuff

  @Override
  protected final void onInjectComponent(ComponentModel componentModel) {
    componentModel.requireSessionProvisionComponent().injectPeoplePicker(this);
  }

  @Override
  protected final void onInjectionComplete() {
    // Records the picker view only once injection has completed, because pickerAnalytics is null
    // before then.
    pickerAnalytics.viewPeoplePicker(this);
  }

  @Override
  protected final void addSubscriptions(DisposableContainer disposables) {
    // Every subscription observes on the main thread, so the consumers can touch views, and each
    // Disposable goes into the container so the whole set can be disposed together.
    disposables.add(userSelectionSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PeoplePickerConsumer(this, 1)));
    // Person selections are first transformed by ObservableMap, with PeoplePickerConsumer(this, 0)
    // as the mapping function. The result then goes to a consumer built with code 1, the same code
    // used for user selections.
    disposables.add(new ObservableMap<>(personSelectionSubject
        .observeOn(AndroidSchedulers.mainThread()), new PeoplePickerConsumer(this, 0))
        .subscribe(new PeoplePickerConsumer(this, 1)));
    disposables.add(facetsClearedSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PeoplePickerConsumer(this, 2)));
    disposables.add(rightDrawerActiveSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PeoplePickerConsumer(this, 3)));
    disposables.add(rightDrawerHandleClickedSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PeoplePickerConsumer(this, 4)));
  }

  public final void lockRightDrawer() {
    // LOCK_MODE_LOCKED_CLOSED closes the right drawer and stops user gestures from opening it,
    // although openDrawer can still open it.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
  }

  public final void updateDrawerLockMode() {
    // With combined search the drawer is locked closed; otherwise it is unlocked for gestures.
    if (useCombinedSearch) {
      lockRightDrawer();
    } else {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
    }
  }

  public final void toggleRightDrawer() {
    // The decision uses DrawerLayout's own state rather than rightDrawerOpen, so it still holds
    // when the flag lags behind. Both directions animate.
    if (drawerLayout.isDrawerOpen(rightDrawer)) {
      drawerLayout.closeDrawer(rightDrawer, true);
    } else {
      drawerLayout.openDrawer(rightDrawer);
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = PeoplePickerBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());

    Intent intent = getIntent();
    // A missing extra gives false, which leaves the drawer unlockable and hands false to the
    // search page.
    useCombinedSearch = intent.getBooleanExtra("useCombinedSearch", false);

    drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    rightDrawer = findViewById(R.id.right_drawer);
    // The toggle serves only as a drawer listener. Its callbacks keep rightDrawerOpen in step with
    // the real drawer, and each time the drawer opens they log an aggregations view.
    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
        this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
      @Override
      public final void onDrawerClosed(View view) {
        rightDrawerOpen = false;
      }

      @Override
      public final void onDrawerOpened(View drawerView) {
        rightDrawerOpen = true;
        pickerAnalytics.viewSearchPeopleAggregations(PeoplePicker.this);
      }
    };
    drawerLayout.addDrawerListener(drawerToggle);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // After recreation the FragmentManager has already restored the tagged fragment, so a lookup
    // finds it. Only a newly built fragment fails isAdded and gets added and committed.
    UserSearchAggregationsFragment fragment = (UserSearchAggregationsFragment) fragmentManager.findFragmentByTag(searchAggregationsTag);
    if (fragment == null) {
      fragment = new UserSearchAggregationsFragment();
    }

    // apply tag so that next time, we can find the same fragment object
    if (!fragment.isAdded()) {
      fragmentTransaction.add(R.id.right_drawer, fragment, searchAggregationsTag);
      fragmentTransaction.commit();
    }

    if (rightDrawerOpen) {
      drawerLayout.openDrawer(rightDrawer);
    }

    // open drawer based on saved state
    if (savedInstanceState != null && savedInstanceState.getBoolean("right_drawer_open", false)) {
      toggleRightDrawer();
    }

    // The title is a string resource id; when the extra is absent it defaults to
    // people_picker_pick_a_person.
    int title = intent.getIntExtra("title", R.string.people_picker_pick_a_person);

    ActionBar ab = getSupportActionBar();
    // getSupportActionBar returns null when the theme supplies no action bar, so this activity
    // needs a theme that has one.
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setTitle(title);

    pagerAdapter = new PeoplePickerFragmentPagerAdapter(getSupportFragmentManager());
    // With two pages and a limit of 2, both fragments stay alive while switching, so the search
    // page keeps its state while favorites is shown.
    binding.searchPager.setOffscreenPageLimit(2);
    binding.searchPager.setAdapter(pagerAdapter);
    binding.tabs.setupWithViewPager(binding.searchPager);
    binding.tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public final void onTabSelected(TabLayout.Tab tab) {
        // Any tab after position 0 hides the soft keyboard; only the search tab leaves it as it
        // is.
        if(tab.getPosition() > 0) {
          InputUtil.setSoftInputVisible(PeoplePicker.this, false);
        }
        binding.searchPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

    Resources resources = getResources();
    // This is the screen density factor, for example 2.0, which makes five equal 10 px. The int
    // cast truncates, so a density of 1.5 gives 7 rather than 7.5.
    float tagsTextSize = resources.getDisplayMetrics().density;
    int five = (int) (5F * tagsTextSize);
    new FlowLayout.LayoutParams(five, five);

    if (savedInstanceState != null) {
      // The flag is restored at the end of onCreate, so onSaveInstanceState writes it back even if
      // the drawer listener has not fired since recreation.
      rightDrawerOpen = savedInstanceState.getBoolean("right_drawer_open", false);
    }
  }

  @Override
  protected final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // onCreate reads this key to reopen the drawer and to restore rightDrawerOpen.
    outState.putBoolean("right_drawer_open", rightDrawerOpen);
  }

  /**
   * Turns a chosen user into the activity result. The caller's intent extras decide which fields
   * are returned, and the picker then finishes with RESULT_OK.
   */
  public static void handleSelection(PeoplePicker context, EntitySelection<User> selection) {
    User searchUser = selection.getEntity();
    // A selection with no entity, or one whose id equals the signed-in person's guid, returns
    // early, so the picker stays open and sets no result. getId must be non-null here, or equals
    // throws.
    if (searchUser == null || selection.getId().equals(context.signedInPerson.get().getGuid())) {
      return;
    }

    Intent intent = new Intent();
    BaseBundle extras = context.getIntent().getExtras();
    // The launching intent must carry extras. Without them a valid selection still ends in an
    // IllegalArgumentException.
    if (extras == null) {
      throw new IllegalArgumentException();
    }

    // Each boolean extra asks for a result extra under the same key. For example, a caller that
    // set personGuid and lightweightPerson to true gets back the user's guid and a lightweight
    // person, but no personJid. If no flag is set, the result is RESULT_OK with an empty intent.
    if (extras.getBoolean("personGuid")) {
      intent.putExtra("personGuid", UserExtensionsKt.getIdAsGuid(searchUser));
    }
    if (extras.getBoolean("personJid")) {
      intent.putExtra("personJid", searchUser.getChat().getJabberId());
    }
    if (extras.getBoolean("lightweightPerson")) {
      intent.putExtra("lightweightPerson", context.lightweightPersonBoundary.toLightweightPerson(searchUser));
    }
    // The result is set before finish, so the caller receives it when the activity closes.
    context.setResult(Activity.RESULT_OK, intent);
    context.finish();
  }
}
