/*
 * Shows one person's profile: header, contact buttons, favorite icon, live presence and the
 * field-config sections for the "person" entity. onFragmentStarted calls reloadPerson, which picks
 * the guid (given, restored from saved state, or the signed-in account's own guid), rebuilds the
 * sorted section list and calls loadPerson to fetch the person with results observed on the main
 * thread. onPersonLoaded keeps a result only when no person is shown or the id or version differ,
 * then posts a FragmentRunnable and refocuses presence subscriptions, while bindPerson fills the
 * views from a person. The static helpers take the fragment as a parameter and read and write its
 * private fields directly. reloadPerson needs ownGuid and fieldConfigViewUtil, which
 * performInjection sets.
 */
package com.obsaza.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.R;
import com.obsaza.activity.DialogClickListener;
import com.obsaza.activity.Filmstrip;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.Geolocation;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.model.FieldConfig;
import com.obsaza.model.ModelBase;
import com.obsaza.model.Person;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.sdk.xmpp.HawkTopicPriority;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.service.geolocation.IGeolocationModel;
import com.obsaza.ui.FieldConfigViewUtil;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.FieldConfigManager;
import com.obsaza.util.ImageUtil;
import com.obsaza.util.OSUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

import me.relex.photodraweeview.PhotoDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows details about a Person
 */
public class ProfileFragment extends BaseFragment
{
  /**
   * Looked up in onFragmentStarted, not onCreateView, so updateFavoriteIcon, updateFavoriteState
   * and bindPerson depend on onFragmentStarted having run first.
   */
  private TextView favoriteIconView;
  private View allContentView; // Save this around to make showing/hiding it easier.
  /**
   * Stays null until onCreateView runs; updatePresence checks for that before touching it.
   */
  private View presenceRingView;
  /**
   * Emptied and refilled with rendered sections on every bindPerson call.
   */
  private LinearLayout personProfileDataLayout;

  /**
   * Set in onCreateOptionsMenu; onPrepareOptionsMenu relies on it already being set.
   */
  private MenuItem cardViewMenuItem;

  /**
   * Null means nothing is loaded or a reload was forced (reloadPerson and onActivityResult set it
   * to null), which makes onPersonLoaded accept the next result as new.
   */
  protected Person person;
  /**
   * Person to show; restored in onCreate, replaced by setPersonGuid, and filled with ownGuid by
   * reloadPerson when still null.
   */
  private UUID personGuid;
  /**
   * Parsed from the account guid in performInjection.
   */
  private UUID ownGuid;
  /**
   * Recomputed in reloadPerson; when true, the contact buttons, chat and favorite icon are hidden
   * and the title becomes my_profile.
   */
  private boolean isOwnProfile;
  private View rootView;
  /**
   * Captured in onCreate and used for the ripple backgrounds in onFragmentStarted.
   */
  private Context context;

  /**
   * These package-private fields are written by the static methods of
   * ProfileFragment_MembersInjector.
   */
  Analytics analytics;
  FieldConfigManager fieldConfigManager;
  BitmapManager bitmapManager;
  AccountInfo accountInfo;
  IGeolocationModel geolocationModel;
  SignedInPerson signedInPerson;
  PublishSubject<InitiateVoiceCallEvent> initiateVoiceCallSubject;
  PublishSubject<OnChatClickEvent> onChatClickSubject;
  PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeSubject;
  FavoritesProvider favoritesProvider;
  NetworkPersonProfileProvider networkPersonProfileProvider;
  ChatPresenceDefinitionProvider chatPresenceProvider;
  ExternalActionProvider externalActionProvider;
  FeatureEnablementInformation featureEnablementInformation;
  GeolocationBoundary geolocationBoundary;
  RealtimeDataManager realtimeDataManager;
  HawkDataManager hawkDataManager;
  ObjectMapper objectMapper;
  ThemeProvider themeProvider;

  /**
   * Distinct displayable section names of the "person" field configs, sorted with
   * OSUtil.FieldKeyComparator and rebuilt on every reloadPerson.
   */
  private ArrayList<String> sections;
  /**
   * Created in onCreate; onPersonLoaded posts the bind of a new person through it.
   */
  private Handler handler;

  /**
   * Kept from onCreateView for OSUtil.populateActivityIndicators in updatePresence.
   */
  private LayoutInflater layoutInflater;

  /**
   * Created in performInjection with the activity; onAttach and onDetach swap its context.
   */
  private FieldConfigViewUtil fieldConfigViewUtil;

