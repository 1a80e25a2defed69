/*
 * Retrofit converter that serializes a request object to JSON bytes with fastjson and wraps them
 * in an application/json UTF-8 RequestBody. The optional SerializeConfig and SerializerFeature
 * array pick one of four toJSONBytes overloads, so a null config or feature array just selects the
 * overload without that argument.
 */
package com.velmero.muse.model.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class MyFastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE =
            MediaType.parse("application/json; charset=UTF-8");
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    MyFastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] bytes;
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                bytes = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                // With a config but no features, an empty array is passed so the config-taking
                // overload can still be called.
                bytes = JSON.toJSONBytes(value, serializeConfig, new SerializerFeature[0]);
            }
        } else {
            if (serializerFeatures != null) {
                bytes = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                bytes = JSON.toJSONBytes(value);
            }
        }

        return RequestBody.create(MEDIA_TYPE, bytes);
    }
}
