package com.obsaza.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obsaza.R;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.fragment.FilmstripFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

/**
 * The org-chart card view of one person (the person_guid extra): the FilmstripFragment of layout
 * filmstrip. A click on a person's entry opens that person's profile.
 */
public class Filmstrip extends OSActivity {

    /**
     * Package-private so Filmstrip_MembersInjector can assign it; analytics is OSActivity's.
     */
    PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDrawerLayout(R.layout.filmstrip, -1, -1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.card_view);
        }
    }

    @Override
    protected void onInjectComponent(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().injectFilmstrip(this);
    }

    /**
     * Gives the fragment the person to show; a fragment that already shows that person keeps its
     * state.
     */
    @Override
    protected void onInjectionComplete() {
        UUID personGuid = (UUID) getIntent().getSerializableExtra("com.obsaza.intent.extra.person_guid");
        FilmstripFragment fragment = (FilmstripFragment) getSupportFragmentManager().findFragmentById(R.id.filmstrip_fragment);
        if (fragment != null && personGuid != null) {
            fragment.setPersonGuid(personGuid);
        }
    }

    @Override
    protected void addSubscriptions(DisposableContainer subscriptions) {
        subscriptions.add(entityClickSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(this, 0)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
