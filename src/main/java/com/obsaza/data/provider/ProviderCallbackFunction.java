/*
 * Acts as either an RxJava Consumer or an RxJava Function over a stored target. kind chooses both
 * the handler and the type the target is cast to.
 */
package com.obsaza.data.provider;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ProviderCallbackFunction implements Consumer<Object>, Function<Object, Object> {

  public final int kind;
  public final Object target;

  public ProviderCallbackFunction(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void accept(Object arg) {
    // Kind 0 reports a request error on a LimitEnabledEntityProvider and ignores the argument.
    // Other kinds publish an adjacents response through a NetworkAdjacentsProvider.
    switch (kind) {
      case 0:
        LimitEnabledEntityProvider.onRequestError((LimitEnabledEntityProvider) target);
        break;
      default:
        NetworkAdjacentsProvider.publishAdjacents((NetworkAdjacentsProvider) target, (NetworkHelper.AdjacentsResponse) arg);
    }
  }

  @Override
  public final Object apply(Object arg) {
    // Kind 2 turns a group members response into users through NetworkHelper. Other kinds merge a
    // bulk people response into the stored group members response.
    switch (kind) {
      case 2:
        return NetworkHelper.toGroupMemberUsers((NetworkHelper) target, (NetworkHelper.GroupsMembersResponse) arg);
      default:
        return NetworkHelper.buildGroupMembersResponse((NetworkHelper.GroupsMembersResponse) target, (NetworkHelper.BulkPeopleResponse) arg);
    }
  }
}
