/*
 * Sets the userRepository field of an already constructed BindPhonePresenter from a javax.inject
 * Provider; the factory calls injectMembers right after it creates the presenter. Provider.get
 * runs on every injection, so the provider decides whether a presenter receives a shared
 * repository or a new one.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindPhonePresenter_MembersInjector
    implements MembersInjector<BindPhonePresenter> {
  private final Provider<UserDataRepository> userRepositoryProvider;

  public BindPhonePresenter_MembersInjector(Provider<UserDataRepository> userRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<BindPhonePresenter> create(
      Provider<UserDataRepository> userRepositoryProvider) {
    return new BindPhonePresenter_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(BindPhonePresenter instance) {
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
      BindPhonePresenter instance, Provider<UserDataRepository> userRepositoryProvider) {
    instance.userRepository = userRepositoryProvider.get();
  }
}
