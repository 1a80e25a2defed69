/*
 * Builds UserBindPresenter instances for Dagger. get() constructs one with the no-argument
 * constructor, then runs the stored MembersInjector so that repository is set before the presenter
 * is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserBindPresenterFactory implements Factory<UserBindPresenter> {
  private final MembersInjector<UserBindPresenter> membersInjector;

  public UserBindPresenterFactory(MembersInjector<UserBindPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public UserBindPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new UserBindPresenter());
  }

  public static Factory<UserBindPresenter> create(
      MembersInjector<UserBindPresenter> membersInjector) {
    return new UserBindPresenterFactory(membersInjector);
  }
}
