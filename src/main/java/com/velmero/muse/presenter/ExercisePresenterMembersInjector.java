/*
 * Sets ExercisePresenter's repository field from a Provider, asking the provider anew on each
 * injection. injectMembers throws NullPointerException for a null presenter before touching the
 * provider; the static injectRepository does the same write with no check, so a null instance
 * fails there on the field access.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

@SuppressWarnings("unchecked")
public final class ExercisePresenterMembersInjector implements MembersInjector<ExercisePresenter> {

    private final Provider<MuseRepository> repositoryProvider;

    public ExercisePresenterMembersInjector(Provider<MuseRepository> repositoryProvider) {
 assert repositoryProvider != null;
 this.repositoryProvider = repositoryProvider;
}

  public static MembersInjector<ExercisePresenter> create(Provider<MuseRepository> repositoryProvider) {
    return new ExercisePresenterMembersInjector(repositoryProvider);
  }

  @Override
public void injectMembers(ExercisePresenter instance) {
 if (instance == null) {
  throw new NullPointerException("Cannot inject members into a null reference");
 }
 instance.repository = repositoryProvider.get();
}

  public static void injectRepository(ExercisePresenter instance, Provider<MuseRepository> repositoryProvider) {
    instance.repository = repositoryProvider.get();
  }
}
