/*
 * Shows one group's details (name, image, localized type, member count, description, configured
 * field sections and a favorite toggle) along with members and chat buttons. Injection fills the
 * dependencies and builds the section list, and onCreateView inflates and caches the views. Each
 * start calls loadGroup, which fetches the group by groupId the first time and afterwards only
 * rebinds the cached copy through bindGroup. Favorite refresh events, retries and load errors
 * route back into loadGroup or the error toolbar through static helpers that take the fragment as
 * an argument. setGroupId has to be called before the fragment starts, or nothing is loaded.
 */
package com.obsaza.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;
import com.obsaza.activity.OSActivity;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.model.FieldConfig;
import com.obsaza.model.Group;
import com.obsaza.ui.FieldConfigViewUtil;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.FieldConfigManager;
import com.obsaza.util.LocalizationManager;
import com.obsaza.util.OSUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.UUID;

public class GroupFragment extends BaseFragment {

    /**
     * Injected by GroupFragment_MembersInjector. The dependency fields are package-visible so that
     * class can assign them directly.
     */
    NetworkGroupProvider groupProvider;

    FieldConfigManager fieldConfigManager;

    LocalizationManager localizationManager;

    FavoritesProvider favoritesProvider;

    Analytics analytics;

    FeatureEnablementInformation featureEnablement;

    PublishSubject<OnChatClickEvent> chatClickSubject;

    private UUID groupId;
    /**
     * Cached after the first successful load. While it is non-null, loadGroup skips the request
     * and just rebinds, so a favorite refresh redraws without refetching.
     */
    private Group group;
    private View rootView;
    private ViewGroup dataContainer;
    private View allContent;
    private LinearLayout iconContainer;
    private TextView favoritesIcon;
    private ImageButton chatButton;
    /**
     * Distinct names of sections that have displayable group field configs, sorted by the
     * comparator. They are computed at injection and rendered in this order by bindGroup.
     */
    private final ArrayList<String> sections = new ArrayList<>();
    private FieldConfigViewUtil fieldConfigViewUtil;
    /**
     * True until the first onCreateView of this instance, so recreating the view never replays or
     * recounts the members animation.
     */
    private boolean animationPending = true;

    @Override
    protected void performInjection(final ComponentModel injectionComponent) {
        injectionComponent.requireLanguageProvisionComponent().inject(this);

        fieldConfigViewUtil = new FieldConfigViewUtil(getActivity());

        // Cleared first so that a repeated injection does not append the same sections twice.
        sections.clear();
        // Keeps the first occurrence of each displayable section, and leaves out a section named
        // only by non-displayable configs. Example: configs with sections b, a, b (all
        // displayable) and c (hidden) give [b, a] before sorting.
        for (final FieldConfig fieldConfig : fieldConfigManager.getFieldConfigs("group")) {
            if (!sections.contains(fieldConfig.getSection()) && fieldConfig.isDisplayable()) {
                sections.add(fieldConfig.getSection());
            }
        }
        sections.sort(new OSUtil.FieldKeyComparator());
    }

    /**
     * Must be set before onFragmentStarted, because a null id makes loadGroup do nothing.
     */
    public void setGroupId(final UUID groupId) {
        this.groupId = groupId;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.group_view_fragment, container, false);
        dataContainer = (ViewGroup) rootView.findViewById(R.id.group_data);
        allContent = rootView.findViewById(R.id.all_content);
        iconContainer = (LinearLayout) rootView.findViewById(R.id.icon_container);
        chatButton = (ImageButton) rootView.findViewById(R.id.chat_img);
        favoritesIcon = (TextView) rootView.findViewById(R.id.favorites_textView_icon);

        final View membersView = rootView.findViewById(R.id.members);
        // The listener gets this fragment and an index. The same listener class is used with index
        // 1 for chat and index 2 for retry.
        membersView.setOnClickListener(new GroupFragmentClickListener(this, 0));
        favoritesIcon.setOnClickListener(favoritesClickListener);

