/*
 * Fills the three service fields of an already built MuseRepository from the Providers it holds,
 * either all at once through injectMembers or one field at a time through the static helpers. The
 * Providers are fixed at construction. Each call to injectMembers calls get() on every Provider
 * again rather than reusing an earlier result.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;

import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.UploadImgService;

import javax.inject.Provider;

public final class MuseRepository_MembersInjector implements MembersInjector<MuseRepository> {
  private final Provider<MuseService> museServiceProvider;

  private final Provider<UploadImgService> imgServiceProvider;

  private final Provider<MusePlayService> musePlayerServiceProvider;

  public MuseRepository_MembersInjector(
      Provider<MuseService> museServiceProvider,
      Provider<UploadImgService> imgServiceProvider,
      Provider<MusePlayService> musePlayerServiceProvider) {  
    this.museServiceProvider = museServiceProvider;
    this.imgServiceProvider = imgServiceProvider;
    this.musePlayerServiceProvider = musePlayerServiceProvider;
  }

  public static MembersInjector<MuseRepository> create(
      Provider<MuseService> museServiceProvider,
      Provider<UploadImgService> imgServiceProvider,
      Provider<MusePlayService> musePlayerServiceProvider) {  
      return new MuseRepository_MembersInjector(
      museServiceProvider,    imgServiceProvider, musePlayerServiceProvider);
  }

  @Override
  public void injectMembers(MuseRepository instance) {
    // A null target is rejected before any Provider is asked, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct assignments need museService, imgService and musePlayerService on
    // MuseRepository to stay non-private and in this package.
    instance.museService = museServiceProvider.get();    instance.imgService = imgServiceProvider.get();    instance.musePlayerService = musePlayerServiceProvider.get();  }

  /**
   * The static helpers set a single field without an injector instance and, unlike injectMembers,
   * make no null check on the target.
   */
  public static void injectMuseService(
      MuseRepository instance, Provider<MuseService> museServiceProvider) {
    instance.museService = museServiceProvider.get();
  }

  public static void injectImgService(
      MuseRepository instance, Provider<UploadImgService> imgServiceProvider) {
    instance.imgService = imgServiceProvider.get();
  }

  public static void injectMusePlayerService(
      MuseRepository instance, Provider<MusePlayService> musePlayerServiceProvider) {
    instance.musePlayerService = musePlayerServiceProvider.get();
  }
}
