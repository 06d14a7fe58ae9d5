/*
 * Builds two Retrofit clients on one OkHttp setup: one uses the account's base URI and the other a
 * host derived from it. It exposes their endpoints as RxJava Singles, Completables or Retrofit
 * Calls. Most calls pass the Retrofit Single or Completable through rxApiRequest, and a few return
 * it untouched. A group-member lookup chains two requests: a page of member ids comes first, then
 * those ids are resolved to people in one bulk call, and the people are joined with the page's
 * paging numbers. The nested classes are Jackson request and response shapes, with custom
 * deserializers that turn JSON arrays into typed lists.
 */
package com.obsaza.data.provider;

import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.model.User;
import com.obsaza.BuildConfig;
import com.obsaza.OSApp;
import com.obsaza.api.PlatformApiOkHttpInterceptor;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.data.DirectoryLetter;
import com.obsaza.model.ChatRosterResponse;
import com.obsaza.model.ChatSettings;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;
import com.obsaza.model.Location;
import com.obsaza.model.MobileNotificationSettings;
import com.obsaza.model.Person;
import com.obsaza.model.PersonInterface;
import com.obsaza.model.RegistrationRequest;
import com.obsaza.model.RegistrationResponse;
import com.obsaza.model.Settings;
import com.obsaza.util.ChatMessageImageRequestBody;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkHelper {
    private final static String TAG = NetworkHelper.class.getSimpleName();
    private final AccountInfo accountInfo;
    private final RxApiRequest.Factory rxApiRequest;
    private final OrgSpanV2Api orgSpanApiV2;
    private final OrgSpanV3Api orgSpanApiV3;
    private final PublicApiUser publicApiUser;
    private final LocationsApi locationsApi;
    private final ChatApi chatApi;
    private final SettingsApi settingsApi;

    /**
     * Every endpoint is built here, so accountInfo must already hold a base URI when the helper is
     * constructed. Retrofit keeps the string it was given, so a later change to the account's base
     * URI does not reach these services.
     */
    public NetworkHelper(ObjectMapper objectMapper, AccountInfo accountInfo, RxApiRequest.Factory rxApiRequest,
                         PlatformApiOkHttpInterceptor platformApiOkHttpInterceptor, ChatApi chatApi) {
        this.accountInfo = accountInfo;
        this.rxApiRequest = rxApiRequest;

        // Both clients come from this one builder and carry the same interceptors. The platform
        // interceptor is added first, so the logging interceptor sees each request after the
        // platform interceptor has handled it.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(platformApiOkHttpInterceptor)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(BuildConfig.httpLogLevel));

        // apps
        Retrofit.Builder appsRetrofitBuilder = new Retrofit.Builder();
        // The RxJava2 adapter lets the service interfaces declare Single and Completable return
        // types instead of only Retrofit Calls.
        appsRetrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Responses are read through the injected objectMapper, so the @JsonDeserialize classes
        // nested below run under its configuration.
        appsRetrofitBuilder.addConverterFactory(JacksonConverterFactory.create(objectMapper));
        // The OrgSpan v2 and v3 services both use the account's base URI exactly as given.
        appsRetrofitBuilder.baseUrl(accountInfo.getBaseUri());
        appsRetrofitBuilder.client(okHttpClientBuilder.build());
        Retrofit appsRetrofit = appsRetrofitBuilder.build();
        orgSpanApiV2 = appsRetrofit.create(OrgSpanV2Api.class);
        orgSpanApiV3 = appsRetrofit.create(OrgSpanV3Api.class);

        //api
        String publicBaseUri = accountInfo.getBaseUri().replace("apps", "api");
        Retrofit.Builder apiRetrofitBuilder = new Retrofit.Builder();
        apiRetrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        apiRetrofitBuilder.addConverterFactory(JacksonConverterFactory.create(objectMapper));
        apiRetrofitBuilder.baseUrl(publicBaseUri);
        // build() is called a second time, which creates a second OkHttpClient with the same
        // interceptors instead of sharing the first client.
        apiRetrofitBuilder.client(okHttpClientBuilder.build());
        Retrofit apiRetrofit = apiRetrofitBuilder.build();
        publicApiUser = apiRetrofit.create(PublicApiUser.class);
        locationsApi = apiRetrofit.create(LocationsApi.class);

        // chat
        this.chatApi = chatApi;

        // Settings come from the derived "api" host, like the public user and location services,
        // and not from the base URI.
        this.settingsApi = apiRetrofit.create(SettingsApi.class);
    }

    /**
     * Returns null when the auth token is null or empty. Otherwise it hashes the token's UTF-8
     * bytes with SHA-256 and Base64-encodes the 32-byte digest, so the same token always gives the
     * same string.
     */
    public String getB64EncodedSessionHash() {
        String hash = null;
        if(!Strings.isNullOrEmpty(accountInfo.getAuthToken())) {
            byte[] byteHash = Hashing.sha256().hashString(accountInfo.getAuthToken(), StandardCharsets.UTF_8).asBytes();
            hash = Base64.encodeToString(byteHash, 10);
        }
        return hash;
    }

    /**
     * Both boolean arguments are fixed to true for every roster request, and only ldapId varies
     * between calls.
     */
    public Single<ChatRosterResponse> getChatRoster(String ldapId) {
        return rxApiRequest.executeSingle(chatApi.getChatRoster(true, true, ldapId));
    }

    public Single<ChatSettings> getChatSettings() {
        return rxApiRequest.executeSingle(chatApi.getChatSettings());
    }

    /**
     * The toggles come back as an untyped JsonNode, so no response class binds them and readers
     * must pick the fields out by name.
     */
    public Single<JsonNode> getFeatureToggles(List<String> featureNames) {
        return rxApiRequest.executeSingle(orgSpanApiV2.getFeatureToggles(featureNames));
    }

    public Single<MobileNotificationSettings> getMobileNotificationSettings() {
        return rxApiRequest.executeSingle(chatApi.getMobileNotificationSettings());
    }

    public Single<Settings> getSettings() {
        return rxApiRequest.executeSingle(settingsApi.getSettings());
    }

    /**
     * The three public add-favorite methods differ only in the entity type string they pass:
     * "group", "person" or "room".
     */
    public Single<JsonNode> performAddFavoriteGroupRequest(UUID fromUserId, String groupId)  {
        return performAddFavoriteRequest(fromUserId, "group", groupId);
    }

    public Single<JsonNode> performAddFavoritePersonRequest(UUID fromUserId, String ldapOfToBeFavoritedContact)  {
        return performAddFavoriteRequest(fromUserId, "person", ldapOfToBeFavoritedContact);
    }

    /**
     * The id and entity type go in an AddFavoriteRequest body, where the id is serialized as
     * "_id". The owning user is passed to addFavorite as a separate argument.
     */
    private Single<JsonNode> performAddFavoriteRequest(UUID fromUserId, String entityType, String id)  {
        return rxApiRequest.executeSingle(orgSpanApiV3.addFavorite(fromUserId, new AddFavoriteRequest(id, entityType)));
    }

    public Single<JsonNode> performAddFavoriteRoomRequest(UUID fromUserId, String roomId) {
        return performAddFavoriteRequest(fromUserId, "room", roomId);
    }

    /**
     * The Retrofit Single is returned directly, without rxApiRequest. The bulk people, location,
     * profile and session requests below do the same.
     */
    public Single<AdjacentsResponse> performAdjacentsRequest(UUID idOfUser) {
        return publicApiUser.getAdjacents(idOfUser);
    }

    public Single<BulkPeopleResponse> performBulkPeopleRequest(List<UUID> uuids) {
        return publicApiUser.getUsersBulk(uuids);
    }

    /**
     * The same bulk response shape as the UUID lookup, keyed by jid strings instead.
     */
    public Single<BulkPeopleResponse> performBulkPeopleRequestByJid(List<String> jids){
        return publicApiUser.getUsersBulkByJid(jids);
    }

    /**
     * The page size is passed before the page number, matching the interface order rather than a
     * number-then-size order.
     */
    public Single<FavoritesResponse> performGetAllFavoritesRequest(UUID fromUserId, int pageSize, int pageNumber) {
        return rxApiRequest.executeSingle(orgSpanApiV3.getAllFavorites(fromUserId, pageSize, pageNumber));
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown unchanged,
     * checked or not, without being wrapped. The RuntimeException return type lets callers write
     * "throw rethrowUnchecked(t)" so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * The people come from the bulk response, and the paging numbers are rebuilt from the
     * member-id page, with an offset counted from 1-based page numbers. For example, page size 20
     * and page 3 give limit 20 and offset 20 * (3 - 1) = 40, while page 1 gives offset 0.
     */
    private static GroupMembersResponse buildMembersResponse(GroupsMembersResponse groupsMembersResponse, BulkPeopleResponse bulkPeopleResponse) throws Exception {
        GroupMembersResponse groupMembersResponse = GroupMembersResponse.from(bulkPeopleResponse);
        GroupMembersResponse.assignCount(groupMembersResponse, groupsMembersResponse.getTotal());
        GroupMembersResponse.assignLimit(groupMembersResponse, groupsMembersResponse.getPageSize());
        GroupMembersResponse.assignOffset(groupMembersResponse, groupsMembersResponse.getPageSize() * (groupsMembersResponse.getPageNumber() - 1));
        return groupMembersResponse;
    }

    /**
     * The arguments reach getGroupsMembers as pageSize then pageNumber, the reverse of this
     * method's order, with "name" as a fixed last argument. The member-id Single is flat-mapped
     * through a ProviderCallbackFunction, and the whole chain is then passed to rxApiRequest.
     */
    public Single<GroupMembersResponse> performGroupsMembersRequest(UUID directoryGroupId, int pageNumber, int pageSize) {
        Single<GroupsMembersResponse> groupsMembersResponse = publicApiUser.getGroupsMembers(directoryGroupId, pageSize, pageNumber, "name");
        ProviderCallbackFunction function = new ProviderCallbackFunction(this, 2);
        // getClass() is called only for its side effect. It throws NullPointerException at this
        // point if the source Single is null, before the source is wrapped.
        groupsMembersResponse.getClass();
        return rxApiRequest.executeSingle(new SingleFlatMap(groupsMembersResponse, function));
    }

    /**
     * Collects the member ids in page order, resolves them with one bulk people request, and maps
     * that result with a ProviderCallbackFunction holding the original page. A null entities list
     * makes stream() throw NullPointerException, and getClass() below does the same null check as
     * in performGroupsMembersRequest.
     */
    private SingleSource toMemberUsers(GroupsMembersResponse groupsMembersResponse) throws Exception {
        Single<BulkPeopleResponse> peopleForGroupMembers = publicApiUser.getUsersBulk(groupsMembersResponse.getEntities().stream()
                .map(NetworkHelper::memberIdOf)
                .collect(Collectors.toList()));
        ProviderCallbackFunction function = new ProviderCallbackFunction(groupsMembersResponse, 3);
        peopleForGroupMembers.getClass();
        return new SingleMap<>(peopleForGroupMembers, function);
    }

    public Single<Location> performLocationRequest(UUID fromLocationId) {
        return locationsApi.getLocation(fromLocationId);
    }

    public Single<Person> performProfileRequest(UUID fromPersonId) {
        return publicApiUser.getUserProfile(fromPersonId);
    }

    /**
     * A single jid still comes back as a BulkPeopleResponse, so callers get a list that may hold
     * zero, one or more people.
     */
    public Single<BulkPeopleResponse> performProfileRequestByJid(String fromPersonJid) {
        return publicApiUser.getUserProfileByJid(fromPersonJid);
    }

    /**
     * Unlike the single-group lookups below, this result goes through rxApiRequest.
     */
    public Single<BulkGroupsResponse> performPublicApiBulkGroupsRequest(List<UUID> uuids) {
        return rxApiRequest.executeSingle(publicApiUser.getGroupsBulk(uuids));
    }

    /**
     * Looks up one group through the bulk endpoint with a one-element id list and leaves the step
     * from list to group to ProviderCallbacks. The SingleMap is returned directly, so this result
     * does not pass through rxApiRequest.
     */
    public Single<Group> performPublicApiGetGroup(UUID groupId) {
        Single<BulkGroupsResponse> groupBulkResponse = publicApiUser.getGroupsBulk(Collections.singletonList(groupId));
        ProviderCallbacks callbacks = new ProviderCallbacks(3);
        groupBulkResponse.getClass();
        return new SingleMap(groupBulkResponse, callbacks);
    }

    /**
     * The given id is sent to the by-jid bulk endpoint, not the UUID one, and the result is mapped
     * by a differently configured ProviderCallbacks.
     */
    public Single<Group> performPublicApiGetGroupByMongoId(String groupId) {
        Single<BulkGroupsResponse> groupBulkResponse = publicApiUser.getGroupsBulkByJid(Collections.singletonList(groupId));
        ProviderCallbacks callbacks = new ProviderCallbacks(2);
        groupBulkResponse.getClass();
        return new SingleMap(groupBulkResponse, callbacks);
    }

    public Completable performRemoveFavoriteGroupRequest(UUID fromUserId, String favoriteGroupId) {
        return performRemoveFavoriteRequest(fromUserId, "group", favoriteGroupId);
    }

    public Completable performRemoveFavoritePersonRequest(UUID fromUserId, String favoritePersonLdap) {
        return performRemoveFavoriteRequest(fromUserId, "person", favoritePersonLdap);
    }

    /**
     * Removal passes the id and entity type as separate arguments instead of a body, and the
     * Completable is wrapped by rxApiRequest.fromCompletable.
     */
    private Completable performRemoveFavoriteRequest(UUID fromUserId, String entityType, String id) {
        return rxApiRequest.fromCompletable(orgSpanApiV3.removeFavorite(fromUserId, id, entityType));
    }

    public Completable performRemoveFavoriteRoomRequest(UUID fromUserId, String id) {
        return performRemoveFavoriteRequest(fromUserId, "room", id);
    }

    public Single<SessionResponse> performSessionRequest() {
        return orgSpanApiV2.refreshSession();
    }

    /**
     * Push registration returns Retrofit Calls, not Rx types, so callers must execute or enqueue
     * them themselves.
     */
    public Call<RegistrationResponse> registerForPushNotifications(RegistrationRequest request) {
        return publicApiUser.registerForPushNotifications(request);
    }

    public Single<MobileNotificationSettings> setMobileNotificationSettings(MobileNotificationSettings settings) {
        return rxApiRequest.executeSingle(chatApi.patchMobileNotificationSettings(settings));
    }

    public Call<Void> unregisterForPushNotifications(String pushId) {
        return publicApiUser.unregisterForPushNotifications(pushId);
    }

    /**
     * The map key is used as the part name. If the interface sends the map as multipart parts, the
     * embedded quotes end the name and add a filename parameter. For a file named a.jpg the
     * disposition then reads name="file"; filename="a.jpg".
     */
    public Completable uploadRealtimePhoto(String realtimePhotoEndpoint, ChatMessageImageRequestBody fileRequestBody) {
        HashMap<String, RequestBody> fileUpload = new HashMap<>();
        fileUpload.put("file\"; filename=\"" + fileRequestBody.getFileName(), fileRequestBody);
        return orgSpanApiV2.uploadRealtimeImage(realtimePhotoEndpoint, fileUpload);
    }

    private static Group firstGroupOf(BulkGroupsResponse bulkGroupsResponse) throws Exception {
        // Returns the first group of the bulk result, or null when the list is empty.
        return !BulkGroupsResponse.getGroups(bulkGroupsResponse).isEmpty()?(Group)BulkGroupsResponse.getGroups(bulkGroupsResponse).get(0):null;
    }

    /**
     * The public static adapters from here down take their receiver or response as plain
     * arguments. They turn any checked exception from the private helpers into an unchecked throw
     * of the same object, so they fit functional interfaces that declare no checked exceptions.
     */
    public static SingleSource toGroupMemberUsers(NetworkHelper groupMemberSingle, GroupsMembersResponse groupsMembersResponse) {
        try {
            return groupMemberSingle.toMemberUsers(groupsMembersResponse);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static UUID memberIdOf(GroupMemberIdOnly groupMemberIdOnly) {
        return idOf(groupMemberIdOnly);
    }

    public static GroupMembersResponse buildGroupMembersResponse(GroupsMembersResponse groupsMembers, BulkPeopleResponse bulkPeopleResponse) {
        try {
            return buildMembersResponse(groupsMembers, bulkPeopleResponse);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static Group firstGroup(BulkGroupsResponse bulkGroupsResponse) {
        try {
            return firstGroupOf(bulkGroupsResponse);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static Group firstGroupOfMongoId(BulkGroupsResponse bulkGroupsResponse) throws Exception {
        // Same body as firstGroupOf, reached through its own public adapter.
        return !BulkGroupsResponse.getGroups(bulkGroupsResponse).isEmpty()?(Group)BulkGroupsResponse.getGroups(bulkGroupsResponse).get(0):null;
    }

    public static Group firstGroupFromMongoId(BulkGroupsResponse bulkGroupsResponse) {
        try {
            return firstGroupOfMongoId(bulkGroupsResponse);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static UUID idOf(GroupMemberIdOnly groupMemberIdOnly) {
        return groupMemberIdOnly.getId();
    }

    /******************************************************************************
     * Inner classes for network requests and responses.                          *
     ******************************************************************************/

    public static class AddFavoriteRequest {
        /**
         * The server field "_id" maps here. The constructor's ldap argument is stored in it
         * whatever the entity type is, so group and room ids travel in this field too.
         */
        @JsonProperty("_id")
        private String id;
        private String entityType;

        public AddFavoriteRequest(String ldap, String entityType) {
            this.id = ldap;
            this.entityType = entityType;
        }

        public String getEntityType() {
            return entityType;
        }

        public String getId() {
            return id;
        }
    }

    @JsonIgnoreProperties( ignoreUnknown = true )
    public static class AdjacentsResponse {
        /**
         * Both lists go through AdjacentsResponseDeserializer. A list missing from the JSON stays
         * null because neither field has a default value.
         */
        @JsonDeserialize( using = AdjacentsResponseDeserializer.class )
        private List<PersonInterface> directReports;

        @JsonDeserialize( using = AdjacentsResponseDeserializer.class )
        private List<PersonInterface> siblings;

        public List<PersonInterface> getDirectReports() {
            return directReports;
        }

        public List<PersonInterface> getSiblings() {
            return siblings;
        }

        public void setDirectReports(List<PersonInterface> directReports) {
            this.directReports = directReports;
        }

        public void setSiblings(List<PersonInterface> siblings) {
            this.siblings = siblings;
        }
    }

    public static class AdjacentsResponseDeserializer extends JsonDeserializer<List<PersonInterface>>{
        /**
         * Filled by the injection call in the constructor, not by Jackson.
         */
        @Inject UserBoundary.LightweightPersonBoundary lightweightPersonBoundary;

        /**
         * Jackson creates this class through its no-argument constructor, so injection runs each
         * time one is built. That needs the app instance and its account-info provision component
         * to exist at that moment.
         */
        public AdjacentsResponseDeserializer() {
            OSApp.getInstance().getDependencyInjector().getComponentModel().requireAccountInfoProvisionComponent().injectAdjacentsResponseDeserializer(this);
        }

        @Override
        public List<PersonInterface> deserialize(JsonParser jp, DeserializationContext ptxt) throws IOException, JsonProcessingException {
            ArrayList<PersonInterface> resultList = new ArrayList();
            ObjectMapper mapper = (ObjectMapper)jp.getCodec();
            JsonNode rootNode = (JsonNode)mapper.readTree(jp);
            Iterator<JsonNode> iter = rootNode.elements();

            while(iter.hasNext()) {
                JsonNode jsonNode = (JsonNode)iter.next();
                if(jsonNode.isObject()) {
                    User p = (User)mapper.readValue(jsonNode.traverse(mapper), User.class);
                    resultList.add(lightweightPersonBoundary.toLightweightPerson(p));
                }
            }

            return resultList;
        }
    }

    public static class BulkGroupsResponseDeserializer extends JsonDeserializer<List<Group>> {

        public BulkGroupsResponseDeserializer() {
        }

        /**
         * Same walk as the adjacents deserializer, but each object entry is bound straight to
         * Group by the mapper.
         */
        public List<Group> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ArrayList<Group> resultList = new ArrayList();
            ObjectMapper mapper = (ObjectMapper)jp.getCodec();
            JsonNode rootNode = (JsonNode)mapper.readTree(jp);
            Iterator<JsonNode> iter = rootNode.elements();

            while(iter.hasNext()) {
                JsonNode jsonNode = (JsonNode)iter.next();
                if(jsonNode.isObject()) {
                    Group p = (Group)mapper.readValue(jsonNode.traverse(mapper), Group.class);
                    resultList.add(p);
                }
            }

            return resultList;
        }
    }

    public static class GroupsResponseDeserializer extends JsonDeserializer<List<Group>> {
        public GroupsResponseDeserializer() {
        }

        /**
         * Unlike BulkGroupsResponseDeserializer, each object entry is filled by Group's own
         * deserialize(JsonNode) instead of by Jackson binding.
         */
        public List<Group> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ArrayList<Group> resultList = new ArrayList();
            ObjectMapper mapper = (ObjectMapper)jp.getCodec();
            JsonNode rootNode = (JsonNode)mapper.readTree(jp);
            Iterator<JsonNode> iter = rootNode.elements();

            while(iter.hasNext()) {
                JsonNode jsonNode = (JsonNode)iter.next();
                if(jsonNode.isObject()) {
                    Group p = new Group();
                    p.deserialize(jsonNode);
                    resultList.add(p);
                }
            }

            return resultList;
        }
    }

    public static class GroupMembersResponseDeserializer extends JsonDeserializer<List<FieldConfigBasedEntity>> {
        public GroupMembersResponseDeserializer() {}

        /**
         * The value must be a JSON array, or the ArrayNode cast throws ClassCastException. Every
         * element is bound as Person with no check that it is an object, unlike the other
         * deserializers here.
         */
        public List<FieldConfigBasedEntity> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            ArrayList<FieldConfigBasedEntity> resultList = new ArrayList();
            ObjectMapper mapper = (ObjectMapper)jp.getCodec();
            ArrayNode arrayNode = (ArrayNode)mapper.readTree(jp);
            Iterator<JsonNode> iter = arrayNode.iterator();

            while(iter.hasNext()) {
                JsonNode jsonNode = (JsonNode)iter.next();
                resultList.add((FieldConfigBasedEntity)mapper.readValue(jsonNode.traverse(mapper), Person.class));
            }
            return resultList;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupResponse {
        /**
         * Holds one group read from the "res" field. resOf gives BulkGroupsResponse direct access
         * to it.
         */
        private Group res;
        public Group getRes() {
            return this.res;
        }
        public void setRes(Group res) {
            this.res = res;
        }

        static Group resOf(GroupResponse groupResponse) {
            return groupResponse.res;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupsResponse extends LimitEnabledEntityProvider.BaseLimitEnabledEntityProviderResponse {
        @JsonDeserialize(using = NetworkHelper.GroupsResponseDeserializer.class)
        private List<FieldConfigBasedEntity> res;
        private SearchDirectory directory;
        private int count;
        private int limit;
        private int offset;
        public int getCount() {
            return this.count;
        }
        public SearchDirectory getDirectory() {
            return this.directory;
        }
        /**
         * Another name for res, so both getters return the same list.
         */
        public List<FieldConfigBasedEntity> getEntities() {
            return this.getRes();
        }
        public int getLimit() {
            return this.limit;
        }
        public int getOffset() {
            return this.offset;
        }
        public List<FieldConfigBasedEntity> getRes() {
            return this.res;
        }
        public void setCount(int count) {
            this.count = count;
        }
        public void setDirectory(SearchDirectory directory) {
            this.directory = directory;
        }
        public void setLimit(int limit) {
            this.limit = limit;
        }
        public void setOffset(int offset) {
            this.offset = offset;
        }
        public void setRes(List<FieldConfigBasedEntity> res) {
            this.res = res;
        }

        static List resOf(NetworkHelper.GroupsResponse groupsResponse) {
            return groupsResponse.res;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BulkGroupsResponse {
        @JsonDeserialize(using = BulkGroupsResponseDeserializer.class)
        private List<Group> entities = new ArrayList<>();

        public List<Group> getEntities() {
            return this.entities;
        }

        /**
         * Each res entry is cast to Group, and an entry of any other FieldConfigBasedEntity type
         * throws ClassCastException.
         */
        protected static BulkGroupsResponse from(GroupsResponse groupsResponse) {
            BulkGroupsResponse bulkGroupsResponse = new BulkGroupsResponse();
            GroupsResponse.resOf(groupsResponse).forEach((e) -> {
                BulkGroupsResponse.addGroupEntity(bulkGroupsResponse, (FieldConfigBasedEntity)e);
            });
            return bulkGroupsResponse;
        }

        static List getGroups(BulkGroupsResponse bulkGroupsResponse) {
            return bulkGroupsResponse.entities;
        }

        protected static BulkGroupsResponse from(NetworkHelper.GroupResponse groupResponse) {
            BulkGroupsResponse bulkGroupsResponse = new BulkGroupsResponse();
            // The wrapped group is added even when it is null, which gives a one-element list.
            bulkGroupsResponse.getEntities().add(NetworkHelper.GroupResponse.resOf(groupResponse));
            return bulkGroupsResponse;
        }

        private static void addGroupEntity(BulkGroupsResponse bulkGroupsResponse, FieldConfigBasedEntity fieldConfigBasedEntity) {
            bulkGroupsResponse.entities.add((Group)fieldConfigBasedEntity);
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupMembersResponse extends LimitEnabledEntityProvider.BaseLimitEnabledEntityProviderResponse {
        @JsonDeserialize(using = GroupMembersResponseDeserializer.class)
        private List<FieldConfigBasedEntity> res;
        private int count;
        private int limit;
        private int offset;

        static void assignCount(GroupMembersResponse groupMembersResponse, int total) {
            groupMembersResponse.count = total;
        }
        static void assignLimit(GroupMembersResponse groupMembersResponse, int pageSize) {
            groupMembersResponse.limit = pageSize;
        }
        static void assignOffset(GroupMembersResponse groupMembersResponse, int offset) {
            groupMembersResponse.offset = offset;
        }

        /**
         * Copies into a new list, so later changes to the bulk response's list do not show up
         * here.
         */
        protected static GroupMembersResponse from(BulkPeopleResponse bulkPeopleResponse) {
            GroupMembersResponse groupMembersResponse = new GroupMembersResponse();
            groupMembersResponse.res = new ArrayList();
            groupMembersResponse.res.addAll(bulkPeopleResponse.getEntities());
            return groupMembersResponse;
        }

        public int getCount() {
            return this.count;
        }
        public List<FieldConfigBasedEntity> getEntities() {
            return this.res;
        }
        public int getLimit() {
            return this.limit;
        }
        public int getOffset() {
            return this.offset;
        }
        public void setCount(int count) {
            this.count = count;
        }
        public void setLimit(int limit) {
            this.limit = limit;
        }
        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BulkPeopleResponse {
        @JsonDeserialize(using = BulkPeopleResponseDeserializer.class)
        private List<Person> entities = new ArrayList<>();

        public List<Person> getEntities() {
            return this.entities;
        }
    }

    public static class BulkPeopleResponseDeserializer extends JsonDeserializer<List<Person>> {

        public BulkPeopleResponseDeserializer() {
        }

        /**
         * Same walk as the group deserializers, binding each object entry to Person and skipping
         * all other entries.
         */
        public List<Person> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ArrayList<Person> resultList = new ArrayList();
            ObjectMapper mapper = (ObjectMapper)jp.getCodec();
            JsonNode rootNode = (JsonNode)mapper.readTree(jp);
            Iterator<JsonNode> iter = rootNode.elements();

            while(iter.hasNext()) {
                JsonNode jsonNode = (JsonNode)iter.next();
                if(jsonNode.isObject()) {
                    Person p = (Person)mapper.readValue(jsonNode.traverse(mapper), Person.class);
                    resultList.add(p);
                }
            }

            return resultList;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupsMembersResponse {
        /**
         * One page of member ids with its paging numbers. buildMembersResponse treats pageNumber
         * as 1-based when it computes the offset.
         */
        private List<GroupMemberIdOnly> entities;
        private int pageCount;
        private int pageNumber;
        private int pageSize;
        private int total;

        public List<GroupMemberIdOnly> getEntities() {
            return this.entities;
        }
        public int getPageCount() {
            return this.pageCount;
        }
        public int getPageNumber() {
            return this.pageNumber;
        }
        public int getPageSize() {
            return this.pageSize;
        }
        public int getTotal() {
            return this.total;
        }
        public void setEntities(List<GroupMemberIdOnly> entities) {
            this.entities = entities;
        }
        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
        public void setTotal(int total) {
            this.total = total;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupMemberIdOnly {
        /**
         * Only the member's id is bound, and every other field of the member entry is ignored.
         */
        private UUID id;
        public UUID getId() {
            return this.id;
        }
        public void setId(UUID id) {
            this.id = id;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FavoritesResponse {
        /**
         * Null when the response has no "res" field, because no default list is set.
         */
        private List<Favorite> res;

        public List<Favorite> getRes() {
            return res;
        }

        public void setRes(List<Favorite> res) {
            this.res = res;
        }

        @JsonIgnoreProperties( ignoreUnknown = true )
        public static class Favorite {
            private String entityType;
            private String favoriteId;
            /**
             * The server's "_id" maps here and is kept separate from favoriteId.
             */
            @JsonProperty("_id")
            private String id;

            public String getEntityType() {
                return entityType;
            }

            public String getFavoriteId() {
                return favoriteId;
            }

            public String getId() {
                return id;
            }

            public void setEntityType(String entityType) {
                this.entityType = entityType;
            }

            public void setFavoriteId(String favoriteId) {
                this.favoriteId = favoriteId;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SearchDirectory {
        /**
         * Filled only from JSON, and here only as the directory field of GroupsResponse.
         */
        private List<DirectoryLetter> letters;
        private int total;

        public SearchDirectory() {
        }

        public List<DirectoryLetter> getLetters() {
            return this.letters;
        }

        public int getTotal() {
            return this.total;
        }

        public void setLetters(List<DirectoryLetter> letters) {
            this.letters = letters;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SessionResponse {
        /**
         * Kept as an untyped tree, so readers pick fields out by name.
         */
        private JsonNode res;

        public JsonNode getRes() {
            return this.res;
        }

        public void setRes(JsonNode res) {
            this.res = res;
        }
    }

}
