/*
 * Plugs FastJson into Retrofit: every response body is parsed, and every request body serialized,
 * by this package's FastJson converters, which are given the settings held here. Instances come
 * only from create(), because the constructor is private.
 */
package com.velmero.muse.model.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * FastJson的Converter.Factory, 使用MyFastJsonRequestBodyConverter和MyFastJsonResponseBodyConverter
 */
public class MyFastJsonConverterFactory extends Converter.Factory {

    /**
     * Parsing uses FastJson's global parser config and default feature flags; features,
     * serializeConfig and serializerFeatures are never assigned in this class and stay null.
     */
    private ParserConfig mParserConfig = ParserConfig.getGlobalInstance();
    private int featureValues = JSON.DEFAULT_PARSER_FEATURE;
    private Feature[] features;

    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    public static MyFastJsonConverterFactory create() {
        return new MyFastJsonConverterFactory();
    }

    private MyFastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for any type, so Retrofit never moves on to a later factory for
        // response bodies.
        return new MyFastJsonResponseBodyConverter<>(type, mParserConfig, featureValues, features);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The declared type is not passed, so every request body is serialized the same way.
        return new MyFastJsonRequestBodyConverter<>(serializeConfig, serializerFeatures);
    }
}
