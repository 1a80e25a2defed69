/*
 * Holds a user's profile page state: the page model, a loading flag, and an error result that
 * pairs a status code with a message.
 */
package com.velmero.muse.bridge.state;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.UserPageModel;

public class UserPageViewModel extends ViewModel {
    /**
     * user page info
     * 用户个人主页信息
     */
    public final SingleLiveEvent<UserPageModel> userPage = new SingleLiveEvent<>();

    /**
     * loading status
     * 加载状态
     */
    public final SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();

    /**
     * error result, include status code and error message
     * 错误结果，包括状态码和错误信息
     */
    public final SingleLiveEvent<Pair<Integer, String>> errorResult = new SingleLiveEvent<>();

    /**
     * Every field gets a start value: an empty UserPageModel, loading false, and an error pair of
     * code 0 with an empty message.
     */
    public UserPageViewModel() {
        userPage.setValue(new UserPageModel());
        loading.setValue(false);
        errorResult.setValue(new Pair<>(0, ""));
    }
}
