package com.velmero.muse.model.http.exception;

/**
 * 服务器返回的错误: the code and message of a response whose code is not a success
 */
public class ServerException extends RuntimeException {

    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
