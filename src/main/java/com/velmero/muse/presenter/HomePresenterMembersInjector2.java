/*
 * Sets the two repository fields of HomePresenter2 from providers, for dependency injection.
 * injectMembers calls each provider's get once per instance and assigns the result directly to the
 * field, which is why those fields cannot be private. create wraps the two providers, and the
 * static inject methods set a single field each for callers that inject them one at a time.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenterMembersInjector2 implements MembersInjector<HomePresenter2> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<MuseRepository> museRepositoryProvider;

  public HomePresenterMembersInjector2(
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<MuseRepository> museRepositoryProvider) {
    assert userDataRepositoryProvider != null;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  @Override
  public void injectMembers(HomePresenter2 instance) {
    // A null instance fails with a clear message before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The user data repository is requested before the muse repository, so provider side effects
    // occur in that order.
    instance.userDataRepository = userDataRepositoryProvider.get();
    instance.museRepository = museRepositoryProvider.get();
  }

  public static MembersInjector<HomePresenter2> create(
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<MuseRepository> museRepositoryProvider) {
    return new HomePresenterMembersInjector2(userDataRepositoryProvider, museRepositoryProvider);
  }

  /**
   * Unlike injectMembers, these single-field methods do not check the instance for null, so a null
   * argument fails when the field is assigned.
   */
  public static void injectUserDataRepository(
      HomePresenter2 instance, Provider<UserDataRepository> userDataRepositoryProvider) {
    instance.userDataRepository = userDataRepositoryProvider.get();
  }

  public static void injectMuseRepository(
      HomePresenter2 instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
