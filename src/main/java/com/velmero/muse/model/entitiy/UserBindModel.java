/*
 * Bundles a user's phone, email, social bindings and account record, serialised by toString
 * through fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class UserBindModel implements IModel {
    /**
     * phone and email start as "", while originalphone starts null. snsBind and user are created
     * eagerly, so chained reads do not hit null unless a field is reassigned.
     */
    public String phone = "";
    public String originalphone;
    public String email = "";
    public SnsBindInfoModel snsBind = new SnsBindInfoModel();
    public UserBindInfoModel user = new UserBindInfoModel();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
