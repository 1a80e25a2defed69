/*
 * Holds a user's profile as public string fields and derives display text from some of them: a
 * gender label, a region line and an age. toString serializes the object to JSON with fastjson.
 */
package com.velmero.muse.model.entitiy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.utils.TimeUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UserMuseBaseModel implements IModel {

    private static final long serialVersionUID = -7411844292187492464L;
    /**
     * 用户头像url
     */
    public String avatar;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 描述
     */
    public String intro;

    /**
     * 用户手机号
     */
    public String mobile;
    /**
     * 用户背景图片url
     */
    public String background;
    /**
     * 用户eid
     */
    public String userKey;
    /**
     * 用户id
     */
    public String id;

    public String brief;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 地址
     */
    public String address;
    /**
     * 省份
     */
    public String province;
    /**
     * 城市
     */
    public String city;
    /**
     * 性别 "0"没填写 "1"男 "2"女
     */
    public String gender;
    /**
     * 荣誉
     */
    public String honor;
    /**
     * 用户id
     */
    public String user_id;

    /**
     * Null, empty or "0" gives 未填写, "1" gives 男, and any other value, including unexpected codes,
     * falls through to 女.
     */
    public String getGenderDisplay() {
        if(TextUtils.isEmpty(gender) || gender.equals("0")) return "未填写";
        else if("1".equalsIgnoreCase(gender)) return "男";
        else return "女";
    }

    /**
     * As a side effect, rewrites null or the text "null" in province and city to empty strings.
     * Examples: 广东/深圳 gives "广东 深圳", 北京/北京 gives "北京", empty/深圳 gives "深圳", and both empty gives
     * 选择所在地.
     */
    public String getRegion(){
        if(province == null || "null".equalsIgnoreCase(province)) province = "";
        if(city == null || "null".equalsIgnoreCase(city)) city = "";

        if(TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) return "选择所在地";
        if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && city.equals(province)) return province;
        if(TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) return city;
        return province + " " + city;
    }

    /**
     * Returns -1 for a null birthday, text not in yyyy-MM-dd form, or any exception from the age
     * helper.
     */
    public int getAge(){
        if(birthday == null) return -1;
        try {
            return TimeUtils2.getAge(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    @Override
    public String toString() {
        // fastjson also serializes getter-style methods, so this call runs getRegion and can
        // rewrite province and city.
        return JSON.toJSONString(this);
    }
}
