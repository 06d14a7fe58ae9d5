/*
 * Handles row clicks for entity lists, with kind choosing both the action and the type that target
 * must have. Kind 0 emits a chat click event for the entity stored as the clicked view's tag and
 * records a chat button press in analytics. Kind 1 passes the view to the adapter's entity
 * selection handler. Any other kind hands the view to a GroupRowCreator.
 */
package com.obsaza.adapter;

import android.view.View;

import com.obsaza.analytics.param.PersonActionButton;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.model.FieldConfigBasedEntity;

public final class EntityProviderClickListener implements View.OnClickListener {
  /**
   * Holds the adapter for kinds 0 and 1, and a GroupRowCreator for any other kind.
   */
  public final Object target;
  public final int kind;

  public EntityProviderClickListener(Object obj, int kind) {
    this.kind = kind;
    this.target = obj;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0: {
        EntityProviderAdapter adapter = (EntityProviderAdapter) target;
        // The tag must hold a FieldConfigBasedEntity or the cast fails; a null tag passes null
        // into the event as is.
        FieldConfigBasedEntity entity = (FieldConfigBasedEntity) v.getTag();
        adapter.chatClickSubject.onNext(new OnChatClickEvent(entity));
        adapter.analytics.personActionButtonPress(PersonActionButton.CHAT);
        break;
      }
      case 1:
        EntityProviderAdapter.notifyEntitySelected((EntityProviderAdapter) target, v);
        break;
      default:
        GroupRowCreator.dispatchItemClick((GroupRowCreator) target, v);
        break;
    }
  }
}
