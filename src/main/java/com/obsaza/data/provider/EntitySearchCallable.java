/*
 * Defers the fetch of one page of an entity search until call runs, for example on a scheduler
 * thread. kind decides which provider and search subtype the stored references are cast to. The
 * provider and search passed in must match that kind, or the casts throw ClassCastException.
 */
package com.obsaza.data.provider;

import com.calsanex.sdk.v2.ApiException;
import com.obsaza.domain.CombinedSearch;
import com.obsaza.domain.EntitySearch;
import com.obsaza.domain.GroupSearch;
import com.obsaza.domain.UserSearch;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class EntitySearchCallable implements Callable<Object> {

  /**
   * 0 means combined search, 1 means group search, and any other value means user search.
   */
  public final int kind;
  public final SpecializedEntitySearchRequestProvider provider;
  public final int page;
  public final EntitySearch search;

  public EntitySearchCallable(final SpecializedEntitySearchRequestProvider provider, final int page, final EntitySearch search, final int kind) {
    this.kind = kind;
    this.provider = provider;
    this.page = page;
    this.search = search;
  }

  @Override
  public final Object call() throws ApiException, IOException, IllegalAccessException, NoSuchFieldException {
    // Each branch passes page unchanged to the provider's static fetch method and returns that
    // method's result as the value of the callable.
    switch (kind) {
      case 0:
        final CombinedSearch combinedSearch = (CombinedSearch) this.search;
        return CombinedEntitySearchRequestProvider.fetchPage((CombinedEntitySearchRequestProvider) this.provider, this.page, combinedSearch);
      case 1:
        final GroupSearch groupSearch = (GroupSearch) this.search;
        return GroupEntitySearchRequestProvider.fetchGroupPage((GroupEntitySearchRequestProvider) this.provider, this.page, groupSearch);
      default:
        final UserSearch userSearch = (UserSearch) this.search;
        return UserEntitySearchRequestProvider.fetchPage((UserEntitySearchRequestProvider) this.provider, this.page, userSearch);
    }
  }
}
