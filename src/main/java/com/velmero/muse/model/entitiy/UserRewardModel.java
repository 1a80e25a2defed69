/*
 * Holds a user's reward-points record, with every value kept as a string, including amounts, the
 * fee ratio and the "0"/"1" auto-withdrawal flag.
 */
package com.velmero.muse.model.entitiy;

public class UserRewardModel implements IModel {
    private static final long serialVersionUID = 1464930454284677585L;
    /**
     * 积分数量
     */
    public String reward_num;
    /**
     * 积分提现手续费比例
     */
    public String reward_fee;
    public String updated;
    public String id;
    public String created;
    public String user_id;
    /**
     * 是否自动提现（0-否，1-是）
     */
    public String auto_withdrawals;
    public String status;
}
