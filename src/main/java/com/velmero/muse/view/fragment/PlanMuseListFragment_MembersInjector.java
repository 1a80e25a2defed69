/*
 * Supplies PlanMuseListFragment's presenter field from a PlanPresenter provider kept since
 * construction. create builds the injector, and injectMembers is called per fragment: it throws on
 * null and then assigns a value from the provider. Sharing of presenters across fragments follows
 * the provider's scope.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.PlanPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanMuseListFragment_MembersInjector implements MembersInjector<PlanMuseListFragment> {
  private final Provider<PlanPresenter> planPresenterProvider;

  public PlanMuseListFragment_MembersInjector(Provider<PlanPresenter> planPresenterProvider) {
    // The check is skipped unless assertions are enabled, so a null provider can be stored.
    assert planPresenterProvider != null;
    this.planPresenterProvider = planPresenterProvider;
  }

  public static MembersInjector<PlanMuseListFragment> create(
      Provider<PlanPresenter> planPresenterProvider) {
    return new PlanMuseListFragment_MembersInjector(planPresenterProvider);
  }

  @Override
  public void injectMembers(PlanMuseListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = planPresenterProvider.get();
  }

  /**
   * Skips the null check and uses the provider passed by the caller.
   */
  public static void injectFragment(PlanMuseListFragment fragment, Provider<PlanPresenter> presenter) {
    fragment.presenter = presenter.get();
  }
}
