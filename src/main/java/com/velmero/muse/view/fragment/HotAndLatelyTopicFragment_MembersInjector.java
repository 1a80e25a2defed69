/*
 * Assigns the topicPresenter field of a HotAndLatelyTopicFragment using the TopicPresenter
 * provider captured at construction. Callers get an instance through create and call injectMembers
 * for each fragment. Each call fetches a fresh value from the provider, so whether presenters are
 * shared depends on the provider's scoping.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.TopicPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HotAndLatelyTopicFragment_MembersInjector implements MembersInjector<HotAndLatelyTopicFragment> {
  private final Provider<TopicPresenter> topicPresenterProvider;

  public HotAndLatelyTopicFragment_MembersInjector(
      Provider<TopicPresenter> topicPresenterProvider) {
    // Enforced only when assertions are enabled. Without them a null provider surfaces as an
    // exception on the first injection.
    assert topicPresenterProvider != null;
    this.topicPresenterProvider = topicPresenterProvider;
  }

  public static MembersInjector<HotAndLatelyTopicFragment> create(
      Provider<TopicPresenter> topicPresenterProvider) {
    return new HotAndLatelyTopicFragment_MembersInjector(topicPresenterProvider);
  }

  @Override
  public void injectMembers(HotAndLatelyTopicFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.topicPresenter = topicPresenterProvider.get();
  }

  /**
   * Bypasses the stored provider and the null guard. A null fragment fails on the field write
   * instead.
   */
  public static void injectFragment(HotAndLatelyTopicFragment fragment, Provider<TopicPresenter> topicPresenter) {
    fragment.topicPresenter = topicPresenter.get();
  }
}
