/*
 * Builds HomePresenter2 instances for dependency injection: get creates a fresh presenter on each
 * call and passes it through the stored MembersInjector, which fills its repository fields.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomePresenterFactory2 implements Factory<HomePresenter2> {
  private final MembersInjector<HomePresenter2> membersInjector;

  public HomePresenterFactory2(MembersInjector<HomePresenter2> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public HomePresenter2 get() {
    // Each call returns a new instance; nothing is cached here.
    return MembersInjectors.injectMembers(membersInjector, new HomePresenter2());
  }

  public static Factory<HomePresenter2> create(MembersInjector<HomePresenter2> membersInjector) {
    return new HomePresenterFactory2(membersInjector);
  }
}
