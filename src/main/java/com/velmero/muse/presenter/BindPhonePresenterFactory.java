/*
 * Builds a BindPhonePresenter by calling its no-argument constructor and then passing the new
 * object through the stored members injector, so the presenter that is returned already has its
 * injected fields set.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BindPhonePresenterFactory implements Factory<BindPhonePresenter> {
  private final MembersInjector<BindPhonePresenter> presenterProvider;

  public BindPhonePresenterFactory(MembersInjector<BindPhonePresenter> presenterProvider) {
    // The assert is checked only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public BindPhonePresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new BindPhonePresenter());
  }

  public static Factory<BindPhonePresenter> create(
      MembersInjector<BindPhonePresenter> presenterProvider) {
    return new BindPhonePresenterFactory(presenterProvider);
  }
}
