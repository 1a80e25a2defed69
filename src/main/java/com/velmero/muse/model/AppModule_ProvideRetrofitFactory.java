/*
 * Factory for the unqualified Retrofit: get() takes a client from okhttpClientProvider and passes
 * it to AppModule.provideRetrofit, which builds a new Retrofit on each call; this class keeps no
 * instance.
 */
package com.velmero.muse.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final AppModule module;
    private final Provider<OkHttpClient> okhttpClientProvider;

    public AppModule_ProvideRetrofitFactory(
            AppModule module, Provider<OkHttpClient> okhttpClientProvider) {
        this.module = module;
        this.okhttpClientProvider = okhttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // A null module result throws a NullPointerException with the message below instead of
        // being returned.
        return Preconditions.checkNotNull(
                module.provideRetrofit(okhttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(
            AppModule module, Provider<OkHttpClient> okhttpClientProvider) {
        return new AppModule_ProvideRetrofitFactory(module, okhttpClientProvider);
    }
}
