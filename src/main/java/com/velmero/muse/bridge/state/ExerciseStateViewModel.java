/*
 * Holds the state of one exercise and learning-record screen as events: home info, three record
 * lists, lesson and video lists, a loading flag and favorites info.
 */
package com.velmero.muse.bridge.state;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.LessonModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MyFavoritesInfoModel;
import com.velmero.muse.model.entitiy.PlayRecordModel;
import com.velmero.muse.model.entitiy.PolyVidModel;

import java.util.ArrayList;
import java.util.List;

public class ExerciseStateViewModel extends ViewModel {

    /**
     * mine home info
     */
    public final SingleLiveEvent<MineHomeInfo> mineHomeInfo = new SingleLiveEvent<>();

    /**
     * learn records
     * 学习记录
     */
    public final SingleLiveEvent<List<PlayRecordModel>> playRecords = new SingleLiveEvent<>();

    /**
     * recent records
     * 最近学习记录
     */
    public final SingleLiveEvent<List<PlayRecordModel>> recentRecords = new SingleLiveEvent<>();

    /**
     * finished records
     * 已完结学习记录
     */
    public final SingleLiveEvent<List<PlayRecordModel>> finishedRecords = new SingleLiveEvent<>();

    /**
     * courses of regular learning
     * 常规练习课程列表
     */
    public final SingleLiveEvent<List<LessonModel>> lessonList = new SingleLiveEvent<>();

    /**
     * video list
     * 视频列表
     */
    public final SingleLiveEvent<List<PolyVidModel>> videoList = new SingleLiveEvent<>();


    /**
     * Whether a load is in progress; starts false.
     */
    public final SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();

    /**
     * Favorites summary, seeded with an empty MyFavoritesInfoModel rather than null.
     */
    public final SingleLiveEvent<MyFavoritesInfoModel> favoritesInfo = new SingleLiveEvent<>();

    /**
     * Every list starts as a new empty ArrayList, so reading one before the first load gives empty
     * data, not null; mineHomeInfo is not seeded, so its value stays null until something sets it.
     */
    public ExerciseStateViewModel() {

        loading.setValue(false);
        playRecords.setValue(new ArrayList<PlayRecordModel>());
        recentRecords.setValue(new ArrayList<PlayRecordModel>());
        finishedRecords.setValue(new ArrayList<PlayRecordModel>());
        lessonList.setValue(new ArrayList<LessonModel>());
        videoList.setValue(new ArrayList<PolyVidModel>());

        favoritesInfo.setValue(new MyFavoritesInfoModel());
    }
}
