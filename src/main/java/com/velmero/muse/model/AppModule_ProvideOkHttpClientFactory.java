/*
 * Factory for the OkHttp client: get() returns what AppModule.provideOkHttpClient obtains from
 * OkHttpClientFactory.getYiApiClient, throwing a NullPointerException with the given message if
 * that is null.
 */
package com.velmero.muse.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final AppModule module;

    public AppModule_ProvideOkHttpClientFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(AppModule module) {
        return new AppModule_ProvideOkHttpClientFactory(module);
    }
}
