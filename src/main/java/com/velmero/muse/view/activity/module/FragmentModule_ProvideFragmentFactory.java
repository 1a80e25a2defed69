/*
 * Dagger Factory that supplies the Fragment binding from the FragmentModule given at construction,
 * and throws if that binding is null.
 */
package com.velmero.muse.view.activity.module;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final FragmentModule module;

  public FragmentModule_ProvideFragmentFactory(FragmentModule module) {
    // Only checked with assertions enabled; otherwise a null module fails later, inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(FragmentModule module) {
    return new FragmentModule_ProvideFragmentFactory(module);
  }

  /** Proxies {@link FragmentModule#provideFragment()}. */
  public static Fragment proxyProvideFragment(FragmentModule instance) {
    // Calls the module directly, skipping the null check that get applies to the module's result.
    return instance.provideFragment();
  }
}
