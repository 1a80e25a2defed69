/*
 * Creates a new PlayPresenter on each get() call by running its no-argument constructor and then
 * the supplied members injector. The injector sets both repository fields before the presenter is
 * returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlayPresenterFactory implements Factory<PlayPresenter> {
  private final MembersInjector<PlayPresenter> presenterInjector;

  public PlayPresenterFactory(MembersInjector<PlayPresenter> presenterInjector) {
    // This null check runs only when the JVM has assertions enabled.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
  }

  @Override
  public PlayPresenter get() {
    return MembersInjectors.injectMembers(presenterInjector, new PlayPresenter());
  }

  public static Factory<PlayPresenter> create(MembersInjector<PlayPresenter> presenterInjector) {
    return new PlayPresenterFactory(presenterInjector);
  }
}
