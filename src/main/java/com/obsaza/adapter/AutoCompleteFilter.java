/*
 * Turns text typed into a search field into autocomplete rows and writes those rows into an
 * AutoCompleteAdapter. performFiltering runs off the UI thread: it cleans the text, builds a
 * request from the query provider according to the search type, calls the suggestion endpoint, and
 * hands the response to buildResults. buildResults puts a heading first and the boundary's rows
 * after it. publishResults then replaces the adapter's contents. convertResultToString decides
 * what text a picked item writes back into the field.
 */
package com.obsaza.adapter;

import android.widget.Filter;

import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.api.SearchApi;
import com.calsanex.sdk.v2.api.request.PostSearchSuggestRequest;
import com.calsanex.sdk.v2.model.JsonNodeSearchResponse;
import com.obsaza.R;
import com.obsaza.boundary.AutoCompleteBoundary;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.domain.EntitySearch;
import com.obsaza.domain.UserSearch;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.widget.SearchTermView;
import com.obsaza.util.UserSearchUtilsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoCompleteFilter extends Filter {

    private final FragmentActivity context;
    private final SearchApi searchApi;
    private final EntitySearch.Type searchType;
    private final AutoCompleteQueryProvider queryProvider;
    private final AutoCompleteAdapter adapter;
    private final AutoCompleteBoundary boundary;
    private final RealtimeDataManager realtimeDataManager;
    private final SignedInPerson signedInPerson;

    /**
     * Built lazily on the first person search and kept for the lifetime of this filter.
     */
    private Map<String, UserSearch.Field> userFieldMap;

    public AutoCompleteFilter(FragmentActivity context, SearchApi searchApi, EntitySearch.Type searchType, AutoCompleteQueryProvider queryProvider, AutoCompleteBoundary boundary, AutoCompleteAdapter adapter, RealtimeDataManager realtimeDataManager, SignedInPerson signedInPerson) {
        this.context = context;
        this.searchApi = searchApi;
        this.searchType = searchType;
        this.queryProvider = queryProvider;
        this.adapter = adapter;
        this.boundary = boundary;
        this.realtimeDataManager = realtimeDataManager;
        this.signedInPerson = signedInPerson;
    }

    /**
     * A JSON result yields its first name value; Jackson's path returns a missing node instead of
     * null for absent keys, so a result without a name yields an empty string. People and group
     * headings use the localized name label, so query "ann" gives that label, a colon and "ann";
     * other headings use their own title. Any other value becomes its toString followed by a
     * colon.
     */
    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        if (resultValue instanceof JsonNode) {
            return ((JsonNode) resultValue).path("general").path("name").path(0).path("value").asText();
        } else if (resultValue instanceof AutoCompleteAdapter.AutocompleteHeading) {
            AutoCompleteAdapter.AutocompleteHeading heading = (AutoCompleteAdapter.AutocompleteHeading) resultValue;
            if (heading.title.equals(context.getResources().getString(R.string.autocomplete_people)) || heading.title.equals(context.getResources().getString(R.string.autocomplete_groups))) {
                return context.getResources().getString(R.string.autocomplete_name) + ":" + heading.query;
            }
            else {
                return heading.title + ":" + heading.query;
            }
        }
        else if (resultValue instanceof SearchTermView.DirectedSearchTerm) {
            SearchTermView.DirectedSearchTerm term = (SearchTermView.DirectedSearchTerm)resultValue;
            return term.getFieldLabel() + ":" + term.getTerm();
        }
        else {
            return resultValue.toString() + ":";
        }
    }

    /**
     * Stars and plus signs are stripped and the text trimmed before the length check, so "a*"
     * shrinks to "a" and sends no request, while "ab" does. A lone colon returns one help entry
     * per user search field instead of searching. A request failure is only printed and leaves
     * results null, which ends as an empty result with count zero.
     */
    @Override
    protected final FilterResults performFiltering(final CharSequence constraint) {
        FilterResults results = null;

        if ((constraint != null) && (constraint.length() > 0)) {
            String constraintString = constraint.toString().replaceAll("[*+]", "").trim();
            if (constraintString.length() > 1) {
                switch (searchType) {
                    case COMBINED:
                        PostSearchSuggestRequest request = queryProvider.createUserAndGroupSuggestRequest(constraintString);
                        try {
                            JsonNodeSearchResponse response = searchApi.postSearchSuggest(request);
                            results = buildResults(constraintString, response);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                        break;
                    case PERSON:
                        // Building the field prefix map needs the context's resources, so it is
                        // done once here and cached.
                        if (userFieldMap == null) {
                            userFieldMap = UserSearchUtilsKt.buildFieldPrefixMap(context);
                        }
                        UserSearch.Query query = UserSearchUtilsKt.parseQuery(constraintString, userFieldMap);
                        // A query that parses to exactly one refinement asks for suggestions
                        // within that refinement. Anything else, including a query that does not
                        // parse, falls back to a plain user suggestion on the whole text.
                        PostSearchSuggestRequest userRequest = (query != null && query.getRefinements().size() == 1) ?
                                queryProvider.createRefinementSuggestRequest(query.getRefinements().get(0)) :
                                queryProvider.createUserSuggestRequest(constraintString);


                        try {
                            JsonNodeSearchResponse response = searchApi.postSearchSuggest(userRequest);
                            results = buildResults(constraintString, response);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                        break;
                    case GROUP:
                        PostSearchSuggestRequest groupRequest = queryProvider.createGroupSuggestRequest(constraintString);
                        try {
                            JsonNodeSearchResponse response = searchApi.postSearchSuggest(groupRequest);
                            results = buildResults(constraintString, response);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if(constraintString.length() == 1 && constraintString.equals(":")) {
                List<Object> filterTypes = new ArrayList<>();

                for(UserSearch.Field field: UserSearch.Field.values()) {
                    String title = context.getResources().getString(field.getTitleStringId());
                    filterTypes.add(new SearchTermView.HelpSearchTerm(title));
                }

                results = new Filter.FilterResults();
                results.count = filterTypes.size();
                results.values = filterTypes;
            }


        }

        // A null here covers short text, failed requests and any case above that produced nothing.
        if (results == null) {
            results = new FilterResults();
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    /**
     * Runs after filtering. clear comes before addAll so that old rows are dropped before the new
     * ones are added. A zero count invalidates the list instead of reporting a change.
     */
    @Override
    protected final void publishResults(final CharSequence constraint, final FilterResults results) {
        adapter.clear();
        if (results != null && results.values != null) {
            adapter.addAll((List<Object>)results.values);
        }
        if ((results != null) && (results.count > 0)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * The heading always comes first, so a successful search with no matches still gives a count
     * of one. Its query label is the people label for every search type, while its title follows
     * the search type.
     */
    final FilterResults buildResults(String query, JsonNodeSearchResponse response) {
        List<Object> options = new ArrayList<>();

        AutoCompleteAdapter.AutocompleteHeading heading = new AutoCompleteAdapter.AutocompleteHeading();
        heading.query = query;
        heading.queryLabel = context.getString(R.string.autocomplete_people_query);
        switch(searchType) {
            case COMBINED:
                heading.title = context.getString(R.string.autocomplete_combined);
                break;
            case PERSON:
                heading.title = context.getString(R.string.autocomplete_people);
                break;
            case GROUP:
                heading.title = context.getString(R.string.autocomplete_groups);
                break;
        }
        options.add(heading);

        // The boundary turns the raw response into row models, using the realtime data and the
        // signed-in person.
        options.addAll(boundary.buildSearchResults(response, realtimeDataManager, signedInPerson));

        FilterResults results = new FilterResults();
        results.values = options;
        results.count = options.size();
        return results;
    }
}
