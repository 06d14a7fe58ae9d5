/*
 * Runs a completion step on a stored provider as an RxJava Action, with kind choosing the provider
 * type the target is cast to and the static method that is called. Kind 0 fetches feature toggles.
 * Kinds 1 to 3 signal that adjacents, favorite-groups or favorite-people requests have finished,
 * and any other kind signals the same for locations.
 */
package com.obsaza.data.provider;

import io.reactivex.functions.Action;

public final class ProviderCompletionAction implements Action {

  public final int kind;
  public final Object target;

  public ProviderCompletionAction(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        FeatureTogglesProvider.fetchToggles((FeatureTogglesProvider) target);
        break;
      case 1:
        NetworkAdjacentsProvider.notifyRequestsCompleted((NetworkAdjacentsProvider) target);
        break;
      case 2:
        NetworkFavoritesGroupsProvider.notifyRequestsCompleted((NetworkFavoritesGroupsProvider) target);
        break;
      case 3:
        NetworkFavoritesPeopleProvider.emitRequestsCompleted((NetworkFavoritesPeopleProvider) target);
        break;
      default:
        NetworkLocationsProvider.notifyRequestsCompleted((NetworkLocationsProvider) target);
        break;
    }
  }
}
