/*
 * Supplies a UserService to the dependency graph. Each get call asks the module to build one from
 * the Retrofit instance that the provider returns, and fails if the module hands back null.
 */
package com.velmero.muse.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velmero.muse.model.http.service.UserService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideUserServiceFactory implements Factory<UserService> {
    /**
     * The module whose provideUserService method does the actual building; this class only calls
     * it.
     */
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideUserServiceFactory(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public UserService get() {
        // The provider is read again on every get, and the result is passed straight to the
        // module. Preconditions.checkNotNull throws a NullPointerException carrying the message
        // below if the module returns null.
        return Preconditions.checkNotNull(
                module.provideUserService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static way to build the factory, with the same arguments as the constructor.
     */
    public static Factory<UserService> create(
            AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideUserServiceFactory(module, retrofitProvider);
    }
}
