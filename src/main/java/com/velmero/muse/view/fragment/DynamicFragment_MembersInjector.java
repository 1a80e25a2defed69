/*
 * Gives a DynamicFragment its SentimentPresenter. The provider is stored once when the injector is
 * built, and each injectMembers call asks it for a presenter. Whether fragments share one
 * presenter therefore depends on how the provider is scoped.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.SentimentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicFragment_MembersInjector implements MembersInjector<DynamicFragment> {
  private final Provider<SentimentPresenter> presenterProvider;

  public DynamicFragment_MembersInjector(Provider<SentimentPresenter> presenterProvider) {
    // The assert only runs when assertions are enabled. Otherwise a null provider is stored and
    // fails later, at the first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DynamicFragment> create(
      Provider<SentimentPresenter> presenterProvider) {
    return new DynamicFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DynamicFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * This skips the null check on the fragment and takes its own provider instead of the stored
   * one.
   */
  public static void injectFragment(DynamicFragment fragment, Provider<SentimentPresenter> presenter) {
    fragment.presenter = presenter.get();
  }
}
