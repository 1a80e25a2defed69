/*
 * Dagger members injector for VoiceContentFragment that writes the fragment's presenter field with
 * whatever the SearchPresenter provider returns at the moment of injection. The constructor and
 * create build the same injector. injectMembers checks the target for null first, while the static
 * injectFragment takes the provider as an argument and writes the field without that check.
 */
package com.velmero.muse.view.fragment;

import com.velmero.muse.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoiceContentFragmentInjector implements MembersInjector<VoiceContentFragment> {
  private final Provider<SearchPresenter> presenterProvider;

  public VoiceContentFragmentInjector(Provider<SearchPresenter> presenterProvider) {
    // This assert checks only when the runtime has assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VoiceContentFragment> create(
      Provider<SearchPresenter> presenterProvider) {
    return new VoiceContentFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VoiceContentFragment instance) {
    // A null target fails here with a message, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Writes the field from the provider passed in, so no injector instance is needed.
   */
  public static void injectFragment(VoiceContentFragment fragment, Provider<SearchPresenter> presenter) {
    fragment.presenter = presenter.get();
  }
}
