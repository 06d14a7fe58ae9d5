package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.model.Group;

import io.reactivex.Single;

import java.util.UUID;

public abstract class GroupProvider extends BaseProvider {

  public GroupProvider(Context activityContext) {
    super(activityContext);
  }

  /**
   * Returns a Single for the requested group, as loaded by the concrete class.
   *
   * @param id        UUID of the group needed
   * @param immediate flag passed on to the concrete class
   * @return a reference to the Single, to be used by Rx Subscribe
   */
  public final synchronized Single<Group> getGroup(UUID id, boolean immediate) {
    synchronized (this) {
      return loadGroup(id, immediate);
    }
  }

  /**
   * Returns a raw Single, so callers get no element type from here.
   */
  public final synchronized Single getGroupByJid(String jid, boolean immediate) {
    return loadGroupByJid(jid, immediate);
  }

  /**
   * Function to be implemented by the concrete class.
   */
  protected abstract Single loadGroup(UUID id, boolean immediate);

  protected abstract Single loadGroupByJid(String jid, boolean immediate);
}
