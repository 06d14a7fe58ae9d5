package com.obsaza.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.calsanex.sdk.v2.model.User;
import com.obsaza.R;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.fragment.UserEntitySearchFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

/**
 * Lets the user pick a person by searching, and returns the pick as the activity result: the
 * entity's class under "entitySelection.type" and its id under "entitySelection.id".
 */
public class SearchEntityPicker extends OSActivity {

    /**
     * Package-private so the injector in this package can assign it.
     */
    PublishSubject<EntitySelection<User>> userEntitySelectionPublishSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_entity_picker);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Falls back to the plain search title when the caller passes none.
            actionBar.setTitle(getIntent().getIntExtra("title", R.string.search));
        }

        // The search is added once; after recreation the restored one stays.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            UserEntitySearchFragment searchFragment = new UserEntitySearchFragment();
            // Mode 1: a tap publishes the selection instead of opening the profile.
            searchFragment.configure(1, false);
            searchFragment.setActionBarTitleUpdateSuppressed(true);
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, searchFragment)
                    .commit();
        }
    }

    @Override
    protected void onInjectComponent(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().injectSearchEntityPicker(this);
    }

    @Override
    protected void onInjectionComplete() {
    }

    @Override
    protected void addSubscriptions(DisposableContainer disposables) {
        // Kind 3 sets the result from the selection and finishes this picker.
        disposables.add(userEntitySelectionPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(this, 3)));
    }
}
