/*
 * Creates a new ImageUploadPresenter on each get() call by running its no-argument constructor and
 * then the supplied members injector. The injector sets the injected repository field before the
 * presenter is returned.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ImageUploadPresenterFactory implements Factory<ImageUploadPresenter> {
  private final MembersInjector<ImageUploadPresenter> presenterInjector;

  public ImageUploadPresenterFactory(MembersInjector<ImageUploadPresenter> presenterInjector) {
    // This null check runs only when the JVM has assertions enabled.
    assert presenterInjector != null;
    this.presenterInjector = presenterInjector;
  }

  @Override
  public ImageUploadPresenter get() {
    return MembersInjectors.injectMembers(presenterInjector, new ImageUploadPresenter());
  }

  public static Factory<ImageUploadPresenter> create(
      MembersInjector<ImageUploadPresenter> presenterInjector) {
    return new ImageUploadPresenterFactory(presenterInjector);
  }
}
