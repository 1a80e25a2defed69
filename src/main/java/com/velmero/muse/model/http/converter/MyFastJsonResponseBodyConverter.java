package com.velmero.muse.model.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class MyFastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private ParserConfig config;
    private int featureValues;
    private Feature[] features;
    private Type mType;
    private final static Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];

    MyFastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        String s = responseBody.string();
        Object result = s;
        try {

            Object t = JSON.parseObject(s, mType, config, featureValues, features != null ? features : EMPTY_SERIALIZER_FEATURES);
            return (T) t;
        } catch (JSONException ex) {
            if (ex.getMessage().contains("exepct '[', but {,") ){
                result = s.replace("\"data\":{", "\"data\": [{")
                        .replace("\"}", "\"}]");
            }
            return JSON.parseObject((String) result, mType, config, featureValues, features != null ? features : EMPTY_SERIALIZER_FEATURES);

        } finally {
            responseBody.close();
        }
    }

}
