/*
 * Passes Response items whose code is 0 or 302 and throws a ServerException with the server's code
 * and message for any other code.
 */
package com.velmero.muse.model.http.httpresult;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * 服务器返回数据的response只有code 和message  HttpResult 方法中映射失败
 */

public class HttpResultAllFuncIgonre302<T> implements Function<T, T> {

    @Override
    public T apply(T response) throws Exception {
        if (response instanceof Response) {
            if (((Response) response).getCode() != 0) {
                // So 302 is returned as a normal item rather than raised as an error.
                if (((Response) response).getCode() != 302) {
                    throw new ServerException(((Response) response).getCode(),
                            ((Response) response).getMessage());
                }
            }
        }
        return response;
    }
}
