/*
 * Sets a SettingSleepingActivity's presenter field to a SleepSavePresenter from a Provider. The
 * instance injector stores one provider at construction and uses it on each injectMembers call,
 * while the static injectPresenter takes a provider per call.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.SleepSavePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingSleepingActivityMembersInjector implements MembersInjector<SettingSleepingActivity> {
  private final Provider<SleepSavePresenter> presenterProvider;

  public SettingSleepingActivityMembersInjector(Provider<SleepSavePresenter> presenterProvider) {  
    // This is a plain assert, so the null check disappears when assertions are off and a null
    // provider fails only at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingSleepingActivity> create(Provider<SleepSavePresenter> presenterProvider) {  
      return new SettingSleepingActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingSleepingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(SettingSleepingActivity instance, Provider<SleepSavePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
