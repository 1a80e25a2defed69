/*
 * Creates SleepRepository instances for the injection graph. Each get() runs the constructor,
 * which assigns the fields from AppContext, and then the stored members injector, which replaces
 * them with the provided services. Nothing is cached.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SleepRepository_Factory implements Factory<SleepRepository> {
  private final MembersInjector<SleepRepository> sleepRepositoryMembersInjector;

  public SleepRepository_Factory(
      MembersInjector<SleepRepository> sleepRepositoryMembersInjector) {
    this.sleepRepositoryMembersInjector = sleepRepositoryMembersInjector;
  }

  @Override
  public SleepRepository get() {    return MembersInjectors.injectMembers(
        sleepRepositoryMembersInjector, new SleepRepository());
  }

  public static Factory<SleepRepository> create(
      MembersInjector<SleepRepository> sleepRepositoryMembersInjector) {    return new SleepRepository_Factory(sleepRepositoryMembersInjector);
  }
}
