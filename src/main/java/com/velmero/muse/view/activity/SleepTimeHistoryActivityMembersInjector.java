/*
 * Fills a SleepTimeHistoryActivity's presenter field with a SleepHistoryTimePresenter taken from a
 * Provider. This happens through injectMembers, which refuses a null activity, or through the
 * static injectPresenter, which assigns directly using the provider it is passed.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.SleepHistoryTimePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SleepTimeHistoryActivityMembersInjector implements MembersInjector<SleepTimeHistoryActivity> {
  private final Provider<SleepHistoryTimePresenter> presenterProvider;

  public SleepTimeHistoryActivityMembersInjector(Provider<SleepHistoryTimePresenter> presenterProvider) {  
    // Only enforced with assertions enabled; otherwise a null provider is accepted and the failure
    // moves to the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SleepTimeHistoryActivity> create(Provider<SleepHistoryTimePresenter> presenterProvider) {  
      return new SleepTimeHistoryActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SleepTimeHistoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(SleepTimeHistoryActivity instance, Provider<SleepHistoryTimePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
