/*
 * Supplies the presenter of a BindPhoneActivity from a Provider. The provider is given once,
 * through the constructor or create, and kept in a final field. Each call to injectMembers takes
 * one presenter from it and stores it in the activity's package-visible field, and a null activity
 * is refused. injectPresenter does the same assignment for an activity and provider passed in
 * directly.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.BindPhonePresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BindPhoneActivity_MembersInjector implements MembersInjector<BindPhoneActivity> {
  private final Provider<BindPhonePresenter2> presenterProvider;

  public BindPhoneActivity_MembersInjector(Provider<BindPhonePresenter2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BindPhoneActivity> create(Provider<BindPhonePresenter2> presenterProvider) {
    return new BindPhoneActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BindPhoneActivity instance) {
    // A null activity fails here with an explicit message instead of failing at the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(BindPhoneActivity instance, Provider<BindPhonePresenter2> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
