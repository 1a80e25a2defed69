/*
 * Holds the constant labels for page-visit analytics. pageLabelVisit and pageLabelName look like
 * an event name and a property key. The rest are page names, and three of them are format patterns
 * that take one %s.
 */
package com.velmero.muse.third.analytics;

public class ZhugePageLabels {
    // 页面访问
    public static final String pageLabelVisit = "页面访问";
    public static final String pageLabelName = "页面名称";
    public static final String pageLabelTrainingHome = "练习（首页）";
    public static final String pageLabelExploreRecommend = "探索（推荐）";
    public static final String pageLabelExploreMeditation = "探索（冥想）";
    public static final String pageLabelExploreVoice = "探索（声音）";
    public static final String pageLabelMine = "我的";

    // 练习-%s详情页
    public static final String pageLabelTrainingDetail = "练习-%s详情页";
    // 练习-%s播放页
    public static final String pageLabelTrainingPlay = "练习-%s播放页";
    // 声音-%s播放页
    public static final String pageLabelVoicePlay = "声音-%s播放页";
    // VIP详情页
    public static final String pageLabelVipDetail = "VIP详情页";
    // 我的练习
    public static final String pageLabelMineTraining = "我的练习";

}
