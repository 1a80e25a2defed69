/*
 * Creates UserInfoPresenter objects for Dagger: each get() constructs a new presenter and then
 * lets the stored MembersInjector set its userRepository field.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserInfoPresenterFactory implements Factory<UserInfoPresenter> {
  private final MembersInjector<UserInfoPresenter> provider;

  public UserInfoPresenterFactory(MembersInjector<UserInfoPresenter> provider) {
    // Checked only when assertions are enabled in the JVM.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UserInfoPresenter get() {
    return createInstance();
  }

  public UserInfoPresenter createInstance() {
    return MembersInjectors.injectMembers(provider, new UserInfoPresenter());
  }

  public static Factory<UserInfoPresenter> create(MembersInjector<UserInfoPresenter> provider) {
    return new UserInfoPresenterFactory(provider);
  }
}
