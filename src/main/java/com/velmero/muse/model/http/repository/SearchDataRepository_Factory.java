/*
 * Builds SearchDataRepository instances for the injection graph. Each get() creates a fresh object
 * with the empty constructor and then runs the stored members injector on it, so searchService is
 * set before the instance is returned. Nothing is cached, so every call yields a new repository.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchDataRepository_Factory implements Factory<SearchDataRepository> {
  private final MembersInjector<SearchDataRepository> searchDataRepositoryMembersInjector;

  public SearchDataRepository_Factory(
      MembersInjector<SearchDataRepository> searchDataRepositoryMembersInjector) {
    this.searchDataRepositoryMembersInjector = searchDataRepositoryMembersInjector;
  }

  @Override
  public SearchDataRepository get() {    return MembersInjectors.injectMembers(
        searchDataRepositoryMembersInjector, new SearchDataRepository());
  }

  public static Factory<SearchDataRepository> create(
      MembersInjector<SearchDataRepository> searchDataRepositoryMembersInjector) {    return new SearchDataRepository_Factory(searchDataRepositoryMembersInjector);
  }
}
