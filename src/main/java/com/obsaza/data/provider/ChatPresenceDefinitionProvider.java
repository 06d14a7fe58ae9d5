/*
 * Resolves presence keys to the chat status definitions that give a person's label, text color and
 * status background. Eleven fixed primary definitions are built once in a static list and
 * registered under their id and lowercased system presence name; secondary definitions fetched
 * from the presence API are attached to the primary whose system presence they share. Lookups read
 * `definitionsByKey`, while `refreshIfStale` clears and rebuilds it through paged async requests
 * whose handlers add secondaries, request further pages and clear `refreshObserver`. The error
 * handlers push `expiryTime` thirty seconds ahead so a later `refreshIfStale` call retries.
 */
package com.obsaza.data.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;
import com.calsanex.sdk.v2.api.AuthorizationApiAsync;
import com.calsanex.sdk.v2.api.PresenceApiAsync;
import com.calsanex.sdk.v2.api.request.GetAuthorizationDivisionspermittedPagedMeRequest;
import com.calsanex.sdk.v2.api.request.GetPresenceDefinitions0Request;
import com.calsanex.sdk.v2.api.request.GetPresencedefinitionsRequest;
import com.calsanex.sdk.v2.model.AuthzDivision;
import com.calsanex.sdk.v2.model.DivsPermittedEntityListing;
import com.calsanex.sdk.v2.model.OrganizationPresence;
import com.calsanex.sdk.v2.model.OrganizationPresenceDefinition;
import com.calsanex.sdk.v2.model.OrganizationPresenceDefinitionEntityListing;
import com.calsanex.sdk.v2.model.OrganizationPresenceEntityListing;
import com.calsanex.sdk.v2.model.OutOfOffice;
import com.calsanex.sdk.v2.model.PresenceDefinition;
import com.calsanex.sdk.v2.model.User;
import com.calsanex.sdk.v2.model.UserExtensionsKt;
import com.calsanex.sdk.v2.model.UserPresence;
import com.obsaza.R;
import com.obsaza.model.Person;
import com.obsaza.sdk.xmpp.RealtimeDataManager;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableFromFuture;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Hours;
import org.joda.time.Instant;
import org.joda.time.Seconds;
import org.joda.time.Years;

public class ChatPresenceDefinitionProvider {

    /**
     * A top-level status drawn from Android resources; it owns the label, color and background
     * that its secondaries borrow.
     */
    public static class PrimaryChatPresenceDefinition extends ChatPresenceDefinition {
        /**
         * A copy-on-write list, so `hasActiveSecondary` can iterate while `addSecondary` runs on
         * an io thread without a ConcurrentModificationException.
         */
        private final List<SecondaryChatPresenceDefinition> secondaries = new CopyOnWriteArrayList<>();
        private final int labelResId;
        private final int backgroundDrawableResId;
        private final int colorResId;

        PrimaryChatPresenceDefinition(
                int labelResId,
                int colorResId,
                int backgroundDrawableResId,
                String systemPresence,
                String id) {
            super(systemPresence, id);
            this.labelResId = labelResId;
            this.colorResId = colorResId;
            this.backgroundDrawableResId = backgroundDrawableResId;
        }

        /**
         * Also sets the back link, which the secondary's `getColorResId` and
         * `getBackgroundDrawableResId` read.
         */
        public final void addSecondary(SecondaryChatPresenceDefinition secondary) {
            secondaries.add(secondary);
            secondary.setParent(this);
        }

        /**
         * Only empties this list; removed secondaries keep their parent reference.
         */
        public final void clearSecondaries() {
            secondaries.clear();
        }

        @Override
        public final String getLabel(Context context) {
            return context.getString(labelResId);
        }

        @Override
        public int getBackgroundDrawableResId() {
            return backgroundDrawableResId;
        }

