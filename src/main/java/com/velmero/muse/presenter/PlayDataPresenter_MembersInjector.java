/*
 * Sets the museRepository field of an already constructed PlayDataPresenter from a javax.inject
 * Provider; the factory calls injectMembers right after it creates the presenter. Provider.get
 * runs on every injection, so the provider decides whether a presenter receives a shared
 * repository or a new one.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayDataPresenter_MembersInjector
    implements MembersInjector<PlayDataPresenter> {
  private final Provider<MuseRepository> museRepositoryProvider;

  public PlayDataPresenter_MembersInjector(Provider<MuseRepository> museRepositoryProvider) {
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<PlayDataPresenter> create(
      Provider<MuseRepository> museRepositoryProvider) {
    return new PlayDataPresenter_MembersInjector(museRepositoryProvider);
  }

  @Override
  public void injectMembers(PlayDataPresenter instance) {
    // A null target is rejected with an explicit NullPointerException before the provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.museRepository = museRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this has no explicit null check, so a null instance fails when the field
   * is written.
   */
  public static void injectMuseRepository(
      PlayDataPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
