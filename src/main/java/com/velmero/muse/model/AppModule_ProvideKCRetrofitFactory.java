/*
 * Factory for the "kc" Retrofit: get() takes the current OkHttp client from its provider and hands
 * it to AppModule.provideKCRetrofit. It keeps no result, and provideKCRetrofit builds a new
 * Retrofit on every call.
 */
package com.velmero.muse.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideKCRetrofitFactory implements Factory<Retrofit> {
    private final AppModule module;
    private final Provider<OkHttpClient> okhttpClientProvider;

    public AppModule_ProvideKCRetrofitFactory(
            AppModule module, Provider<OkHttpClient> okhttpClientProvider) {
        this.module = module;
        this.okhttpClientProvider = okhttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // A null from the module becomes a NullPointerException here with the message below.
        return Preconditions.checkNotNull(
                module.provideKCRetrofit(okhttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(
            AppModule module, Provider<OkHttpClient> okhttpClientProvider) {
        return new AppModule_ProvideKCRetrofitFactory(module, okhttpClientProvider);
    }
}
