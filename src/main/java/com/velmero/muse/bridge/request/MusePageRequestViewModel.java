/*
 * Supports the meditation course list: it loads category tags, loads courses page by page with a
 * tag, level and search filter, and builds a fixed set of level options. loadExercises collects
 * pages into the list held by exercises and reports progress through the inherited loadState. The
 * codes are 1 for a first page loaded, -2 for an empty first page, 2 for a further page appended,
 * 3 for an empty further page, -1 for a first-page failure and -3 for a later-page failure. Page 1
 * has to load before any later page, because later pages append to exercises.getValue().
 */
package com.velmero.muse.bridge.request;

import android.util.Pair;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.MuseTagModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.MuseRepository;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MusePageRequestViewModel extends BaseRequestViewModel {

    /**
     * 冥想课程列表
     */
    public SingleLiveEvent<List<ExerciseModel>> exercises = new SingleLiveEvent<>();
    /**
     * 冥想分类标签
     */
    public SingleLiveEvent<List<MuseTagModel>> tags = new SingleLiveEvent<>();
    /**
     * 课程标签筛选
     */
    public SingleLiveEvent<List<Pair<Integer, String>>> tagFilters = new SingleLiveEvent<>();

    UserDataRepository userDataRepository = new UserDataRepository();
    MuseRepository museRepository = new MuseRepository();


    // region 加载初始化筛选标签
    public void loadTags() {
        addSubscribe(museRepository.getMuseTagList(1953), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<List<MuseTagModel>> response) {
                tags.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                // A tag failure reports -1, the same code as a first-page course failure.
                loadState.setValue(-1);
            }
        });
    }
    // endregion 加载初始化筛选标签

    // region 加载/刷新课程列表

    /**
     * 加载/刷新课程列表
     *
     * @param pageIndex 页码
     * @param pageSize  页面大小
     * @param tagId     标签筛选条件
     */
    public void loadExercises(final int pageIndex, int pageSize, Integer tagId, int level, String searchKey) {
        //标签值为-1时传null
        if (tagId == -1) {
            // A tagId of -1 is sent as null. tagId must not be null on entry, since the comparison
            // with -1 unboxes it.
            tagId = null;
        }
        addSubscribe(museRepository.meditatingTagList(1953, pageIndex, pageSize,
                tagId, level, searchKey), new BaseViewModelObserver() {
            @Override
            protected void onSuccessResponse(Object o) {
                handleResponse((Response) o);
            }

            protected void handleResponse(Response<List<ExerciseModel>> response) {
                if (pageIndex == 1) {
                    // The first page replaces the list. loadState is set to 1 and then, if the
                    // page is empty, to -2, so an observer can see both values in turn.
                    exercises.setValue(response.getData());
                    loadState.setValue(1);
                    if (ListUtils.isEmpty(response.getData())) {
                        loadState.setValue(-2);
                    }
                } else {
                    // Later pages are appended in place without calling exercises.setValue, so
                    // observers learn of new items only through loadState 2.
                    exercises.getValue().addAll(response.getData());
                    if (ListUtils.isEmpty(response.getData())) {
                        // An empty later page sets 3, for example when the page number has run
                        // past the last page.
                        loadState.setValue(3);
                    } else {
                        loadState.setValue(2);
                    }
                }
            }

            @Override
            protected void onFailResponse(ApiException e) {
                super.onFailResponse(e);
                if (pageIndex == 1) {
                    loadState.setValue(-1);
                } else {
                    loadState.setValue(-3);
                }
            }
        });
    }
    // endregion 加载/刷新课程列表

    // region 初始化标签过滤选项

    /**
     * 初始化标签过滤选项
     */
    public void loadTagFilters() {
        List<Pair<Integer, String>> temp = new ArrayList<>();

        // The options are fixed, in display order, with -1 labelled as the "all" option placed
        // last.
        temp.add(new Pair<>(0, "零基础"));
        temp.add(new Pair<>(1, "入门"));
        temp.add(new Pair<>(2, "进阶"));
        temp.add(new Pair<>(3, "大师"));
        temp.add(new Pair<>(-1, "全部"));


        tagFilters.setValue(temp);
    }
    // endregion 初始化标签过滤选项
}
