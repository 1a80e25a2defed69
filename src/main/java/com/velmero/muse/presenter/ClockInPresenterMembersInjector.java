/*
 * Sets ClockInPresenter's userDataRepository field from a Provider<UserDataRepository>.
 * injectMembers pulls a value from the provider on every call, so whether presenters share one
 * repository depends on the provider's scope. The static injectUserDataRepository assigns the same
 * field on a given instance without the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClockInPresenterMembersInjector implements MembersInjector<ClockInPresenter> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  public ClockInPresenterMembersInjector(Provider<UserDataRepository> userDataRepositoryProvider) {
    assert userDataRepositoryProvider != null;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  public static MembersInjector<ClockInPresenter> create(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new ClockInPresenterMembersInjector(userDataRepositoryProvider);
  }

  @Override
  public void injectMembers(ClockInPresenter instance) {
    // A null instance fails fast with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userDataRepository = userDataRepositoryProvider.get();
  }

  public static void injectUserDataRepository(
      ClockInPresenter instance, Provider<UserDataRepository> userDataRepositoryProvider) {
    instance.userDataRepository = userDataRepositoryProvider.get();
  }
}
