/*
 * Supplies SentimentPresenter instances: get() always builds a fresh presenter with the no-arg
 * constructor, then runs the members injector so repository is filled before the caller sees it.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("unchecked")
public final class SentimentPresenterFactory implements Factory<SentimentPresenter> {
  private final MembersInjector<SentimentPresenter> presenterProvider;

  public SentimentPresenterFactory(MembersInjector<SentimentPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SentimentPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new SentimentPresenter());
  }

  public static Factory<SentimentPresenter> create(MembersInjector<SentimentPresenter> presenterProvider) {
    return new SentimentPresenterFactory(presenterProvider);
  }
}
