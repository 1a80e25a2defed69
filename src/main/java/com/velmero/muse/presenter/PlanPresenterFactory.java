/*
 * Creates PlanPresenter objects for Dagger: each get() constructs a new presenter and then lets
 * the stored MembersInjector set its museRepository field.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlanPresenterFactory implements Factory<PlanPresenter> {
  private final MembersInjector<PlanPresenter> provider;

  public PlanPresenterFactory(MembersInjector<PlanPresenter> provider) {
    // Checked only when assertions are enabled in the JVM.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PlanPresenter get() {
    return createInstance();
  }

  public PlanPresenter createInstance() {
    return MembersInjectors.injectMembers(provider, new PlanPresenter());
  }

  public static Factory<PlanPresenter> create(MembersInjector<PlanPresenter> provider) {
    return new PlanPresenterFactory(provider);
  }
}
