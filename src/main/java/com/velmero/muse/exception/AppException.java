/*
 * An unchecked exception, so throwing it needs no throws clause or catch.
 */
package com.velmero.muse.exception;

/**
 * 异常处理类
 */
public class AppException extends RuntimeException{
    public AppException() {

    }
    public AppException(String msg) {
        super(msg);
    }
    public AppException(Throwable e) {
        super(e);
    }
}
