/*
 * Works like the zero-code check, except 200 is the only success code. A Response with any other
 * code, 0 included, is thrown as a ServerException.
 */
package com.velmero.muse.model.http.httpresult;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * 服务器返回数据的response只有code 和message  HttpResult 方法中映射失败
 */

public class HttpResultAllFunc200Code<T> implements Function<T, T> {

    @Override
    public T apply(T response) throws Exception {
        if (response instanceof Response) {
            // For example, code 0 fails here.
            if (((Response) response).getCode() != 200) {
                throw new ServerException(((Response) response).getCode(),
                        ((Response) response).getMessage());
            }
        }
        return response;
    }
}
