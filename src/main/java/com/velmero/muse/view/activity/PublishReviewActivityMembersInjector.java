/*
 * Gives a PublishReviewActivtiy an ImageUploadPresenter by storing the provider's result in its
 * presenter field. This goes through injectMembers, which has a null check, or through the static
 * injectPresenter, which does not.
 */
package com.velmero.muse.view.activity;

import com.velmero.muse.presenter.ImageUploadPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PublishReviewActivityMembersInjector implements MembersInjector<PublishReviewActivtiy> {
  private final Provider<ImageUploadPresenter> presenterProvider;

  public PublishReviewActivityMembersInjector(Provider<ImageUploadPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PublishReviewActivtiy> create(Provider<ImageUploadPresenter> presenterProvider) {  
      return new PublishReviewActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PublishReviewActivtiy instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so the provider decides whether the ImageUploadPresenter
    // stored here is shared or new.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(PublishReviewActivtiy instance, Provider<ImageUploadPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
