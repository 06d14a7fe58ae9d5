/*
 * Abstract base, extending BaseProvider, for sources that hand out FieldConfigBasedEntity items by
 * position, report how many exist, and announce newly available entities through a PublishSubject.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.event.EntitiesAvailableEvent;
import com.obsaza.model.FieldConfigBasedEntity;

import io.reactivex.subjects.PublishSubject;

public abstract class EntityProvider extends BaseProvider {

  public EntityProvider(Context activityContext) {
    super(activityContext);
  }

  public abstract FieldConfigBasedEntity getEntity(int position);

  public abstract PublishSubject<EntitiesAvailableEvent> getEntitiesAvailableEventPublishSubject();

  public abstract int getEntityCount();
}
