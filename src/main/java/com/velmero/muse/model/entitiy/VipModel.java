/*
 * Describes a VIP membership offer: a background image, the member count, avatars,
 * discount-campaign flags and times, coupon and distribution prices, button text, and a nested
 * VipInfo for the plan. Plan prices arrive as strings, and VipInfo converts them to floats on
 * demand. Both classes serialize to JSON with fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class VipModel implements IModel {

    public String backgroundImg;
    public int isJoin;
    public int totalVipCount;
    //是否参与优惠活动 0-不参与 1-参与
    public int mediActivityBuy;

    //是否领取优惠活动赠送月卡 0-不赠送 1-赠送
    public int mediActivityGiveVipDay;
    public List<String> avatarList = new ArrayList<>();
    public VipInfo vipInfo;
    public String expiredTime;
    public String mediActivityStartTime;
    public String mediActivityEndTime;
    public int activityExpiredTime;
    public float couponPrice;
    public float distributionPrice;

    public String vipButtonContent = "成为VIP，全年任听";


    /**
     * This is a non-static inner class, so each instance is tied to an enclosing VipModel.
     */
    public class VipInfo implements IModel {
        public int totalDates;
        public String description;
        public String name;
        public int status;
        public int vipId;
        public int vipType;
        public String price;
        public String originalPrice;

        /**
         * Falls back to 0 when price is null or not numeric. For example, "19.9" gives 19.9f and
         * "" gives 0.
         */
        public float getPrice() {
            float mPrice = 0;
            try {
                mPrice = Float.parseFloat(price);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPrice;
        }

        /**
         * Uses the same 0 fallback as getPrice, applied to originalPrice.
         */
        public float getOriginalPrice() {
            float mPrice = 0;
            try {
                mPrice = Float.parseFloat(originalPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPrice;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
