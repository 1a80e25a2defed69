/*
 * Holds the favorites screen's state, a loading flag and the favorites list, on top of what
 * BaseStateViewModel provides.
 */
package com.velmero.muse.bridge.state;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.MyFavoritesModel;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesStateViewModel extends BaseStateViewModel {

    /**
     * loading state
     * 正在加载记录
     */
    public SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();

    /**
     * favorites list
     * 收藏列表
     */
    public SingleLiveEvent<List<MyFavoritesModel>> favoritesList = new SingleLiveEvent<>();

    /**
     * Starts not loading and with an empty list, so reading favoritesList before the first load
     * gives an empty list, not null.
     */
    public MyFavoritesStateViewModel() {
        loading.setValue(false);
        favoritesList.setValue(new ArrayList<MyFavoritesModel>());
    }
}
