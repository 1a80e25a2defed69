/*
 * Dagger Factory for the Context binding: get() asks AppModule for the application and fails fast
 * if it comes back null. It holds no cache, so each get() calls the module again.
 */
package com.velmero.muse.model;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvideApplicationContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule module) {
        return new AppModule_ProvideApplicationContextFactory(module);
    }

    /**
     * Proxies {@link AppModule#provideApplicationContext()}.
     */
    public static Context proxyProvideApplicationContext(AppModule instance) {
        // Unlike get(), this calls the module directly with no null check.
        return instance.provideApplicationContext();
    }
}
