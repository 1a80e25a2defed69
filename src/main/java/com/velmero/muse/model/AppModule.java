/*
 * Supplies the application context, one OkHttp client, three Retrofit instances that share it but
 * differ in base URL, and the API services built from them. Qualifiers pick the Retrofit:
 * unqualified for UserService and ThirdService, "kc" for the play, user, common, search and sleep
 * services, and "normal" for image upload. All providers are Singleton, so each object is built
 * once per component.
 */
package com.velmero.muse.model;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import com.velmero.muse.model.http.OkHttpClientFactory;
import com.velmero.muse.model.http.converter.MyFastJsonConverterFactory;
import com.velmero.muse.model.http.service.KcUserService;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.SearchService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.ThirdService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.model.http.service.UserService;
import com.velmero.muse.utils.ApiUrls;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * 应用上下文 Module
 */
@Module
public class AppModule {

    private final Application application;
    // API Base
    private static final String BASE_URL = ApiUrls.getYiApiBaseUrl();
    /**
     * These static finals are read from ApiUrls once when the class loads, so later changes there
     * never reach the Retrofit instances built afterwards.
     */
    private static final String BASE_KC_URL = ApiUrls.getKcBaseUrl();
    private static final String BASE_NORMAL_URL = ApiUrls.getWwwBaseUrl();

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        // The Application itself is returned, so every Context injected from this component lives
        // as long as the app rather than an activity.
        return application;
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        return OkHttpClientFactory.getYiApiClient();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okhttpClient) {
        // This default instance is the only one using MyFastJsonConverterFactory, so converter
        // changes there affect only its services; all three instances add
        // RxJava2CallAdapterFactory, so service methods may return RxJava 2 types.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(MyFastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okhttpClient)
                .build();
    }

    @Provides
    @Named("kc")
    @Singleton
    public Retrofit provideKCRetrofit(OkHttpClient okhttpClient) {
        // The Named qualifier must match exactly at the consumer; a Retrofit parameter without it
        // resolves to provideRetrofit instead.
        return new Retrofit.Builder()
                .baseUrl(BASE_KC_URL)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okhttpClient)
                .build();
    }

    @Provides
    @Named("normal")
    @Singleton
    public Retrofit provideNormalRetrofit(OkHttpClient okhttpClient) {
        return new Retrofit.Builder()
                .baseUrl(BASE_NORMAL_URL)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okhttpClient)
                .build();
    }

    @Provides
    @Singleton
    public UserService provideUserService(Retrofit retrofit) {
        return retrofit.create(UserService.class);
    }

    @Provides
    @Singleton
    public MusePlayService provideMusePlayService(@Named("kc") Retrofit retrofit) {
        // Services depend only on a Retrofit; which base URL they call is decided by the qualifier
        // on this parameter.
        return retrofit.create(MusePlayService.class);
    }

    @Provides
    @Singleton
    public KcUserService provideKcUserService(@Named("kc") Retrofit retrofit) {
        return retrofit.create(KcUserService.class);
    }

    @Provides
    @Singleton
    public MuseService provideCommonService(@Named("kc") Retrofit retrofit) {
        return retrofit.create(MuseService.class);
    }

    @Provides
    @Singleton
    public SearchService provideSearchService(@Named("kc") Retrofit retrofit) {
        return retrofit.create(SearchService.class);
    }

    @Provides
    @Singleton
    public UploadImgService provideUploadImgService(@Named("normal") Retrofit retrofit) {
        // The only service on the "normal" base URL.
        return retrofit.create(UploadImgService.class);
    }

    @Provides
    @Singleton
    public ThirdService provideThirdService(Retrofit retrofit) {
        // Like UserService, built on the default Retrofit because its parameter has no qualifier.
        return retrofit.create(ThirdService.class);
    }

    @Provides
    @Singleton
    public SleepService provideSleepService(@Named("kc") Retrofit retrofit) {
        return retrofit.create(SleepService.class);
    }
}
