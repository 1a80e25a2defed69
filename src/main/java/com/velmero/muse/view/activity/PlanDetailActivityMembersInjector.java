/*
 * Supplies PlanDetailActivity with a PlanPresenter by calling get() on a provider and storing the
 * result in the activity's presenter field. This happens either per instance through injectMembers
 * or statically through injectPresenter with a provider given by the caller.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.PlanPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlanDetailActivityMembersInjector implements MembersInjector<PlanDetailActivity> {
  private final Provider<PlanPresenter> presenterProvider;

  public PlanDetailActivityMembersInjector(Provider<PlanPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlanDetailActivity> create(Provider<PlanPresenter> presenterProvider) {  
      return new PlanDetailActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlanDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null guard, so a null activity raises NullPointerException
   * at the assignment.
   */
  public static void injectPresenter(PlanDetailActivity instance, Provider<PlanPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
