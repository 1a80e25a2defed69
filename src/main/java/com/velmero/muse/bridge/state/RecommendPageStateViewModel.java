package com.velmero.muse.bridge.state;

import android.util.Pair;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.BannerModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.PlanModel;
import com.velmero.muse.model.entitiy.PolyVidModel;

import java.util.List;

public class RecommendPageStateViewModel extends BaseStateViewModel {

    /**
     * banner list
     * banner 列表
     */
    public SingleLiveEvent<List<BannerModel>> banners = new SingleLiveEvent<>();

    /**
     * featured exercises and audio
     * 精选冥想和音频
     */
    public SingleLiveEvent<List<ExerciseModel>> featuredExercises = new SingleLiveEvent<>();

    /**
     * the newest exercises and audio
     * 最新冥想和音频
     */
    public SingleLiveEvent<List<ExerciseModel>> newExercises = new SingleLiveEvent<>();

    /**
     * the hottest exercises and audio
     * 最热冥想和音频
     */
    public SingleLiveEvent<List<ExerciseModel>> hotExercises = new SingleLiveEvent<>();

    /**
     * video list
     * 视频列表
     */
    public SingleLiveEvent<List<PolyVidModel>> videoList = new SingleLiveEvent<>();

    /**
     * plan list
     * 训练计划列表
     */
    public SingleLiveEvent<List<PlanModel>> planList = new SingleLiveEvent<>();

    //status&错误结果
    public SingleLiveEvent<Pair<Integer, String>> statusResult = new SingleLiveEvent<>();

    public RecommendPageStateViewModel() {
        status.setValue(1);
    }

    public SingleLiveEvent<List<ExerciseModel>> getFeaturedExercises() {
        return featuredExercises;
    }

    public SingleLiveEvent<List<ExerciseModel>> getNewExercises() {
        return newExercises;
    }

    /**
     * The page status; -1 means the load failed.
     */
    public SingleLiveEvent<Integer> getLoadStatus() {
        return status;
    }
}
