package com.velmero.muse.model.entitiy;

/**
 * The envelope every service returns: code (0 is success for most services), message, the data
 * and, for logins, the token.
 */
public class Response<T> implements IModel {

    private int code;
    private String message;
    private T data;
    private String token;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
