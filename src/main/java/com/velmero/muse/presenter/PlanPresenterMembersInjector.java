/*
 * Sets the single @Inject field of a PlanPresenter, museRepository, from a Provider. injectMembers
 * delegates to injectPresenter, which rejects null and asks the Provider again for each presenter;
 * the static helper does the same for a Provider the caller supplies.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanPresenterMembersInjector implements MembersInjector<PlanPresenter> {
  private final Provider<MuseRepository> museRepositoryProvider;

  public PlanPresenterMembersInjector(Provider<MuseRepository> museRepositoryProvider) {
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<PlanPresenter> create(Provider<MuseRepository> museRepositoryProvider) {
    return new PlanPresenterMembersInjector(museRepositoryProvider);
  }

  @Override
  public void injectMembers(PlanPresenter instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(PlanPresenter instance) {
    // A null instance throws NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.museRepository = museRepositoryProvider.get();
  }

  public static void injectMuseRepository(PlanPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
