package com.obsaza.data.provider;

import com.fasterxml.jackson.databind.JsonNode;
import com.calsanex.sdk.v2.model.User;
import com.obsaza.OSApp;
import com.obsaza.di.DependencyInjector;
import com.obsaza.event.FavoritesModifiedEvent;
import com.obsaza.event.FavoritesRefreshedEvent;
import com.obsaza.model.Group;
import com.obsaza.model.Person;
import com.obsaza.model.PersonInterface;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.single.SingleDoFinally;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/**
 * Class that retrieves information about and modifies person favorites.
 * For every favorite person, group and room it stores the id of the
 * matching favorite entry.
 */
public class FavoritesProvider implements DependencyInjector.ReleaseableComponent {

  /**
   * Keys are entity ids and values are the ids of the matching favorite entries. Removal requests
   * send the entry id, not the entity id. Person keys are UUIDs; group keys are guid strings and
   * room keys are jids.
   */
  private final HashMap<UUID, String> favoritePeopleById = new HashMap<>();
  private final HashMap<String, String> favoriteGroupsById = new HashMap<>();
  private final HashMap<String, String> favoriteRoomsById = new HashMap<>();

  /**
   * Counts every put and every loaded entry, including entries of unknown type. Removals never
   * decrement it. onFavoritesLoaded uses it as the offset of the next page, so puts made during a
   * paged load shift that offset.
   */
  private int favoriteCount = 0;
  private UUID currentUserGuid;

  private PublishSubject<FavoritesRefreshedEvent> favoritesRefreshedSubject =
          PublishSubject.create();
  private PublishSubject<FavoritesModifiedEvent> favoritesModifiedSubject =
          PublishSubject.create();

  /**
   * Hold the target of the most recent toggle. Each add and remove callback first sets them back
   * to its own toggle's target, so overlapping toggles do not see each other's values. The type is
   * set only on the remove path.
   */
  private String currentEntityType;
  private String currentEntityId;

  private final NetworkHelper networkHelper;

  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Guarded by this object's monitor, the same one clearRefreshing uses.
   */
  private boolean refreshing = false;

  public FavoritesProvider(final NetworkHelper networkHelper,
                           final Person currentPerson,
                           FeatureTogglesProvider featureTogglesProvider
                           ){
    DependencyInjector injector =
            OSApp.getInstance().getDependencyInjector();
    // Registered so that onRelease runs for this provider.
    injector.registerReleaseable(this);
    this.networkHelper = networkHelper;
    this.currentUserGuid = currentPerson.getGuid();


    // Favorites are loaded here only when the chat roster endpoint toggle is off. Otherwise the
    // maps stay empty until refreshFavorites or a put call.
    if(!featureTogglesProvider.getAndroidChatRosterEndpoint()) {
      refreshFavorites();
    }
  }

  /**
   * id must be a UUID string. A malformed id makes UUID.fromString throw right away rather than
   * return an error Completable.
   */
  private Completable toggleFavoritePerson(String id) {
    if (id == null) {
      return new CompletableError(new IllegalArgumentException("userId can't be null"));
    } else {
      currentEntityId = id;
      String favoriteId = favoritePeopleById.get(UUID.fromString(currentEntityId));
      UUID currentUserId = currentUserGuid;
      // A stored entry id means the person is already a favorite, so the toggle removes it.
      if (favoriteId != null) {
        currentEntityType = "person";
        return networkHelper.performRemoveFavoritePersonRequest(currentUserId, favoriteId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> {
                              currentEntityType = "person";
                              currentEntityId = id;
                              onFavoriteRemoved(this);
                            });
      } else {
        // The add path records the new entry from the response on success. It then maps to an
        // empty Completable so that callers only see completion or error.
        Single<JsonNode> addRequest = networkHelper.performAddFavoritePersonRequest(currentUserId, id)
                            .observeOn(AndroidSchedulers.mainThread());
        SingleDoOnSuccess<JsonNode> addedRequest =
            new SingleDoOnSuccess<>(addRequest, (node) -> {
              currentEntityId = id;
              onFavoriteAdded(this, node);
            });
        return new SingleFlatMapCompletable<>(addedRequest, (node) -> Completable.complete());
      }
    }
  }

