/*
 * Holds an EntitySearch as the object that fills both the PaginationHelper position lookup and
 * position insert roles.
 */
package com.obsaza.data.provider;

import com.obsaza.domain.EntitySearch;
import com.obsaza.util.PaginationHelper;

public final class EntitySearchPosition implements PaginationHelper.PositionLookup, PaginationHelper.PositionInsert {

  public final EntitySearch search;

  public EntitySearchPosition(final EntitySearch search) {
    this.search = search;
  }
}
