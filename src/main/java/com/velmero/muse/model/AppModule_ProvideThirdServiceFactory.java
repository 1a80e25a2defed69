/*
 * Factory for ThirdService: get() takes a Retrofit from its provider and passes it to
 * AppModule.provideThirdService, which expects the unqualified instance. This class keeps nothing
 * between calls.
 */
package com.velmero.muse.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velmero.muse.model.http.service.ThirdService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideThirdServiceFactory implements Factory<ThirdService> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideThirdServiceFactory(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ThirdService get() {
        // checkNotNull makes a null module result fail here as a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(
                module.provideThirdService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creator equivalent to the constructor.
     */
    public static Factory<ThirdService> create(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideThirdServiceFactory(module, retrofitProvider);
    }
}