  /**
   * A repeated put for the same key replaces the entry but still increments favoriteCount. group
   * and its guid must be non-null.
   */
  public final void putGroupFavorite(Group group, String favoriteId) {
    favoriteGroupsById.put(group.getGuid().toString(), favoriteId);
    ++favoriteCount;
  }

  public final void putPersonFavorite(Person person, String favoriteId) {
    favoritePeopleById.put(person.getGuid(), favoriteId);
    ++favoriteCount;
  }

  public final void putRoomFavorite(String chatJid, String favoriteId) {
    favoriteRoomsById.put(chatJid, favoriteId);
    ++favoriteCount;
  }

  /**
   * Unsorted set of person IDs
   */
  public Set<UUID> getFavoritePeopleIds() {
    // Live key view of the map. Later changes show through, and removing through it drops a
    // favorite without touching favoriteCount.
    return favoritePeopleById.keySet();
  }

  /**
   * Returns FavoritesModifiedEvent subject
   * indicating, that favorites list has been changed.
   */
  public PublishSubject<FavoritesModifiedEvent> getFavoritesModifiedEventPublishSubject() {
    return favoritesModifiedSubject;
  }

  /**
   * Returns PublishSubject that will be notified when favorites list has been refreshed.
   *
   */
  public PublishSubject<FavoritesRefreshedEvent> getFavoritesRefreshedEventPublishSubject() {
    return favoritesRefreshedSubject;
  }

  /**
   * Unsorted set of Group IDs
   */
  public Set<String> getGroupIds() {
    return favoriteGroupsById.keySet();
  }

  /**
   * Returns if the given group is marked as a favorite group
   * This looks up the group, based on its ID, in the stored values.
   *
   * @param eventGroup group to check
   * @return true if the group is a Favorite, else false
   */
  public final boolean isGroupFavorite(final Group eventGroup) {
    boolean found = false;

    // A null group or guid yields false instead of an exception.
    if (eventGroup != null && eventGroup.getGuid() != null) {
      final String id = eventGroup.getGuid().toString();

      found = favoriteGroupsById.containsKey(id);
    }

    return found;
  }

  /**
   * Returns True if the given person is marked as a favorite person
   * This looks up the person, based on its ID, in the stored values.
   *
   * @param person PersonInterface
   */
  public final boolean isPersonFavorite(final PersonInterface person) {
    boolean found = false;

    if (person != null && person.getGuid() != null &&
            favoritePeopleById.containsKey(person.getGuid())) {
      found = true;
    }

    return found;
  }

  /**
   * Returns True if the specified chat room jid is a favorite.
   *
   * @param chatJid room jid of the chat room
   */
  public final boolean isRoomFavorite(final String chatJid) {
    return favoriteRoomsById.containsKey(chatJid);
  }

  /**
   * Returns True if the given user is marked as a favorite user
   * This looks up the user, based on its ID, in the stored values.
   *
   * @param user User to check
   */
  public final boolean isUserFavorite(final User user) {
    boolean isFavorite = false;

    if (user != null && user.getId() != null) {
      // A non-UUID user id makes UUID.fromString throw IllegalArgumentException.
      UUID userId = UUID.fromString(user.getId());
      if (favoritePeopleById.containsKey(userId)) {
        isFavorite = true;
      }
    }

    return isFavorite;
  }

  /**
   * A refresh requested while another is marked in progress is ignored.
   */
  public final void refreshFavorites() {
    synchronized (this) {
      if (!refreshing) {
        // Cancels any paging chain left from an earlier refresh before the maps are cleared.
        disposables.clear();
        refreshing = true;

        // Cleared before the first page is requested, so every lookup returns false until pages
        // arrive.
        favoritePeopleById.clear();
        favoriteGroupsById.clear();
        favoriteRoomsById.clear();
        favoriteCount = 0;

        loadFavorites(0);
      }
    }
  }

  /**
   * Toggles a given User's favorite status.
   * If the User is a favorite this method will remove it from the favorites list.
   * Otherwise this method will add the User to the favorites list.
   *
   * @param user User to favorite
   */
  public final Completable toggleUserFavorite(final User user) {
    // A null id on a non-null user reaches toggleFavoritePerson, which returns the error
    // Completable.
    if (user == null) {
      return new CompletableError(new IllegalArgumentException("user can't be null"));
    }

    return toggleFavoritePerson(user.getId());
  }

