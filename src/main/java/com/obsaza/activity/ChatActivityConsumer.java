/*
 * Serves as one RxJava consumer for several ChatActivity callbacks, with the constructor's kind
 * choosing how each emitted value is handled. Kind 0 opens Profile for a clicked entity's guid, 1
 * refreshes the participants mode, 2 adds a list of participants, 3 shows a server-error snackbar,
 * 4 applies a fetched Group, and any other kind logs the value as a group-fetch Throwable.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.obsaza.R;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.model.Group;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ChatActivityConsumer implements Consumer {
  public final int kind;
  public final ChatActivity activity;

  public ChatActivityConsumer(ChatActivity activity, int kind) {
    super();
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void accept(Object value) {
    ChatActivity activity = this.activity;
    int kind = this.kind;
    // The value's type must match the kind, because each branch casts it; a mismatched pairing
    // throws ClassCastException.
    if(kind == 0) {
      FieldConfigBasedEntityClickEvent event = (FieldConfigBasedEntityClickEvent)value;
      Intent intent = new Intent(activity, Profile.class);
      intent.putExtra("com.obsaza.intent.extra.person_guid", event.getEntityGuid());
      activity.startActivity(intent);
      return;
    }

    if(kind == 1) {
      activity.updateParticipantsMode();
    }
    else {
      if(kind == 2) {
        ChatActivity.addParticipants(activity, ((List)value));
        return;
      }

      if(kind == 3) {
        // The retry action uses ActivityClickListener with kind 0.
        activity.showSnackbarWithAction(activity.getString(R.string.server_error), (ViewGroup) activity.findViewById(android.R.id.content),
                new ActivityClickListener(activity, 0));
        return;
      }

      if(kind == 4) {
        ChatActivity.applyGroupToParticipants(activity, ((Group)value));
      }
      else {
        ChatActivity.logGroupFetchError(activity, ((Throwable)value));
      }
    }
  }
}