  /**
   * Updates the favorite icon text from the current favorite state
   */
  public static void updateFavoriteIcon(ProfileFragment fragment)
  {
    // Only the glyph text changes here; unlike updateFavoriteState, tag, color and visibility stay
    // as they are.
    if (fragment.favoritesProvider.isPersonFavorite(fragment.person))
    {
      fragment.favoriteIconView.setText(fragment.getResources().getString(R.string.ic_favorite_filled));
    }
    else
    {
      fragment.favoriteIconView.setText(fragment.getResources().getString(R.string.ic_favorite_empty));
    }
  }

  public static void showFavoritesError(ProfileFragment fragment)
  {
    fragment.attachToolbarView(fragment.getString(R.string.favorites_error), (ViewGroup)fragment.rootView, new EmptyClickListener());
  }

  /**
   * Shows a server error with a retry action
   */
  public static void showServerError(ProfileFragment fragment, UUID personGuid)
  {
    // The guid of the failed load goes into the listener together with the code 4.
    fragment.attachToolbarView(fragment.getString(R.string.server_error), (ViewGroup)fragment.rootView, new FragmentClickListener(fragment, personGuid, 4));
  }

  /**
   * Stores a freshly loaded person and schedules the view update when it changed
   */
  public static void onPersonLoaded(ProfileFragment fragment, Person person)
  {
    // Content is made visible even when the result is ignored below, undoing the INVISIBLE set by
    // reloadPerson.
    fragment.allContentView.setVisibility(View.VISIBLE);
    ModelBase current = fragment.person;
    // Example: with version 7 of the same id shown, a result with version 7 only makes content
    // visible, while version 8 replaces the person and rebinds.
    if (current == null || current.getId() != person.getId() || fragment.person.getVersion() != person.getVersion())
    {
      fragment.person = person;
      // The root view's tag always holds the person that was last accepted.
      fragment.rootView.setTag(person);
      // Binding is not done inline; a FragmentRunnable with code 1 and the new person is posted to
      // the handler instead.
      fragment.handler.post(new FragmentRunnable(fragment, person, 1));
      // Clearing comes before the new subscription; reversing the two calls would drop the
      // subscription just made.
      fragment.hawkDataManager.clearSubscriptions();
      fragment.hawkDataManager.subscribePresence(person.getGuid(), HawkTopicPriority.Focused);
    }
  }

