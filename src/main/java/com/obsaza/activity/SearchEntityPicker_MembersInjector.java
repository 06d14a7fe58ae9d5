package com.obsaza.activity;

import com.calsanex.sdk.v2.model.User;
import com.obsaza.domain.payload.EntitySelection;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

/**
 * Assigns SearchEntityPicker's package-private field directly. The OSActivity fields are set
 * through OSActivity_MembersInjector.
 */
public final class SearchEntityPicker_MembersInjector implements MembersInjector<SearchEntityPicker> {
  private final Provider<PublishSubject<EntitySelection<User>>> userEntitySelectionPublishSubjectProvider;

  public SearchEntityPicker_MembersInjector(
      Provider<PublishSubject<EntitySelection<User>>> userEntitySelectionPublishSubjectProvider) {
    this.userEntitySelectionPublishSubjectProvider = userEntitySelectionPublishSubjectProvider;
  }

  @Override
  public void injectMembers(SearchEntityPicker instance) {
    injectUserEntitySelectionPublishSubject(instance, userEntitySelectionPublishSubjectProvider.get());
  }

  public static void injectUserEntitySelectionPublishSubject(SearchEntityPicker instance,
      PublishSubject<EntitySelection<User>> userEntitySelectionPublishSubject) {
    instance.userEntitySelectionPublishSubject = userEntitySelectionPublishSubject;
  }
}
