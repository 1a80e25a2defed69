/*
 * Builds SleepSavePresenter instances for Dagger. get() constructs one with the no-argument
 * constructor, then applies the stored MembersInjector so that repository is set before it is
 * returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SleepSavePresenterFactory implements Factory<SleepSavePresenter> {
  private final MembersInjector<SleepSavePresenter> membersInjector;

  public SleepSavePresenterFactory(MembersInjector<SleepSavePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SleepSavePresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SleepSavePresenter());
  }

  public static Factory<SleepSavePresenter> create(
      MembersInjector<SleepSavePresenter> membersInjector) {
    return new SleepSavePresenterFactory(membersInjector);
  }
}
