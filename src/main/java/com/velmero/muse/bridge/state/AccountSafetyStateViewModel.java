/*
 * Exposes account-binding state as events: the user's bind info, a status code paired with its
 * error text, and a bind flag, all left unset at construction.
 */
package com.velmero.muse.bridge.state;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.UserBindModel;

public class AccountSafetyStateViewModel extends ViewModel {
    /**
     * user bind info
     * 用户账户绑定信息
     */
    public final SingleLiveEvent<UserBindModel> userBind = new SingleLiveEvent<>();

    /**
     * status&错误结果
     */
    public final SingleLiveEvent<Pair<Integer, String>> statusResult = new SingleLiveEvent<>();

    public final SingleLiveEvent<Boolean> bindFlag = new SingleLiveEvent<>();
}
