/*
 * Consumes Profile stream values by kind: 0 applies a bulk people response to the profile, and any
 * other kind treats the value as a clicked entity and opens it in a new Profile activity.
 */
package com.obsaza.activity;

import android.content.Intent;

import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;

import io.reactivex.functions.Consumer;

public final class ProfileEventConsumer implements Consumer {
  public final int kind;
  public final Profile profile;

  public ProfileEventConsumer(Profile profile, int kind) {
    super();
    this.kind = kind;
    this.profile = profile;
  }

  @Override
  public final void accept(Object value) {
    int kind = this.kind;
    if(kind == 0) {
      Profile.applyBulkPeopleResponse(this.profile, ((NetworkHelper.BulkPeopleResponse)value));
      return;
    }

    FieldConfigBasedEntityClickEvent event = (FieldConfigBasedEntityClickEvent)value;
    Profile profile = this.profile;
    // The new Profile is started on top of the current one, so Back returns to the previous
    // person.
    Intent intent = new Intent(profile, Profile.class);
    intent.putExtra("com.obsaza.intent.extra.person_guid", event.getEntityGuid());
    profile.startActivity(intent);
  }
}
