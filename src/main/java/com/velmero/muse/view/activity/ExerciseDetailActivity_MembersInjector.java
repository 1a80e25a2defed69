/*
 * Supplies the ExercisePresenter of an ExerciseDetailActivity from a Provider. The provider is
 * given once, through the constructor or create, and kept in a final field. Each call to
 * injectMembers takes one presenter from it and writes it into the activity's package-visible
 * field, and a null activity is refused. injectPresenter does that assignment for an activity and
 * provider passed in directly.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.ExercisePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExerciseDetailActivity_MembersInjector implements MembersInjector<ExerciseDetailActivity> {
  private final Provider<ExercisePresenter> presenterProvider;

  public ExerciseDetailActivity_MembersInjector(Provider<ExercisePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExerciseDetailActivity> create(Provider<ExercisePresenter> presenterProvider) {
    return new ExerciseDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExerciseDetailActivity instance) {
    // A null activity fails here with an explicit message instead of failing at the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(ExerciseDetailActivity instance, Provider<ExercisePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
