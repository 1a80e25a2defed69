/*
 * Injects a UserInfoPresenter from a Provider into ModifyUserInfoActivity's presenter field. The
 * instance method throws NullPointerException for a null activity before fetching anything,
 * whereas injectPresenter leaves a null activity to fail at the field write.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.UserInfoPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ModifyUserInfoActivityMembersInjector implements MembersInjector<ModifyUserInfoActivity> {
  /**
   * Held for the injector's lifetime and queried once per injection rather than once at
   * construction.
   */
  private final Provider<UserInfoPresenter> presenterProvider;

  public ModifyUserInfoActivityMembersInjector(Provider<UserInfoPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ModifyUserInfoActivity> create(Provider<UserInfoPresenter> presenterProvider) {  
      return new ModifyUserInfoActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ModifyUserInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(ModifyUserInfoActivity instance, Provider<UserInfoPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
