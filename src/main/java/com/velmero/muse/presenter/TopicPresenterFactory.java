/*
 * Each get() constructs a new TopicPresenter and passes it through the MembersInjector, which
 * fills its injected fields before it is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TopicPresenterFactory implements Factory<TopicPresenter> {
  private final MembersInjector<TopicPresenter> membersInjector;

  public TopicPresenterFactory(MembersInjector<TopicPresenter> membersInjector) {
    // Checked only when assertions are enabled on the JVM.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public TopicPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new TopicPresenter());
  }

  public static Factory<TopicPresenter> create(MembersInjector<TopicPresenter> membersInjector) {
    return new TopicPresenterFactory(membersInjector);
  }
}
