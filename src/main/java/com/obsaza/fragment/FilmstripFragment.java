/*
 * Shows one person picked by guid: a centre card for the person, a top card for the manager, and
 * two galleries for the people around them. setPersonGuid records the guid, clears the loaded
 * person and manager, and reloads if the fragment is started. Otherwise onFragmentStarted does the
 * load. A load runs reloadPerson, then onPersonLoaded, which fills the centre card and starts the
 * manager load and the adjacent-people load. Results come back through FilmstripEventConsumer and
 * FilmstripAction objects built with kind numbers, and all button clicks go through
 * FilmstripButtonClickListener kinds. Every callback compares against the shared personGuid and
 * person fields, so results for a person no longer shown are dropped. The views found in
 * onCreateView must exist before onFragmentStarted uses the galleries.
 */
package com.obsaza.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.R;
import com.obsaza.adapter.FilmstripAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.analytics.param.PersonActionButton;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.NetworkAdjacentsProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.model.Person;
import com.obsaza.model.PersonInterface;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.ui.widget.HorizontalListView;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.LocalizationManager;
import com.ralrito.obsaza.android.session.domain.AccountInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Org-chart card view of one person. The centre card shows the person with call, text, email,
 * chat and favorite actions, and opens the full profile; the top card shows the person's manager
 * (a tap moves up to the manager); the strip under the centre card holds the person's peers and
 * the bottom card the direct reports (a tap on a face moves to that person). Both cards collapse
 * and expand from their toggles.
 */
public class FilmstripFragment extends BaseFragment {

    /**
     * Package-private so FilmstripFragment_MembersInjector can assign them.
     */
    NetworkAdjacentsProvider adjacentsProvider;
    NetworkPersonProfileProvider personProfileProvider;
    Analytics analytics;
    BitmapManager bitmapManager;
    ChatPresenceDefinitionProvider chatPresenceProvider;
    ExternalActionProvider externalActionProvider;
    FavoritesProvider favoritesProvider;
    RealtimeDataManager realtimeDataManager;
    AccountInfo accountInfo;
    FeatureEnablementInformation featureEnablement;
    /**
     * Outgoing event streams: entity clicks, voice calls and chat clicks are pushed from this
     * fragment for others to handle. realtimeChangeSubject is only read here, in
     * onSubscriptionsBound.
     */
    PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject;
    PublishSubject<InitiateVoiceCallEvent> voiceCallSubject;
    LocalizationManager localizationManager;
    ObjectMapper objectMapper;
    PublishSubject<OnChatClickEvent> chatClickSubject;
    PublishSubject<PersonRealtimeDataChangeEvent> realtimeChangeSubject;

    /**
     * Duration shared by the top-card and bottom-card collapse and expand animations.
     */
    private static final long CARD_ANIMATION_MILLIS = 200;

    /**
     * Guid currently shown; null until setPersonGuid or a restored bundle sets it. It is the only
     * state saved across recreation.
     */
    private UUID personGuid;
    /**
     * The person in the centre card and the manager in the top card; null until loaded.
     */
    private Person person;
    private Person manager;
    /**
     * True between onFragmentStarted and onFragmentPaused; while false, setPersonGuid only records
     * the guid and the next start loads it.
     */
    private boolean started = false;
    /**
     * Both cards start expanded; each toggle flips its flag before animating. Neither flag is
     * saved in the bundle.
     */
    private boolean topCardExpanded = true;
    private boolean bottomCardExpanded = true;

