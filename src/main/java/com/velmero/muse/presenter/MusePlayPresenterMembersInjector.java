/*
 * Fills in the two @Inject repository fields of a MusePlayPresenter from Providers. injectMembers
 * delegates to injectPresenter, which rejects null and then asks each Provider for a value on
 * every call, so whether a presenter gets a new or a shared repository is up to the Provider. The
 * static helpers each set one field from a Provider the caller supplies.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MusePlayRepository;
import com.velmero.muse.model.http.repository.MuseRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusePlayPresenterMembersInjector implements MembersInjector<MusePlayPresenter> {
  private final Provider<MusePlayRepository> playRepositoryProvider;
  private final Provider<MuseRepository> museRepositoryProvider;

  public MusePlayPresenterMembersInjector(Provider<MusePlayRepository> playRepositoryProvider, Provider<MuseRepository> museRepositoryProvider) {
    // Asserts run only with assertions enabled, so a null provider otherwise shows up later, when
    // injection calls get() on it.
    assert playRepositoryProvider != null;
    this.playRepositoryProvider = playRepositoryProvider;
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<MusePlayPresenter> create(Provider<MusePlayRepository> playRepositoryProvider, Provider<MuseRepository> museRepositoryProvider) {
    return new MusePlayPresenterMembersInjector(playRepositoryProvider, museRepositoryProvider);
  }

  @Override
  public void injectMembers(MusePlayPresenter instance) {
    injectPresenter(instance);
  }

  /**
   * A null instance throws NullPointerException before any provider is asked, so that path leaves
   * no field set.
   */
  public void injectPresenter(MusePlayPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.playRepository = playRepositoryProvider.get();
    instance.museRepository = museRepositoryProvider.get();
  }

  /**
   * Sets only playRepository and leaves museRepository as it was.
   */
  public static void injectPlayRepository(MusePlayPresenter instance, Provider<MusePlayRepository> playRepositoryProvider) {
    instance.playRepository = playRepositoryProvider.get();
  }

  /**
   * Sets only museRepository and leaves playRepository as it was.
   */
  public static void injectMuseRepository(MusePlayPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
