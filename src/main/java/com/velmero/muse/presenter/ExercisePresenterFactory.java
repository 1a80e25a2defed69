/*
 * Supplies ExercisePresenter instances: each get() builds a new presenter with the no-arg
 * constructor and runs the members injector on it, so repository is set before the caller receives
 * it.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("unchecked")
public final class ExercisePresenterFactory implements Factory<ExercisePresenter> {
  private final MembersInjector<ExercisePresenter> presenterProvider;

  public ExercisePresenterFactory(MembersInjector<ExercisePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ExercisePresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new ExercisePresenter());
  }

  public static Factory<ExercisePresenter> create(MembersInjector<ExercisePresenter> presenterProvider) {
    return new ExercisePresenterFactory(presenterProvider);
  }
}
