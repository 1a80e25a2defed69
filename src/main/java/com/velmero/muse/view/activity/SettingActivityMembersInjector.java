/*
 * Injects a UserBindPresenter into a SettingActivity's presenter field from a held provider.
 * injectMembers guards against a null activity, and the static injectPresenter performs the same
 * assignment without a guard.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.UserBindPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingActivityMembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<UserBindPresenter> presenterProvider;

  public SettingActivityMembersInjector(Provider<UserBindPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<UserBindPresenter> presenterProvider) {  
      return new SettingActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any presenter already in the field, since a new get() result is assigned on each
    // call.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(SettingActivity instance, Provider<UserBindPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
