/*
 * Used as an RxJava mapping step, so a thrown ServerException reaches the subscriber's error path
 * instead of the data.
 */
package com.velmero.muse.model.http.httpresult;

import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * 取出response中的data, code不为0时映射为ServerException
 */

public class HttpResultFunc<T> implements Function<Response<T>, T> {

    @Override
    public T apply(Response<T> response) throws Exception {
        // Only 0 counts as success; with code 0 the data is returned even when it is null.
        if (response.getCode() != 0) {
            throw new ServerException(response.getCode(), response.getMessage());
        }
        return response.getData();
    }
}
