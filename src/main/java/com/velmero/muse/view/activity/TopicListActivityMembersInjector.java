/*
 * Assigns a TopicPresenter2 from the stored provider to a TopicListActivity's presenter field.
 * injectMembers null-checks the activity first, while the static injectPresenter does the same
 * assignment with a provider handed in by the caller.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.TopicPresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TopicListActivityMembersInjector implements MembersInjector<TopicListActivity> {
  private final Provider<TopicPresenter2> presenterProvider;

  public TopicListActivityMembersInjector(Provider<TopicPresenter2> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TopicListActivity> create(Provider<TopicPresenter2> presenterProvider) {  
      return new TopicListActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TopicListActivity instance) {
    // Checked before get(), so a null activity never reaches the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(TopicListActivity instance, Provider<TopicPresenter2> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
