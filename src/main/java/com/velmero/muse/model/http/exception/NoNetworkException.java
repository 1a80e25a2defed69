package com.velmero.muse.model.http.exception;

/**
 * Description: 自定义无网络异常
 */
public class NoNetworkException extends RuntimeException {
}
