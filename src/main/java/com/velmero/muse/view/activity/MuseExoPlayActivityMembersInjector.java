/*
 * Assigns a MusePlayPresenter from the stored provider to a MuseExoPlayActivity's presenter field.
 * injectMembers and the static injectPresenter perform the same write, and only injectMembers
 * checks for a null activity first.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.MusePlayPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MuseExoPlayActivityMembersInjector implements MembersInjector<MuseExoPlayActivity> {
  private final Provider<MusePlayPresenter> presenterProvider;

  public MuseExoPlayActivityMembersInjector(Provider<MusePlayPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MuseExoPlayActivity> create(Provider<MusePlayPresenter> presenterProvider) {  
      return new MuseExoPlayActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MuseExoPlayActivity instance) {
    // Thrown before the provider is consulted, so a null activity never triggers a get() call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(MuseExoPlayActivity instance, Provider<MusePlayPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
