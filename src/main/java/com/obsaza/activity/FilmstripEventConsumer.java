/*
 * Dispatches RxJava values to one of four screens, with kind deciding both what target is and how
 * the value is read. Kinds 0 and 1 open a person from a clicked entity, kind 2 logs out, and any
 * other kind returns an entity selection from a picker.
 */
package com.obsaza.activity;

import android.app.Activity;
import android.content.Intent;

import com.obsaza.R;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.fragment.ProfileFragment;

import io.reactivex.functions.Consumer;

public final class FilmstripEventConsumer implements Consumer {
  public final int kind;
  /**
   * Its type depends on kind: Filmstrip for 0, GroupActivity for 1,
   * Logout.UnauthenticatedLogoutDelegate for 2, SearchEntityPicker otherwise; a wrong pairing
   * throws ClassCastException.
   */
  public final Object target;

  public FilmstripEventConsumer(Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object value) {
    int kind = this.kind;
    if(kind == 0) {
      FieldConfigBasedEntityClickEvent event = (FieldConfigBasedEntityClickEvent)value;
      Filmstrip filmstrip = (Filmstrip)this.target;
      ProfileFragment fragment = (ProfileFragment) filmstrip.getSupportFragmentManager()
              .findFragmentById(R.id.profile_fragment);
      // When a profile fragment is already present and resumed it is retargeted in place;
      // otherwise a separate Profile activity is started.
      if (fragment != null && fragment.isResumed()) {
        fragment.setPersonGuid(event.getEntityGuid());
      } else {
        Intent intent = new Intent(filmstrip, Profile.class);
        intent.putExtra("com.obsaza.intent.extra.person_guid", event.getEntityGuid());
        filmstrip.startActivity(intent);
      }
      return;
    }

    if(kind == 1) {
      FieldConfigBasedEntityClickEvent event = (FieldConfigBasedEntityClickEvent)value;
      GroupActivity groupActivity = (GroupActivity)this.target;
      Intent intent = new Intent(groupActivity, Profile.class);
      intent.putExtra("com.obsaza.intent.extra.person_guid", event.getEntityGuid());
      groupActivity.startActivity(intent);
      return;
    }

    if(kind == 2) {
      // The emitted value is ignored for this kind.
      Logout.UnauthenticatedLogoutDelegate.performLogout(((Logout.UnauthenticatedLogoutDelegate)this.target));
    }
    else {
      EntitySelection selection = (EntitySelection)value;
      SearchEntityPicker picker = (SearchEntityPicker)this.target;
      Intent intent = new Intent();
      intent.putExtra("entitySelection.type", selection.getType());
      intent.putExtra("entitySelection.id", selection.getId());
      // Type and id go back to the caller as RESULT_OK extras, and finish() closes the picker so
      // the result is delivered.
      picker.setResult(Activity.RESULT_OK, intent);
      picker.finish();
    }
  }
}
