/*
 * Supplies PlayPresenter2 instances: each get() constructs a new presenter and runs the members
 * injector on it, so repository is set before return. The injector argument is null-checked only
 * when Java assertions are enabled.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("unchecked")
public final class PlayPresenterFactory2 implements Factory<PlayPresenter2> {
  private final MembersInjector<PlayPresenter2> presenterProvider;

  public PlayPresenterFactory2(MembersInjector<PlayPresenter2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PlayPresenter2 get() {
    return MembersInjectors.injectMembers(presenterProvider, new PlayPresenter2());
  }

  public static Factory<PlayPresenter2> create(MembersInjector<PlayPresenter2> presenterProvider) {
    return new PlayPresenterFactory2(presenterProvider);
  }
}
