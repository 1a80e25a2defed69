/*
 * Holds the fixed event names and property values passed to ZhugeTracker as event labels. All
 * fields are constants, and one of them is a format pattern rather than a finished label.
 */
package com.velmero.muse.third.analytics;

public class ZhugeEventLabels {

    /**
     * Shared event name for user interactions. Which screen or button was used is sent as a
     * property value, such as pageLabelHome or one of the labels below.
     */
    public static final String eventLabelInteraction = "交互行为";
    public static final String pageLabelHome = "首页";
    // 打卡
    public static final String eventLabelPunch = "打卡";
    // 开始练习
    public static final String eventLabelStartTraining = "开始练习";
    // 播放声音
    public static final String eventLabelPlayVoice = "播放声音";
    // 探索（推荐）页
    public static final String eventLabelExplore = "探索（推荐）页";
    /**
     * The five banner slots are named by position, so Banner1 is the first slot, not a particular
     * campaign.
     */
    public static final String banner1 = "Banner1";
    public static final String banner2 = "Banner2";
    public static final String banner3 = "Banner3";
    public static final String banner4 = "Banner4";
    public static final String banner5 = "Banner5";

    public static final String eventLabelRecommend1 = "推荐练习1";
    public static final String eventLabelRecommend2 = "推荐练习2";
    public static final String eventLabelRecommend3 = "推荐练习3";
    public static final String eventLabelAllMeditation = "全部冥想练习";
    public static final String eventLabelRecommendVoice = "推荐声音";
    public static final String eventLabelAllVoice = "全部声音";
    //限时免费
    public static final String eventLabelFreeLimited = "限时免费";

    //- 冥想练习完成页：
    public static final String eventLabelMeditationDone = "冥想练习完成页";
    public static final String eventLabelShareTrainingFeelingTraining = "分享练习感悟（练习）";

    // 声音练习完成页：
    public static final String eventLabelVoiceDone                  = "声音练习完成页";
    public static final String eventLabelShareTrainingFeelingVoice  = "分享练习感悟（声音）";

    // 练习播放页
    public static final String eventLabelPlayPageEndButton = "练习播放页-结束按钮";
    /**
     * Format pattern with one %s slot. For example, String.format(eventLabelEndTrainingFormat,
     * "5") gives "结束练习5".
     */
    public static final String eventLabelEndTrainingFormat = "结束练习%s";
}
