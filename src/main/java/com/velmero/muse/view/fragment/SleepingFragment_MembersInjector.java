/*
 * Hands a SleepAidesHistoryPresenter to SleepingFragment's presenter field. The injector keeps one
 * provider from construction. Each injectMembers call throws on a null fragment and otherwise
 * assigns provider.get(), which may or may not be a shared instance depending on the provider's
 * scope.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.SleepAidesHistoryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepingFragment_MembersInjector implements MembersInjector<SleepingFragment> {
  private final Provider<SleepAidesHistoryPresenter> presenterProvider;

  public SleepingFragment_MembersInjector(Provider<SleepAidesHistoryPresenter> presenterProvider) {
    // With assertions disabled this line does nothing, and null is stored.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SleepingFragment> create(
      Provider<SleepAidesHistoryPresenter> presenterProvider) {
    return new SleepingFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SleepingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Same assignment without the null guard, taking the provider from the caller.
   */
  public static void injectFragment(SleepingFragment fragment, Provider<SleepAidesHistoryPresenter> presenter) {
    fragment.presenter = presenter.get();
  }
}
