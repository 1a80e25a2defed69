/*
 * Gives a SleepTimeDataActivity its AlarmClockRecordPresenter by assigning the result of the
 * provider's get() to the activity's presenter field. injectMembers throws NullPointerException
 * for a null activity, and injectPresenter performs the bare assignment with a provider supplied
 * by the caller.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.AlarmClockRecordPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SleepTimeDataActivityMembersInjector implements MembersInjector<SleepTimeDataActivity> {
  private final Provider<AlarmClockRecordPresenter> presenterProvider;

  public SleepTimeDataActivityMembersInjector(Provider<AlarmClockRecordPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SleepTimeDataActivity> create(Provider<AlarmClockRecordPresenter> presenterProvider) {  
      return new SleepTimeDataActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SleepTimeDataActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get() per injection; the provider alone decides whether activities end up sharing a
    // presenter.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(SleepTimeDataActivity instance, Provider<AlarmClockRecordPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
