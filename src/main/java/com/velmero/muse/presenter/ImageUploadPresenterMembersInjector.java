/*
 * Fills ImageUploadPresenter's injected repository field from a Provider, asking it for a value on
 * each injection. injectMembers throws a NullPointerException for a null target, while the static
 * injectMuseRepository assigns the same field directly without that check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ImageUploadPresenterMembersInjector
    implements MembersInjector<ImageUploadPresenter> {
  private final Provider<MuseRepository> museRepositoryProvider;

  public ImageUploadPresenterMembersInjector(Provider<MuseRepository> museRepositoryProvider) {
    // Checked only with assertions enabled; otherwise a null provider fails later, at get() during
    // injection.
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<ImageUploadPresenter> create(
      Provider<MuseRepository> museRepositoryProvider) {
    return new ImageUploadPresenterMembersInjector(museRepositoryProvider);
  }

  @Override
  public void injectMembers(ImageUploadPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.museRepository = museRepositoryProvider.get();
  }

  public static void injectMuseRepository(
      ImageUploadPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
