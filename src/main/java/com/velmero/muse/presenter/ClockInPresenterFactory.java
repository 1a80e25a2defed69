/*
 * Supplies ClockInPresenter instances: get() builds each presenter with its empty constructor and
 * passes it through the stored MembersInjector, so its userDataRepository field is filled before
 * it is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ClockInPresenterFactory implements Factory<ClockInPresenter> {
  private final MembersInjector<ClockInPresenter> presenterProvider;

  public ClockInPresenterFactory(MembersInjector<ClockInPresenter> presenterProvider) {
    // Enforced only when JVM assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ClockInPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new ClockInPresenter());
  }

  public static Factory<ClockInPresenter> create(
      MembersInjector<ClockInPresenter> presenterProvider) {
    return new ClockInPresenterFactory(presenterProvider);
  }
}
