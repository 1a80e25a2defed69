/*
 * Writes a VipPresenter obtained from a Provider into a VipActivity's presenter field.
 * injectMembers rejects a null activity, and the static injectPresenter assigns without that
 * check.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.VipPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VipActivityMembersInjector implements MembersInjector<VipActivity> {
  private final Provider<VipPresenter> presenterProvider;

  public VipActivityMembersInjector(Provider<VipPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VipActivity> create(Provider<VipPresenter> presenterProvider) {  
      return new VipActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VipActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling injectMembers again replaces the presenter with a new get() result from the same
    // provider.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(VipActivity instance, Provider<VipPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
