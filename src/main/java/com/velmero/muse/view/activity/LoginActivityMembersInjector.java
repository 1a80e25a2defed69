/*
 * Fills both presenter fields of a LoginActivity from one LoginPresenter provider. injectMembers
 * sets secondaryPresenter and then loginPresenter, and each of the two static helpers sets one of
 * them without a null check.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.LoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivityMembersInjector(Provider<LoginPresenter> presenterProvider) {  
    // Active only when Java assertions are enabled; otherwise a null provider fails at the first
    // get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> presenterProvider) {  
      return new LoginActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.secondaryPresenter = presenterProvider.get();
    // This is a second get() call, so this field holds the same object as secondaryPresenter only
    // if the provider returns a shared instance.
    instance.loginPresenter = presenterProvider.get();
  }

  public static void injectPresenter(LoginActivity instance, Provider<LoginPresenter> presenterProvider) {
    instance.secondaryPresenter = presenterProvider.get();
  }

  public static void injectSecondPresenter(LoginActivity instance, Provider<LoginPresenter> presenterProvider) {
    instance.loginPresenter = presenterProvider.get();
  }
}
