/*
 * Supplies WeChatLoginPresenter instances: get() calls the no-argument constructor, which logs a
 * debug line, then runs the stored members injector so userDataRepository is set before the
 * presenter is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WeChatLoginPresenterFactory implements Factory<WeChatLoginPresenter> {
  private final MembersInjector<WeChatLoginPresenter> presenterProvider;

  public WeChatLoginPresenterFactory(MembersInjector<WeChatLoginPresenter> presenterProvider) {
    // Enforced only when JVM assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public WeChatLoginPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new WeChatLoginPresenter());
  }

  public static Factory<WeChatLoginPresenter> create(
      MembersInjector<WeChatLoginPresenter> presenterProvider) {
    return new WeChatLoginPresenterFactory(presenterProvider);
  }
}
