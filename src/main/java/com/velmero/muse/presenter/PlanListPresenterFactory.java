/*
 * Creates a new PlanListPresenter on each get() call by running its no-argument constructor and
 * then the supplied members injector. The injector sets the repository field before the presenter
 * is handed out.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlanListPresenterFactory implements Factory<PlanListPresenter> {
  private final MembersInjector<PlanListPresenter> presenterInjector;

  public PlanListPresenterFactory(MembersInjector<PlanListPresenter> presenterInjector) {
    // This null check runs only when the JVM has assertions enabled.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
  }

  @Override
  public PlanListPresenter get() {
    return MembersInjectors.injectMembers(presenterInjector, new PlanListPresenter());
  }

  public static Factory<PlanListPresenter> create(
      MembersInjector<PlanListPresenter> presenterInjector) {
    return new PlanListPresenterFactory(presenterInjector);
  }
}
