/*
 * Writes a FollowPresenter taken from a Provider into a FollowDataActivity's followPresenter
 * field. It does this through injectMembers, which rejects a null activity first, or through the
 * static injectPresenter, which skips that check.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.FollowPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FollowDataActivityMembersInjector implements MembersInjector<FollowDataActivity> {
  private final Provider<FollowPresenter> presenterProvider;

  public FollowDataActivityMembersInjector(Provider<FollowPresenter> presenterProvider) {  
    // Only checked when Java assertions are enabled; otherwise a null provider is stored and fails
    // at its first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FollowDataActivity> create(Provider<FollowPresenter> presenterProvider) {  
      return new FollowDataActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FollowDataActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.followPresenter = presenterProvider.get();
  }

  public static void injectPresenter(FollowDataActivity instance, Provider<FollowPresenter> presenterProvider) {
    instance.followPresenter = presenterProvider.get();
  }
}
