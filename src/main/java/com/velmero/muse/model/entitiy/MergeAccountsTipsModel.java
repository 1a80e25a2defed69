/*
 * Public-field, serializable holder of a show switch, a flag string, account identifiers, a
 * nickname, a phone and message text.
 */
package com.velmero.muse.model.entitiy;

public class MergeAccountsTipsModel implements IModel {
    public boolean isShow;

    public String flag;

    public String openId;
    public String union_id;
    public String nickName;
    public String phone;
    public String message;

    //0:账号不存在；1:账号存在,选择跳转到个人账号,2:账号存在，选择跳转到第三方账号
}
