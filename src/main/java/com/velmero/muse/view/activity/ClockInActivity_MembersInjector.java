/*
 * Supplies the presenter of a ClockInActivity from a Provider. The provider is given once, through
 * the constructor or create, and kept in a final field. Each call to injectMembers takes one
 * presenter from it and writes it into the activity's package-visible field, and a null activity
 * is refused. injectPresenter does that assignment for an activity and provider passed in
 * directly.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.ClockInPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ClockInActivity_MembersInjector implements MembersInjector<ClockInActivity> {
  private final Provider<ClockInPresenter> presenterProvider;

  public ClockInActivity_MembersInjector(Provider<ClockInPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ClockInActivity> create(Provider<ClockInPresenter> presenterProvider) {
    return new ClockInActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ClockInActivity instance) {
    // A null activity is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(ClockInActivity instance, Provider<ClockInPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
