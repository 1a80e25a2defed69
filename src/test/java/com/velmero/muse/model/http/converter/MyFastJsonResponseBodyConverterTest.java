/*
 * Checks that the response-body converter, built with fastjson's global parser config and default
 * parser features, turns a service JSON envelope into a Response whose data is a typed list of
 * SentimentModel. Nested image and topic lists are checked as well.
 */
package com.velmero.muse.model.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.ParserConfig;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.SentimentModel;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyFastJsonResponseBodyConverterTest {

    /**
     * An anonymous TypeReference subclass keeps the full generic type, so the converter knows the
     * list's element type, which Response.class alone would lose to erasure.
     */
    private static final Type SENTIMENTS = new TypeReference<Response<List<SentimentModel>>>() {
    }.getType();

    private static Response<List<SentimentModel>> convert(String json) throws Exception {
        MyFastJsonResponseBodyConverter<Response<List<SentimentModel>>> converter =
                new MyFastJsonResponseBodyConverter<>(SENTIMENTS, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE);
        // The body is built from the string with a JSON media type, as a network response body
        // would arrive.
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void serviceJsonBecomesTheEntities() throws Exception {
        Response<List<SentimentModel>> response = convert("{\"code\":0,\"message\":\"\",\"data\":[{\"id\":7,"
                + "\"userKey\":\"u1\",\"objectName\":\"college_meditating\",\"meditatingId\":12,\"zanNum\":3,\"isZan\":1,"
                + "\"canDeleted\":true,\"collegeRateImgs\":[{\"img\":\"a.jpg\"}],\"mediTopics\":[{\"id\":5,\"title\":\"t\"}]}]}");

        SentimentModel sentiment = response.getData().get(0);
        assertEquals(7, sentiment.getId());
        assertEquals("college_meditating", sentiment.getObjectName());
        assertEquals(12, sentiment.getMeditatingId());
        // isZan arrives as the number 1 and canDeleted as a boolean, so both kinds of value have
        // to map onto their fields.
        assertEquals(1, sentiment.getIsZan());
        assertTrue(sentiment.isCanDeleted());
        assertEquals("a.jpg", sentiment.getCollegeRateImgs().get(0).getImg());
        // Topic entries are read through a public id field, not a getter.
        assertEquals(5, sentiment.getMediTopics().get(0).id);
    }
}
