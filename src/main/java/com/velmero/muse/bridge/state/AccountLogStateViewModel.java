/*
 * Holds login-screen state as events: a logged-in flag, a message text, and a status code paired
 * with its error text.
 */
package com.velmero.muse.bridge.state;

import android.util.Pair;

import com.velmero.muse.bridge.callback.SingleLiveEvent;

public class AccountLogStateViewModel extends BaseStateViewModel {

    public SingleLiveEvent<Boolean> loggedIn = new SingleLiveEvent<>();
    public SingleLiveEvent<String> message = new SingleLiveEvent<>();

    //status&错误结果
    public SingleLiveEvent<Pair<Integer,String>> statusResult = new SingleLiveEvent<>();

    /**
     * Starts logged out with an empty message; statusResult is left unset.
     */
    public AccountLogStateViewModel() {
        loggedIn.setValue(false);
        message.setValue("");
    }
}
