/*
 * Sets SleepSavePresenter's repository field from a Provider<SleepRepository>. injectMembers
 * rejects a null presenter with a NullPointerException and calls provider.get() per injection. The
 * static injectRepository does the same assignment from a given provider, with no null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.SleepRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SleepSavePresenterMembersInjector
    implements MembersInjector<SleepSavePresenter> {
  private final Provider<SleepRepository> repositoryProvider;

  public SleepSavePresenterMembersInjector(Provider<SleepRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SleepSavePresenter> create(
      Provider<SleepRepository> repositoryProvider) {
    return new SleepSavePresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SleepSavePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      SleepSavePresenter instance, Provider<SleepRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
