/*
 * Checks each emitted item and lets it through unless it is a Response whose code is not 0. In
 * that case it throws a ServerException with that code and message.
 */
package com.velmero.muse.model.http.httpresult;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * 服务器返回数据的response只有code 和message  HttpResult 方法中映射失败
 */

public class HttpResultAllFunc<T> implements Function<T, T> {

    @Override
    public T apply(T response) throws Exception {
        // Items that are not Response pass through unchecked.
        if (response instanceof Response) {
            if (((Response) response).getCode() != 0) {
                throw new ServerException(((Response) response).getCode(),
                        ((Response) response).getMessage());
            }
        }
        return response;
    }
}
