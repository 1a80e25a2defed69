/*
 * Fills HomePresenter's injected repository field from a Provider, which is asked for a value on
 * every injection. injectMembers rejects a null target with a NullPointerException. The static
 * injectMuseRepository sets the same field without that check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class HomePresenterMembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<MuseRepository> museRepositoryProvider;

  public HomePresenterMembersInjector(Provider<MuseRepository> museRepositoryProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, when get()
    // is called on it during injection.
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<HomePresenter> create(
      Provider<MuseRepository> museRepositoryProvider) {
    return new HomePresenterMembersInjector(museRepositoryProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.museRepository = museRepositoryProvider.get();
  }

  public static void injectMuseRepository(
      HomePresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
