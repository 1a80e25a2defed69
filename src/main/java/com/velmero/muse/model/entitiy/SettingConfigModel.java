/*
 * Carries app configuration values, mostly as public fields that callers read directly. Only
 * countryList is private and reached through its getter and setter.
 */
package com.velmero.muse.model.entitiy;

import java.util.List;

public class SettingConfigModel implements IModel {

    /**
     * Defaults to the string "0", not null, so a config that omits it still reads as "0".
     */
    public String cacheControl="0";
    public String meditatingBackgroundMusic;//冥想时背景音乐
    public List<ProtocolItemModel> h5url;//h5地址
    public int cdnauth;//CDN鉴权开关
    public String cdnpk;//CDN鉴权 key
    public String staffIDs;//咨询师群聊id
    public int canAccountCancellation;//控制注销功能显示
    private List<AreaCodeItemModel> countryList;//区号列表
    public String myGroup;//我的群
    public String myGift;//我的礼物
    public String searchConsult;//检索咨询顾问
    public String PolyvPlayToken;//保利威播放token
    /**
     * Defaults to 0, which is also the int default.
     */
    public int isHideHomeEaseItem=0;

    public List<AreaCodeItemModel> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<AreaCodeItemModel> countryList) {
        this.countryList = countryList;
    }

}
