/*
 * Sets the single @Inject field of a UserInfoPresenter, userRepository, from a Provider.
 * injectMembers delegates to injectPresenter, which rejects null and asks the Provider again for
 * each presenter; the static injectRepository does the same with a Provider the caller supplies.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoPresenterMembersInjector implements MembersInjector<UserInfoPresenter> {
  private final Provider<UserDataRepository> repositoryProvider;

  public UserInfoPresenterMembersInjector(Provider<UserDataRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<UserInfoPresenter> create(Provider<UserDataRepository> repositoryProvider) {
    return new UserInfoPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(UserInfoPresenter instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(UserInfoPresenter instance) {
    // A null instance throws NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = repositoryProvider.get();
  }

  public static void injectRepository(UserInfoPresenter instance, Provider<UserDataRepository> userRepositoryProvider) {
    instance.userRepository = userRepositoryProvider.get();
  }
}
