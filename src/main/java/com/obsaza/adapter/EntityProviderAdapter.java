/*
 * Backs a list view with entities read by position from an EntityProvider, drawing people and
 * groups through per-class ViewCreator objects that both getView and getItemViewType look up. The
 * row count is cached and refreshed only by updateRowCount, so the list shows nothing until that
 * runs. The constructor pulls dependencies from the app's injector. subscribeToEvents then listens
 * on the main thread for realtime person changes, favorites refreshes and provider availability,
 * and clearSubscriptions cancels those listeners. Row and chat clicks go through listeners shared
 * by all rows, and notifyEntitySelected turns the clicked view's tag into a selection and a click
 * event.
 */
package com.obsaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.EntityProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;
import com.obsaza.model.Person;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.LocalizationManager;
import com.obsaza.util.OSUtil;
import com.obsaza.util.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class EntityProviderAdapter extends BaseAdapter {

    public static final int DEFAULT_VIEW_TYPE = 0;

    /**
     * Optional. Only Person selections are pushed here, and a null subject, as GroupMembersAdapter
     * passes, turns selection events off.
     */
    private PublishSubject<EntitySelection<Person>> selectionSubject = null;

    LocalizationManager localizationManager;

    protected LayoutInflater inflater;

    RealtimeDataManager realtimeDataManager;
    PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject;
    GeolocationBoundary boundary;
    SignedInPerson signedInPerson;
    FavoritesProvider favoritesProvider;

    ChatPresenceDefinitionProvider chatPresenceProvider;
    PublishSubject<OnChatClickEvent> chatClickSubject;
    PublishSubject<PersonRealtimeDataChangeEvent> realtimeDataChangeSubject;
    FeatureEnablementInformation featureEnablement;

    ObjectMapper mapper;
    Analytics analytics;

    BitmapManager bitmapManager;

    /**
     * Builds one kind of row. Each creator's getViewType must be distinct and below
     * getViewTypeCount, which Android's view recycling requires.
     */
    interface ViewCreator {
        View createView(FieldConfigBasedEntity e, View convertView, int position, ViewGroup parent);

        int getViewType();
    }

    /**
     * Guid of the signed-in user, read once in the constructor. Each person is compared with it to
     * pick the "me" background and to hide chat with oneself.
     */
    private UUID selfGuid;
    private EntityProvider provider;
    protected boolean compact;
    private boolean actionsHidden;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Never null: the constructor starts it as an empty list, and setExpandedRows swaps a null
     * argument for a new empty list.
     */
    private ArrayList<String> expandedRows;

    /**
     * One instance of each listener serves every row, so per-row data has to come from view tags
     * at click time rather than from the listener.
     */
    private final EntityProviderClickListener rowClickListener = new EntityProviderClickListener(this, 1),
            chatClickListener = new EntityProviderClickListener(this, 0);

    private ViewCreator personCreator = new ViewCreator() {

        @Override
        public int getViewType() {
            return DEFAULT_VIEW_TYPE;
        }

        @Override
        public View createView(FieldConfigBasedEntity e, View convertView, int position, ViewGroup parent) {
            View view = convertView;
            final Context context = parent.getContext();
            // A recycled row is reused only when its 1897 tag says it was built as a person row.
            // Otherwise, for example with a recycled group row, people_row is inflated again.
            if (view == null || ViewHolder.getTag(1897, view) != Integer.valueOf(DEFAULT_VIEW_TYPE)) {
                view = inflater.inflate(R.layout.people_row, parent, false);
            }

            ViewHolder.setTag(view, DEFAULT_VIEW_TYPE, 1897);

            Person person;
            // A null entity, one the provider has not loaded yet, is drawn as the Person.EMPTY
            // placeholder.
            if (e == null) {
                person = Person.EMPTY;
            } else {
                person = (Person) e;
            }

            if (person != Person.EMPTY) {
                if (person.getGuid().equals(selfGuid)) {
                    view.setBackgroundResource(R.drawable.people_row_background_me);
                } else {
                    view.setBackgroundResource(R.drawable.directory_selector);
                }

                // Filling the person's fields goes through the same OSUtil helper that
                // GroupMembersAdapter uses.
                OSUtil.bindPersonView(bitmapManager, realtimeDataManager, chatPresenceProvider, view, person, compact, boundary, signedInPerson);

                View basicView = ViewHolder.findView(R.id.people_basic, view);
                // notifyEntitySelected reads this tag first when the basic area is the view that
                // was clicked.
                basicView.setTag(person);

                if (!actionsHidden) {
                    ImageView chat = ViewHolder.findView(R.id.people_action_img, view);
                    chat.setImageResource(R.drawable.ic_chat);
                    chat.setContentDescription(context.getString(R.string.people_chat));
                    chat.setVisibility(View.VISIBLE);
                    // Cleared before the check below so a recycled row never keeps the listener it
                    // had for a previous person.
                    chat.setOnClickListener(null);
                    chat.setTag(person);
                    // Chat is offered only when the feature is on, the person has a chat id and is
                    // not the signed-in user. Otherwise the button is removed from the layout.
                    if (featureEnablement.isChatEnabled() && person.getHasChatJid()
                            && !person.getGuid().equals(selfGuid)) {
                        chat.setOnClickListener(chatClickListener);
                    } else {
                        chat.setVisibility(View.GONE);

                    }
                    // Tag key 2 holds the person for whole-row clicks, because the row view itself
                    // carries no entity tag.
                    ViewHolder.setTag(view, person, 2);

                    view.setClickable(true);
                    view.setOnClickListener(rowClickListener);
                } else {
                    // With actions hidden, only the basic area takes clicks, and its own tag
                    // carries the person.
                    View action = ViewHolder.findView(R.id.people_action_img, view);
                    action.setVisibility(View.GONE);
                    basicView.setClickable(true);
                    basicView.setOnClickListener(rowClickListener);
                }
            } else {

                // Loading placeholder. Listeners and tags are cleared so a recycled row cannot
                // report a click for the person it showed before, and only the loading text stays
                // visible.
                view.setContentDescription(null);
                view.setOnClickListener(null);
                View basicView = ViewHolder.findView(R.id.people_basic, view);
                basicView.setOnClickListener(null);
                basicView.setTag(null);
                view.setBackgroundDrawable(null);
                TextView tv = ViewHolder.findView(R.id.name, view);
                tv.setVisibility(View.GONE);
                tv = ViewHolder.findView(R.id.title, view);
                tv.setText(R.string.generic_loading);
                tv.setVisibility(View.VISIBLE);

                tv = ViewHolder.findView(R.id.people_dept, view);
                tv.setVisibility(View.GONE);

                ViewHolder.findView(R.id.presence_ring, view).setVisibility(View.INVISIBLE);

                ViewHolder.findView(R.id.activity_container, view).setVisibility(View.GONE);

                SimpleDraweeView imageView = ViewHolder.findView(R.id.image, view);
                imageView.setTag(null);
                imageView.setImageURI((String) null);
                ViewHolder.findView(R.id.people_action_img, view).setVisibility(View.GONE);
            }

            return view;
        }

    };

    /**
     * Value returned by getCount. It stays 0 until updateRowCount copies
     * provider.getEntityCount(), so a provider holding 25 entities shows no rows until that call.
     */
    private int rowCount = 0;
    private HashMap<Class, ViewCreator> creatorsByType;

    public EntityProviderAdapter(FragmentActivity context, EntityProvider provider, boolean actionsHidden, boolean compactMode, PublishSubject selectionSubject) {
        GroupRowCreator groupRowCreator = new GroupRowCreator(this);
        creatorsByType = new HashMap<>();
        this.selectionSubject = selectionSubject;
        // Must run before the next line, which reads the injected signedInPerson.
        OSApp.getInstance().getDependencyInjector().getComponentModel().getAdapterComponent().inject(this);

        this.selfGuid = signedInPerson.get().getGuid();
        creatorsByType.put(Person.class, personCreator);
        creatorsByType.put(Group.class, groupRowCreator);
        // Without a context the inflater stays null, and setContext has to supply one before any
        // row is drawn.
        if (context != null) {
            inflater = LayoutInflater.from(context);
            float fontSize = context.getResources().getDisplayMetrics().scaledDensity;
        }
        this.provider = provider;
        this.actionsHidden = actionsHidden;
        this.compact = compactMode;
        expandedRows = new ArrayList<>();
    }

    static EntityProviderClickListener getChatClickListener(EntityProviderAdapter adapter) {
        return adapter.chatClickListener;
    }

    static boolean isActionsHidden(EntityProviderAdapter adapter) {
        return adapter.actionsHidden;
    }

    /**
     * CompositeDisposable.clear disposes every subscription but keeps the container usable, so
     * subscribeToEvents can add new ones afterwards.
     */
    public final void clearSubscriptions() {
        disposables.clear();
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    public ArrayList<String> getExpandedRows() {
        return expandedRows;
    }

    @Override
    public final Object getItem(int position) {
        return provider.getEntity(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final int getItemViewType(int position) {
        // Person rows map to 0 and Group rows to 1. A null entity, or a class with no creator,
        // also reports 0, which matches the person fallback in getView.
        int viewType = 0;
        FieldConfigBasedEntity entity = provider.getEntity(position);
        if (entity != null) {
            ViewCreator creator = creatorsByType.get(entity.getClass());
            if (creator != null) {
                viewType = creator.getViewType();
            }
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FieldConfigBasedEntity entity = provider.getEntity(position);
        if (entity != null) {
            ViewCreator creator = creatorsByType.get(entity.getClass());
            if (creator != null) {
                return creator.createView(entity, convertView, position, viewGroup);
            }
        }
        // Null entities reach this line and are drawn as the loading placeholder.
        return personCreator.createView(entity, convertView, position, viewGroup);
    }

    @Override
    public int getViewTypeCount() {
        // Two creators are registered, giving Android two recycling pools for view types 0 and 1.
        return creatorsByType.size();
    }

    @Override
    public final boolean hasStableIds() {
        // Every id is 0, so ids cannot be declared stable.
        return false;
    }

    /**
     * Finds the entity from the clicked view's own tag, which the chat button and basic area
     * carry. Failing that, it reads tag key 2, which person rows set on the whole row.
     */
    public static void notifyEntitySelected(EntityProviderAdapter adapter, View v) {
        FieldConfigBasedEntity entity;
        Object tag = v.getTag();
        if (tag instanceof FieldConfigBasedEntity) {
            entity = (FieldConfigBasedEntity) tag;
        } else {
            entity = (FieldConfigBasedEntity) ViewHolder.getTag(2, v);
        }
        // Only people go to the selection subject, and only when one was given. The click event
        // below is sent for every entity.
        if ((entity instanceof Person) && adapter.selectionSubject != null) {
            adapter.selectionSubject.onNext(new EntitySelection<>(Person.class, entity.getGuid(), (Person) entity));
        }
        adapter.entityClickSubject.onNext(FieldConfigBasedEntityClickEvent.create(entity.getGuid()));
    }

    /**
     * getCount never asks the provider itself, so this is the only place the shown row count
     * changes.
     */
    public static void updateRowCount(EntityProviderAdapter adapter) {
        adapter.rowCount = adapter.provider.getEntityCount();
        adapter.notifyDataSetChanged();
    }

    public void setContext(Context c) {
        if (c != null) {
            inflater = LayoutInflater.from(c);
            float fontSize = c.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    public void setExpandedRows(ArrayList<String> expandedRows) {
        // A null argument becomes an empty list, so getExpandedRows never returns null.
        if (expandedRows == null) {
            expandedRows = new ArrayList<>();
        }
        this.expandedRows = expandedRows;
        notifyDataSetChanged();
    }

    public void setProvider(EntityProvider e) {
        this.provider = e;
        // A null provider is stored without redrawing. Availability events of a new provider are
        // not subscribed here, because subscribeToEvents attaches to whichever provider is set
        // when it runs.
        if (e != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Each call adds three main-thread subscriptions to disposables, and calling it twice without
     * clearSubscriptions in between leaves two of each.
     */
    public final void subscribeToEvents() {
        Disposable disposable = realtimeDataChangeSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EntityProviderAdapterConsumer(this, 0));
        CompositeDisposable compositeDisposable = this.disposables;
        compositeDisposable.add(disposable);
        compositeDisposable.add(favoritesProvider.getFavoritesRefreshedEventPublishSubject().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EntityProviderAdapterConsumer(this, 1)));
        compositeDisposable.add(provider.getEntitiesAvailableEventPublishSubject().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EntityProviderAdapterConsumer(this, 2)));
        notifyDataSetChanged();
    }
}
