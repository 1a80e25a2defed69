/*
 * Holds a counselor's profile as public fields, including a nested title, a linked user and a list
 * of consultation ways that starts empty. Three setters carry fastjson @JSONField names so that
 * the keys location, ziXunNum and username fill city, zixunnum and name, alongside the fields' own
 * names.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class CounselorDetailsModel implements IModel {
    private static final long serialVersionUID = 168277226963070703L;
    public String id;
    public ChenghaoModel chenghao;
    public String updated;				// 更新时间
    public int like_ratenum;
    public String user_id;
    public String address;
    public String shenfenzheng;			// 身份证号
    public List<CounselWayModel> way_type_set = new ArrayList<>();			// 咨询方式
    public String reason;
    public String jiaoyu;				// 教育经历
    public String cover;
    public String chenghao_id;
    public String wenti_set_id;				// 问题集
    public int sort;
    public String lingyu;
    public String xuelizheng;			// 学历证
    public String alipay;
    public String way_set_id;			// 咨询方式ID
    public String mianjiage;			// 面议咨询价格
    public String created;				// 创建时间
    public String rawpwd;
    public String shenfenzhengimg;		// 身份图像
    public String zixunfangxiang;		// 咨询面向人群
    public String name;
    public String email;
    public String shipinjiage;			// 视频咨询价格
    public String way_set;				// 咨询方式
    public int zixunnum;				// 咨询总数
    public String gender;				// 性别
    public int rate_percent;
    public String yuyinjiage;			// 语音咨询价格
    public String xueli_id;				// 学历ID
    public String city;					// 所在城市
    public String brief;				// 介绍
    public String honor;				// 专业经历
    public int xiangzixunnum;
    public String phone;
    public String province;				// 所在省份
    public String zigezheng;			// 资格证信息
    public UserModel user;
    public String status;
    public String rawname;

    /**
     * Lets a location key fill city; if the input carries both city and location, the field ends
     * with whichever value is applied last.
     */
    @JSONField(name = "location")
    public void setLocation(String city) {
        this.city = city;
    }

    /**
     * Maps the camel-case ziXunNum key onto the lowercase zixunnum field.
     */
    @JSONField(name = "ziXunNum")
    public void setZixunnum(int zixunnum) {
        this.zixunnum = zixunnum;
    }

    /**
     * Maps username onto name, so a username value replaces any name already set.
     */
    @JSONField(name = "username")
    public void setUserName(String username) {
        this.name = username;
    }

}
