/*
 * Supplies AreaCodePresenter instances to Dagger: get() builds a presenter with the no-argument
 * constructor and runs the stored members injector over it, so the presenter it returns already
 * has its injected field set.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AreaCodePresenterFactory implements Factory<AreaCodePresenter> {
  private final MembersInjector<AreaCodePresenter> presenterProvider;

  public AreaCodePresenterFactory(MembersInjector<AreaCodePresenter> presenterProvider) {
    // Enforced only when JVM assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AreaCodePresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new AreaCodePresenter());
  }

  public static Factory<AreaCodePresenter> create(
      MembersInjector<AreaCodePresenter> presenterProvider) {
    return new AreaCodePresenterFactory(presenterProvider);
  }
}
