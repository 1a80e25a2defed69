/*
 * Sets the userRepository field of an already constructed LoginPresenter from a javax.inject
 * Provider; the factory calls injectMembers right after it creates the presenter. Provider.get
 * runs on every injection, so the provider decides whether a presenter receives a shared
 * repository or a new one.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<UserDataRepository> userRepositoryProvider;

  public LoginPresenter_MembersInjector(Provider<UserDataRepository> userRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<UserDataRepository> userRepositoryProvider) {
    return new LoginPresenter_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // A null target is rejected with an explicit NullPointerException before the provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = userRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this has no explicit null check, so a null instance fails when the field
   * is written.
   */
  public static void injectUserRepository(
      LoginPresenter instance, Provider<UserDataRepository> userRepositoryProvider) {
    instance.userRepository = userRepositoryProvider.get();
  }
}
