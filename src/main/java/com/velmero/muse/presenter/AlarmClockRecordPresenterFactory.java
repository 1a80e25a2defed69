/*
 * Builds AlarmClockRecordPresenter instances for Dagger. get() creates a presenter with its
 * no-argument constructor, then runs the stored MembersInjector on it, so the caller receives a
 * presenter whose repository is already set.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AlarmClockRecordPresenterFactory implements Factory<AlarmClockRecordPresenter> {
  private final MembersInjector<AlarmClockRecordPresenter> membersInjector;

  public AlarmClockRecordPresenterFactory(
      MembersInjector<AlarmClockRecordPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public AlarmClockRecordPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new AlarmClockRecordPresenter());
  }

  public static Factory<AlarmClockRecordPresenter> create(
      MembersInjector<AlarmClockRecordPresenter> membersInjector) {
    return new AlarmClockRecordPresenterFactory(membersInjector);
  }
}
