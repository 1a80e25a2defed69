/*
 * Creates MusePlayPresenter objects for Dagger: each get() builds a new presenter with its
 * no-argument constructor and then has the stored MembersInjector fill in its injected repository
 * fields.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MusePlayPresenterFactory implements Factory<MusePlayPresenter> {
  private final MembersInjector<MusePlayPresenter> provider;

  public MusePlayPresenterFactory(MembersInjector<MusePlayPresenter> provider) {
    // The assert is checked only when the JVM runs with assertions enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MusePlayPresenter get() {
    return createInstance();
  }

  public MusePlayPresenter createInstance() {
    return MembersInjectors.injectMembers(provider, new MusePlayPresenter());
  }

  public static Factory<MusePlayPresenter> create(MembersInjector<MusePlayPresenter> provider) {
    return new MusePlayPresenterFactory(provider);
  }
}
