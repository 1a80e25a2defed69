/*
 * Sets WeChatLoginPresenter's userDataRepository field from a Provider<UserDataRepository>.
 * injectMembers takes a value from the provider on every call, so whether presenters share one
 * repository depends on the provider's scope. The static injectUserDataRepository makes the same
 * assignment on a given instance without the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeChatLoginPresenterMembersInjector
    implements MembersInjector<WeChatLoginPresenter> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  public WeChatLoginPresenterMembersInjector(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    assert userDataRepositoryProvider != null;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  public static MembersInjector<WeChatLoginPresenter> create(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new WeChatLoginPresenterMembersInjector(userDataRepositoryProvider);
  }

  @Override
  public void injectMembers(WeChatLoginPresenter instance) {
    // A null instance fails with a NullPointerException before the provider is asked for a
    // repository.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userDataRepository = userDataRepositoryProvider.get();
  }

  public static void injectUserDataRepository(
      WeChatLoginPresenter instance, Provider<UserDataRepository> userDataRepositoryProvider) {
    instance.userDataRepository = userDataRepositoryProvider.get();
  }
}
