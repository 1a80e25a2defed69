/*
 * Builds the app's dependency graph from one AppModule and hands out its objects through the
 * AppComponent getters. The Builder must receive a module before build(). initialize() then wraps
 * each module factory in a DoubleCheck provider, so each object is created on its first get() and
 * the same instance is returned after that. A single OkHttpClient provider feeds three Retrofit
 * providers (default, KC and normal). Each service provider is built on one of those Retrofit
 * providers, and each getter just calls get() on its provider.
 */
package com.velmero.muse.model;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.velmero.muse.model.http.service.KcUserService;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.SearchService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.ThirdService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.model.http.service.UserService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Passed to all three Retrofit factories, so every Retrofit instance, and every service built on
   * one, shares one cached client.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Built on provideRetrofitProvider (the default Retrofit), as is provideThirdServiceProvider.
   */
  private Provider<UserService> provideUserServiceProvider;

  /**
   * Backs five services: MusePlayService, KcUserService, MuseService, SearchService and
   * SleepService.
   */
  private Provider<Retrofit> provideKCRetrofitProvider;

  private Provider<MusePlayService> provideMusePlayServiceProvider;

  private Provider<KcUserService> provideKcUserServiceProvider;

  private Provider<MuseService> provideCommonServiceProvider;

  private Provider<SearchService> provideSearchServiceProvider;

  /**
   * Backs only UploadImgService.
   */
  private Provider<Retrofit> provideNormalRetrofitProvider;

  private Provider<UploadImgService> provideUploadImgServiceProvider;

  private Provider<ThirdService> provideThirdServiceProvider;

  private Provider<SleepService> provideSleepServiceProvider;

  private Provider<Context> provideApplicationContextProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these assignments matters because each create call receives the current value of
   * the provider fields it depends on. If a service line were moved above its Retrofit line, that
   * factory would be handed a null provider.
   */
  private void initialize(final Builder builder) {

    // No other provider depends on this one; it is read only by context().
    this.provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContextFactory
            .create(builder.appModule));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(builder.appModule));

    // Building this provider does not create a client or Retrofit yet: nothing is constructed
    // until the first get() on a provider.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
           AppModule_ProvideRetrofitFactory.create(
                builder.appModule, provideOkHttpClientProvider));

    this.provideUserServiceProvider =
        DoubleCheck.provider(
                AppModule_ProvideUserServiceFactory.create(
                builder.appModule, provideRetrofitProvider));

      this.provideKCRetrofitProvider =
              DoubleCheck.provider(
                      AppModule_ProvideKCRetrofitFactory.create(
                              builder.appModule, provideOkHttpClientProvider));
      this.provideMusePlayServiceProvider =
              DoubleCheck.provider(
                      AppModule_ProvideMusePlayServiceFactory.create(
                              builder.appModule, provideKCRetrofitProvider));

      this.provideKcUserServiceProvider =
              DoubleCheck.provider(
                      AppModule_ProvideKcUserServiceFactory.create(
                              builder.appModule, provideKCRetrofitProvider));

      this.provideCommonServiceProvider =
              DoubleCheck.provider(
                      AppModule_ProvideCommonServiceFactory.create(
                              builder.appModule, provideKCRetrofitProvider));

       this.provideSearchServiceProvider =
              DoubleCheck.provider(
                      AppModule_ProvideSearchServiceFactory.create(
                              builder.appModule, provideKCRetrofitProvider));

      this.provideNormalRetrofitProvider =
              DoubleCheck.provider(
                      AppModule_ProvideNormalRetrofitFactory.create(
                              builder.appModule, provideOkHttpClientProvider));

      this.provideUploadImgServiceProvider =
              DoubleCheck.provider(
                      AppModule_ProvideUploadImgServiceFactory.create(
                              builder.appModule, provideNormalRetrofitProvider));

      // Unlike most services, ThirdService uses the default Retrofit rather than the KC or normal
      // one.
      this.provideThirdServiceProvider =
              DoubleCheck.provider(
                      AppModule_ProvideThirdServiceFactory.create(
                              builder.appModule, provideRetrofitProvider));
      this.provideSleepServiceProvider =
              DoubleCheck.provider(
                      AppModule_ProvideSleepServiceFactory.create(
                              builder.appModule, provideKCRetrofitProvider));
  }

  @Override
  public Context context() {
    // The first call asks the module for the context; later calls return that same cached object.
    return provideApplicationContextProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    // Returns the same default Retrofit instance that UserService and ThirdService were built
    // from.
    return provideRetrofitProvider.get();
  }

  @Override
  public UserService getUserBaseService() {
    return provideUserServiceProvider.get();
  }

  @Override
  public MusePlayService getMusePlayService() {
    return provideMusePlayServiceProvider.get();
  }

  @Override
  public KcUserService getKcUserService() {
    return provideKcUserServiceProvider.get();
  }

  @Override
  public MuseService getCommService() {
    return provideCommonServiceProvider.get();
  }

  @Override
  public SearchService getSearchService() {
    return provideSearchServiceProvider.get();
  }

  @Override
  public UploadImgService getUploadImgService() {
    // The only getter whose service is built on the normal Retrofit.
    return provideUploadImgServiceProvider.get();
  }

  @Override
  public ThirdService getThirdService() {
    return provideThirdServiceProvider.get();
  }

  @Override
  public SleepService getSleepService() {
    return provideSleepServiceProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * The module is the only input, and build() fails fast with IllegalStateException when it was
     * never set.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Each call makes a separate component with its own providers, so two built components share
      // no cached objects.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null right away, so passing null fails here instead of later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
