/*
 * Fills SearchPresenter's searchRepository field from a Provider<SearchDataRepository>.
 * injectMembers throws a NullPointerException for a null presenter and calls provider.get() on
 * each injection. The static injectRepository performs the same assignment from a given provider,
 * with no null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.SearchDataRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SearchPresenterMembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<SearchDataRepository> repositoryProvider;

  public SearchPresenterMembersInjector(Provider<SearchDataRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<SearchDataRepository> repositoryProvider) {
    return new SearchPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is named repositoryProvider, but the field it writes is searchRepository.
    instance.searchRepository = repositoryProvider.get();
  }

  public static void injectRepository(
      SearchPresenter instance, Provider<SearchDataRepository> repositoryProvider) {
    instance.searchRepository = repositoryProvider.get();
  }
}
