/*
 * Builds a PlayDataPresenter with its no-argument constructor and passes it through the stored
 * members injector, so the presenter that is returned already has museRepository set.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlayDataPresenterFactory implements Factory<PlayDataPresenter> {
  private final MembersInjector<PlayDataPresenter> presenterProvider;

  public PlayDataPresenterFactory(MembersInjector<PlayDataPresenter> presenterProvider) {
    // The assert is checked only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PlayDataPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new PlayDataPresenter());
  }

  public static Factory<PlayDataPresenter> create(
      MembersInjector<PlayDataPresenter> presenterProvider) {
    return new PlayDataPresenterFactory(presenterProvider);
  }
}
