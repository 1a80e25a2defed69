/*
 * Builds SearchPresenter instances for Dagger. get() constructs a presenter with its no-argument
 * constructor, then runs the stored MembersInjector, so searchRepository is set before the
 * presenter is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> membersInjector;

  public SearchPresenterFactory(MembersInjector<SearchPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SearchPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new SearchPresenter());
  }

  public static Factory<SearchPresenter> create(MembersInjector<SearchPresenter> membersInjector) {
    return new SearchPresenterFactory(membersInjector);
  }
}
