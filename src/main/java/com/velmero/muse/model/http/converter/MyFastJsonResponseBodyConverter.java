/*
 * Retrofit converter that reads the whole response body as text and parses it into the target type
 * with fastjson, closing the body in every case. When parsing fails with fastjson's message about
 * finding '{' where '[' was expected, wrapDataObjects turns each "data" object into a one-element
 * array and the parse is retried; any other parse failure is retried on the unchanged text.
 */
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
                result = wrapDataObjects(s);
            }
            return JSON.parseObject((String) result, mType, config, featureValues, features != null ? features : EMPTY_SERIALIZER_FEATURES);

        } finally {
            responseBody.close();
        }
    }

    /**
     * Wraps every "data" object in brackets, finding its closing brace by depth while ignoring
     * braces inside strings and escaped characters, e.g. {"data":{"a":"}"}} becomes
     * {"data":[{"a":"}"}]}.
     */
    private static String wrapDataObjects(String s) {
        String key = "\"data\":{";
        StringBuilder sb = new StringBuilder(s);
        int i = sb.indexOf(key);
        while (i >= 0) {
            // Points at the '{' that ends the key, so depth reaches 1 on the first character
            // scanned.
            int start = i + key.length() - 1;
            int depth = 0;
            boolean inStr = false;
            int end = -1;
            for (int j = start; j < sb.length(); j++) {
                char c = sb.charAt(j);
                if (inStr) {
                    if (c == '\\') j++;
                    else if (c == '"') inStr = false;
                } else if (c == '"') inStr = true;
                else if (c == '{') depth++;
                else if (c == '}' && --depth == 0) { end = j; break; }
            }
            // An unbalanced object stops the rewrite, keeping the objects already wrapped.
            if (end < 0) break;
            // ']' goes in first because inserting '[' earlier would shift the closing position by
            // one.
            sb.insert(end + 1, ']');
            sb.insert(start, '[');
            // Resumes past the inserted '[' and '{' so the same key is not matched again; "data"
            // keys nested inside are still found.
            i = sb.indexOf(key, start + 2);
        }
        return sb.toString();
    }

}
