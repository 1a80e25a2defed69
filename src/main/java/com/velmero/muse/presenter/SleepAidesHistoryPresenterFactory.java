/*
 * Builds SleepAidesHistoryPresenter instances for Dagger. get() constructs a presenter, which
 * creates its inline SleepRepository, then runs the stored MembersInjector, which replaces that
 * repository before the presenter is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SleepAidesHistoryPresenterFactory implements Factory<SleepAidesHistoryPresenter> {
  private final MembersInjector<SleepAidesHistoryPresenter> membersInjector;

  public SleepAidesHistoryPresenterFactory(
      MembersInjector<SleepAidesHistoryPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SleepAidesHistoryPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SleepAidesHistoryPresenter());
  }

  public static Factory<SleepAidesHistoryPresenter> create(
      MembersInjector<SleepAidesHistoryPresenter> membersInjector) {
    return new SleepAidesHistoryPresenterFactory(membersInjector);
  }
}
