/*
 * Sets a MainActivity's presenter field to a PlayDataPresenter obtained from the stored provider.
 * injectMembers refuses a null activity, while the static injectPresenter does the bare
 * assignment.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.PlayDataPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PlayDataPresenter> presenterProvider;

  public MainActivityMembersInjector(Provider<PlayDataPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<PlayDataPresenter> presenterProvider) {  
      return new MainActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so injecting the same activity twice replaces its
    // presenter with whatever the provider returns then.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(MainActivity instance, Provider<PlayDataPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
