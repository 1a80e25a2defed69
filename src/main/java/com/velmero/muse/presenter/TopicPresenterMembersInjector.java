/*
 * Sets TopicPresenter's repository field from a Provider, either through injectMembers, which
 * rejects a null presenter, or through the static injectRepository with an explicit provider.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class TopicPresenterMembersInjector implements MembersInjector<TopicPresenter> {
  private final Provider<MuseRepository> repositoryProvider;

  public TopicPresenterMembersInjector(Provider<MuseRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<TopicPresenter> create(
      Provider<MuseRepository> repositoryProvider) {
    return new TopicPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(TopicPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called again on each injection, so whether instances share one repository
    // depends on that provider.
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      TopicPresenter instance, Provider<MuseRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
