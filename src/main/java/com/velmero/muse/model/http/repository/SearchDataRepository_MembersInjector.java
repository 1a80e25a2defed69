/*
 * Sets the searchService field of an existing SearchDataRepository from a held Provider, either
 * through injectMembers or through the static injectSearchService.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;

import com.velmero.muse.model.http.service.SearchService;

import javax.inject.Provider;

public final class SearchDataRepository_MembersInjector implements MembersInjector<SearchDataRepository> {
  private final Provider<SearchService> searchServiceProvider;

  public SearchDataRepository_MembersInjector(Provider<SearchService> searchServiceProvider) {  
    this.searchServiceProvider = searchServiceProvider;
  }

  public static MembersInjector<SearchDataRepository> create(
      Provider<SearchService> searchServiceProvider) {  
      return new SearchDataRepository_MembersInjector(
      searchServiceProvider);
  }

  @Override
  public void injectMembers(SearchDataRepository instance) {
    // A null target fails before the Provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injection, and the field must stay non-private for this
    // direct assignment.
    instance.searchService = searchServiceProvider.get();  }

  /**
   * Skips the null check that injectMembers makes.
   */
  public static void injectSearchService(
      SearchDataRepository instance, Provider<SearchService> searchServiceProvider) {
    instance.searchService = searchServiceProvider.get();
  }
}
