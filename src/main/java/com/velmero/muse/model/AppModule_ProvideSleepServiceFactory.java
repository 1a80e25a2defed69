/*
 * Factory for SleepService: each get() asks retrofitProvider for a Retrofit and passes it to
 * AppModule.provideSleepService; no service is kept between calls.
 */
package com.velmero.muse.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velmero.muse.model.http.service.SleepService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideSleepServiceFactory implements Factory<SleepService> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideSleepServiceFactory(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SleepService get() {
        // The module's result is checked before returning; a null raises a NullPointerException
        // with the message below.
        return Preconditions.checkNotNull(
                module.provideSleepService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creator with the same arguments as the constructor.
     */
    public static Factory<SleepService> create(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideSleepServiceFactory(module, retrofitProvider);
    }
}
