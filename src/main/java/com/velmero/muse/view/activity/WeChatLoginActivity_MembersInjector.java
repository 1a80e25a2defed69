/*
 * Sets the WeChat login activity's presenter field from a Provider: injectMembers and the static
 * injectPresenter each assign one presenterProvider.get() result, and create wraps a provider in a
 * new injector.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.WeChatLoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WeChatLoginActivity_MembersInjector implements MembersInjector<WeChatLoginActivity> {
  private final Provider<WeChatLoginPresenter> presenterProvider;

  public WeChatLoginActivity_MembersInjector(Provider<WeChatLoginPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WeChatLoginActivity> create(Provider<WeChatLoginPresenter> presenterProvider) {
    return new WeChatLoginActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WeChatLoginActivity instance) {
    // A null activity fails here with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(WeChatLoginActivity instance, Provider<WeChatLoginPresenter> presenterProvider) {
    // Each call asks the provider again, so it may hand out a new presenter.
    instance.presenter = presenterProvider.get();
  }
}
