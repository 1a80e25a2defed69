/*
 * Supplies MusePlayRepository instances. get() calls the no-argument constructor and then runs the
 * members injector on the new object, so the service field ends up holding the injected service
 * rather than the one the constructor fetched.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MusePlayRepository_Factory implements Factory<MusePlayRepository> {
  private final MembersInjector<MusePlayRepository> musePlayRepositoryMembersInjector;

  public MusePlayRepository_Factory(
      MembersInjector<MusePlayRepository> musePlayRepositoryMembersInjector) {
    this.musePlayRepositoryMembersInjector = musePlayRepositoryMembersInjector;
  }

  @Override
  public MusePlayRepository get() {
    return MembersInjectors.injectMembers(
        musePlayRepositoryMembersInjector, new MusePlayRepository());
  }

  /**
   * Static entry point that wraps the given members injector in a new factory.
   */
  public static Factory<MusePlayRepository> create(
      MembersInjector<MusePlayRepository> musePlayRepositoryMembersInjector) {
    return new MusePlayRepository_Factory(musePlayRepositoryMembersInjector);
  }
}