  /**
   * Toggles a given Person's favorite status.
   * If the Person is a favorite this method will remove it from the favorites list.
   * Otherwise this method will add the person to the favorites list.
   *
   * @param person PersonInterface to favorite
   */
  public final Completable togglePersonFavorite(final PersonInterface person) {
    if (person == null) {
      return new CompletableError(new IllegalArgumentException("person can't be null"));
    }

    UUID personGuid = person.getGuid();

    if (personGuid == null) {
      return new CompletableError(new IllegalArgumentException("person guid can't be null"));
    }

    return toggleFavoritePerson(personGuid.toString());
  }

  /**
   * Toggles a given Group's favorite status.
   * If the Group is a favorite this method will remove it from the favorites list.
   * Otherwise this method will add the Group to the favorites list.
   *
   * @param group Group to favorite
   */
  public final Completable toggleGroupFavorite(final Group group) {
    if (group == null) {
      return new CompletableError(new IllegalArgumentException("group can't be null"));
    } else {
      // group.getGuid() must be non-null; a null guid throws here instead of returning an error
      // Completable.
      currentEntityId = group.getGuid().toString();
      String favoriteId = favoriteGroupsById.get(group.getGuid().toString());
      UUID currentUserId = currentUserGuid;
      if (favoriteId != null) {
        currentEntityType = "group";
        return networkHelper.performRemoveFavoriteGroupRequest(currentUserId, favoriteId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(() -> {
              currentEntityType = "group";
              currentEntityId = group.getGuid().toString();
              onFavoriteRemoved(this);
            });
      } else {
        Single<JsonNode> addRequest = networkHelper.performAddFavoriteGroupRequest(currentUserId, group.getGuid().toString())
                            .observeOn(AndroidSchedulers.mainThread());
        SingleDoOnSuccess<JsonNode> addedRequest =
            new SingleDoOnSuccess<>(addRequest, (node) -> {
              currentEntityId = group.getGuid().toString();
              onFavoriteAdded(this, node);
            });
        return new SingleFlatMapCompletable<>(addedRequest, (node) -> Completable.complete());
      }
    }
  }

  /**
   * Toggles a given chat room's favorite status.  If the chat room is a favorite this method will
   * remove it from the favorites list.  Otherwise, this method will add the chat room to the
   * favorites list.
   *
   * @param chatJid room jid of chat room to favorite
   */
  public final Completable toggleRoomFavorite(String chatJid) {
    if (chatJid == null) {
      return new CompletableError(new IllegalArgumentException("chat jid can't be null"));
    } else {
      currentEntityId = chatJid;
      String favoriteId = favoriteRoomsById.get(chatJid);
      UUID currentUserId = currentUserGuid;
      if (favoriteId != null) {
        currentEntityType = "room";
        return networkHelper.performRemoveFavoriteRoomRequest(currentUserId, favoriteId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(() -> {
              currentEntityType = "room";
              currentEntityId = chatJid;
              onFavoriteRemoved(this);
            });
      } else {
        Single<JsonNode> addRequest = networkHelper.performAddFavoriteRoomRequest(currentUserId, chatJid)
            .observeOn(AndroidSchedulers.mainThread());
        SingleDoOnSuccess<JsonNode> addedRequest =
            new SingleDoOnSuccess<>(addRequest, (node) -> {
              currentEntityId = chatJid;
              onFavoriteAdded(this, node);
            });
        return new SingleFlatMapCompletable<>(addedRequest, (node) -> Completable.complete());
      }
    }
  }

  /**
   * disposables only ever receives the page-load observers. Toggle Completables belong to whoever
   * subscribes to them.
   */
  @Override
  public final void onRelease() {
    disposables.clear();
  }

  /**
   * Loads one page of up to 50 favorites starting at offset. The refreshing flag is cleared when
   * this page request ends, whether it succeeds or fails.
   */
  private void loadFavorites(final int offset) {
    Single<NetworkHelper.FavoritesResponse> request =
        networkHelper.performGetAllFavoritesRequest(currentUserGuid, offset, 50);
    Single<NetworkHelper.FavoritesResponse> scheduledRequest =
        new SingleDoFinally<>(request, () -> clearRefreshing(this)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    // A failed page stops the paging and emits a FavoritesRefreshedEvent so listeners re-read.
    ConsumerSingleObserver<NetworkHelper.FavoritesResponse> observer =
        new ConsumerSingleObserver<>((favorites) -> onFavoritesLoaded(this, favorites),
            (throwable) -> favoritesRefreshedSubject.onNext(new FavoritesRefreshedEvent()));
    scheduledRequest.subscribe(observer);
    disposables.add(observer);
  }

  /**
   * Each favorite's getFavoriteId is the entity id (a UUID string for people) and getId is the
   * entry id. With 120 favorites, pages start at 0, 50 and 100, and the third page of 20 ends the
   * load. With exactly 100, a fourth request at 100 returns 0 entries and then emits the event.
   */
  public static void onFavoritesLoaded(FavoritesProvider provider, final NetworkHelper.FavoritesResponse favorites) {
    int entitiesLoaded = 0;

    for (final NetworkHelper.FavoritesResponse.Favorite favorite : favorites.getRes()) {
      switch (favorite.getEntityType()) {
      case "person":
        synchronized (provider.favoritePeopleById) {
          provider.favoritePeopleById.put(UUID.fromString(favorite.getFavoriteId()), favorite.getId());
        }
        break;
      case "room":
        synchronized (provider.favoriteRoomsById) {
          provider.favoriteRoomsById.put(favorite.getFavoriteId(), favorite.getId());
        }
        break;
      case "group":
        synchronized (provider.favoriteGroupsById) {
          provider.favoriteGroupsById.put(favorite.getFavoriteId(), favorite.getId());
        }
        break;
      default:
        break;
      }

      ++entitiesLoaded;
      ++provider.favoriteCount;
    }

    // A full page means more may follow. A short or empty page ends the refresh.
    if (entitiesLoaded >= 50) {
      // Ask for the next page
      provider.loadFavorites(provider.favoriteCount);
    } else {
      provider.getFavoritesRefreshedEventPublishSubject().onNext(new FavoritesRefreshedEvent());
    }
  }

  /**
   * Uses the type and id stored by the toggle call, not values from the response.
   */
  public static void onFavoriteRemoved(FavoritesProvider provider) {
    switch (provider.currentEntityType) {
    case "person":
      UUID personUuid = UUID.fromString(provider.currentEntityId);
      provider.favoritePeopleById.remove(personUuid);
      break;
    case "room":
      provider.favoriteRoomsById.remove(provider.currentEntityId);
      break;
    case "group":
      provider.favoriteGroupsById.remove(provider.currentEntityId);
      break;
    default:
      break;
    }

    FavoritesModifiedEvent favoritesModifiedEvent =
        new FavoritesModifiedEvent(provider.currentEntityType, provider.currentEntityId);
    provider.favoritesModifiedSubject.onNext(favoritesModifiedEvent);
  }

  /**
   * Expects the response shape res.entityType and res._id. A missing field makes JsonNode.get
   * return null and the chained call throw. The map key is currentEntityId, and favoriteCount is
   * not incremented here.
   */
  public static void onFavoriteAdded(FavoritesProvider provider, final JsonNode favorite) {
    String entityType = favorite.get("res").get("entityType").textValue();

    switch (entityType) {
    case "person":
      provider.favoritePeopleById.put(UUID.fromString(provider.currentEntityId), favorite.get("res").get("_id").textValue());
      break;
    case "room":
      provider.favoriteRoomsById.put(provider.currentEntityId, favorite.get("res").get("_id").textValue());
      break;
    case "group":
      provider.favoriteGroupsById.put(provider.currentEntityId, favorite.get("res").get("_id").textValue());
      break;
    default:
      break;
    }

    FavoritesModifiedEvent favoritesModifiedEvent =
        new FavoritesModifiedEvent(entityType, provider.currentEntityId);
    provider.favoritesModifiedSubject.onNext(favoritesModifiedEvent);
  }

  /**
   * Uses the same monitor as refreshFavorites, so the flag change is visible to the next refresh
   * check.
   */
  public static void clearRefreshing(FavoritesProvider provider) {
    synchronized (provider) {
      provider.refreshing = false;
    }
  }
}
