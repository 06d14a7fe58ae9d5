/*
 * Builds the session's Shiro permission container from the current user's authorization data and
 * records the raw permission strings in shared preferences. The framework waits for the user and
 * preferences producers and passes both in a list to callProducesMethod. That method de-duplicates
 * the permission strings, stores them, converts each one to a WildcardPermission and returns the
 * container as a completed future.
 */
package com.obsaza.di;

import android.content.SharedPreferences;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.calsanex.sdk.v2.model.UserMe;
import com.obsaza.authorization.ShiroPermissionsContainer;
import com.obsaza.boundary.ShiroPermissionsContainerBoundary;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.HashSet;
import java.util.List;

import javax.inject.Provider;

import org.apache.shiro.authz.permission.WildcardPermission;

@SuppressWarnings({
  "RedundantTypeArguments",
  "unchecked",
  "rawtypes"
})
public final class SessionProductionModule_ProduceSecurityManagerFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<UserMe> userMe;

  private final Producer<SharedPreferences> preferences;

  private SessionProductionModule_ProduceSecurityManagerFactory(SessionProductionModule module,
      Provider executorProvider,
      Provider monitorProvider, SessionProductionModule_ProduceUserResponseFactory userMe,
      Producer preferences) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceSecurityManagerFactory.class), executorProvider);
    this.module = module;
    this.userMe = Producers.nonCancellationPropagatingViewOf(userMe);
    this.preferences = Producers.nonCancellationPropagatingViewOf(preferences);
  }

  public static SessionProductionModule_ProduceSecurityManagerFactory create(SessionProductionModule module,
      Provider executorProvider, Provider monitorProvider,
      SessionProductionModule_ProduceUserResponseFactory userMe, Producer preferences) {
    return new SessionProductionModule_ProduceSecurityManagerFactory(module, executorProvider, monitorProvider, userMe, preferences);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object composite) throws Exception {
    List list = (List) composite;
    UserMe me = (UserMe) list.get(0);
    SharedPreferences sharedPreferences = (SharedPreferences) list.get(1);
    List permissions = me.getAuthorization().getPermissions();
    // Copying into a HashSet drops duplicates, for example ["a:read", "a:read", "b:*"] becomes a
    // two-element set, and gives putStringSet the Set type it requires.
    HashSet permissionSet = new HashSet<>(permissions);
    new ShiroPermissionsContainerBoundary();
    // The raw permission strings are stored before the container is built
    sharedPreferences.edit().putStringSet("session.res.externalPermissions", permissionSet).apply();
    ShiroPermissionsContainer container;
    // An empty permission list still yields a container, one holding no permissions, so consumers
    // always receive a container.
    if (permissionSet.isEmpty()) {
      container = new ShiroPermissionsContainer(new HashSet<>());
    } else {
      HashSet wildcardPermissions = new HashSet<>(permissionSet.size());
      for (String permission : (HashSet<String>) permissionSet) {
        // Each string is parsed with Shiro's wildcard syntax; a string it rejects throws here and
        // fails the produced future.
        wildcardPermissions.add(new WildcardPermission(permission));
      }
      container = new ShiroPermissionsContainer(wildcardPermissions);
    }
    return Futures.immediateFuture(container);
  }

  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    // Order fixes the indexes read above: 0 is the user, 1 is the preferences.
    return Futures.allAsList(userMe.get(), preferences.get());
  }
}