    private View rootView;
    private View topCardSection;
    private View topCard;
    private View centerCard;
    private View bottomCardSection;
    private ImageView topToggle;
    private ImageView bottomToggle;
    private TextView favoriteIcon;
    private HorizontalListView upperGallery;
    private HorizontalListView lowerGallery;
    /**
     * Created on the first start and kept for later starts, so the galleries keep their adapters.
     */
    private FilmstripAdapter siblingsAdapter;
    private FilmstripAdapter reportsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle is non-null only on recreation; the restored guid lets onFragmentStarted reload
        // the same person.
        if (savedInstanceState != null) {
            personGuid = (UUID) savedInstanceState.getSerializable("personGuid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the caller attaches the returned view.
        rootView = inflater.inflate(R.layout.filmstrip_fragment, container, false);
        topCardSection = rootView.findViewById(R.id.top_card_section);
        topCard = rootView.findViewById(R.id.card_top);
        centerCard = rootView.findViewById(R.id.card_center);
        bottomCardSection = rootView.findViewById(R.id.bottom_card_section);
        topToggle = rootView.findViewById(R.id.top_divider);
        bottomToggle = rootView.findViewById(R.id.toggle_arrow);
        favoriteIcon = rootView.findViewById(R.id.favorites_icon);
        upperGallery = rootView.findViewById(R.id.upper_gallery);
        lowerGallery = rootView.findViewById(R.id.lower_gallery);

        // Kind numbers must match the switch in FilmstripButtonClickListener. The top toggle image
        // is itself the clickable divider. The bottom card's click target is bottom_divider, while
        // its arrow image is toggle_arrow.
        topToggle.setOnClickListener(new FilmstripButtonClickListener(this, 0));
        rootView.findViewById(R.id.bottom_divider).setOnClickListener(new FilmstripButtonClickListener(this, 1));
        rootView.findViewById(R.id.phone_image).setOnClickListener(new FilmstripButtonClickListener(this, 2));
        rootView.findViewById(R.id.email_image).setOnClickListener(new FilmstripButtonClickListener(this, 3));
        rootView.findViewById(R.id.text_image).setOnClickListener(new FilmstripButtonClickListener(this, 4));
        favoriteIcon.setOnClickListener(new FilmstripButtonClickListener(this, 5));
        rootView.findViewById(R.id.cardflow_img).setOnClickListener(new FilmstripButtonClickListener(this, 6));
        rootView.findViewById(R.id.chat_img).setOnClickListener(new FilmstripButtonClickListener(this, 7));
        // children_gallery and parent_gallery are hidden while loading and shown only after a
        // failed adjacent load, so they act as retry buttons; both reload with refresh true.
        rootView.findViewById(R.id.children_gallery).setOnClickListener(new FilmstripButtonClickListener(this, 8));
        rootView.findViewById(R.id.parent_gallery).setOnClickListener(new FilmstripButtonClickListener(this, 9));
        // A tap on the manager card moves up to the manager.
        topCard.setOnClickListener(new FilmstripButtonClickListener(this, 10));
        // Kind -1 hits the listener's default branch, which reloads the person skipping the cache.
        rootView.findViewById(R.id.retry).setOnClickListener(new FilmstripButtonClickListener(this, -1));

        // A tap on a peer or a direct report moves the card view to that person.
        upperGallery.setOnItemClickListener((parent, view, position, id) ->
                setPersonGuid(((PersonInterface) parent.getAdapter().getItem(position)).getGuid()));
        // Same as the upper gallery: a tap re-targets to the tapped person, and setPersonGuid
        // ignores the current guid.
        lowerGallery.setOnItemClickListener((parent, view, position, id) ->
                setPersonGuid(((PersonInterface) parent.getAdapter().getItem(position)).getGuid()));
        // INVISIBLE rather than GONE keeps the layout in place while empty; onPersonLoaded makes
        // the card visible.
        centerCard.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when no person has been chosen yet; onCreate then restores null.
        outState.putSerializable("personGuid", personGuid);
    }

    @Override
    protected void performInjection(ComponentModel componentModel) {
        // Fills the package-private fields above; those fields are read later in
        // onSubscriptionsBound and the start callback.
        componentModel.requireLanguageProvisionComponent().injectFilmstripFragment(this);
    }

    @Override
    protected void onFirstVisible() {
        // getActivity can be null when the fragment is detached; the view is only logged when an
        // activity exists.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewCardView(activity);
        }
    }

    @Override
    protected void onFragmentStarted() {
        started = true;
        FragmentActivity activity = getActivity();
        // Adapters are built once around the provider's sibling and direct-report subjects. Later
        // starts only hand them the current activity, which may be a new instance after
        // recreation.
        if (siblingsAdapter == null) {
            siblingsAdapter = new FilmstripAdapter(activity, adjacentsProvider.getSiblingSubject());
            reportsAdapter = new FilmstripAdapter(activity, adjacentsProvider.getDirectReportsSubject());
        } else {
            siblingsAdapter.setContext(activity);
            reportsAdapter.setContext(activity);
        }
        // Presence subscriptions are renewed each start because onFragmentPaused clears them.
        siblingsAdapter.subscribeToPresence();
        reportsAdapter.subscribeToPresence();
        // Setting an adapter again would reset the list, so it is only set when the gallery holds
        // something else.
        if (upperGallery.getAdapter() != siblingsAdapter) {
            upperGallery.setAdapter(siblingsAdapter);
            lowerGallery.setAdapter(reportsAdapter);
        }
        // With no guid there is nothing to load; a later setPersonGuid triggers the load instead.
        if (personGuid != null) {
            reloadPerson(this, false);
        }
    }

