/*
 * Fills in the two @Inject repository fields of a MuseTagPresenter from Providers. injectMembers
 * delegates to injectPresenter, which rejects null and then calls get() on the user and muse
 * repository providers in that order, once per injection. The static helpers set a single field
 * from a Provider the caller supplies.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MuseTagPresenterMembersInjector implements MembersInjector<MuseTagPresenter> {
  private final Provider<UserDataRepository> userRepositoryProvider;
  private final Provider<MuseRepository> museRepositoryProvider;

  public MuseTagPresenterMembersInjector(Provider<UserDataRepository> userRepositoryProvider, Provider<MuseRepository> museRepositoryProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider fails only when
    // injection calls get() on it.
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<MuseTagPresenter> create(Provider<UserDataRepository> userRepositoryProvider, Provider<MuseRepository> museRepositoryProvider) {
    return new MuseTagPresenterMembersInjector(userRepositoryProvider, museRepositoryProvider);
  }

  @Override
  public void injectMembers(MuseTagPresenter instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(MuseTagPresenter instance) {
    // A null instance throws NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = userRepositoryProvider.get();
    instance.museRepository = museRepositoryProvider.get();
  }

  /**
   * Sets only userRepository and leaves museRepository untouched.
   */
  public static void injectUserRepository(MuseTagPresenter instance, Provider<UserDataRepository> userRepositoryProvider) {
    instance.userRepository = userRepositoryProvider.get();
  }

  /**
   * Sets only museRepository and leaves userRepository untouched.
   */
  public static void injectMuseRepository(MuseTagPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
