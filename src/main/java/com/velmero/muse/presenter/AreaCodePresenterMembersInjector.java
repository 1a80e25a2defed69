/*
 * Sets AreaCodePresenter's injected userDataRepository field from a Provider. injectMembers asks
 * the provider for a value on each call, so whether presenters share one repository depends on
 * that provider's scope. The static injectUserDataRepository makes the same assignment on a given
 * instance but skips the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AreaCodePresenterMembersInjector
    implements MembersInjector<AreaCodePresenter> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  public AreaCodePresenterMembersInjector(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    assert userDataRepositoryProvider != null;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  public static MembersInjector<AreaCodePresenter> create(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new AreaCodePresenterMembersInjector(userDataRepositoryProvider);
  }

  @Override
  public void injectMembers(AreaCodePresenter instance) {
    // Rejects a null target with a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userDataRepository = userDataRepositoryProvider.get();
  }

  public static void injectUserDataRepository(
      AreaCodePresenter instance, Provider<UserDataRepository> userDataRepositoryProvider) {
    instance.userDataRepository = userDataRepositoryProvider.get();
  }
}
