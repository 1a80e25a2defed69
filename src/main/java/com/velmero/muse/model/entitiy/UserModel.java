package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Gathers a user's full profile as public fields: identity strings, nested base, counter, profile,
 * reward and teacher models, int flags, and a list of MutiUserFormModel. toString serialises the
 * whole graph through fastjson.
 */
public class UserModel implements IModel {

    private static final long serialVersionUID = -3787414916872324938L;
    public String id;
    public String user_id;
    public String nickname;//昵称
    public String avatar;//头像
    public String flag;//角色标识
    public String honor;//	string	榜
    public String cover;//	string	封面
    public String introduce;//介绍
    public String openid;
    public String unionid;
    public String username;
    public String phone;
    public String originalphone;
    public String authKey;
    public String safety_lock_pwd;//保险箱密码
    /**
     * Has no initializer, like has_safety_lock, and so reads as the int default 0 until set.
     */
    public int has_login_pwd;
    public String original_image;

    public UserBaseModel base;//用户基本信息
    public UserCounterModel counter;//各种count，例如喜欢，关注等等
    public UserProfileModel profile;
    public UserMuseBaseModel museBase;


    public UserRewardModel reward;
    public CounselorDetailsModel teacher;

    public boolean advice_modify_nickname;//是否建议修改昵称

    /**
     * These flags are ints starting at 0, not booleans, so JSON carries them as numbers.
     */
    public int is_qingsu = 0; //是否是清塑师
    public int is_zixun = 0;  //是否是咨询师
    public int is_teacher = 0; //是否已经拥有自己的老师
    public int is_site = 0; //是否有站台
    public int is_intend = 0; //是否申请过老师
    public int has_safety_lock;
    public int is_favorite = 0; // 是否已经收藏
    public int is_support = 0; // 是否已经赞了
    public int is_follow = 0;//是否已关注
    public int isVip=0;
    public List<MutiUserFormModel> lists;

    /**
     * Serialises every public field, nested models included, so a null nested model is left out of
     * the output by fastjson's default.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
