/*
 * Builds a LoginPresenter with its no-argument constructor and passes it through the stored
 * members injector, so the presenter that is returned already has userRepository set.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> presenterProvider;

  public LoginPresenterFactory(MembersInjector<LoginPresenter> presenterProvider) {
    // The assert is checked only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new LoginPresenter());
  }

  public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> presenterProvider) {
    return new LoginPresenterFactory(presenterProvider);
  }
}
