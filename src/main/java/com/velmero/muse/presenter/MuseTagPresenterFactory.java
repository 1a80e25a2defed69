/*
 * Creates MuseTagPresenter objects for Dagger: each get() constructs a new presenter and then lets
 * the stored MembersInjector fill in its repository fields.
 */
package com.velmero.muse.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MuseTagPresenterFactory implements Factory<MuseTagPresenter> {
  private final MembersInjector<MuseTagPresenter> provider;

  public MuseTagPresenterFactory(MembersInjector<MuseTagPresenter> provider) {
    // Checked only when assertions are enabled in the JVM.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MuseTagPresenter get() {
    return createInstance();
  }

  public MuseTagPresenter createInstance() {
    return MembersInjectors.injectMembers(provider, new MuseTagPresenter());
  }

  public static Factory<MuseTagPresenter> create(MembersInjector<MuseTagPresenter> provider) {
    return new MuseTagPresenterFactory(provider);
  }
}
