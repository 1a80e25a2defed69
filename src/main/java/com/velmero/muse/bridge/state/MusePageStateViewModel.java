package com.velmero.muse.bridge.state;

import android.util.Pair;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MuseTagModel;

import java.util.List;

public class MusePageStateViewModel extends BaseStateViewModel {

    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_PLAN = 1;

    /**
     * type of all exercises
     * 全部冥想
     */
    public static final int TYPE_ALL = 0;

    /**
     * latest exercises
     * 最新冥想
     */
    public static final int TYPE_LATEST = 1;

    /**
     * popular exercises
     * 小编推荐冥想
     */
    public static final int TYPE_POPULAR = 2;

    /**
     * hot exercises
     * 热门冥想
     */
    public static final int TYPE_HOT = 3;

    public static final int TYPE_NONE = -1;

    /**
     * exercises list
     * 冥想列表
     */
    public SingleLiveEvent<List<ExerciseModel>> exerciseList = new SingleLiveEvent<>();

    /**
     * tag list of exercise
     * 冥想标签列表
     */
    public SingleLiveEvent<List<MuseTagModel>> tagList = new SingleLiveEvent<>();

    /**
     * the page index
     * 当前页面索引
     */
    public SingleLiveEvent<Integer> pageIndex = new SingleLiveEvent<>();

    /**
     * selected sub tab id, TYPE_NONE by default
     * 选中的子Tab id，默认TYPE_NONE
     */
    public SingleLiveEvent<Integer> selectedTab = new SingleLiveEvent<>();

    /**
     * 加载中
     */
    public SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();

    /**
     * 刷新中
     */
    public SingleLiveEvent<Boolean> refreshing = new SingleLiveEvent<>();

    /**
     * current type of exercise
     * 当前冥想类型
     */
    public SingleLiveEvent<Integer> currentType = new SingleLiveEvent<>();

    /**
     * tag pairs
     * 标签组
     */
    public SingleLiveEvent<List<Pair<Integer, String>>> tagPairs = new SingleLiveEvent<>();

    public MusePageStateViewModel() {
        status.setValue(0);

        currentType.setValue(TYPE_ALL);

        pageIndex.setValue(TYPE_RECOMMEND);
        selectedTab.setValue(TYPE_NONE);

        loading.setValue(false);
        refreshing.setValue(false);
    }

}
