/*
 * Each get() constructs a new FollowPresenter and passes it through the supplied MembersInjector,
 * which fills its injected fields before it is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FollowPresenterFactory implements Factory<FollowPresenter> {
  private final MembersInjector<FollowPresenter> membersInjector;

  public FollowPresenterFactory(MembersInjector<FollowPresenter> membersInjector) {
    // The assert only runs when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public FollowPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new FollowPresenter());
  }

  public static Factory<FollowPresenter> create(MembersInjector<FollowPresenter> membersInjector) {
    return new FollowPresenterFactory(membersInjector);
  }
}
