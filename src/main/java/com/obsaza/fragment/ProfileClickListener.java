/*
 * Click listener for a ProfileFragment's contact and favorite controls. Ids 0 and 1 publish a
 * voice call or chat request for the shown person on the fragment's subjects and log the medium to
 * analytics. Any other id toggles the person's favorite and handles the outcome on the main
 * thread.
 */
package com.obsaza.fragment;

import android.view.View;

import com.obsaza.analytics.param.CommunicationMedium;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.CallbackCompletableObserver;

public final class ProfileClickListener implements View.OnClickListener {
    public final int $id;
    public final ProfileFragment $fragment;

    public ProfileClickListener(ProfileFragment profileFragment, int n) {
        this.$id = n;
        this.$fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0: {
                ProfileFragment fragment = this.$fragment;
                // The call event carries only the person's guid, while the chat event carries the
                // whole Person. Either way, person must be set before the button is clicked.
                fragment.initiateVoiceCallSubject.onNext(new InitiateVoiceCallEvent(fragment.person.getGuid()));
                fragment.analytics.profileContact(CommunicationMedium.VOICE);
                return;
            }
            case 1: {
                ProfileFragment fragment = this.$fragment;
                fragment.onChatClickSubject.onNext(new OnChatClickEvent(fragment.person));
                fragment.analytics.profileContact(CommunicationMedium.CHAT);
                return;
            }
        }
        ProfileFragment fragment = this.$fragment;
        // Only observeOn is applied, so the toggle itself runs wherever the provider's Completable
        // does its work. Only completion and error are moved to the main thread.
        Completable completable = fragment.favoritesProvider.togglePersonFavorite(fragment.person).observeOn(AndroidSchedulers.mainThread());
        // On completion, id 1 routes to ProfileFragment.onFavoriteToggled with the clicked view.
        // On error, ProfileConsumer id 4 falls to its default branch, showFavoritesError.
        FragmentMenuAction onComplete = new FragmentMenuAction(fragment, view, 1);
        ProfileConsumer onError = new ProfileConsumer(fragment, 4);
        // CallbackCompletableObserver takes the error consumer first and the completion action
        // second.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
        completable.subscribe(observer);
        fragment.addDisposable(observer);
    }
}
