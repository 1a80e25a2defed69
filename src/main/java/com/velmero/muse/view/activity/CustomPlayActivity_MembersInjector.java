/*
 * Supplies the VoicePresenter of a CustomPlayActivity from a Provider. The provider is given once,
 * through the constructor or create, and kept in a final field. Each call to injectMembers takes
 * one presenter from it and writes it into the activity's package-visible field, and a null
 * activity is refused. injectPresenter does that assignment for an activity and provider passed in
 * directly.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.VoicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CustomPlayActivity_MembersInjector implements MembersInjector<CustomPlayActivity> {
  private final Provider<VoicePresenter> presenterProvider;

  public CustomPlayActivity_MembersInjector(Provider<VoicePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CustomPlayActivity> create(Provider<VoicePresenter> presenterProvider) {
    return new CustomPlayActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CustomPlayActivity instance) {
    // A null activity is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(CustomPlayActivity instance, Provider<VoicePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
