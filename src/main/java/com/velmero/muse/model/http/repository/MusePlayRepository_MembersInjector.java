/*
 * Sets MusePlayRepository's service field from a provider. A new get() is made on each injection,
 * so whether instances are shared depends on that provider.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;

import com.velmero.muse.model.http.service.MusePlayService;

import javax.inject.Provider;

public final class MusePlayRepository_MembersInjector implements MembersInjector<MusePlayRepository> {
  private final Provider<MusePlayService> serviceProvider;

  public MusePlayRepository_MembersInjector(Provider<MusePlayService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<MusePlayRepository> create(
      Provider<MusePlayService> serviceProvider) {
    return new MusePlayRepository_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(MusePlayRepository instance) {
    // A null instance fails with an explicit message before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check.
   */
  public static void injectService(
      MusePlayRepository instance, Provider<MusePlayService> serviceProvider) {
    instance.service = serviceProvider.get();
  }
}
