/*
 * Drives one row in a people search. It redraws the view when the search state changes or the
 * row's person changes presence, and turns action-button taps into SMS, email, call, chat or
 * favorite actions. render reads the model's user, search state and action button type to choose
 * what the view shows, and updatePresence fills the presence label. start and stop own the
 * subscriptions kept in model.disposables, while attach and detach own the separate subscription
 * in model.presenceDisposable. Calls and chat openings are not carried out here; they are pushed
 * into the two subjects the caller passes in.
 */
package com.obsaza.mvp

import android.content.ActivityNotFoundException
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calsanex.sdk.v2.model.canChat
import com.calsanex.sdk.v2.model.idAsGuid
import com.obsaza.R
import com.obsaza.activity.DialogClickListener
import com.obsaza.analytics.param.PersonActionButton
import com.obsaza.domain.EntitySearch
import com.obsaza.event.InitiateVoiceCallEvent
import com.obsaza.event.OnChatClickEvent
import com.obsaza.ui.view.PeopleRowSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class PeopleRowSearchPresenter(
    val model: PeopleRowSearchModel,
    val view: PeopleRowSearchView,
    val initiateVoiceCallEventPublishSubject: PublishSubject<InitiateVoiceCallEvent>,
    val onChatClickEventSubject: PublishSubject<OnChatClickEvent>
) {
    /**
     * Each state emission triggers a redraw on the main thread, since render touches views. The
     * emitted value is ignored and render rereads the model.
     */
    fun start() {
        model.disposables.add(
            model.search.stateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { render() }
        )
    }

    /**
     * Clears the container that start and the favorite toggle add to. presenceDisposable is not in
     * it, so detach is still needed to end the presence subscription.
     */
    fun stop() {
        model.disposables.clear()
    }

    fun onClickAction() {
        // Taps do nothing while no user is present.
        val user = (model.userModel as? PeopleRowSearchModel.UserModel.Present) ?: return
        val actionButton = model.actionButtonType
        with(view) {
            when (actionButton) {
                PeopleRowSearchView.ActionButtonType.SMS -> {
                    try {
                        // The !! relies on render having shown the SMS button only when sms is
                        // set, which isButtonTypeEnabled checks; a null sms throws here.
                        externalActionProvider.sendSms(context, user.sms!!.address)
                    } catch (e: ActivityNotFoundException) {
                        // When no app can handle the SMS, an OK-only dialog explains it. The
                        // analytics event below is recorded either way.
                        AlertDialog.Builder(context).setTitle(R.string.sms_error_title)
                            .setMessage(R.string.sms_error_message).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, DialogClickListener(3)).create()
                            .show()

                    }
                    model.analytics.personActionButtonPress(PersonActionButton.SMS)
                }
                PeopleRowSearchView.ActionButtonType.PHONE -> {
                    // No call is placed here; subscribers to this subject receive the phone
                    // address.
                    initiateVoiceCallEventPublishSubject.onNext(
                        InitiateVoiceCallEvent(
                            user.phone!!.address
                        )
                    );
                    model.analytics.personActionButtonPress(PersonActionButton.VOICE)
                }
                PeopleRowSearchView.ActionButtonType.EMAIL -> {
                    externalActionProvider.sendEmail(
                        context,
                        user.email!!.address
                    );
                    model.analytics.personActionButtonPress(PersonActionButton.EMAIL)
                }
                PeopleRowSearchView.ActionButtonType.CHAT -> {
                    onChatClickEventSubject.onNext(
                        OnChatClickEvent(
                            user = user.user
                        )
                    )
                    model.analytics.personActionButtonPress(PersonActionButton.CHAT)
                }
                PeopleRowSearchView.ActionButtonType.FAVORITE -> {
                    // When the toggle completes, the row redraws to refresh the favorite icon. A
                    // failure only shows a toast. Because the subscription is added to
                    // disposables, stop cancels a toggle that is still pending.
                    model.disposables.add(
                        model.favoritesProvider.toggleUserFavorite(
                            user.user
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe({ render() }, { Toast.makeText(context, R.string.favorites_error, Toast.LENGTH_LONG).show() })
                    )
                    model.analytics.personActionButtonPress(PersonActionButton.FAVORITE)
                }
                // With no button type configured, a tap does nothing and sends no analytics.
                null -> {
                }
            }
        }
    }

    fun render() {
        val model = model
        val search = model.search
        // Example: with an Absent user, INIT or FETCHING shows loading and READY shows the
        // fetch-failed state. Any other state leaves the view reset with no loading indicator.
        when (val userModel = model.userModel) {
            is PeopleRowSearchModel.UserModel.Absent -> with(
                view
            ) {
                reset()
                when (search.state) {
                    EntitySearch.State.INIT, EntitySearch.State.FETCHING -> showLoading()
                    EntitySearch.State.READY -> showFetchFailed()
                    else -> {
                    }
                }
                hideActionButton()
                hideFavoriteButton()
            }
            is PeopleRowSearchModel.UserModel.Present -> {
                with(
                    view
                ) {
                    showUser(userModel)
                    updatePresence()
                    // FAVORITE uses the separate favorite button rather than the generic action
                    // button. It is hidden when the row is the logged-in user.
                    val actionButton = model.actionButtonType
                    if (actionButton == null) {
                        hideFavoriteButton()
                        hideActionButton()
                    } else if (actionButton == PeopleRowSearchView.ActionButtonType.FAVORITE) {
                        hideActionButton()
                        if (!userModel.isLoggedInUser) {
                            setFavoriteIcon(model.favoritesProvider.isUserFavorite(userModel.user))
                        } else {
                            hideFavoriteButton()
                        }
                    } else {
                        hideFavoriteButton()
                        // Example: PHONE with a null user.phone hides the button, which keeps the
                        // !! in onClickAction from being reached.
                        if (isButtonTypeEnabled(userModel, actionButton)) {
                            showActionButton(actionButton)
                        } else {
                            hideActionButton()
                        }
                    }
                }

            }
        }
    }

    /**
     * Needs a present user; without one, no presence subscription is made and detach has nothing
     * to dispose.
     */
    fun attach() {
        val model = model
        val user = (model.userModel as? PeopleRowSearchModel.UserModel.Present)?.user
            ?: return

        val userGuid = user.idAsGuid
        // Kept apart from disposables, so only detach ends it.
        model.presenceDisposable =
            model.hawkDataManager.realtimeDataChangedEventPublishSubject.observeOn(
                AndroidSchedulers.mainThread()
            ).map {
                // Only changes for this row's person, matched by GUID, reach updatePresence.
                it.personGuid
            }.filter { it == userGuid }.subscribe { updatePresence() }
    }

    /**
     * Disposes the presence subscription and nulls it, so a second call finds null and does
     * nothing.
     */
    fun detach() {
        with(model) {
            presenceDisposable?.dispose()
            presenceDisposable = null
        }
    }

    /**
     * Uses the live status from the presence definition provider when that provider reports the
     * user available. Otherwise it falls back to the presence stored on the user model.
     */
    private fun updatePresence() {
        val userModel =
            (model.userModel as? PeopleRowSearchModel.UserModel.Present) ?: return
        val definitionProvider = model.chatPresenceDefinitionProvider
        val userGuid = userModel.user.idAsGuid
        with(view) {
            if (definitionProvider.isUserAvailable(userGuid)) {
                showLabel(
                    definitionProvider.getUserBackgroundResId(userGuid),
                    definitionProvider.buildUserStatusText(model.appContext, userGuid)
                )
            } else {
                showLabel(
                    userModel.presence.backgroundDrawableResId,
                    userModel.presenceDefinitionLabel
                )
            }
        }
    }

    companion object

    /**
     * Contact buttons need the matching address. Chat also needs chat enabled, a user who can
     * chat, and a row that is not the logged-in user. FAVORITE throws because render handles that
     * type before calling here.
     */
    private fun isButtonTypeEnabled(
        user: PeopleRowSearchModel.UserModel.Present,
        button: PeopleRowSearchView.ActionButtonType
    ): Boolean {
        when (button) {
            PeopleRowSearchView.ActionButtonType.SMS -> {
                return user.sms != null
            }
            PeopleRowSearchView.ActionButtonType.PHONE -> {
                return user.phone != null
            }
            PeopleRowSearchView.ActionButtonType.EMAIL -> {
                return user.email != null;
            }
            PeopleRowSearchView.ActionButtonType.CHAT -> {
                return model.getChatEnabled() && user.user.canChat && !user.isLoggedInUser
            }
            PeopleRowSearchView.ActionButtonType.FAVORITE -> {
                throw IllegalStateException()
            }
        }
    }
}
