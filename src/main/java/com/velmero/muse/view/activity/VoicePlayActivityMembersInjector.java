/*
 * Supplies a VoicePlayActivity with a VoicePresenter by assigning the provider's result to its
 * presenter field. create builds the injector from a provider, and injectMembers adds the null
 * check that the static injectPresenter omits.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.VoicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VoicePlayActivityMembersInjector implements MembersInjector<VoicePlayActivity> {
  private final Provider<VoicePresenter> presenterProvider;

  public VoicePlayActivityMembersInjector(Provider<VoicePresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VoicePlayActivity> create(Provider<VoicePresenter> presenterProvider) {  
      return new VoicePlayActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VoicePlayActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * There is no null guard here, so a null activity throws NullPointerException at the field write
   * instead of with the descriptive message used in injectMembers.
   */
  public static void injectPresenter(VoicePlayActivity instance, Provider<VoicePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
