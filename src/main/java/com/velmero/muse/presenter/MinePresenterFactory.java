/*
 * Builds a MinePresenter with its no-argument constructor and passes it through the stored members
 * injector, which replaces the repositories set by the field initializers.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MinePresenterFactory implements Factory<MinePresenter> {
  private final MembersInjector<MinePresenter> presenterProvider;

  public MinePresenterFactory(MembersInjector<MinePresenter> presenterProvider) {
    // The assert is checked only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MinePresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new MinePresenter());
  }

  public static Factory<MinePresenter> create(MembersInjector<MinePresenter> presenterProvider) {
    return new MinePresenterFactory(presenterProvider);
  }
}
