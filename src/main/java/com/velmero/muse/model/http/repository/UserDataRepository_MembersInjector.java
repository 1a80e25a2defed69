/*
 * Fills the three @Inject service fields of UserDataRepository from Dagger providers, either all
 * at once through injectMembers or one field at a time through the static inject methods. Each
 * assignment calls the provider's get() again, so which instance lands in a field depends on that
 * provider's scope.
 */
package com.velmero.muse.model.http.repository;

import dagger.MembersInjector;

import com.velmero.muse.model.http.service.KcUserService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.UserService;

import javax.inject.Provider;

public final class UserDataRepository_MembersInjector
    implements MembersInjector<UserDataRepository> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<KcUserService> kcUserServiceProvider;

  private final Provider<MuseService> museServiceProvider;

  public UserDataRepository_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<KcUserService> kcUserServiceProvider,
      Provider<MuseService> museServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.kcUserServiceProvider = kcUserServiceProvider;
    this.museServiceProvider = museServiceProvider;
  }

  public static MembersInjector<UserDataRepository> create(
      Provider<UserService> userServiceProvider,
      Provider<KcUserService> kcUserServiceProvider,
      Provider<MuseService> museServiceProvider) {
    return new UserDataRepository_MembersInjector(
        userServiceProvider, kcUserServiceProvider, museServiceProvider);
  }

  @Override
  public void injectMembers(UserDataRepository instance) {
    // A null instance fails at once with a NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All three fields are overwritten, including any services the repository constructor already
    // set from AppContext.
    instance.userService = userServiceProvider.get();
    instance.kcUserService = kcUserServiceProvider.get();
    instance.museService = museServiceProvider.get();
  }

  /**
   * Unlike injectMembers, the static injectors make no null check, so a null instance fails with a
   * NullPointerException on the assignment.
   */
  public static void injectUserService(
      UserDataRepository instance, Provider<UserService> userServiceProvider) {
    instance.userService = userServiceProvider.get();
  }

  public static void injectKcUserService(
      UserDataRepository instance, Provider<KcUserService> kcUserServiceProvider) {
    instance.kcUserService = kcUserServiceProvider.get();
  }

  public static void injectMuseService(
      UserDataRepository instance, Provider<MuseService> museServiceProvider) {
    instance.museService = museServiceProvider.get();
  }
}
