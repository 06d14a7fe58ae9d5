package com.obsaza.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obsaza.R;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.fragment.ProfileFragment;
import com.obsaza.model.Person;
import com.obsaza.sdk.xmpp.JidUtils;
import com.ralrito.obsaza.android.session.domain.AccountInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.UUID;

/**
 * Shows another person's profile: the ProfileFragment of profile_view, for the person whose guid
 * comes in the person_guid extra. A quick lookup of the person (the intro card) puts the person's
 * name in the action bar while the fragment loads the full profile. A click on a person shown in
 * the profile opens that person's Profile on top of this one.
 */
public class Profile extends OSActivity {

    /**
     * Package-private so Profile_MembersInjector can assign them.
     */
    NetworkHelper networkHelper;
    AccountInfo accountInfo;
    RxApiRequest.Factory rxApiRequestFactory;
    JidUtils jidUtils;
    PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject;

    private UUID personGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDrawerLayout(R.layout.profile_view, -1, -1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        personGuid = (UUID) getIntent().getSerializableExtra("com.obsaza.intent.extra.person_guid");
    }

    @Override
    protected void onInjectComponent(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().injectProfile(this);
    }

    /**
     * Hands the guid to the fragment and starts the intro lookup. Without a guid the fragment shows
     * the signed-in person.
     */
    @Override
    protected void onInjectionComplete() {
        ProfileFragment fragment = (ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
        if (personGuid != null) {
            if (fragment != null) {
                fragment.setPersonGuid(personGuid);
            }
            reloadIntroCard(this, personGuid.toString());
        }
    }

    @Override
    protected void addSubscriptions(DisposableContainer subscriptions) {
        subscriptions.add(entityClickSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProfileEventConsumer(this, 1)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        personGuid = (UUID) intent.getSerializableExtra("com.obsaza.intent.extra.person_guid");
    }

    /**
     * Looks the person up by guid. The result goes to applyBulkPeopleResponse; a failure shows the
     * server error with a retry that calls this again with the same guid.
     */
    public static void reloadIntroCard(Profile profile, String personGuid) {
        Single<NetworkHelper.BulkPeopleResponse> request = profile.rxApiRequestFactory
                .executeSingle(profile.networkHelper.performBulkPeopleRequest(
                        Collections.singletonList(UUID.fromString(personGuid))))
                .observeOn(AndroidSchedulers.mainThread());
        profile.addDisposable(request.subscribe(new ProfileEventConsumer(profile, 0),
                new LocationErrorConsumer(profile, personGuid, 1)));
    }

    /**
     * Titles the screen with the name of the shown person, once the lookup returns it.
     */
    public static void applyBulkPeopleResponse(Profile profile, NetworkHelper.BulkPeopleResponse response) {
        for (Person person : response.getEntities()) {
            if (person.getGuid().equals(profile.personGuid) && profile.getSupportActionBar() != null) {
                profile.getSupportActionBar().setTitle(profile.getString(R.string.profile_prefix) + " " + person.getName());
            }
        }
    }
}
