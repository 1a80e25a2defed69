/*
 * Dagger component built from AppModule that exposes the app context, the default Retrofit and
 * each HTTP service. Its Singleton scope matches the module's Singleton providers, so each binding
 * is created once per component instance.
 */
package com.velmero.muse.model;

import android.content.Context;

import dagger.Component;

import com.velmero.muse.model.http.service.KcUserService;
import com.velmero.muse.model.http.service.MusePlayService;
import com.velmero.muse.model.http.service.MuseService;
import com.velmero.muse.model.http.service.SearchService;
import com.velmero.muse.model.http.service.SleepService;
import com.velmero.muse.model.http.service.ThirdService;
import com.velmero.muse.model.http.service.UploadImgService;
import com.velmero.muse.model.http.service.UserService;

import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * 应用上下文 Component
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Context context();// 提供 App 的 Context

    /**
     * Returns the unqualified Retrofit built on BASE_URL; the kc and normal instances are
     * reachable only through the services built on them.
     */
    Retrofit getRetrofit();

    UserService getUserBaseService();

    KcUserService getKcUserService();

    MusePlayService getMusePlayService();

    SearchService getSearchService();

    MuseService getCommService();

    UploadImgService getUploadImgService();

    ThirdService getThirdService();

    SleepService getSleepService();
}
