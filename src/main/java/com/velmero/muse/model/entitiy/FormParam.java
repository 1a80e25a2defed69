/*
 * NameValuePair subtype whose constructors pass key and value straight to the parent's.
 */
package com.velmero.muse.model.entitiy;

public class FormParam extends NameValuePair {

    public FormParam() {
    }

    public FormParam(String key, Object value) {
        super(key, value);
    }
}
