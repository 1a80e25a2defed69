/*
 * Supplies the CommentPresenter of a DynamicDeatilActivity from a Provider. The provider is given
 * once, through the constructor or create, and kept in a final field. Each call to injectMembers
 * takes one presenter from it and stores it in the activity's package-visible field, and a null
 * activity is refused. injectPresenter does the same for an activity and provider passed in
 * directly.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.CommentPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DynamicDeatilActivity_MembersInjector implements MembersInjector<DynamicDeatilActivity> {
  private final Provider<CommentPresenter> presenterProvider;

  public DynamicDeatilActivity_MembersInjector(Provider<CommentPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DynamicDeatilActivity> create(Provider<CommentPresenter> presenterProvider) {
    return new DynamicDeatilActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DynamicDeatilActivity instance) {
    // A null activity fails here with an explicit message instead of failing at the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(DynamicDeatilActivity instance, Provider<CommentPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
