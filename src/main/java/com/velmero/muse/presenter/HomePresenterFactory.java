/*
 * Creates a new HomePresenter on each get() call by running its no-argument constructor and then
 * the supplied members injector. The injector fills the injected repository field before the
 * instance is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomePresenterFactory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> presenterInjector;

  public HomePresenterFactory(MembersInjector<HomePresenter> presenterInjector) {
    // This check runs only when the JVM has assertions enabled.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
  }

  @Override
  public HomePresenter get() {
    return MembersInjectors.injectMembers(presenterInjector, new HomePresenter());
  }

  public static Factory<HomePresenter> create(MembersInjector<HomePresenter> presenterInjector) {
    return new HomePresenterFactory(presenterInjector);
  }
}