        /**
         * Returns true as soon as one secondary is not deactivated; an empty list gives false.
         */
        public final boolean hasActiveSecondary() {
            for (SecondaryChatPresenceDefinition d : secondaries) {
                if (!d.isDeactivated()) {
                    return true;
                }
            }

            return false;
        }

		@Override
		public int getColorResId() {
			return colorResId;
		}

        public List<SecondaryChatPresenceDefinition> getSecondaries() {
            return secondaries;
        }

    }

    /**
     * A fetched status whose label comes from a language-keyed map and whose color and background
     * come from its parent primary.
     */
    public static class SecondaryChatPresenceDefinition extends ChatPresenceDefinition {
        /**
         * Not final, because `addSecondary` sets it again after construction.
         */
        private PrimaryChatPresenceDefinition parent;
        private final Map<String, String> labels;
        private final DateTime createdDate;
        private final boolean deactivated;

        SecondaryChatPresenceDefinition(
                String systemPresence,
                String id,
                Map<String, String> labels,
                DateTime createdDate,
                boolean deactivated,
                PrimaryChatPresenceDefinition parent) {
            super(systemPresence, id);
            this.parent = parent;
            this.labels = labels;
            this.createdDate = createdDate;
            this.deactivated = deactivated;
        }

        public void setParent(PrimaryChatPresenceDefinition parent) {
            this.parent = parent;
        }

        @Override
        public final String getLabel(Context context) {
            // Tries each key starting with the app's language code first, in the map's iteration
            // order; then "en_US"; then the first entry. For example, with language code "fr" and
            // keys "fr_CA" and "en_US", the "fr_CA" label is returned. The map needs at least one
            // entry, since with none `iterator().next()` throws NoSuchElementException.
            String currentLanguage = context.getString(R.string.language_code);

            for (String key : labels.keySet()) {
                if(key.startsWith(currentLanguage)) {
                    return labels.get(key);
                }
            }

            if(labels.keySet().contains("en_US")) {
                return labels.get("en_US");
            }

            return labels.entrySet().iterator().next().getValue();
        }

        @Override
        public int getBackgroundDrawableResId() {
            return parent.getBackgroundDrawableResId();
        }

        @Override
        public boolean isDeactivated() {
            return deactivated;
        }

        /**
         * Static equivalent of `getParent`, used by `getPrimaryDefinitionForUser`.
         */
        static PrimaryChatPresenceDefinition getParentOf(SecondaryChatPresenceDefinition d) {
            return d.parent;
        }

        public DateTime getCreatedDate() {
            return createdDate;
        }

		@Override
		public int getColorResId() {
			return parent.getColorResId();
		}

        public PrimaryChatPresenceDefinition getParent() {
            return parent;
        }

    }

    /**
     * Common base for both kinds of definition: a system presence name plus an id that serves as a
     * key in `definitionsByKey`.
     */
    public static abstract class ChatPresenceDefinition {
        private final String systemPresence;
        private final String id;

        ChatPresenceDefinition(String systemPresence, String id) {
            this.systemPresence = systemPresence;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public abstract String getLabel(Context context);

        public abstract int getBackgroundDrawableResId();

        public String getSystemPresence() {
            return systemPresence;
        }

        public abstract int getColorResId();

        /**
         * Primaries are never deactivated; only secondaries override this with their fetched flag.
         */
        public boolean isDeactivated() {
            return false;
        }

        /**
         * Only the out-of-office primary has the id "ooo", which also serves as its system
         * presence name.
         */
        public boolean isOutOfOffice() {
            return id.equals("ooo");
        }

    }

    /**
     * Static, so every provider instance shares these objects and their secondary lists.
     */
    private static final ArrayList<PrimaryChatPresenceDefinition> primaryDefinitions;

