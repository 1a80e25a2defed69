/*
 * Sets UserBindPresenter's repository field from a Provider<UserDataRepository>. injectMembers
 * throws a NullPointerException for a null presenter and calls provider.get() on each injection.
 * The static injectRepository makes the same assignment from a given provider, without the null
 * check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class UserBindPresenterMembersInjector
    implements MembersInjector<UserBindPresenter> {
  private final Provider<UserDataRepository> repositoryProvider;

  public UserBindPresenterMembersInjector(Provider<UserDataRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<UserBindPresenter> create(
      Provider<UserDataRepository> repositoryProvider) {
    return new UserBindPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(UserBindPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      UserBindPresenter instance, Provider<UserDataRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
