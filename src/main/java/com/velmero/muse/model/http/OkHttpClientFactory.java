/*
 * Builds one shared OkHttpClient on first request and returns that same instance afterwards. The
 * client has 30-second connect, write and read timeouts and TLS set up from a certificate in the
 * app assets. It adds a RequestInterceptor backed by a LiveNetworkMonitor, then a
 * LoggingInterceptor, plus a 10 MB disk cache in the app cache directory.
 */
package com.velmero.muse.model.http;

import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    private static final Object LOCK = new Object();
    private static OkHttpClient mOkHttpRetrofitClient;


    public static OkHttpClient getYiApiClient() {

        // The null check and the assignment both sit inside LOCK, so concurrent first callers
        // still create a single client.
        synchronized (LOCK) {
            if (mOkHttpRetrofitClient == null) {

                OkHttpClient.Builder builder = getBaseClientBuilder();

                LiveNetworkMonitor networkMonitor = new LiveNetworkMonitor(AppContext.getApplication());

                // Interceptors run in the order they are added, so LoggingInterceptor logs the
                // request as RequestInterceptor left it.
                builder.addInterceptor(new RequestInterceptor(networkMonitor));
                builder.addInterceptor(new LoggingInterceptor());
                builder.cache(provideCache());

                mOkHttpRetrofitClient = builder.build();
            }
        }

        return mOkHttpRetrofitClient;
    }


    private static OkHttpClient.Builder getBaseClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        buildHttps(builder);
        return builder;
    }


    /**
     * If the certificate asset cannot be opened, the IOException is printed and the builder keeps
     * OkHttp's default TLS settings. try-with-resources closes the stream either way.
     */
    private static void buildHttps(OkHttpClient.Builder builder) {
        try (BufferedInputStream bis1 = new BufferedInputStream(AppContext.getApplication().getAssets().open("xinli001_distribution.com" +
                ".cer"));) {
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(new InputStream[]{bis1}, null, null);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            }).sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null if creation fails, and OkHttp accepts a null cache, which leaves the client
     * with no cache. 10 MB here is 10485760 bytes.
     */
    private static Cache provideCache() {
        Cache cache = null;
        try {
            cache = new Cache(new File(AppContext.getApplication().getCacheDir(), "http-cache"),
                    10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            LogUtils.error("cache", "Could not create Cache!");
        }
        return cache;
    }

}
