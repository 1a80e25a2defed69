/*
 * Writes a PlayPresenter from a Provider into a PlanPlayActivity's presenter field. create wraps
 * the constructor, and injectMembers validates the activity before making the single assignment it
 * shares with the static injectPresenter.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.PlayPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlanPlayActivityMembersInjector implements MembersInjector<PlanPlayActivity> {
  private final Provider<PlayPresenter> presenterProvider;

  public PlanPlayActivityMembersInjector(Provider<PlayPresenter> presenterProvider) {  
    // Effective only with assertions enabled; without them a null provider is accepted here.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PlanPlayActivity> create(Provider<PlayPresenter> presenterProvider) {  
      return new PlanPlayActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlanPlayActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(PlanPlayActivity instance, Provider<PlayPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
