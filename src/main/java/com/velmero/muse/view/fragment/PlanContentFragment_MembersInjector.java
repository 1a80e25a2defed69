/*
 * Puts a SearchPresenter into PlanContentFragment's field named presenter, although the stored
 * provider is named searchPresenterProvider. The injector holds the provider from construction,
 * and each injectMembers call pulls one presenter from it. Whether fragments share a presenter
 * follows from the provider's scope.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanContentFragment_MembersInjector implements MembersInjector<PlanContentFragment> {
  private final Provider<SearchPresenter> searchPresenterProvider;

  public PlanContentFragment_MembersInjector(
      Provider<SearchPresenter> searchPresenterProvider) {
    // Only active with assertions enabled. Otherwise null slips through until get() is called.
    assert searchPresenterProvider != null;
    this.searchPresenterProvider = searchPresenterProvider;
  }

  public static MembersInjector<PlanContentFragment> create(
      Provider<SearchPresenter> searchPresenterProvider) {
    return new PlanContentFragment_MembersInjector(searchPresenterProvider);
  }

  @Override
  public void injectMembers(PlanContentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = searchPresenterProvider.get();
  }

  /**
   * Static path that skips the null guard and takes the provider as an argument.
   */
  public static void injectFragment(PlanContentFragment fragment, Provider<SearchPresenter> presenter) {
    fragment.presenter = presenter.get();
  }
}
