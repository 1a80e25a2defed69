/*
 * Sets the repository field of BindPhonePresenter2 instances from a Provider<UserDataRepository>,
 * taking a value from the provider on each injectMembers call. A null instance is rejected with a
 * NullPointerException. The static injectRepository assigns the same field on a given instance
 * without that check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDataPresenterMembersInjector
    implements MembersInjector<BindPhonePresenter2> {
  private final Provider<UserDataRepository> repositoryProvider;

  public UserDataPresenterMembersInjector(Provider<UserDataRepository> repositoryProvider) {
    // Enforced only when JVM assertions are enabled.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<BindPhonePresenter2> create(
      Provider<UserDataRepository> repositoryProvider) {
    return new UserDataPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(BindPhonePresenter2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      BindPhonePresenter2 instance, Provider<UserDataRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
