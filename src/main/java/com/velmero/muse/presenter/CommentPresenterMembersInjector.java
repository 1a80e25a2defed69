/*
 * Sets CommentPresenter's commentRepository field from a Provider<MuseRepository>, asking the
 * provider for a value on each injectMembers call. Whether presenters share one repository depends
 * on that provider's scope. The static injectCommentRepository does the same assignment on a given
 * instance without the null check.
 */
package com.velmero.muse.presenter;

import com.velmero.muse.model.http.repository.MuseRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentPresenterMembersInjector
    implements MembersInjector<CommentPresenter> {
  private final Provider<MuseRepository> museRepositoryProvider;

  public CommentPresenterMembersInjector(Provider<MuseRepository> museRepositoryProvider) {
    assert museRepositoryProvider != null;
    this.museRepositoryProvider = museRepositoryProvider;
  }

  public static MembersInjector<CommentPresenter> create(
      Provider<MuseRepository> museRepositoryProvider) {
    return new CommentPresenterMembersInjector(museRepositoryProvider);
  }

  @Override
  public void injectMembers(CommentPresenter instance) {
    // Rejects a null target with a NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.commentRepository = museRepositoryProvider.get();
  }

  public static void injectCommentRepository(
      CommentPresenter instance, Provider<MuseRepository> museRepositoryProvider) {
    instance.commentRepository = museRepositoryProvider.get();
  }
}