        if (animationPending) {
            animationPending = false;
            final FragmentActivity activity = getActivity();
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // The counter is persisted in the default preferences across launches. Values 0 to 4
            // animate and store the next value, and at 5 the block is skipped, so the animation
            // plays on five fragment views in total.
            final int showSidebarAnimationCount = prefs.getInt("pref_show_sidebar_animation_count", 0);
            // the members button animation is only shown the first few times
            if (showSidebarAnimationCount < 5) {
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("pref_show_sidebar_animation_count", showSidebarAnimationCount + 1);
                editor.apply();

                // The cast requires the anim resource to load as a ScaleAnimation, or it throws
                // ClassCastException. REVERSE makes any repeats play back toward the start size.
                final Animation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.sidebar_button);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                membersView.startAnimation(scaleAnimation);
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The helper is null before performInjection has created it. Otherwise it is pointed at
        // the newly attached activity.
        if (fieldConfigViewUtil != null) {
            fieldConfigViewUtil.setContext(getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the helper does not hold on to the detached activity.
        if (fieldConfigViewUtil != null) {
            fieldConfigViewUtil.setContext(null);
        }
    }

    @Override
    protected void onFirstVisible() {
        final FragmentActivity activity = getActivity();
        // The activity is null once the fragment is detached, and then the view event is not
        // reported.
        if (activity != null) {
            analytics.viewGroup(activity);
        }
    }

    @Override
    protected void onFragmentStarted() {
        // Loading first means that a cached group is rebound on every start.
        loadGroup();

        final boolean chatEnabled = featureEnablement.isChatEnabled();
        if (chatEnabled) {
            chatButton.setVisibility(View.VISIBLE);
            chatButton.setEnabled(true);
            // A new listener is set on each start, and index 1 marks it as the chat action for the
            // shared listener class.
            final GroupFragmentClickListener groupFragmentClickListener = new GroupFragmentClickListener(this, 1);
            chatButton.setOnClickListener(groupFragmentClickListener);
        } else {
            chatButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFragmentPaused() {
        if (fieldConfigViewUtil != null) {
            // Disposes the field helper's work when the fragment pauses. The null check covers a
            // pause that comes before injection.
            fieldConfigViewUtil.dispose();
        }
    }

    @Override
    protected void onSubscriptionsBound(final DisposableContainer subscriptions) {
        // Each favorites-refreshed event is handled on the main thread. Once a group is cached,
        // reloadGroup ends in bindGroup, which redraws the favorite icon and the fields.
        subscriptions.add(favoritesProvider.getFavoritesRefreshedEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object event) {
                reloadGroup(GroupFragment.this);
            }
        }));
    }

    private void loadGroup() {
        if (group == null) {
            final UUID id = groupId;
            if (id != null) {
                // The second argument's meaning lies in NetworkGroupProvider, and
                // GroupMembersFragment passes false there instead. Results are delivered on the
                // main thread because the callbacks touch views.
                final Single<Group> single = groupProvider.getGroup(id, true).observeOn(AndroidSchedulers.mainThread());
                final ConsumerSingleObserver<Group> observer = new ConsumerSingleObserver<>(new Consumer<Group>() {
                    @Override
                    public void accept(final Group group) {
                        onGroupLoaded(GroupFragment.this, group);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) {
                        onGroupLoadError(GroupFragment.this);
                    }
                });
                single.subscribe(observer);
                // Registering the observer with the fragment's disposables means it is disposed
                // along with the fragment's other subscriptions.
                addDisposable(observer);
            }
        } else {
            // The group is already loaded, so it is rebound without a request.
            bindGroup();
        }
    }

    private final View.OnClickListener favoritesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final GroupFragment fragment = GroupFragment.this;
            final Group group = getGroup(fragment);
            // Clicks before the group has loaded are ignored.
            if (group == null) {
                return;
            }
            final Completable favoritesToggleCompletable = fragment.favoritesProvider.toggleGroupFavorite(group).observeOn(AndroidSchedulers.mainThread());
            // Errors are only logged. The empty completion action leaves the icon unchanged,
            // because only bindGroup draws the favorite state.
            final CallbackCompletableObserver observer = new CallbackCompletableObserver(new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) {
                    Log.e("GroupFragment", "Failed to toggle favorite", throwable);
                }
            }, new Action() {
                @Override
                public void run() {
                }
            });
            favoritesToggleCompletable.subscribe(observer);
            fragment.addDisposable(observer);
            // Recorded at click time, whether or not the toggle succeeds.
            fragment.analytics.toggleGroupFavorite();
        }
    };

    /**
     * The group must be non-null here, because its fields are read without checks. Returns early
     * when the view has not been created yet. It can be called repeatedly, since the field
     * container is cleared before the sections are rendered.
     */
    private void bindGroup() {
        if (rootView == null) {
            return;
        }
        allContent.setVisibility(View.VISIBLE);

        final TextView nameTextView = (TextView) rootView.findViewById(R.id.group_name);
        nameTextView.setText(group.getName());

        // The image is only loaded when the x96 URL is non-empty. Otherwise the view keeps what it
        // already showed.
        final String imageUri = group.getProfileImageUrl("x96");
        if (!TextUtils.isEmpty(imageUri)) {
            final SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(R.id.group_image);
            imageView.setImageURI(Uri.parse(imageUri));
        }

        final String unknown = getString(R.string.chat_unknown_sender);
        // Dots in the type become underscores to form the localization key, so a type a.b is
        // looked up as a_b. A null type falls back to the chat_unknown_sender string.
        final String groupType = group.getType() != null
                                 ? localizationManager.resolveKey("group", "general", "groupType", "value", group.getType().replace(".", "_"), null)
                                 : unknown;
        final TextView typeTextView = (TextView) rootView.findViewById(R.id.group_type);
        typeTextView.setText(groupType);

        final int numMembers = group.getMemberCount();
        final TextView memberCountTextView = (TextView) rootView.findViewById(R.id.group_member_count);
        // A negative count hides the label. For 3, the num_members plural for 3 is chosen and 3 is
        // formatted into it.
        if (numMembers >= 0) {
            final String plural = getResources().getQuantityString(R.plurals.num_members, numMembers);
            memberCountTextView.setText(String.format(plural, numMembers));
        } else {
            memberCountTextView.setVisibility(View.GONE);
        }

        final TextView descriptionTextView = (TextView) rootView.findViewById(R.id.group_description);
        if (!TextUtils.isEmpty(group.getDescription())) {
            descriptionTextView.setText(group.getDescription());
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // Removing the old rows first stops a rebind from stacking a second copy of every section.
        dataContainer.removeAllViews();
        for (final String section : sections) {
            fieldConfigViewUtil.renderSection(group, "group", section, dataContainer);
        }
        iconContainer.setVisibility(View.VISIBLE);
        // The icon is a text glyph: a favorite gets the filled glyph and the pressed color, and
        // anything else gets the empty glyph and the off-white color.
        if (favoritesProvider.isGroupFavorite(group)) {
            favoritesIcon.setText(getResources().getString(R.string.ic_favorite_filled));
            favoritesIcon.setTextColor(getResources().getColor(R.color.favorite_icon_pressed_genesys30));
        } else {
            favoritesIcon.setText(getResources().getString(R.string.ic_favorite_empty));
            favoritesIcon.setTextColor(getResources().getColor(com.ralrito.obsaza.android.styles.R.color.genesysOffWhite));
        }
        favoritesIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Requires the host activity to be an OSActivity. Dismisses its snackbar, then caches the
     * result and binds it.
     */
    public static void onGroupLoaded(final GroupFragment fragment, final Group group) {
        final OSActivity activity = (OSActivity) fragment.getActivity();
        activity.dismissSnackbar();

        fragment.group = group;
        fragment.bindGroup();
    }

    /**
     * Same as reloadGroup: it fetches when nothing is cached and otherwise rebinds.
     */
    public static void retryLoadGroup(final GroupFragment fragment) {
        fragment.loadGroup();
    }

    public static void onGroupLoadError(final GroupFragment fragment) {
        // Shows the server error message on the root view and wires index 2 of the shared click
        // listener to it.
        fragment.attachToolbarView(fragment.getString(R.string.server_error), (ViewGroup) fragment.rootView, new GroupFragmentClickListener(fragment, 2));
    }

    public static void reloadGroup(final GroupFragment fragment) {
        fragment.loadGroup();
    }

    public static void onChatClicked(final GroupFragment fragment) {
        // The event carries the group as currently cached, which is null if the load has not
        // finished.
        fragment.chatClickSubject.onNext(new OnChatClickEvent(fragment.group));
        fragment.analytics.pressGroupChatButton();
    }

    /**
     * Package-visible accessors for private fields. favoritesClickListener reads the group through
     * getGroup.
     */
    static TextView getFavoriteIcon(final GroupFragment fragment) {
        return fragment.favoritesIcon;
    }

    static Group getGroup(final GroupFragment fragment) {
        return fragment.group;
    }

    static View getRootView(final GroupFragment fragment) {
        return fragment.rootView;
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.group_detail);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty creation extras in place of the defaults built from the application and
        // the arguments.
        return CreationExtras.Empty.INSTANCE;
    }
}