  /**
   * Fills the views with the given person
   */
  public static void bindPerson(ProfileFragment fragment, Person person)
  {
    // The entity is set before favorite state and section rendering, which both work from the same
    // person.
    fragment.fieldConfigViewUtil.setEntity(person);
    fragment.updateFavoriteState();
    Activity activity = fragment.getActivity();
    if (activity != null)
    {
      // Lets onPrepareOptionsMenu re-check the card view item against the new person, for example
      // hiding it when the person is deleted.
      activity.invalidateOptionsMenu();
    }
    // Checked after updateFavoriteState, because that method shows the icon for any other person's
    // profile; hiding it here keeps it hidden for deleted persons.
    if (person.getState().equalsIgnoreCase("deleted"))
    {
      fragment.favoriteIconView.setVisibility(View.GONE);
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
      builder.setTitle(android.R.string.dialog_alert_title);
      builder.setMessage(R.string.user_deleted);
      // Not cancelable, so the OK button with listener code 2 is the only way to close the alert.
      builder.setCancelable(false);
      builder.setPositiveButton(android.R.string.ok, new DialogClickListener(2));
      builder.create().show();
    }

    SimpleDraweeView personImage = (SimpleDraweeView)fragment.rootView.findViewById(R.id.person_image);
    PhotoDraweeView zoomedImage = (PhotoDraweeView)fragment.rootView.findViewById(R.id.zoomed_image);
    // The hosting activity must implement ImageUtil.ZoomableImageHost, or this cast throws.
    ImageUtil.showImage(fragment.objectMapper, (ImageUtil.ZoomableImageHost)fragment.getActivity(), personImage, zoomedImage,
        person.getProfileImageUrls());
    fragment.bitmapManager.loadProcessedImage(person.getProfileImageUrls(), personImage, 90, person.isInactive(), person.isDeleted());

    ((TextView)fragment.rootView.findViewById(R.id.person_id)).setText(person.getGuid().toString());
    ((TextView)fragment.rootView.findViewById(R.id.person_name)).setText(person.getName());
    ((TextView)fragment.rootView.findViewById(R.id.person_title)).setText(person.getTitle());
    ((TextView)fragment.rootView.findViewById(R.id.person_department)).setText(person.getDepartment());

    ImageButton email = (ImageButton)fragment.rootView.findViewById(R.id.primary_email_img);
    ImageButton sms = (ImageButton)fragment.rootView.findViewById(R.id.primary_sms_img);
    ImageButton phone = (ImageButton)fragment.rootView.findViewById(R.id.primary_phone_img);
    // Own profile hides all three contact buttons; any other profile shows them, enabled or not by
    // the checks below.
    if (fragment.isOwnProfile)
    {
      email.setVisibility(View.GONE);
      sms.setVisibility(View.GONE);
      phone.setVisibility(View.GONE);
    }
    else
    {
      email.setVisibility(View.VISIBLE);
      sms.setVisibility(View.VISIBLE);
      phone.setVisibility(View.VISIBLE);
    }

    // Email is enabled only when both the field path and field id are non-empty; otherwise it
    // stays disabled with the gray icon set in onFragmentStarted.
    if (!TextUtils.isEmpty(person.getPcEmailFieldPath()) && !TextUtils.isEmpty(person.getPcEmailFieldId()))
    {
      String pcEmailValue = person.getPcEmailValue();
      FragmentClickListener emailListener = new FragmentClickListener(fragment, pcEmailValue, 0);
      email.setEnabled(true);
      email.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.ic_gcloud_email_offwhite_30dp));
      email.setOnClickListener(emailListener);
    }
    else
    {
      email.setEnabled(false);
    }

    if (!TextUtils.isEmpty(person.getPcSMSFieldPath()) && !TextUtils.isEmpty(person.getPcSMSFieldId()))
    {
      try
      {
        // The SMS value must parse as a JSON object; a malformed value prints the stack trace and
        // leaves the button disabled with its gray icon.
        JSONObject smsValue = new JSONObject(person.getPcSMSValue());
        sms.setOnClickListener(new FragmentClickListener(fragment, smsValue, 1));
        sms.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.ic_gcloud_sms_offwhite_30dp));
        sms.setEnabled(true);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        sms.setEnabled(false);
      }
    }
    else
    {
      sms.setEnabled(false);
    }

    if (!TextUtils.isEmpty(person.getPcVoiceFieldPath()) && !TextUtils.isEmpty(person.getPcVoiceFieldId()))
    {
      // Unlike email and SMS, the phone listener gets no value, only the fragment and code 0.
      phone.setOnClickListener(new ProfileClickListener(fragment, 0));
      phone.setImageDrawable(ContextCompat.getDrawable(fragment.getContext(), R.drawable.ic_gcloud_phone_offwhite_30dp));
      phone.setEnabled(true);
    }
    else
    {
      phone.setEnabled(false);
    }

    View chat = (ImageButton)fragment.rootView.findViewById(R.id.chat_img);
    // Chat needs both the chat feature enabled and someone else's profile.
    if (fragment.featureEnablementInformation.isChatEnabled() && !fragment.isOwnProfile)
    {
      chat.setVisibility(View.VISIBLE);
      chat.setEnabled(true);
      chat.setOnClickListener(new ProfileClickListener(fragment, 1));
    }
    else
    {
      chat.setVisibility(View.GONE);
    }

    // Clearing first keeps repeated binds of the same person from stacking duplicate sections.
    fragment.personProfileDataLayout.removeAllViews();
    // A null event makes updatePresence refresh for the current person without matching a guid.
    fragment.updatePresence(null);
    for (String section : fragment.sections)
    {
      // The "hr" and "obsaza" sections stay in the list but are never rendered here.
      if (!section.equalsIgnoreCase("hr") && !section.equalsIgnoreCase("obsaza"))
      {
        // Sections render in the sorted order built by reloadPerson, using the entity type
        // "person".
        fragment.fieldConfigViewUtil.renderSection(person, "person", section, fragment.personProfileDataLayout);
      }
    }
  }

  /**
   * Static entry point to the private loadPerson for code outside this class.
   */
  public static void loadPersonFor(ProfileFragment fragment, UUID personGuid)
  {
    fragment.loadPerson(personGuid);
  }

  /**
   * Flips the favorite icon and toggles the favorite state of the person
   */
  public static void onFavoriteToggled(ProfileFragment fragment, View view)
  {
    TextView iconView = (TextView)view.findViewById(R.id.favorites_textView_icon);
    // Direction is decided by the tag that updateFavoriteState puts on the icon, so that method
    // must have run before a click.
    if (((String)iconView.getTag()).equalsIgnoreCase(view.getContext().getString(R.string.favorited)))
    {
      iconView.setText(fragment.getResources().getString(R.string.ic_favorite_empty));
      iconView.setTag(view.getContext().getString(R.string.unfavorited));
      fragment.favoriteIconView.setTextColor(fragment.getResources()
          .getColor(com.ralrito.obsaza.android.styles.R.color.genesysOffWhite));
    }
    else
    {
      iconView.setText(fragment.getResources().getString(R.string.ic_favorite_filled));
      iconView.setTag(view.getContext().getString(R.string.favorited));
      fragment.favoriteIconView.setTextColor(fragment.getResources().getColor(R.color.favorite_icon_pressed_genesys30));
    }
    // The icon flips before the provider toggles, so the UI changes without waiting on the
    // provider; the analytics event follows.
    fragment.favoritesProvider.togglePersonFavorite(fragment.person);
    fragment.analytics.toggleProfileFavorite();
  }

  /**
   * Inflate the view, so we can grab some of the skeleton references quickly
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Not attached to the container here; the fragment framework adds the returned view. Only the
    // skeleton views are looked up at this point.
    rootView = inflater.inflate(R.layout.profile_view_fragment, container, false);
    allContentView = rootView.findViewById(R.id.all_content);
    presenceRingView = rootView.findViewById(R.id.presence_ring);
    personProfileDataLayout = (LinearLayout)rootView.findViewById(R.id.person_profile_data);
    layoutInflater = inflater;

    return rootView;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    context = getContext();
    if (savedInstanceState != null)
    {
      // The key matches the one written in onSaveInstanceState, so the same person reloads after
      // rotation.
      personGuid = (UUID)savedInstanceState.getSerializable("personGuid");
    }

    handler = new Handler();
    sections = new ArrayList<>();
  }

  /**
   * Clears the cached person so the next load applies it again
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Any other request code, or a cancelled result, keeps the current person and its skip check.
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) person = null; // Trigger reload
  }

  @Override
  protected final void onFragmentPaused()
  {
    // onPersonLoaded and reloadPerson subscribe to presence again, so a restart re-establishes
    // what pausing dropped.
    hawkDataManager.clearSubscriptions();
    fieldConfigViewUtil.dispose();
  }

  @Override
  public final void onDetach()
  {
    super.onDetach();
    // Null-checked because the util exists only after performInjection.
    FieldConfigViewUtil util = fieldConfigViewUtil;
    if (util != null)
    {
      util.setContext(null);
    }
  }

  /**
   * Sets the person guid after launching the fragment
   */
  public void setPersonGuid(UUID personGuid)
  {
    // The argument must not be null, and a new value reloads at once, which uses allContentView,
    // so this must be called after onCreateView. Setting the same guid again does nothing.
    if (!personGuid.equals(this.personGuid))
    {
      this.personGuid = personGuid;
      reloadPerson();
    }
  }

  @Override
  protected final void onFirstVisible()
  {
    FragmentActivity activity = getActivity();
    // Skipped when no activity is attached.
    if (activity != null) analytics.viewProfile(activity);
  }

  @Override
  protected final void onSubscriptionsBound(DisposableContainer disposables)
  {
    // Each stream switches to the main thread because its consumer updates views; the three
    // ProfileConsumer instances differ only by code (2, 0, 3). Every subscription goes into the
    // container passed in.
    disposables.add(personRealtimeDataChangeSubject.observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProfileConsumer(this, 2)));

    disposables.add(favoritesProvider.getFavoritesRefreshedEventPublishSubject()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProfileConsumer(this, 0)));

    disposables.add(favoritesProvider.getFavoritesModifiedEventPublishSubject()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProfileConsumer(this, 3)));
  }

  @Override
  public final void onAttach(Context context)
  {
    super.onAttach(context);
    FieldConfigViewUtil util = fieldConfigViewUtil;
    if (util != null)
    {
      // Restores the activity context that onDetach cleared.
      util.setContext(getActivity());
    }
  }

  @Override
  protected final void onFragmentStarted()
  {
    // favorite stuff
    favoriteIconView = (TextView) rootView.findViewById(R.id.favorites_textView_icon);
    favoriteIconView.setOnClickListener(new ProfileClickListener(this, 2));

    ImageButton sms = (ImageButton)rootView.findViewById(R.id.primary_sms_img);
    // The gray icons set here are the defaults for disabled buttons; bindPerson switches to the
    // off-white icons for each button it enables.
    sms.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_sms_mdigray_30dp));
    ImageUtil.setRippleBackground(context, sms);

    ImageButton email = (ImageButton)rootView.findViewById(R.id.primary_email_img);
    email.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_email_mdigray_30dp));
    ImageUtil.setRippleBackground(context, email);

    ImageButton phone = (ImageButton)rootView.findViewById(R.id.primary_phone_img);
    phone.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_phone_mdigray_30dp));
    ImageUtil.setRippleBackground(context, phone);

    // Runs on every start, so returning to the fragment always refetches the person.
    reloadPerson();
  }

  private void loadPerson(UUID personGuid)
  {
    // Success goes to a ProfileConsumer with code 1 and failure to a FragmentCallbackListener with
    // code 5 and the guid; the disposable is tracked through addDisposable.
    Single<Person> maybePerson = networkPersonProfileProvider.getPersonByGuid(personGuid, true)
        .observeOn(AndroidSchedulers.mainThread());
    ProfileConsumer consumer = new ProfileConsumer(this, 1);
    Disposable disposable = maybePerson.subscribe(consumer, new FragmentCallbackListener(5, this, personGuid));
    addDisposable(disposable);
  }

  /**
   * Goes to the cloud and reloads the person
   */
  private void reloadPerson()
  {
    // With no guid given or restored, the signed-in user's own profile is shown.
    if (personGuid == null) personGuid = ownGuid;
    if (personGuid == null) Log.e("ProfileFragment", "Trying to load person with NULL personGuid");

    isOwnProfile = personGuid.equals(ownGuid);
    // Presence for one's own profile is not subscribed here.
    if (!isOwnProfile) hawkDataManager.subscribePresence(personGuid, HawkTopicPriority.Focused);
    // Clear out any references
    if (this.person == null || !this.person.getGuid().equals(personGuid))
    {
      // A different guid hides content until the load completes; the same guid keeps the old
      // content on screen while refreshing.
      this.person = null;
      allContentView.setVisibility(View.INVISIBLE);
    }

    sections.clear();
    Collection<FieldConfig> fieldConfigs = fieldConfigManager.getFieldConfigs("person");
    for (FieldConfig fieldConfig : fieldConfigs)
    {
      String fieldConfigSection = fieldConfig.getSection();
      // Example: displayable configs in sections "contact", "hr", "contact" give ["contact", "hr"]
      // before sorting; a non-displayable config adds its section only when another displayable
      // config shares it.
      if (!sections.contains(fieldConfigSection) && fieldConfig.isDisplayable()) sections.add(fieldConfigSection);
    }
    Collections.sort(sections, new OSUtil.FieldKeyComparator());

    loadPerson(personGuid);
  }

  /**
   * Shows or hides the favorite icon
   */
  protected final void updateFavoriteState()
  {
    // With no person or a deleted one, text, tag and color are left untouched.
    if (person != null && !person.getState().equalsIgnoreCase("deleted"))
    {
      if (isOwnProfile)
      {
        favoriteIconView.setVisibility(View.GONE);
      }
      else if (favoritesProvider.isPersonFavorite(person))
      {
        favoriteIconView.setText(getResources().getString(R.string.ic_favorite_filled));
        favoriteIconView.setTag(getString(R.string.favorited));
        favoriteIconView.setVisibility(View.VISIBLE);
        favoriteIconView.setTextColor(getResources().getColor(R.color.favorite_icon_pressed_genesys30));
      }
      else
      {
        favoriteIconView.setText(getResources().getString(R.string.ic_favorite_empty));
        favoriteIconView.setTag(getString(R.string.unfavorited));
        favoriteIconView.setVisibility(View.VISIBLE);
        favoriteIconView.setTextColor(getResources().getColor(com.ralrito.obsaza.android.styles.R.color.genesysOffWhite));
      }
    }
    // Runs for any person state, including null or deleted.
    if (!isOwnProfile)
    {
      favoriteIconView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Updates presence, status, activity and location of the shown person
   */
  public final void updatePresence(PersonRealtimeDataChangeEvent event)
  {
    // An event for another person is ignored; a null event always refreshes. Nothing happens
    // before a person is loaded or the view exists.
    if (person != null && presenceRingView != null && (event == null || person.getGuid().equals(event.getPersonGuid())))
    {
      presenceRingView.setVisibility(View.VISIBLE);
      presenceRingView.setBackgroundResource(chatPresenceProvider.getPersonBackgroundResId(person));

      TextView statusView = (TextView)rootView.findViewById(R.id.person_status);
      if (TextUtils.isEmpty(realtimeDataManager.getStatusMessage(person)))
      {
        statusView.setVisibility(View.GONE);
      }
      else
      {
        statusView.setVisibility(View.VISIBLE);
        // The message is read a second time here and wrapped in the profile_status format string.
        statusView.setText(String.format(getString(R.string.profile_status), realtimeDataManager.getStatusMessage(person)));
      }

      ((TextView)rootView.findViewById(R.id.presence_text)).setText(chatPresenceProvider.buildPersonStatusText(getContext(), person));

      TextView activityView = (TextView)rootView.findViewById(R.id.activity_text);
      if (TextUtils.isEmpty(realtimeDataManager.getActivityText(person)))
      {
        activityView.setVisibility(View.GONE);
      }
      else
      {
        activityView.setVisibility(View.VISIBLE);
        activityView.setText(realtimeDataManager.getActivityText(person));
      }

      OSUtil.populateActivityIndicators(realtimeDataManager, layoutInflater, person.getGuid(), (ViewGroup)rootView.findViewById(R.id.acd_interaction_container));

      Geolocation geolocation = realtimeDataManager.getGeolocation(person);
      // Shown only when geolocation is enabled and the person has a location; the text is
      // formatted against the signed-in person's own location.
      if (geolocationModel.getEnabled() && geolocation != null)
      {
        rootView.findViewById(R.id.geolocation_container).setVisibility(View.VISIBLE);
        TextView geolocationView = (TextView)rootView.findViewById(R.id.geolocation);
        Geolocation ownGeolocation = realtimeDataManager.getGeolocation(signedInPerson.get());
        geolocationView.setText(geolocationBoundary.formatLocation(geolocation, ownGeolocation));
      }
      else
      {
        rootView.findViewById(R.id.geolocation_container).setVisibility(View.GONE);
      }
    }
  }

  @Override
  public String getActionBarTitle()
  {
    // Own profile wins over the name; with no person loaded yet the title is null.
    if (isOwnProfile)
    {
      return getString(R.string.my_profile);
    }
    if (person != null)
    {
      return getString(R.string.profile_prefix) + " " + person.getName();
    }
    return null;
  }

  @Override
  public CreationExtras getDefaultViewModelCreationExtras()
  {
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.profile, menu);

    cardViewMenuItem = menu.findItem(R.id.card_view);
    Drawable cardViewIcon = cardViewMenuItem.getIcon();
    // Mutating gives this menu its own drawable state, so later changes do not reach other users
    // of the same icon resource.
    if (cardViewIcon != null) {cardViewIcon.mutate();}
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == R.id.card_view)
    {
      // Show the Filmstrip
      Intent intent = new Intent(getActivity(), Filmstrip.class);
      // Filmstrip receives the guid being shown, not the loaded person.
      intent.putExtra("com.obsaza.intent.extra.person_guid", personGuid);
      startActivity(intent);
      return true;
    }
    return false;
  }

  @Override
  public final void onPrepareOptionsMenu(Menu menu)
  {
    ThemeProvider themeProviderFetched = themeProvider;
    MenuItem item = cardViewMenuItem;

    // The card view item needs an injected theme provider and a loaded, non-deleted person.
    if (themeProviderFetched != null && person != null && !person.isDeleted())
    {
      item.setVisible(true);
    }
    else
    {
      item.setVisible(false);
    }
    if (themeProviderFetched != null)
    {
      item.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_gcloud_sitemap_offwhite_30dp));
    }
  }

  /**
   * Keep person GUID around in the case of rotation
   */
  @Override
  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putSerializable("personGuid", personGuid);
  }

  @Override
  protected final void performInjection(ComponentModel componentModel)
  {
    // accountInfo is usable only after this injection, and its guid must be a valid UUID string or
    // fromString throws IllegalArgumentException.
    componentModel.requireLanguageProvisionComponent().inject(this);
    ownGuid = UUID.fromString(accountInfo.getGuid());
    FragmentActivity activity = requireActivity();
    fieldConfigViewUtil = new FieldConfigViewUtil(activity);
    // Rebuilds the menu now that the theme provider may be injected.
    activity.invalidateOptionsMenu();
  }
}
