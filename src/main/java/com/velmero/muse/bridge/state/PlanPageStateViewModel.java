/*
 * Holds the plan page's tab index and training-plan list as events, both seeded in the
 * constructor.
 */
package com.velmero.muse.bridge.state;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.PlanModel;

import java.util.ArrayList;
import java.util.List;

public class PlanPageStateViewModel extends ViewModel {
    /**
     * the page index
     * 当前页面索引
     */
    public final SingleLiveEvent<Integer> tabIndex = new SingleLiveEvent<>();

    /**
     * plan list
     * 训练计划列表
     */
    public final SingleLiveEvent<List<PlanModel>> planList = new SingleLiveEvent<>();

    /**
     * The plan list starts empty rather than null, and the tab index starts at 0.
     */
    public PlanPageStateViewModel() {
        planList.setValue(new ArrayList<PlanModel>());

        tabIndex.setValue(0);
    }
}
