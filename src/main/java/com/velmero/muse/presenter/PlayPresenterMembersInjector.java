/*
 * Fills PlayPresenter's two injected repository fields, each from its own Provider, which is asked
 * for a fresh value on every injection. injectMembers sets both fields and throws a
 * NullPointerException for a null target. The two static methods each set one field with no null
 * check, so a caller can inject the fields separately.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MusePlayRepository;
import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PlayPresenterMembersInjector implements MembersInjector<PlayPresenter> {
  private final Provider<MusePlayRepository> playRepositoryProvider;
  private final Provider<MuseRepository> museRepositoryProvider;

  public PlayPresenterMembersInjector(
      Provider<MusePlayRepository> playRepositoryProvider,
      Provider<MuseRepository> museRepositoryProvider) {
    // These checks run only with assertions enabled; otherwise a null provider fails at get()
    // during injection.
    assert playRepositoryProvider != null;
    this.playRepositoryProvider = playRepositoryProvider;
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<PlayPresenter> create(
      Provider<MusePlayRepository> playRepositoryProvider,
      Provider<MuseRepository> museRepositoryProvider) {
    return new PlayPresenterMembersInjector(playRepositoryProvider, museRepositoryProvider);
  }

  @Override
  public void injectMembers(PlayPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The play repository is assigned before the muse repository; if the first provider throws,
    // the second field stays unset.
    instance.playRepository = playRepositoryProvider.get();
    instance.museRepository = museRepositoryProvider.get();
  }

  /**
   * Sets only the play repository field, leaving the muse repository field as it was.
   */
  public static void injectPlayRepository(
      PlayPresenter instance, Provider<MusePlayRepository> playRepositoryProvider) {
    instance.playRepository = playRepositoryProvider.get();
  }

  public static void injectMuseRepository(
      PlayPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