    static {
        // The idle and away entries share the same label, color and drawable; they differ only in
        // their system presence names and ids.
        ArrayList<PrimaryChatPresenceDefinition> definitions = new ArrayList<>();

        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_available,
                R.color.chat_status_available_genesys30,
                R.drawable.chat_status_available,
                "available",
                "6a3af858-942f-489d-9700-5f9bcdcdae9b"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_away,
                R.color.chat_status_away_genesys30,
                R.drawable.chat_status_away,
                "idle",
                "7ffa01cd-7866-4ad7-8faa-31e11b42f51f"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_away,
                R.color.chat_status_away_genesys30,
        		R.drawable.chat_status_away,
        		"away",
                "5e5c5c66-ea97-4e7f-ac41-6424784829f2"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_busy,
                R.color.chat_status_busy_genesys30,
                R.drawable.chat_status_busy,
                "busy",
                "31fe3bac-dea6-44b7-bed7-47f91660a1a0"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_offline,
                R.color.chat_status_invisible_genesys30,
                R.drawable.chat_status_invisible,
                "offline",
                "ccf3c10a-aa2c-4845-8e8d-f59fa48c58e5"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_on_queue,
                R.color.chat_status_on_queue_genesys30,
                R.drawable.chat_status_on_queue,
                "on_queue",
                "e08eaf1b-ee47-4fa9-a231-1200e284798f"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_meal,
                R.color.chat_status_away_genesys30,
                R.drawable.chat_status_away,
                "meal",
                "3fd96123-badb-4f69-bc03-1b1ccc6d8014"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_training,
                R.color.chat_status_away_genesys30,
                R.drawable.chat_status_away,
                "training",
                "d2390a99-8546-bad9-8f0a-219548e8aeb0"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_meeting,
                R.color.chat_status_busy_genesys30,
                R.drawable.chat_status_busy,
                "meeting",
                "bbdff279-7ae1-48ea-bade-7831d7234c64"
        ));
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_break,
                R.color.chat_status_away_genesys30,
                R.drawable.chat_status_away,
                "break",
                "227b37e2-f1d0-4dd0-8f50-badd7cf6d158"
        ));

        // The out-of-office entry uses "ooo" as both its system presence and its id, so the
        // lookups below can reach it with the key "ooo".
        definitions.add(new PrimaryChatPresenceDefinition(
                R.string.chat_status_out_of_office,
                R.color.chat_status_out_of_office_genesys30,
                R.drawable.chat_status_out_of_office,
                "ooo",
                "ooo"
        ));

        primaryDefinitions = definitions;
    }

    private final PresenceApiAsync presenceApi;
    private final AuthorizationApiAsync authorizationApi;
    private final RealtimeDataManager realtimeDataManager;
    /**
     * Holds primaries under their id and lowercased system presence name, and secondaries under
     * their id. It is synchronized because io-thread handlers write to it while callers read from
     * it.
     */
    private final Map<String, ChatPresenceDefinition> definitionsByKey = Collections.synchronizedMap(new HashMap<>());
    /**
     * Division ids gathered across division pages; read once the last page arrives, to request the
     * presence definitions for those divisions.
     */
    private final ArrayList<String> divisionIds = new ArrayList<>();
    /**
     * Non-null while a request is in flight; `refreshIfStale` does nothing until a handler sets it
     * back to null.
     */
    private LambdaObserver<?> refreshObserver;
    /**
     * Shared by both paged chains and overwritten with the page size each listing reports.
     */
    private int pageSize = 10;
    /**
     * Starts one year in the past so the first `refreshIfStale` call always fetches.
     */
    private DateTime expiryTime = (new DateTime()).withPeriodAdded(Years.ONE, -1);

    public ChatPresenceDefinitionProvider(RealtimeDataManager realtimeDataManager,
                                          PresenceApiAsync presenceApi,
                                          AuthorizationApiAsync authorizationApi) {
        this.realtimeDataManager = realtimeDataManager;
        this.presenceApi = presenceApi;
        this.authorizationApi = authorizationApi;

        // Registers the primaries at once, so lookups work before any fetch completes.
        loadPrimaryDefinitions();
    }

    /**
     * Any unknown or null key falls back to the offline primary; for example, "unknown" returns
     * the definition stored under "offline".
     */
    private ChatPresenceDefinition getDefinitionByKey(String key) {
        ChatPresenceDefinition d = definitionsByKey.get(key);
        if (d == null) {
            d = definitionsByKey.get("offline");
        }
        return d;
    }

    /**
     * Lowercases the key first, so "BUSY" matches the "busy" entry. The key must not be null.
     */
    public final ChatPresenceDefinition getDefinitionIgnoringCase(String key) {
        return getDefinitionByKey(key.toLowerCase());
    }

    /**
     * Matches the id exactly, without lowercasing, but still falls back to offline.
     */
    public final ChatPresenceDefinition getDefinitionById(String id) {
        return getDefinitionByKey(id);
    }

    /**
     * When the realtime presence id equals the offline primary's id, both the id lookup and the
     * out-of-office check are skipped, and the result comes from the system presence instead. For
     * example, that id with system presence "BUSY" gives the busy primary; a null system presence
     * gives offline.
     */
    private ChatPresenceDefinition findPersonDefinition(Person person) {
        ChatPresenceDefinition definition = null;
        String presence = realtimeDataManager.getPresenceId(person);
        if (!"ccf3c10a-aa2c-4845-8e8d-f59fa48c58e5".equals(presence)) {
            definition = definitionsByKey.get(realtimeDataManager.isOutOfOffice(person) ? "ooo" : presence);
        }

        if (definition == null) {
            definition = getDefinitionByKey(nullToOffline(realtimeDataManager.getSystemPresence(person)));
        }

        return definition;
    }

    /**
     * Unlike `findPersonDefinition`, this checks out-of-office first and looks up every presence
     * id, including the offline primary's id, which maps straight to the offline primary.
     */
    public final ChatPresenceDefinition resolvePersonDefinition(Person person) {
        ChatPresenceDefinition definition;
        definition = definitionsByKey.get(realtimeDataManager.isOutOfOffice(person) ? "ooo" : realtimeDataManager.getPresenceId(person));

        if (definition == null) {
            definition = getDefinitionByKey(nullToOffline(realtimeDataManager.getSystemPresence(person)));
        }

        return definition;
    }

    private ChatPresenceDefinition findUserDefinition(UUID userId) {
        ChatPresenceDefinition definition = null;
        String presence = realtimeDataManager.getPresenceId(userId);
        if (!"ccf3c10a-aa2c-4845-8e8d-f59fa48c58e5".equals(presence)) {
            definition = definitionsByKey.get(realtimeDataManager.isOutOfOffice(userId) ? "ooo" : presence);
        }

        if (definition == null) {
            definition = getDefinitionByKey(nullToOffline(realtimeDataManager.getSystemPresence(userId)));
        }

        return definition;
    }


    /**
     * Works from the User model rather than realtime data. Priority is an active out-of-office
     * window, then the presence definition id, then offline; a null user also gives offline.
     */
    public final ChatPresenceDefinition getUserDefinition(User user) {
        ChatPresenceDefinition presenceDefinition = null;
        if(user == null) {
            return definitionsByKey.get("offline");
        }

        OutOfOffice outOfOffice = user.getOutOfOffice();
        if(presenceDefinition == null && outOfOffice != null) {
            Instant now = new Instant();
            Date currentDate = new Date(now.getMillis());
            // The window is exclusive at both ends, so the exact start instant does not count as
            // out of office.
            if (outOfOffice.getActive() && currentDate.after(outOfOffice.getStartDate())
                    && currentDate.before(outOfOffice.getEndDate())) {
                presenceDefinition = definitionsByKey.get("ooo");
            }
        }

        UserPresence presence = user.getPresence();
        if(presenceDefinition == null && presence != null) {
            PresenceDefinition definition = presence.getPresenceDefinition();
            if (definition != null) {
                final String id = definition.getId();

                if (!Strings.isNullOrEmpty(id)) {
                    presenceDefinition = definitionsByKey.get(id);
                }
            }
        }

        if(presenceDefinition == null) {
            return definitionsByKey.get("offline");
        }

        return presenceDefinition;
    }

    /**
     * Takes the background from `findPersonDefinition`, so a person whose presence id is the
     * offline primary's id gets the background of their system presence.
     */
    public final int getPersonBackgroundResId(final Person person) {
        final ChatPresenceDefinition definition = findPersonDefinition(person);
        return definition.getBackgroundDrawableResId();
    }

    public final int getUserBackgroundResId(final UUID userId) {
        final ChatPresenceDefinition definition = findUserDefinition(userId);
        return definition.getBackgroundDrawableResId();
    }

    /**
     * Takes the label from the same lookup as `resolvePersonDefinition` and the color from
     * `findPersonDefinition`; the two can disagree only when the presence id is the offline
     * primary's id.
     */
    public final SpannableStringBuilder buildPersonStatusText(final Context context, final Person person) {
        ChatPresenceDefinition definition;
        definition = definitionsByKey.get(realtimeDataManager.isOutOfOffice(person) ? "ooo" : realtimeDataManager.getPresenceId(person));

        if (definition == null) {
            definition = getDefinitionByKey(nullToOffline(realtimeDataManager.getSystemPresence(person)));
        }

        final SpannableStringBuilder result = new SpannableStringBuilder(definition.getLabel(context));
        // Adds an end date only for out-of-office people with a non-empty end date other than
        // "9999-12-31", so an open-ended absence shows just the label.
        if (realtimeDataManager.isOutOfOffice(person) && !Strings.isNullOrEmpty(realtimeDataManager.getOutOfOfficeEndDate(person)) && !realtimeDataManager.getOutOfOfficeEndDate(person).equals("9999-12-31")) {
            String oooExpiryDate = realtimeDataManager.getOutOfOfficeEndDate(person);

            // Parses the year-month-day end date, then reformats it in the default locale's short
            // date style, appended after a localized "until" string.
            SimpleDateFormat iso8601Format = new SimpleDateFormat("y-M-d");
            try {
                DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

                Date date = iso8601Format.parse(oooExpiryDate);
                result.append(" " + context.getString(R.string.chat_status_out_of_office_until) + " ");
                result.append(formatter.format(date));
            }
            catch (ParseException e) {
                // A parse failure leaves the label without a date suffix.
                e.printStackTrace();
            }

        }
        // The span covers the whole text, label and suffix alike.
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, findPersonDefinition(person).getColorResId())), 0, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return result;
    }

    /**
     * Same lookup as `buildPersonStatusText` but keyed by user id, with no out-of-office date
     * suffix.
     */
    public final SpannableStringBuilder buildUserStatusText(final Context context, final UUID userId) {
        ChatPresenceDefinition definition = null;

        definition = definitionsByKey.get(realtimeDataManager.isOutOfOffice(userId) ? "ooo" : realtimeDataManager.getPresenceId(userId));

        if (definition == null) {
            definition = getDefinitionByKey(nullToOffline(realtimeDataManager.getSystemPresence(userId)));
        }

        final SpannableStringBuilder result = new SpannableStringBuilder(definition.getLabel(context));
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, findUserDefinition(userId).getColorResId())), 0, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return result;
    }

    /**
     * The label comes from the User model through `getUserDefinition`, while the color comes from
     * realtime data for that user's id.
     */
    public final SpannableStringBuilder buildUserModelStatusText(final Context context,
                                                                 final User user) {
        ChatPresenceDefinition definition = getUserDefinition(user);
        if(definition == null) {
            definition = getDefinitionByKey("offline".toLowerCase());
        }

        final SpannableStringBuilder result = new SpannableStringBuilder(definition.getLabel(context));

        final UUID userId = UserExtensionsKt.getIdAsGuid(user);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, findUserDefinition(userId).getColorResId())), 0, result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return result;
    }

    /**
     * A secondary is mapped to its parent. Any other result, including null, throws
     * IllegalStateException.
     */
    public final PrimaryChatPresenceDefinition getPrimaryDefinitionForUser(User user) {
        final ChatPresenceDefinition definition = getUserDefinition(user);
        if (definition instanceof PrimaryChatPresenceDefinition) {
            return (PrimaryChatPresenceDefinition) definition;
        }
        else if (definition instanceof SecondaryChatPresenceDefinition) {
            return SecondaryChatPresenceDefinition.getParentOf((SecondaryChatPresenceDefinition) definition);
        }
        else {
            throw new IllegalStateException("Unable to determine presence for user: " + user.toString());
        }

    }

    public final boolean isUserAvailable(final UUID userId) {
        return realtimeDataManager.isAvailable(userId);
    }

    /**
     * Skips ids already present, so primaries and earlier secondaries are never replaced, and a
     * duplicate across pages or requests keeps the first one. It also skips the idle primary's id.
     * The parent is looked up by system presence, and an unknown name falls back to the offline
     * primary. Synchronized on the same monitor as `refreshIfStale` and `reset`.
     */
    private synchronized void addSecondaryDefinition(
            String systemPresence,
            String id,
            Map<String, String> labels,
            Boolean deactivated,
            DateTime createDate) {
        if (!definitionsByKey.containsKey(id)
                && !"7ffa01cd-7866-4ad7-8faa-31e11b42f51f".equals(id)) { // the idle presence is never added as a secondary
            ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition parent =
                    (ChatPresenceDefinitionProvider.PrimaryChatPresenceDefinition) getDefinitionIgnoringCase(systemPresence);
            ChatPresenceDefinitionProvider.SecondaryChatPresenceDefinition definition =
                    new ChatPresenceDefinitionProvider.SecondaryChatPresenceDefinition(
                            systemPresence,
                            id,
                            labels,
                            createDate,
                            deactivated,
                            parent);
            definitionsByKey.put(definition.getId(), definition);

            if (parent != null) {
                parent.addSecondary(definition);
            }
        }
    }

    /**
     * Clears the shared primaries' secondaries before re-registering them, because the map has
     * just been emptied and the secondaries are added again when the fetched pages arrive.
     */
    private void loadPrimaryDefinitions() {
        for (PrimaryChatPresenceDefinition definition : primaryDefinitions) {
            definition.clearSecondaries();
            if (definition.getId() != null) {
                definitionsByKey.put(definition.getId(), definition);
            }
            definitionsByKey.put(definition.getSystemPresence().toLowerCase(), definition);
        }
    }

    /**
     * Lowercases the value so that system presence strings match the lowercase keys registered for
     * primaries.
     */
    private static String nullToOffline(String presence) {
        if (presence == null) {
            return "offline";
        }

        return presence.toLowerCase();
    }

    /**
     * `ObservableFromFuture` with a null time unit waits on `future.get()` with no timeout, and
     * `subscribeOn(io)` keeps that blocking wait off the caller's thread. The first consumer is
     * the onNext callback and the second the onError callback.
     */
    private void fetchDivisionsPage(int page) {
        GetAuthorizationDivisionspermittedPagedMeRequest.Builder builder = GetAuthorizationDivisionspermittedPagedMeRequest.b();
        builder.b(page);
        builder.c(pageSize);
        builder.d();
        final GetAuthorizationDivisionspermittedPagedMeRequest request = builder.a();

        Future entityListingCall =
                authorizationApi.getAuthorizationDivisionspermittedPagedMeAsync(request, null);
        ObjectHelper.requireNonNull(entityListingCall, "future is null");

        // With a timeout of 0 and a null unit, the wait on the future has no time limit.
        Observable apiObservable = new ObservableFromFuture<>(entityListingCall, 0L, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
        LambdaObserver observer = new LambdaObserver<>(new ChatPresenceDefinitionConsumer(this, 2),
                new ChatPresenceDefinitionConsumer(this, 3),
                Functions.EMPTY_ACTION, Functions.emptyConsumer());
        refreshObserver = observer;
        apiObservable.subscribe(observer);
    }

    /**
     * Same pattern as `fetchDivisionsPage`, for the organization presence pages.
     */
    private void fetchPresenceDefinitionsPage(int page) {
        GetPresencedefinitionsRequest.Builder builder = GetPresencedefinitionsRequest.a();
        builder.c(page);
        builder.d(pageSize);
        builder.b();
        final GetPresencedefinitionsRequest request = builder.a();

        Future entityListingCall =
                presenceApi.getPresencedefinitionsAsync(request, null);
        ObjectHelper.requireNonNull(entityListingCall, "future is null");

        Observable observable = new ObservableFromFuture<>(entityListingCall, 0L, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
        LambdaObserver observer = new LambdaObserver<>(new ChatPresenceDefinitionConsumer(this, 0),
                new ChatPresenceDefinitionConsumer(this, 1),
                Functions.EMPTY_ACTION, Functions.emptyConsumer());
        refreshObserver = observer;
        observable.subscribe(observer);
    }

    /**
     * Refreshes only when no request is in flight and `expiryTime` has passed. It then sets the
     * next expiry one hour ahead, drops all fetched data, restores the primaries and starts both
     * paged chains at page 1. The second fetch overwrites `refreshObserver`, so the field holds
     * the divisions observer.
     */
    public final void refreshIfStale() {
        synchronized (this) {
            if (refreshObserver != null) {
                return;
            }

            if (expiryTime.getMillis() < DateTimeUtils.getInstantMillis(new DateTime())) {
                expiryTime = (new DateTime()).withPeriodAdded(Hours.ONE, 1);
                divisionIds.clear();
                definitionsByKey.clear();
                loadPrimaryDefinitions();
                fetchPresenceDefinitionsPage(1);
                fetchDivisionsPage(1);
            }
        }
    }

    /**
     * Drops fetched secondaries without fetching. Setting expiry to now lets the next
     * `refreshIfStale` refetch, unless a request is still in flight.
     */
    public final void reset() {
        synchronized (this) {
            expiryTime = new DateTime();
            definitionsByKey.clear();
            divisionIds.clear();
            loadPrimaryDefinitions();
        }
    }

    /**
     * Adds each presence on the page as a secondary, then asks for the next page while more
     * remain.
     */
    public static void handlePresenceListing(ChatPresenceDefinitionProvider presenceDefinitionProvider,
                                      OrganizationPresenceEntityListing presenceListing) {
        presenceDefinitionProvider.refreshObserver = null;
        presenceDefinitionProvider.pageSize = presenceListing.getPageSize();

        List<OrganizationPresence> list = presenceListing.getEntities();
        for (OrganizationPresence p : list) {
            presenceDefinitionProvider.addSecondaryDefinition(p.getSystemPresence(), p.getId(),
                    p.getLanguageLabels(), p.getDeactivated(), new DateTime(p.getCreatedDate()));
        }

        //Get the next page
        if ((long) presenceDefinitionProvider.pageSize * presenceListing.getPageNumber() < presenceListing.getTotal()) {
            // The product is computed in long, so it cannot overflow int. For example, with a page
            // size of 25 and total of 60, page 2 gives 50 < 60 and requests page 3; page 3 gives
            // 75, so paging stops.
            presenceDefinitionProvider.fetchPresenceDefinitionsPage(presenceListing.getPageNumber() + 1);
        }
    }

    /**
     * Requests no further pages. The created date is set to now because no date is read from these
     * entities.
     */
    public static void handlePresenceDefinitionListing(ChatPresenceDefinitionProvider presenceDefinitionProvider,
                                                OrganizationPresenceDefinitionEntityListing presenceListing) {
        presenceDefinitionProvider.refreshObserver = null;
        List<OrganizationPresenceDefinition> definitionList = presenceListing.getEntities();
        for(OrganizationPresenceDefinition definition : definitionList) {
            presenceDefinitionProvider.addSecondaryDefinition(definition.getSystemPresence().toString(),
                    definition.getId(), definition.getLanguageLabels(), definition.getDeactivated(),
                    new DateTime());
        }
    }

    /**
     * Collects division ids page by page; after the last page, if any ids were found, it issues a
     * single request for the presence definitions of all those divisions.
     */
    public static void handleDivisionListing(ChatPresenceDefinitionProvider presenceDefinitionProvider,
                                      DivsPermittedEntityListing divisionListing) {
        presenceDefinitionProvider.refreshObserver = null;
        List<AuthzDivision> divisionList = divisionListing.getEntities();
        for (AuthzDivision entity : divisionList) {
            presenceDefinitionProvider.divisionIds.add(entity.getId());
        }

        presenceDefinitionProvider.pageSize = divisionListing.getPageSize();
        //Get the next page
        if (divisionListing.getTotal() > (long) presenceDefinitionProvider.pageSize * divisionListing.getPageNumber()) {
            // Same paging rule as the presence listing: continue while page size times page number
            // is below the total.
            presenceDefinitionProvider.fetchDivisionsPage(divisionListing.getPageNumber() + 1);
        }
        else if (!presenceDefinitionProvider.divisionIds.isEmpty()) {
            // Reached only on the final page, and only when at least one division id was
            // collected; otherwise the chain stops here.
            GetPresenceDefinitions0Request.Builder builder = GetPresenceDefinitions0Request.a();
            builder.b(presenceDefinitionProvider.divisionIds);
            GetPresenceDefinitions0Request getPresenceDefinitions0Request = builder.a();

            Future presenceDefinitionsCall = presenceDefinitionProvider.presenceApi
                    .getPresenceDefinitions0Async(getPresenceDefinitions0Request, null);
            ObjectHelper.requireNonNull(presenceDefinitionsCall, "future is null");

            Observable observable = new ObservableFromFuture<>(presenceDefinitionsCall, 0L, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
            LambdaObserver observer = new LambdaObserver<>(new ChatPresenceDefinitionConsumer(presenceDefinitionProvider, 4),
                    new ChatPresenceDefinitionConsumer(presenceDefinitionProvider, 5),
                    Functions.EMPTY_ACTION, Functions.emptyConsumer());
            presenceDefinitionProvider.refreshObserver = observer;
            observable.subscribe(observer);
        }
    }

    /**
     * Reopens the refresh gate and lets `expiryTime` lapse shortly, so the next `refreshIfStale`
     * call after that point starts a full refresh again.
     */
    public static void onPresenceDefinitionsError(ChatPresenceDefinitionProvider presenceDefinitionProvider) {
        presenceDefinitionProvider.refreshObserver = null;
        //try again in 30 seconds
        presenceDefinitionProvider.expiryTime = (new DateTime()).withPeriodAdded(Seconds.seconds(30), 1);
    }

    /**
     * Division failures use the same delay as presence failures; the next refresh restarts both
     * chains from page 1.
     */
    public static void onDivisionsError(ChatPresenceDefinitionProvider presenceDefinitionProvider) {
        presenceDefinitionProvider.refreshObserver = null;
        //try again in 30 seconds
        presenceDefinitionProvider.expiryTime = (new DateTime()).withPeriodAdded(Seconds.seconds(30), 1);
    }

    /**
     * Same recovery as the error handlers: clear the in-flight marker and schedule the next
     * allowed refresh.
     */
    public static void onRetryTimeout(ChatPresenceDefinitionProvider presenceDefinitionProvider) {
        presenceDefinitionProvider.refreshObserver = null;
        //try again in 30 seconds
        presenceDefinitionProvider.expiryTime = (new DateTime()).withPeriodAdded(Seconds.seconds(30), 1);
    }

}
