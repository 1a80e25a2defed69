/*
 * Pairs a request parameter name with an untyped value, set through either the two-argument
 * constructor or the setters.
 */
package com.velmero.muse.model.entitiy;

/**
 * 一个请求参数: name and value (any object; requests send its toString).
 */
public class NameValuePair {

    private String name;
    /**
     * Declared as Object, so numbers and strings go in without conversion. The receiver decides
     * how to turn it into text.
     */
    private Object value;

    public NameValuePair() {
    }

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
