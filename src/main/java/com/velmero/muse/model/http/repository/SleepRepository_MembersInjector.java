/*
 * Sets SleepRepository's sleepService, imgService and musePlayerService from three held Providers,
 * all together through injectMembers or singly through the static helpers. It runs on an already
 * constructed object, so its values replace the AppContext services that the constructor assigned.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;

import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.UploadImgService;

import javax.inject.Provider;

public final class SleepRepository_MembersInjector implements MembersInjector<SleepRepository> {
  private final Provider<SleepService> sleepServiceProvider;

  private final Provider<UploadImgService> imgServiceProvider;

  private final Provider<MusePlayService> musePlayerServiceProvider;

  public SleepRepository_MembersInjector(
      Provider<SleepService> sleepServiceProvider,
      Provider<UploadImgService> imgServiceProvider,
      Provider<MusePlayService> musePlayerServiceProvider) {  
    this.sleepServiceProvider = sleepServiceProvider;
    this.imgServiceProvider = imgServiceProvider;
    this.musePlayerServiceProvider = musePlayerServiceProvider;
  }

  public static MembersInjector<SleepRepository> create(
      Provider<SleepService> sleepServiceProvider,
      Provider<UploadImgService> imgServiceProvider,
      Provider<MusePlayService> musePlayerServiceProvider) {  
      return new SleepRepository_MembersInjector(
      sleepServiceProvider,    imgServiceProvider, musePlayerServiceProvider);
  }

  @Override
  public void injectMembers(SleepRepository instance) {
    // A null target fails before any Provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection calls each Provider's get() again, in the order sleep, image, player. The
    // fields must stay non-private for these direct assignments.
    instance.sleepService = sleepServiceProvider.get();    instance.imgService = imgServiceProvider.get();    instance.musePlayerService = musePlayerServiceProvider.get();  }

  /**
   * These helpers skip the null check and touch only their one field, leaving the others as the
   * constructor set them.
   */
  public static void injectSleepService(
      SleepRepository instance, Provider<SleepService> sleepServiceProvider) {
    instance.sleepService = sleepServiceProvider.get();
  }

  public static void injectImgService(
      SleepRepository instance, Provider<UploadImgService> imgServiceProvider) {
    instance.imgService = imgServiceProvider.get();
  }

  public static void injectMusePlayerService(
      SleepRepository instance, Provider<MusePlayService> musePlayerServiceProvider) {
    instance.musePlayerService = musePlayerServiceProvider.get();
  }
}
