/*
 * Used with onErrorResumeNext. It replaces any upstream error with an error carrying
 * ExceptionEngine's ApiException, so onError receives display-ready failures.
 */
package com.velmero.muse.model.http.httpresult;

import com.velmero.muse.model.http.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Description:结果异常处理
 */
public class HttpResultThrowable<T> implements Function<Throwable, ObservableSource<T>> {

   @Override
  public ObservableSource<T> apply(Throwable throwable) throws Exception {
    return Observable.error(ExceptionEngine.handleException(throwable));
  }
}