    @Override
    protected void onFragmentPaused() {
        // Later setPersonGuid calls now only record the guid until the next start.
        started = false;
        // The adapters are null if the fragment pauses before its first start; the second adapter
        // is created together with the first, so one check covers both.
        if (siblingsAdapter != null) {
            siblingsAdapter.clearSubscriptions();
            reportsAdapter.clearSubscriptions();
        }
    }

    @Override
    protected void onSubscriptionsBound(DisposableContainer subscriptions) {
        // Everything here updates views, so it is observed on the main thread.
        subscriptions.add(realtimeChangeSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(this, 1)));
        // Favorite refreshes and single changes share kind 2. toggleFavorite's error path also
        // uses kind 2, so all three repaint the icon the same way.
        subscriptions.add(favoritesProvider.getFavoritesRefreshedEventPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(this, 2)));
        subscriptions.add(favoritesProvider.getFavoritesModifiedEventPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(this, 2)));
        // Direct reports and siblings each get a success consumer and an error consumer: 7 and 8
        // for direct reports, 9 and 10 for siblings. They go into the container passed in, not
        // through addDisposable.
        subscriptions.add(adjacentsProvider.getDirectReportsSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(this, 7), new FilmstripEventConsumer(this, 8)));
        subscriptions.add(adjacentsProvider.getSiblingSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(this, 9), new FilmstripEventConsumer(this, 10)));
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.card_view);
    }

    /**
     * Shows the person with this guid; the same guid again changes nothing.
     */
    public void setPersonGuid(UUID personGuid) {
        // Null is ignored, and so is the guid already shown. For example, tapping the current
        // person in a gallery causes no reload.
        if (personGuid == null || personGuid.equals(this.personGuid)) {
            return;
        }
        this.personGuid = personGuid;
        // With person and manager cleared, the action buttons and navigateToSuperior do nothing.
        // Any late manager result is also rejected until the new person loads.
        person = null;
        manager = null;
        if (started) {
            // When not started, onFragmentStarted loads the new guid instead.
            reloadPerson(this, false);
        }
    }

    private boolean isOwnPerson() {
        // Compares the person's guid as text, ignoring case, with the account's guid string; false
        // while no person is loaded.
        return person != null && person.getGuid().toString().equalsIgnoreCase(accountInfo.getGuid());
    }

    /**
     * Loads the person; refresh skips the cached copy.
     */
    public static void reloadPerson(FilmstripFragment fragment, boolean refresh) {
        // The retry view is hidden before each attempt, so it only shows again on a new failure.
        fragment.rootView.findViewById(R.id.retry).setVisibility(View.GONE);
        // Success is handled by event consumer kind 0 and failure by kind 5, both on the main
        // thread.
        fragment.addDisposable(fragment.personProfileProvider.getPersonByGuid(fragment.personGuid, refresh)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(fragment, 0), new FilmstripEventConsumer(fragment, 5)));
    }

    public static void onPersonLoaded(FilmstripFragment fragment, Person person) {
        // A load that was overtaken by a move to another person is dropped.
        if (!person.getGuid().equals(fragment.personGuid)) {
            return;
        }
        fragment.person = person;
        // First point where the centre card becomes visible after onCreateView hid it.
        fragment.centerCard.setVisibility(View.VISIBLE);
        fragment.bindCenterCard();
        // A person without a manager id gets no top card, and the manager is cleared so
        // navigateToSuperior does nothing.
        if (person.getManagerId() != null) {
            loadManager(fragment);
        } else {
            fragment.manager = null;
            fragment.showTopCard(false);
        }
        // Peers and reports load after the person, because loadAdjacents uses the guid this person
        // matched.
        fragment.loadAdjacents(false);
    }

    public static void onPersonLoadFailed(FilmstripFragment fragment) {
        // Tapping the retry view reaches dismissErrorAndReload through listener kind -1.
        fragment.rootView.findViewById(R.id.retry).setVisibility(View.VISIBLE);
    }

    public static void dismissErrorAndReload(FilmstripFragment fragment) {
        // Refresh true asks the provider to skip the cached copy, since the cached load already
        // failed.
        reloadPerson(fragment, true);
    }

    public static void loadManager(FilmstripFragment fragment) {
        // Also guards the kind-11 retry, which could be tapped after the person changed and before
        // the new one loaded.
        if (fragment.person == null || fragment.person.getManagerId() == null) {
            return;
        }
        // The top card shows with a spinner while the manager loads.
        fragment.showTopCard(true);
        fragment.topCardSection.findViewById(R.id.upper_progress).setVisibility(View.VISIBLE);
        TextView superiorsText = fragment.topCard.findViewById(R.id.superiors_text);
        // Removes any retry listener left by an earlier failure, so a second tap cannot start
        // another load while one is in flight.
        superiorsText.setOnClickListener(null);
        superiorsText.setClickable(false);
        // Captured now so a failure that arrives after a move to another person can be recognised.
        UUID requestedFor = fragment.personGuid;
        // Refresh false: a cached manager is acceptable. Success goes to event consumer kind 3.
        fragment.addDisposable(fragment.personProfileProvider.getPersonByGuid(fragment.person.getManagerId(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripEventConsumer(fragment, 3), error -> {
                    // A failure that was overtaken by a move to another person is dropped.
                    if (requestedFor != null && requestedFor.equals(fragment.personGuid)) {
                        onSecondaryPersonLoadFailed(fragment);
                    }
                }));
    }

    public static void onSecondaryPersonLoaded(FilmstripFragment fragment, Person manager) {
        // Only accepts the manager of the person now shown; a result for an earlier person's
        // manager, or one arriving while person is null, is dropped.
        if (fragment.person == null || !manager.getGuid().equals(fragment.person.getManagerId())) {
            return;
        }
        fragment.manager = manager;
        fragment.topCardSection.findViewById(R.id.upper_progress).setVisibility(View.GONE);
        // The manager is drawn at thumbnail size, without presence or status text.
        fragment.bindPersonCard(fragment.topCard, manager, false);
        TextView superiorsText = fragment.topCard.findViewById(R.id.superiors_text);
        // The count passed to the string is the manager's direct-report count.
        superiorsText.setText(fragment.getString(R.string.filmstrip_superiors_count, manager.getDirectReportCount()));
    }

    /**
     * The top card then offers a retry on its text line.
     */
    public static void onSecondaryPersonLoadFailed(FilmstripFragment fragment) {
        fragment.topCardSection.findViewById(R.id.upper_progress).setVisibility(View.GONE);
        TextView superiorsText = fragment.topCard.findViewById(R.id.superiors_text);
        superiorsText.setText(R.string.server_error);
        // Listener kind 11 calls loadManager, which removes this listener again when the retry
        // starts.
        superiorsText.setOnClickListener(new FilmstripButtonClickListener(fragment, 11));
    }

    /**
     * Moves the card view up to the manager.
     */
    public static void navigateToSuperior(FilmstripFragment fragment) {
        // Manager is null while loading, after a failure and for people without a manager, so a
        // tap then does nothing.
        if (fragment.manager != null) {
            fragment.setPersonGuid(fragment.manager.getGuid());
        }
    }

    /**
     * Shows the lower spinner and hides both retry views. The refresh flag reaches only
     * FilmstripErrorConsumer, because the provider call takes just the guid. Completion goes to
     * FilmstripAction kind 1.
     */
    private void loadAdjacents(boolean refresh) {
        rootView.findViewById(R.id.lower_progress).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.children_gallery).setVisibility(View.GONE);
        rootView.findViewById(R.id.parent_gallery).setVisibility(View.GONE);
        addDisposable(adjacentsProvider.loadAdjacents(personGuid)
                .subscribe(new FilmstripAction(this, 1), new FilmstripErrorConsumer(this, refresh)));
    }

    public static void onActionCompleted(FilmstripFragment fragment) {
        // Only the spinner is cleared here; the lists arrive separately through the provider
        // subjects.
        fragment.rootView.findViewById(R.id.lower_progress).setVisibility(View.GONE);
    }

    /**
     * Offers to load the person and the people around them again.
     */
    public static void showLoadErrorRetry(FilmstripFragment fragment, boolean refresh) {
        fragment.rootView.findViewById(R.id.lower_progress).setVisibility(View.GONE);
        // Shows a server error bar on the root view; its click listener carries the same refresh
        // flag into the retry.
        fragment.attachToolbarView(fragment.getString(R.string.server_error), (ViewGroup) fragment.rootView,
                new FilmstripClickListener(fragment, refresh));
    }

    /**
     * Hides the spinner and the children retry view. An empty list hides the bottom divider and
     * the whole bottom card section, so no empty card shows; any entries show both.
     */
    public static void onPeopleListLoaded(FilmstripFragment fragment, List people) {
        fragment.rootView.findViewById(R.id.lower_progress).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.children_gallery).setVisibility(View.GONE);
        int visibility = people.isEmpty() ? View.GONE : View.VISIBLE;
        fragment.rootView.findViewById(R.id.bottom_divider).setVisibility(visibility);
        fragment.bottomCardSection.setVisibility(visibility);
    }

    public static void onPeopleListLoadFailed(FilmstripFragment fragment) {
        showChildrenError(fragment);
    }

    public static void showChildrenError(FilmstripFragment fragment) {
        fragment.rootView.findViewById(R.id.lower_progress).setVisibility(View.GONE);
        // Showing children_gallery makes its kind-8 click available as a retry.
        fragment.rootView.findViewById(R.id.children_gallery).setVisibility(View.VISIBLE);
    }

    public static void reloadChildren(FilmstripFragment fragment) {
        fragment.loadAdjacents(true);
    }

    public static void onOtherPeopleListLoaded(FilmstripFragment fragment, List people) {
        // The parent_gallery retry is hidden and the peer strip is hidden when the list is empty.
        fragment.rootView.findViewById(R.id.parent_gallery).setVisibility(View.GONE);
        fragment.upperGallery.setVisibility(people.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static void onOtherPeopleListLoadFailed(FilmstripFragment fragment) {
        // Makes the kind-9 retry available.
        fragment.rootView.findViewById(R.id.parent_gallery).setVisibility(View.VISIBLE);
    }

    public static void loadSiblingsAgain(FilmstripFragment fragment) {
        // Identical to reloadChildren: one adjacents load refreshes both peers and direct reports.
        fragment.loadAdjacents(true);
    }

    public static void startVoiceCall(FilmstripFragment fragment) {
        if (fragment.person != null) {
            // Only publishes the request; the call itself is handled by whatever subscribes to
            // voiceCallSubject.
            fragment.voiceCallSubject.onNext(new InitiateVoiceCallEvent(fragment.person.getGuid()));
            fragment.analytics.personActionButtonPress(PersonActionButton.VOICE);
        }
    }

    public static void sendEmail(FilmstripFragment fragment) {
        // No action and no analytics when the person has no email value.
        if (fragment.person != null && !TextUtils.isEmpty(fragment.person.getPcEmailValue())) {
            fragment.externalActionProvider.sendEmail(fragment.requireActivity(), fragment.person.getPcEmailValue());
            fragment.analytics.personActionButtonPress(PersonActionButton.EMAIL);
        }
    }

    /**
     * The primary SMS value is a JSON object whose "number" is texted.
     */
    public static void sendSms(FilmstripFragment fragment) {
        if (fragment.person == null || TextUtils.isEmpty(fragment.person.getPcSMSValue())) {
            return;
        }
        try {
            // readTree throws IOException on text that is not JSON. That case is logged and no SMS
            // or analytics are sent.
            String number = fragment.objectMapper.readTree(fragment.person.getPcSMSValue()).path("number").asText();
            fragment.externalActionProvider.sendSms(fragment.requireActivity(), number);
            fragment.analytics.personActionButtonPress(PersonActionButton.SMS);
        } catch (IOException e) {
            Log.e("FilmstripFragment", "Unreadable SMS contact", e);
        }
    }

    public static void openChat(FilmstripFragment fragment) {
        if (fragment.person != null) {
            // The whole person object is passed, not just the guid.
            fragment.chatClickSubject.onNext(new OnChatClickEvent(fragment.person));
            fragment.analytics.personActionButtonPress(PersonActionButton.CHAT);
        }
    }

    /**
     * Opens the full profile of the person in the centre card.
     */
    public static void onEntityClick(FilmstripFragment fragment) {
        if (fragment.person != null) {
            // Opens the profile through the event stream; no analytics are recorded here.
            fragment.entityClickSubject.onNext(FieldConfigBasedEntityClickEvent.create(fragment.person.getGuid()));
        }
    }

    /**
     * The icon shows the new state once the change is stored (FilmstripAction 0), and the stored
     * state again if it fails.
     */
    public static void toggleFavorite(FilmstripFragment fragment) {
        if (fragment.person == null) {
            return;
        }
        fragment.addDisposable(fragment.favoritesProvider.togglePersonFavorite(fragment.person)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilmstripAction(fragment, 0), new FilmstripEventConsumer(fragment, 2)));
        // Recorded at tap time, whether or not the change later succeeds.
        fragment.analytics.personActionButtonPress(PersonActionButton.FAVORITE);
    }

    public void updateFavoriteIcon() {
        // Hidden while no person is loaded, on the user's own card, and for deleted people.
        if (person == null || isOwnPerson() || person.isDeleted()) {
            favoriteIcon.setVisibility(View.GONE);
            return;
        }
        favoriteIcon.setVisibility(View.VISIBLE);
        // The icon is a glyph in a TextView, so the state is shown by swapping text and colour.
        if (favoritesProvider.isPersonFavorite(person)) {
            favoriteIcon.setText(R.string.ic_favorite_filled);
            favoriteIcon.setTextColor(ContextCompat.getColor(requireContext(), R.color.favorite_icon_pressed_genesys30));
        } else {
            favoriteIcon.setText(R.string.ic_favorite_empty);
            favoriteIcon.setTextColor(ContextCompat.getColor(requireContext(),
                    com.ralrito.obsaza.android.styles.R.color.genesysOffWhite));
        }
    }

    /**
     * A null event refreshes both cards; otherwise only the card of that person.
     */
    public void updatePresence(PersonRealtimeDataChangeEvent event) {
        // A null event refreshes both cards. For example, an event carrying the manager's guid
        // repaints only the top card.
        if (person != null && (event == null || person.getGuid().equals(event.getPersonGuid()))) {
            // The centre card also gets presence text and status; the top card gets only the ring.
            bindPresence(centerCard, person, true);
        }
        if (manager != null && (event == null || manager.getGuid().equals(event.getPersonGuid()))) {
            bindPresence(topCard, manager, false);
        }
    }

    private void bindCenterCard() {
        bindPersonCard(centerCard, person, true);
        TextView department = centerCard.findViewById(R.id.person_department);
        department.setText(person.getDepartment());

        // On the user's own card, all contact actions and chat are hidden.
        boolean own = isOwnPerson();
        // Each contact action needs both its field path and its field id; either one empty hides
        // and disables the button.
        setActionAvailable(R.id.phone_image, !own
                && !TextUtils.isEmpty(person.getPcVoiceFieldPath()) && !TextUtils.isEmpty(person.getPcVoiceFieldId()));
        setActionAvailable(R.id.text_image, !own
                && !TextUtils.isEmpty(person.getPcSMSFieldPath()) && !TextUtils.isEmpty(person.getPcSMSFieldId()));
        setActionAvailable(R.id.email_image, !own
                && !TextUtils.isEmpty(person.getPcEmailFieldPath()) && !TextUtils.isEmpty(person.getPcEmailFieldId()));
        // Chat needs the feature enabled and a chat address on the person.
        centerCard.findViewById(R.id.chat_img).setVisibility(
                !own && featureEnablement.isChatEnabled() && !TextUtils.isEmpty(person.getChatJid()) ? View.VISIBLE : View.GONE);
        updateFavoriteIcon();
    }

    private void setActionAvailable(int viewId, boolean available) {
        View action = centerCard.findViewById(viewId);
        action.setVisibility(available ? View.VISIBLE : View.GONE);
        // Disabled as well as hidden, so a gone view cannot fire its listener.
        action.setEnabled(available);
    }

    private void bindPersonCard(View card, Person cardPerson, boolean large) {
        ((TextView) card.findViewById(R.id.person_name)).setText(cardPerson.getName());
        ((TextView) card.findViewById(R.id.person_title)).setText(cardPerson.getTitle());
        SimpleDraweeView image = card.findViewById(R.id.person_image);
        // The centre card uses the icon size and the top card the thumbnail size, as pixels from
        // dimension resources.
        int size = getResources().getDimensionPixelSize(large ? R.dimen.filmstrip_icon_size : R.dimen.filmstrip_thumbnail_size);
        // The inactive and deleted flags go to the bitmap manager along with the URLs and size.
        bitmapManager.loadProcessedImage(cardPerson.getProfileImageUrls(), image, size, cardPerson.isInactive(), cardPerson.isDeleted());
        bindPresence(card, cardPerson, large);
    }

    /**
     * The ring shows only for people with a chat address; the centre card also lists presence and
     * status message.
     */
    private void bindPresence(View card, Person cardPerson, boolean withStatus) {
        View ring = card.findViewById(R.id.presence_ring);
        if (!TextUtils.isEmpty(cardPerson.getChatJid())) {
            ring.setVisibility(View.VISIBLE);
            ring.setBackgroundResource(chatPresenceProvider.getPersonBackgroundResId(cardPerson));
        } else {
            // INVISIBLE rather than GONE keeps the ring's space, so the photo does not shift
            // between people with and without chat.
            ring.setVisibility(View.INVISIBLE);
        }
        if (withStatus) {
            Context context = requireContext();
            ((TextView) card.findViewById(R.id.presence_text)).setText(chatPresenceProvider.buildPersonStatusText(context, cardPerson));
            TextView status = card.findViewById(R.id.person_status);
            String statusMessage = realtimeDataManager.getStatusMessage(cardPerson);
            // An empty status message hides the line rather than showing an empty formatted
            // string.
            if (TextUtils.isEmpty(statusMessage)) {
                status.setVisibility(View.GONE);
            } else {
                status.setVisibility(View.VISIBLE);
                status.setText(getString(R.string.profile_status, statusMessage));
            }
        }
    }

    /**
     * The section, its toggle and the divider above it always change visibility together.
     */
    private void showTopCard(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        topCardSection.setVisibility(visibility);
        topToggle.setVisibility(visibility);
        rootView.findViewById(R.id.superiors_divider).setVisibility(visibility);
    }

    public static void toggleTopCard(FilmstripFragment fragment) {
        // The flag flips first, so both the icon and the animation target follow the new state.
        // Example: expanded true, tap, false, the open icon shows and the height animates to 0.
        fragment.topCardExpanded = !fragment.topCardExpanded;
        fragment.topToggle.setImageResource(fragment.topCardExpanded
                ? R.drawable.expander_close_holo_light : R.drawable.expander_open_holo_light);
        fragment.animateCard(fragment.topCardSection, R.dimen.filmstrip_top_card_height, fragment.topCardExpanded, 0);
    }

    public static void toggleBottomCard(FilmstripFragment fragment) {
        fragment.bottomCardExpanded = !fragment.bottomCardExpanded;
        fragment.bottomToggle.setImageResource(fragment.bottomCardExpanded
                ? R.drawable.expander_close_holo_light : R.drawable.expander_open_holo_light);
        fragment.animateCard(fragment.bottomCardSection, R.dimen.filmstrip_bottom_card_height, fragment.bottomCardExpanded, 1);
    }

    /**
     * Grows the card from 0 to its full height, or shrinks it back; FilmstripAnimatorListener
     * applies each frame (type 0 the top card, 1 the bottom card).
     */
    private void animateCard(View card, int heightResId, boolean expand, int animationType) {
        // The target height is the full height from resources; collapsing targets 0.
        int fullHeight = getResources().getDimensionPixelSize(heightResId);
        // Starting from the current layout height lets a toggle during a running animation
        // continue from wherever the card is.
        int from = card.getLayoutParams().height;
        ValueAnimator animator = ValueAnimator.ofInt(from, expand ? fullHeight : 0);
        animator.setDuration(CARD_ANIMATION_MILLIS);
        // Type 0 drives the top card and type 1 the bottom card; the same numbers are passed by
        // the two toggles.
        animator.addUpdateListener(new FilmstripAnimatorListener(this, animationType));
        animator.start();
    }

    public static void setTopCardHeight(FilmstripFragment fragment, ValueAnimator animator) {
        // ofInt animators report boxed Integer values, hence the cast.
        setCardHeight(fragment.topCardSection, (Integer) animator.getAnimatedValue());
    }

    public static void setBottomCardHeight(FilmstripFragment fragment, ValueAnimator animator) {
        setCardHeight(fragment.bottomCardSection, (Integer) animator.getAnimatedValue());
    }

    private static void setCardHeight(View card, int height) {
        ViewGroup.LayoutParams params = card.getLayoutParams();
        params.height = height;
        // Reassigning the layout params makes the view lay out again at the new height on each
        // frame.
        card.setLayoutParams(params);
    }
}
