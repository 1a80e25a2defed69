/*
 * Hands a ModifyPhoneActivity its BindPhonePresenter by assigning the provider's result to the
 * activity's presenter field. create is a static shortcut for the constructor, and injectMembers
 * adds a null check that the static helper lacks.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.BindPhonePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ModifyPhoneActivityMembersInjector implements MembersInjector<ModifyPhoneActivity> {
  private final Provider<BindPhonePresenter> presenterProvider;

  public ModifyPhoneActivityMembersInjector(Provider<BindPhonePresenter> presenterProvider) {  
    // With assertions disabled this line does nothing, so a null provider surfaces only when
    // injection calls get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ModifyPhoneActivity> create(Provider<BindPhonePresenter> presenterProvider) {  
      return new ModifyPhoneActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ModifyPhoneActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(ModifyPhoneActivity instance, Provider<BindPhonePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
