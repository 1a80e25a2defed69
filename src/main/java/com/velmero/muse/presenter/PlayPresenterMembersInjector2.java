/*
 * Fills PlayPresenter2's repository field from a Provider, calling the provider's get() for each
 * injection. injectMembers rejects a null presenter with NullPointerException before touching the
 * provider; injectRepository performs the same write without that check and, being static, needs
 * no injector instance.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public final class PlayPresenterMembersInjector2 implements MembersInjector<PlayPresenter2> {

    private final Provider<MuseRepository> repositoryProvider;

    public PlayPresenterMembersInjector2(Provider<MuseRepository> repositoryProvider) {
 assert repositoryProvider != null;
 this.repositoryProvider = repositoryProvider;
}

  public static MembersInjector<PlayPresenter2> create(Provider<MuseRepository> repositoryProvider) {
    return new PlayPresenterMembersInjector2(repositoryProvider);
  }

  @Override
public void injectMembers(PlayPresenter2 instance) {
 if (instance == null) {
  throw new NullPointerException("Cannot inject members into a null reference");
 }
 instance.repository = repositoryProvider.get();
}

  public static void injectRepository(PlayPresenter2 instance, Provider<MuseRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
