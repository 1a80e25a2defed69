/*
 * Holds a QR code URL and text for a failed payment; toString renders them as fastjson JSON.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class PayFailModel implements IModel {

    public String qrcodeUrl;
    public String text;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
