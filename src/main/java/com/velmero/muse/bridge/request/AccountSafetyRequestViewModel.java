/*
 * Manages the current user's third-party account bindings. It seeds bind state from a per-user
 * cache, refreshes it from the server, runs a platform login through UMShareAPI and then binds or
 * unbinds that account. authorizeThirdAccount fetches the platform profile. For the "weixin" flag
 * it first calls checkMoreAccount, which either posts a merge prompt on mergeTipsEvent or falls
 * through to bindThirdAccount; other flags bind at once. Each successful bind, unbind or refresh
 * replaces bindInfoEvent with the server's UserBindModel. User-facing text goes out on
 * messageEvent as a pair whose first value is 2 for a completed bind or unbind and 3 for any
 * failure.
 */
package com.velmero.muse.bridge.request;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.bridge.callback.SingleLiveEvent;
import com.velmero.muse.model.entitiy.CheckMoreAccountModel;
import com.velmero.muse.model.entitiy.MergeAccountsTipsModel;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserBindModel;
import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.observer.BaseViewModelObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.UserSession;

import java.util.Map;

public class AccountSafetyRequestViewModel extends BaseRequestViewModel {

    public final SingleLiveEvent<UserBindModel> bindInfoEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> loadingEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<MergeAccountsTipsModel> mergeTipsEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Pair<Integer, String>> messageEvent = new SingleLiveEvent<>();

    UserDataRepository userRepository;

    /**
     * Seeds mergeTipsEvent with an empty tips model and bindInfoEvent with cached data, so
     * observers get values before any request finishes.
     */
    public AccountSafetyRequestViewModel() {
        super();
        userRepository = new UserDataRepository();

        mergeTipsEvent.setValue(new MergeAccountsTipsModel());
        if (UserSession.getInstance().getUserId() != null) {
            // The cache key embeds the user id, so id 42 reads KEY_USER_BIND_INFO_42. Whatever
            // AppSharePref.getObject returns is posted unchanged.
            UserBindModel bindInfo = AppSharePref.getObject(String.format("KEY_USER_BIND_INFO_%s",UserSession.getInstance().getUserId()),UserBindModel.class);
            bindInfoEvent.setValue(bindInfo);
        }
        else bindInfoEvent.setValue(new UserBindModel());
    }

    public void loadBindInfo() {
        // Skips the request when the session holds no user; nothing is posted in that case.
        if (UserSession.getInstance().getUser() == null) return;

        String token = UserSession.getInstance().getToken();
        subscribe(userRepository.getUserBindInfo(token), new BaseViewModelObserver<Response<UserBindModel>>() {

            @Override
            protected void onSuccessResponse(Response<UserBindModel> response) {
                bindInfoEvent.setValue(response.getData());
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                messageEvent.setValue(new Pair<Integer, String>(3, exception.getDisplayMessage()));
            }
        });
    }

    /**
     * Starts a platform login for platformType and routes the returned profile to binding. flag
     * names the platform for the server and picks the path, with "sina" and "weixin" handled
     * specially. loadingEvent stays true from onStart until onComplete, onError or onCancel.
     */
    public void authorizeThirdAccount(Activity activity, SHARE_MEDIA platformType, String flag) {

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.setShareConfig(config);

        mShareAPI.getPlatformInfo(activity, platformType, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                loadingEvent.setValue(true);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                loadingEvent.setValue(false);

                String uid,openId,nickName,unionId;

                if (data != null){
                    // Adds flag to the map the SDK returned, changing that map in place.
                    data.put("flag",flag);

                    uid = data.get("uid");
                    openId = data.get("openid");
                    nickName=data.get("screen_name");
                    unionId = data.get("unionid");

                    // For "sina", the uid field fills both openId and unionId, so a map with uid
                    // "u1" sends "u1" for both.
                    openId = "sina".equals(flag) ? uid : openId;
                    unionId = "sina".equals(flag) ? uid : unionId;

                    String phone = UserSession.getInstance().getUser().originalphone;
                    // Only "weixin" checks for other accounts before binding; every other flag
                    // binds directly with mode 0.
                    if(flag.equals("weixin")){
                        checkMoreAccount(phone, openId, unionId, flag, data,nickName);
                    }else{
                        bindThirdAccount(openId, unionId,nickName, flag, 0);
                    }
                } else messageEvent.setValue(new Pair<Integer, String>(3, "绑定失败"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int arg1, Throwable t) {
                loadingEvent.setValue(false);
                messageEvent.setValue(new Pair<Integer, String>(3, "绑定失败"));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int arg1) {
                loadingEvent.setValue(false);
                messageEvent.setValue(new Pair<Integer, String>(3, "绑定失败"));
            }
        });
    }
    /**
     * Sends a "bind" request with the platform ids, nickname and mode. On success, the server's
     * binding replaces bindInfoEvent and a success message follows.
     */
    public void bindThirdAccount(String openId, String unionId, String nickName, String flag, int mode) {
        String token = UserSession.getInstance().getToken();
        subscribe(userRepository.bindThirdAccount(token, flag,"bind", openId, unionId,nickName, mode), new BaseViewModelObserver<Response<UserBindModel>>() {

            @Override
            protected void onSuccessResponse(Response<UserBindModel> response) {
                bindInfoEvent.setValue(response.getData());
                messageEvent.setValue(new Pair<Integer, String>(2, "绑定成功"));
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                messageEvent.setValue(new Pair<Integer, String>(3, exception.getDisplayMessage()));
            }
        });
    }

    public void unbindThirdAccount(String flag) {
        String token = UserSession.getInstance().getToken();
        // Unbinding reuses the repository's bindThirdAccount call with action "cancel" and no ids,
        // nickname or mode.
        subscribe(userRepository.bindThirdAccount(token, flag, "cancel",null, null, null), new BaseViewModelObserver<Response<UserBindModel>>() {

            @Override
            protected void onSuccessResponse(Response<UserBindModel> response) {
                bindInfoEvent.setValue(response.getData());
                messageEvent.setValue(new Pair<Integer, String>(2, "解绑成功"));
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                messageEvent.setValue(new Pair<Integer, String>(3, exception.getDisplayMessage()));
            }
        });
    }

    public void checkMoreAccount(String phone, String openId, String unionId, String flag, Map<String, String> data, String nickName) {
        // Asks the server whether the phone and unionId match other accounts for this flag before
        // binding.
        subscribe(userRepository.checkMoreAccountThird(phone,unionId, flag), new BaseViewModelObserver<Response<CheckMoreAccountModel>>() {

            @Override
            protected void onSuccessResponse(Response<CheckMoreAccountModel> response) {
                // A merge prompt is posted only when the payload reports has_more and the response
                // carries a non-empty message. Any other success, including a null payload, binds
                // directly with mode 0.
                if (response != null && response.getData() != null && response.getData().isHas_more() && !TextUtils.isEmpty(response.getMessage())) {
                    // Copies the ids, phone and nickname into the tips model, so the
                    // mergeTipsEvent observer holds what bindThirdAccount needs.
                    MergeAccountsTipsModel model = new MergeAccountsTipsModel();
                    model.isShow = true;
                    model.flag = flag;
                    model.openId = openId;
                    model.phone = phone;
                    model.union_id = unionId;
                    model.nickName = nickName;
                    model.message = response.getMessage();
                    mergeTipsEvent.setValue(model);
                } else bindThirdAccount(openId, unionId, nickName,flag, 0);
            }

            @Override
            protected void onFailResponse(ApiException exception) {
                super.onFailResponse(exception);
                messageEvent.setValue(new Pair<Integer, String>(3, exception.getDisplayMessage()));
            }
        });
    }
}
