/*
 * Writes a SleepVoicePresenter into SleepVoiceListFragment's field named repository. The provider
 * is captured at construction, and each injectMembers call assigns a value from get() after
 * rejecting a null fragment. Whether several fragments get the same presenter is decided by the
 * provider's scope.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.SleepVoicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepVoiceListFragment_MembersInjector implements MembersInjector<SleepVoiceListFragment> {
  private final Provider<SleepVoicePresenter> presenterProvider;

  public SleepVoiceListFragment_MembersInjector(Provider<SleepVoicePresenter> presenterProvider) {
    // Guard only takes effect with assertions enabled. A null provider otherwise fails at
    // injection time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SleepVoiceListFragment> create(
      Provider<SleepVoicePresenter> presenterProvider) {
    return new SleepVoiceListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SleepVoiceListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = presenterProvider.get();
  }

  /**
   * Uses the argument provider rather than the stored one and does not check for a null fragment.
   */
  public static void injectFragment(SleepVoiceListFragment fragment, Provider<SleepVoicePresenter> presenter) {
    fragment.repository = presenter.get();
  }
}
