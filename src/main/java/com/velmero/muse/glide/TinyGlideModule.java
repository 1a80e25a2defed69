/*
 * Glide module that caps the memory cache at a sixteenth of the maximum heap and routes network
 * image loads through an OkHttp client.
 */
package com.velmero.muse.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.velmero.muse.model.http.OkHttpClientFactory;

import java.io.InputStream;

/**
 * 应用自定义 Glide 配置：内存占用与 okhttp 网络图片加载
 */
public class TinyGlideModule extends AppGlideModule {

    /**
     * The long is cast to int before the division, e.g. a 256 MiB heap limit gives a 16 MiB cache.
     */
    public static final int MEMORY_CACHE_SIZE = (int) Runtime.getRuntime().maxMemory() / 16;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 管理 Glide 内存占用
        builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 使用 okhttp 加载网络图片
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkHttpClientFactory.getYiApiClient()));
    }

}
