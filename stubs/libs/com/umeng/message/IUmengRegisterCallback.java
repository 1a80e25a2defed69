// Stand-in for Umeng Push IUmengRegisterCallback: how a push registration ends.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
