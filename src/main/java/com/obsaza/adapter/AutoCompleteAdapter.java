/*
 * Backs a search autocomplete list that mixes heading rows with person and group rows. Filtering
 * goes to an AutoCompleteFilter built on each getFilter call. That filter fills this adapter with
 * a heading object followed by row models, and getView then picks a row layout by the class of
 * each item. A tap on a person or group row goes to the listener set through setOnEntitySelected
 * when one is set. Without a listener, a person tap is pushed onto the shared click-event subject
 * and a group tap opens GroupActivity.
 */
package com.obsaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.api.SearchApi;
import com.obsaza.R;
import com.obsaza.activity.GroupActivity;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.boundary.AutoCompleteBoundary;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.domain.EntitySearch;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.view.GroupRowAutoCompleteView;
import com.obsaza.ui.view.PeopleRowAutoCompleteView;
import com.obsaza.util.LocalizationManager;

import io.reactivex.subjects.PublishSubject;

public class AutoCompleteAdapter extends ArrayAdapter<Object> implements Filterable {

    /**
     * Row item that labels a block of results; the filter reads its title and query back when the
     * user picks it.
     */
    public static class AutocompleteHeading {
        public String title;
        public String query;
        public String queryLabel;

        /**
         * Renders as the label, a colon, the query and a trailing star, so label "name" with query
         * "ann" gives "name:ann*".
         */
        @Override
        public final String toString() {
            return queryLabel + ":" + query + "*";
        }
    }


    private final SearchApi searchApi;
    private final EntitySearch.Type searchType;
    private final RealtimeDataManager realtimeDataManager;
    private final AutoCompleteBoundary boundary;
    private final SignedInPerson signedInPerson;
    /**
     * Serves as the context for the person and group row views and is also used to start
     * GroupActivity.
     */
    private FragmentActivity activity;
    private LayoutInflater inflater;
    private final PublishSubject<FieldConfigBasedEntityClickEvent> clickEventSubject;

    /**
     * When this is null, clicks fall back to the default actions in handlePersonClick and
     * handleGroupClick.
     */
    private OnEntitySelected entitySelectedListener;
    /**
     * One provider is created per adapter and shared by every filter that getFilter returns.
     */
    private final AutoCompleteQueryProvider queryProvider;

    public interface OnEntitySelected<T> {
        void onSelected(T entity);
    }

    public AutoCompleteAdapter(FragmentActivity activity, int resource, LocalizationManager localizationManager, AccountInfo account, RxApiRequest.Factory rxApiRequestFactory, SearchApi searchApi, ObjectMapper mapper, EntitySearch.Type searchType, RealtimeDataManager realtimeDataManager, AutoCompleteBoundary boundary,
                               SignedInPerson signedInPerson, PublishSubject clickEventSubject) {
        super(activity, resource);
        this.searchApi = searchApi;
        this.searchType = searchType;
        this.realtimeDataManager = realtimeDataManager;
        this.boundary = boundary;
        this.signedInPerson = signedInPerson;
        this.clickEventSubject = clickEventSubject;
        this.queryProvider = new AutoCompleteQueryProvider();
        this.activity = activity;
        account.getBaseUri();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns a new filter on every call, so per-filter state such as its cached field map is not
     * kept between calls; each filter writes its results back into this adapter.
     */
    @Override
    public Filter getFilter() {
        return new AutoCompleteFilter(activity, searchApi, searchType, queryProvider, boundary, this, realtimeDataManager, signedInPerson);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    public final static int HEADING_VIEW_TYPE = 0;
    public final static int PEOPLE_VIEW_TYPE = 1;
    public final static int GROUP_VIEW_TYPE = 2;


    /**
     * Positions at or past getCount, and items of any other class, fall back to the heading type,
     * so those items are drawn as plain text rows.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position < getCount()) {
            Object item = getItem(position);
            if (item instanceof AutocompleteHeading) {
                return HEADING_VIEW_TYPE;
            }

            if (item instanceof PeopleRowAutoCompleteView.Model) {
                return PEOPLE_VIEW_TYPE;
            }

            if (item instanceof GroupRowAutoCompleteView.Model) {
                return GROUP_VIEW_TYPE;
            }
        }
        return HEADING_VIEW_TYPE;
    }

    /**
     * Recycled views are cast by type without a check; this depends on the list handing back only
     * a view made for the same view type.
     */
    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        TextView headingText;
        int type = getItemViewType(position);

        switch(type) {
            case HEADING_VIEW_TYPE:
                // Items that are not headings reach this case through the fallback type and are
                // shown by their String.valueOf text.
                Object titleObject = getItem(position);
                if (view == null) {
                    view = inflater.inflate(R.layout.autocomplete_heading_row, parent, false);
                }
                headingText = (TextView) view;
                headingText.setText(titleObject instanceof AutocompleteHeading
                        ? ((AutocompleteHeading) titleObject).title : String.valueOf(titleObject));
                break;
            case PEOPLE_VIEW_TYPE:
                PeopleRowAutoCompleteView peopleView = (PeopleRowAutoCompleteView) view;
                if (peopleView == null) {
                    peopleView = new PeopleRowAutoCompleteView(activity, null, 0);
                }

                final PeopleRowAutoCompleteView.Model person = (PeopleRowAutoCompleteView.Model) getItem(position);
                peopleView.setup(person);
                // The listener is set again on every bind because a recycled row may still hold
                // the listener of a different person.
                peopleView.setOnClickListener((View v) -> handlePersonClick(this, person));
                view = peopleView;
                break;
            case GROUP_VIEW_TYPE:
                GroupRowAutoCompleteView groupView = (GroupRowAutoCompleteView) view;
                if (groupView == null) {
                    groupView = new GroupRowAutoCompleteView(activity, null, 0);
                }

                final GroupRowAutoCompleteView.Model group = (GroupRowAutoCompleteView.Model) getItem(position);
                groupView.setup(group);
                groupView.setOnClickListener((View v) -> handleGroupClick(this, group));
                view = groupView;
                break;
        }
        return view;
    }

    /**
     * A registered listener receives the person instead of the default action, which wraps the
     * person's id in a click event and emits it on the subject passed to the constructor.
     */
    public static void handlePersonClick(AutoCompleteAdapter adapter, PeopleRowAutoCompleteView.Model person) {
        if (adapter.entitySelectedListener != null) {
            adapter.entitySelectedListener.onSelected(person);
        } else {
            FieldConfigBasedEntityClickEvent userClickEvent = FieldConfigBasedEntityClickEvent.create(person.getId());
            adapter.clickEventSubject.onNext(userClickEvent);
        }
    }

    /**
     * A registered listener receives the group instead of the default action, which opens
     * GroupActivity with the group's id under the GROUP_GUID extra.
     */
    public static void handleGroupClick(AutoCompleteAdapter adapter, GroupRowAutoCompleteView.Model group) {
        if (adapter.entitySelectedListener != null) {
            adapter.entitySelectedListener.onSelected(group);
        } else {
            Intent i = new Intent(adapter.activity, GroupActivity.class);
            i.putExtra("com.obsaza.intent.extra.GROUP_GUID", group.getId());
            adapter.activity.startActivity(i);
        }
    }

    /**
     * Passing null restores the default click handling.
     */
    public void setOnEntitySelected(OnEntitySelected<Object> listener) {
        this.entitySelectedListener = listener;
    }


}
