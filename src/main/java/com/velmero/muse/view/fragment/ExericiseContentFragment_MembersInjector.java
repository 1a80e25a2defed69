/*
 * Sets the searchPresenter field of an ExericiseContentFragment from a stored Provider of
 * SearchPresenter. The object is built through create or the constructor and then called once per
 * fragment instance. The fragment receives whatever the provider's get returns at that moment, so
 * the provider's scope decides whether fragments share one presenter.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExericiseContentFragment_MembersInjector implements MembersInjector<ExericiseContentFragment> {
  private final Provider<SearchPresenter> searchPresenterProvider;

  public ExericiseContentFragment_MembersInjector(
      Provider<SearchPresenter> searchPresenterProvider) {
    // Checked only when Java assertions are on, so in normal runs a null provider is not caught
    // here.
    assert searchPresenterProvider != null;
    this.searchPresenterProvider = searchPresenterProvider;
  }

  public static MembersInjector<ExericiseContentFragment> create(
      Provider<SearchPresenter> searchPresenterProvider) {
    return new ExericiseContentFragment_MembersInjector(searchPresenterProvider);
  }

  @Override
  public void injectMembers(ExericiseContentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchPresenter = searchPresenterProvider.get();
  }

  /**
   * Static variant: no null check on the fragment, and it uses the provider passed in, not the
   * stored one.
   */
  public static void injectFragment(ExericiseContentFragment fragment, Provider<SearchPresenter> searchPresenter) {
    fragment.searchPresenter = searchPresenter.get();
  }
}
