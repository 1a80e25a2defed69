/*
 * Supplies the PlayPresenter2 of an ExerciseFinishActivity from a Provider. The provider is given
 * once, through the constructor or create, and kept in a final field. Each call to injectMembers
 * takes one presenter from it and stores it in the activity's package-visible field, and a null
 * activity is refused. injectPresenter does the same for an activity and provider passed in
 * directly.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.PlayPresenter2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExerciseFinishActivity_MembersInjector implements MembersInjector<ExerciseFinishActivity> {
  private final Provider<PlayPresenter2> presenterProvider;

  public ExerciseFinishActivity_MembersInjector(Provider<PlayPresenter2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExerciseFinishActivity> create(Provider<PlayPresenter2> presenterProvider) {
    return new ExerciseFinishActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExerciseFinishActivity instance) {
    // A null activity fails here with an explicit message instead of failing at the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(ExerciseFinishActivity instance, Provider<PlayPresenter2> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
