/*
 * Returns a Retrofit service proxy for a configured host and interface. The proxy is built once
 * and then cached in ServiceFactory under the host string joined with the interface's class name.
 * Every service built here shares the one OkHttp client from OkHttpClientFactory and uses fastjson
 * conversion with RxJava2 call adapters.
 */
package com.velmero.muse.model.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class ApiClient {

    public static <T> T getService(ApiConfiguration apiConfiguration) {


        String host = apiConfiguration.getHost();
        Class<?> clz = apiConfiguration.getClz();

        String key = host + clz.getName();
        Object t = ServiceFactory.getService(key);

        if (t == null) {
            t = initService(host, clz, apiConfiguration);
            ServiceFactory.addServices(key, t);

        }
        // This cast is unchecked, so the caller's T must match the configured interface.
        return (T) t;
    }


    private static <T> T initService(String host, Class<T> clz, ApiConfiguration apiConfiguration) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClientFactory.getYiApiClient())
                .build();

        return retrofit.create(clz);
    }


}
