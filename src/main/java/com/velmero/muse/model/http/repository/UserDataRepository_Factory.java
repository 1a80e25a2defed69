/*
 * Builds UserDataRepository for Dagger by calling its no-argument constructor and then running the
 * members injector on the new instance, so services the constructor took from AppContext are
 * replaced.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserDataRepository_Factory implements Factory<UserDataRepository> {
  private final MembersInjector<UserDataRepository> userDataRepositoryMembersInjector;

  public UserDataRepository_Factory(
      MembersInjector<UserDataRepository> userDataRepositoryMembersInjector) {
    this.userDataRepositoryMembersInjector = userDataRepositoryMembersInjector;
  }

  @Override
  public UserDataRepository get() {
    // Each get() creates a new repository; nothing is cached here.
    return MembersInjectors.injectMembers(
        userDataRepositoryMembersInjector, new UserDataRepository());
  }

  public static Factory<UserDataRepository> create(
      MembersInjector<UserDataRepository> userDataRepositoryMembersInjector) {
    return new UserDataRepository_Factory(userDataRepositoryMembersInjector);
  }
}
