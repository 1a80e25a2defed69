/*
 * Sets both repository fields of an already constructed MinePresenter from javax.inject Providers,
 * and overwrites the instances that the presenter's field initializers created. The factory calls
 * injectMembers right after it creates the presenter. Each injection calls Provider.get again, so
 * the providers decide whether the repositories are shared or new.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MinePresenter_MembersInjector implements MembersInjector<MinePresenter> {
  private final Provider<UserDataRepository> userRepositoryProvider;

  private final Provider<MuseRepository> museRepositoryProvider;

  public MinePresenter_MembersInjector(
      Provider<UserDataRepository> userRepositoryProvider,
      Provider<MuseRepository> museRepositoryProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<MinePresenter> create(
      Provider<UserDataRepository> userRepositoryProvider,
      Provider<MuseRepository> museRepositoryProvider) {
    return new MinePresenter_MembersInjector(userRepositoryProvider, museRepositoryProvider);
  }

  @Override
  public void injectMembers(MinePresenter instance) {
    // A null target is rejected with an explicit NullPointerException before either provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are filled in a single call. The static helpers below set one field at a time
    // and have no explicit null check, so a null instance fails when the field is written.
    instance.userRepository = userRepositoryProvider.get();
    instance.museRepository = museRepositoryProvider.get();
  }

  public static void injectUserRepository(
      MinePresenter instance, Provider<UserDataRepository> userRepositoryProvider) {
    instance.userRepository = userRepositoryProvider.get();
  }

  /**
   * Sets only museRepository and leaves userRepository with whatever value it already holds.
   */
  public static void injectMuseRepository(
      MinePresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.museRepository = museRepositoryProvider.get();
  }
}
