/*
 * Holds community page display state as events, each seeded in the constructor so that reading a
 * value before any update gives a default instead of null.
 */
package com.velmero.muse.bridge.state;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;

public class CommunityStateViewModel extends ViewModel {

    /**
     * like count
     * 赞数量
     */
    public final SingleLiveEvent<Integer> likeCount = new SingleLiveEvent<>();

    /**
     * comment count
     * 评论数量
     */
    public final SingleLiveEvent<Integer> commentCount = new SingleLiveEvent<>();

    /**
     * slogan
     * 广告语
     */
    public final SingleLiveEvent<String> slogan = new SingleLiveEvent<>();

    /**
     * search box hint
     * 搜索框提示
     */
    public final SingleLiveEvent<String> searchHint = new SingleLiveEvent<>();

    /**
     * Both counts start at zero; the search hint starts as two spaces and the slogan as a fixed
     * Chinese tagline.
     */
    public CommunityStateViewModel() {
        likeCount.setValue(0);
        commentCount.setValue(0);
        searchHint.setValue("  ");
        slogan.setValue("分享冥想点滴，心路历程");
    }
}
