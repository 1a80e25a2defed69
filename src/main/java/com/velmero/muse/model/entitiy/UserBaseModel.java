package com.velmero.muse.model.entitiy;

import com.velmero.muse.utils.TimeUtils2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds a user's profile basics as public string fields and adds three derived views of them:
 * gender, region and age. Two of those getters write back to the fields they read, so calling them
 * changes the object's state.
 */
public class UserBaseModel implements Serializable {

    private static final long serialVersionUID = -7321939023206394293L;
    public String id;
    public String user_id;
    public String gender;//	string	性别
    public String province;//	string	省份
    public String city;//	string	城市
    public String birthday;//	datetime	出生日期
    public String address;//	string	住址
    public String brief;//	string	简介
    public String honor;

    /**
     * 获取 性别 显示名称
     */
    public String getGenderDisplay() {
        // A null, blank or "null" gender is overwritten with "" before the method returns "".
        // After this the field is no longer null.
        if (gender == null || "".equals(gender.trim()) || "null".equals(gender)) {
            gender = "";
            return "";
        }
        // "male" in any letter case gives 男; any other non-blank value gives 女.
        return "male".equalsIgnoreCase(gender) ? "男" : "女";
    }

    /**
     * 获取地区 显示名称
     */
    public String getRegion() {
        // Null or "null" (in any case) fields are overwritten with "", so this getter changes the
        // object's state.
        if (province == null || "null".equalsIgnoreCase(province)) {
            province = "";
        }

        if (city == null || "null".equalsIgnoreCase(city)) {
            city = "";
        }
        // The parts are always joined by one space, so with both parts missing the result is " ",
        // and with only city "Hangzhou" it is " Hangzhou".
        return province + " " + city;
    }

    public int getAge() {
        // A missing birthday gives 0, unlike a failed parse, which gives -1, so callers can tell
        // the two cases apart.
        if (birthday == null) {
            return 0;
        }

        try {
            // A new formatter is made per call rather than shared, since SimpleDateFormat is not
            // thread-safe. parse(String) reads only a leading match, so "1990-05-12 08:00" still
            // parses.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date birth = format.parse(birthday);
            return TimeUtils2.getAge(birth);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when parsing or the age calculation throws; the stack trace is printed and
        // -1 is returned.
        return -1;
    }
}
