/*
 * Supplies CommentPresenter instances: get() constructs one with the no-argument constructor and
 * runs the stored members injector on it, so its commentRepository is already set when it is
 * returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CommentPresenterFactory implements Factory<CommentPresenter> {
  private final MembersInjector<CommentPresenter> presenterProvider;

  public CommentPresenterFactory(MembersInjector<CommentPresenter> presenterProvider) {
    // Enforced only when JVM assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CommentPresenter get() {
    return MembersInjectors.injectMembers(presenterProvider, new CommentPresenter());
  }

  public static Factory<CommentPresenter> create(
      MembersInjector<CommentPresenter> presenterProvider) {
    return new CommentPresenterFactory(presenterProvider);
  }
}
