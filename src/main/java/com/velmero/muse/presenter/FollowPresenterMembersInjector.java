/*
 * Sets FollowPresenter's repository field from a Provider, either through injectMembers, the path
 * the factory uses, or through the static injectRepository with an explicit provider.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FollowPresenterMembersInjector implements MembersInjector<FollowPresenter> {
  private final Provider<MuseRepository> repositoryProvider;

  public FollowPresenterMembersInjector(Provider<MuseRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FollowPresenter> create(
      Provider<MuseRepository> repositoryProvider) {
    return new FollowPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(FollowPresenter instance) {
    // A null instance is rejected with a message before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called again for each injection, so whether presenters share one repository
    // depends on that provider.
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      FollowPresenter instance, Provider<MuseRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
