/*
 * Fills MainFragment's playDataPresenter from a PlayDataPresenter provider kept in a final field.
 * After create builds the injector, each injectMembers call rejects a null fragment and then
 * assigns provider.get(). Repeated calls on one fragment overwrite the field with whatever the
 * provider returns next.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.PlayDataPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<PlayDataPresenter> playDataPresenterProvider;

  public MainFragment_MembersInjector(Provider<PlayDataPresenter> playDataPresenterProvider) {
    // Assertions are usually disabled at runtime, so this check may not run at all.
    assert playDataPresenterProvider != null;
    this.playDataPresenterProvider = playDataPresenterProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<PlayDataPresenter> playDataPresenterProvider) {
    return new MainFragment_MembersInjector(playDataPresenterProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.playDataPresenter = playDataPresenterProvider.get();
  }

  /**
   * No null guard here, and the caller's provider is used rather than the injector's.
   */
  public static void injectFragment(MainFragment fragment, Provider<PlayDataPresenter> playDataPresenter) {
    fragment.playDataPresenter = playDataPresenter.get();
  }
}
