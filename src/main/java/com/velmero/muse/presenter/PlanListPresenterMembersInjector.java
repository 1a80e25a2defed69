/*
 * Fills PlanListPresenter's injected repository field from a Provider, asking it for a value on
 * each injection. injectMembers throws a NullPointerException for a null target, while the static
 * injectMuseRepository assigns the field directly without checking.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PlanListPresenterMembersInjector implements MembersInjector<PlanListPresenter> {
  private final Provider<MuseRepository> museRepositoryProvider;

  public PlanListPresenterMembersInjector(Provider<MuseRepository> museRepositoryProvider) {
    // Checked only with assertions enabled; otherwise a null provider fails later, at get() during
    // injection.
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<PlanListPresenter> create(
      Provider<MuseRepository> museRepositoryProvider) {
    return new PlanListPresenterMembersInjector(museRepositoryProvider);
  }

  @Override
  public void injectMembers(PlanListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.museRepository = museRepositoryProvider.get();
  }

  public static void injectMuseRepository(
      PlanListPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
