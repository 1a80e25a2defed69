/*
 * Sets SleepAidesHistoryPresenter's repository from a Provider<SleepRepository>. This replaces the
 * repository the presenter's field initializer created. injectMembers throws for a null presenter
 * and calls provider.get() every time. The static injectRepository makes the same assignment
 * without the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.SleepRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SleepAidesHistoryPresenterMembersInjector
    implements MembersInjector<SleepAidesHistoryPresenter> {
  private final Provider<SleepRepository> repositoryProvider;

  public SleepAidesHistoryPresenterMembersInjector(
      Provider<SleepRepository> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SleepAidesHistoryPresenter> create(
      Provider<SleepRepository> repositoryProvider) {
    return new SleepAidesHistoryPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SleepAidesHistoryPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites the SleepRepository created by the presenter's field initializer.
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      SleepAidesHistoryPresenter instance, Provider<SleepRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
