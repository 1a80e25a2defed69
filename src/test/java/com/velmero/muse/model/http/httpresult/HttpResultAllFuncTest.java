/*
 * Feeds parsed service envelopes through the result-checking map functions in an RxJava stream and
 * checks which envelopes pass and which end the stream. HttpResultAllFunc passes a code-0 envelope
 * through as the same object, and turns a non-zero code into a ServerException that carries that
 * code and message. HttpResultAllFuncIgonre302 also lets a 302 through but still rejects other
 * codes. HttpResultAllFunc200Code rejects code 0.
 */
package com.velmero.muse.model.http.httpresult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.http.exception.ServerException;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class HttpResultAllFuncTest {

    /**
     * Parsing with a TypeReference makes data a UserModel rather than a generic JSON object.
     */
    private static Response<UserModel> parse(String json) {
        return JSON.parseObject(json, new TypeReference<Response<UserModel>>() {
        });
    }

    @Test
    public void errorEnvelopeEndsTheStreamWithServerException() {
        Response<UserModel> response = parse("{\"code\":40425,\"message\":\"已加入\",\"data\":null}");

        TestObserver<Response<UserModel>> observer =
                Observable.just(response).map(new HttpResultAllFunc<Response<UserModel>>()).test();

        // The exception thrown by the function reaches the observer as onError, so no value is
        // emitted and the error is read from errors().
        observer.assertNoValues();
        ServerException error = (ServerException) observer.errors().get(0);
        assertEquals(40425, error.code);
        assertEquals("已加入", error.message);
    }

    @Test
    public void successEnvelopePassesThroughWithItsData() {
        Response<UserModel> response = parse("{\"code\":0,\"message\":\"ok\",\"token\":\"t1\",\"data\":{\"nickname\":\"Lin\"}}");

        TestObserver<Response<UserModel>> observer =
                Observable.just(response).map(new HttpResultAllFunc<Response<UserModel>>()).test();

        observer.assertNoErrors();
        // assertSame shows that the function returns the envelope object itself, not a rebuilt
        // one.
        assertSame(response, observer.values().get(0));
        assertEquals("Lin", response.getData().nickname);
        assertEquals("t1", response.getToken());
    }

    @Test
    public void ignore302FuncLets302PassButNotOtherCodes() throws Exception {
        Response<UserModel> redirect = parse("{\"code\":302,\"message\":\"moved\"}");
        // apply is called directly here, and a 302 comes back unchanged instead of throwing.
        assertSame(redirect, new HttpResultAllFuncIgonre302<Response<UserModel>>().apply(redirect));

        Observable.just(parse("{\"code\":500,\"message\":\"busy\"}"))
                .map(new HttpResultAllFuncIgonre302<Response<UserModel>>())
                .test()
                .assertError(ServerException.class);
    }

    @Test
    public void code200FuncTreatsCode0AsAnError() {
        // Code 0 is the success code for HttpResultAllFunc but an error for this function.
        Observable.just(parse("{\"code\":0,\"message\":\"ok\"}"))
                .map(new HttpResultAllFunc200Code<Response<UserModel>>())
                .test()
                .assertError(ServerException.class);
    }
}
