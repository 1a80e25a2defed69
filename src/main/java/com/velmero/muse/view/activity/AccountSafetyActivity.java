/*
 * Shows the signed-in user's linked social accounts and phone, and lets the user link, unlink or
 * merge third-party accounts. initNetworkMonitor subscribes to the request view model's events,
 * copies their results into the state view model the layout reads, and finally asks for the
 * binding info. ClickHandler decides for each platform whether a tap starts third-party
 * authorization or the unbind dialog, depending on whether a nickname is bound. Merge tips arrive
 * as an event and, once confirmed, go back as a bind request. onActivityResult forwards results to
 * UMShareAPI so that authorization can complete.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.bridge.request.AccountSafetyRequestViewModel;
import com.velmero.muse.bridge.state.AccountSafetyStateViewModel;
import com.velmero.muse.dialog.ConfirmDialog;
import com.velmero.muse.model.entitiy.MergeAccountsTipsModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.UserBindModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.HashMap;
import java.util.Map;

public class AccountSafetyActivity extends BaseViewModelActivity {
    AccountSafetyStateViewModel stateViewModel;
    AccountSafetyRequestViewModel requestViewModel;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AccountSafetyActivity.class);
        return intent;
    }


    @Override
    protected void initViews() {
        stateViewModel = getViewModel(AccountSafetyStateViewModel.class);
        requestViewModel = getViewModel(AccountSafetyRequestViewModel.class);
    }


    @Override
    protected BindingItem provideBindingConfig() {
        // Exposes stateViewModel to the layout and registers a ClickHandler under binding id 2,
        // keeping any handler already set for that id.
        return new BindingItem(R.layout.activity_account_safety, stateViewModel)
                .putBindingIfAbsent(2, new ClickHandler());
    }

    private void initNetworkMonitor() {
        requestViewModel.bindInfoEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onUserBindChanged((UserBindModel) o);
            }

            public void onUserBindChanged(UserBindModel userBindInfo) {
                if (UserSession.getInstance().getUserId() != null) {
                    // Caches the result for each user under a key such as KEY_USER_BIND_INFO_42
                    // for user id 42. With no user id it skips the cache but still updates the
                    // screen.
                    AppSharePref.saveObject(String.format("KEY_USER_BIND_INFO_%s", UserSession.getInstance().getUserId())
                            , userBindInfo);
                }
                stateViewModel.userBind.setValue(userBindInfo);
            }
        });
        // Messages go through statusResult so that a single observer both ends loading and shows
        // the toast.
        requestViewModel.messageEvent.observe(this, pair -> setPairState(pair));
        stateViewModel.statusResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object pair) {
                onStatusChanged((Pair<Integer, String>) pair);
            }

            public void onStatusChanged(Pair<Integer, String> pair) {
                // Loading is dismissed for every message, while the toast appears only when the
                // text is non-empty.
                dismissLoading();
                if (!TextUtils.isEmpty(pair.second))
                    ToastUtils2.showToast(getHostActivity(), pair.first, pair.second);
            }
        });
        requestViewModel.loadingEvent.observe(this, bool -> showBindState(bool));
        requestViewModel.mergeTipsEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object mergeAccountsTipsModel) {
                onMergeTips((MergeAccountsTipsModel) mergeAccountsTipsModel);
            }

            public void onMergeTips(MergeAccountsTipsModel mergeTips) {
                // The map keys must match the ones read back in confirmMerge; union_id travels
                // under the key uId.
                if (mergeTips.isShow) {
                    Map<String, String> map = new HashMap<>();
                    map.put("openId", mergeTips.openId);
                    map.put("uId", mergeTips.union_id);
                    map.put("nickName", mergeTips.nickName);
                    map.put("flag", mergeTips.flag);
                    showMergeDialog(map, mergeTips.message);
                }
            }
        });
        // Requested only after every observer is registered, so the observers above handle its
        // events.
        requestViewModel.loadBindInfo();
    }

    /**
     * The raw Pair is passed straight into statusResult, whose observer casts it to Pair<Integer,
     * String>.
     */
    private void setPairState(Pair pair) {
        stateViewModel.statusResult.setValue(pair);
    }

    public class ClickHandler {
        public void onPrivacyClick() {
            AppNavigator.getInstance().openAccountLogOff(getHostActivity());
        }

        public void onBackClick() {
            finish();
        }

        public void onWeixinClick() {
            // Any missing link in the chain, or an empty nickname, counts as not bound.
            // Authorization then starts only if a user is signed in, and the method returns either
            // way.
            if (stateViewModel == null || stateViewModel.userBind.getValue() == null || stateViewModel.userBind.getValue().snsBind == null || stateViewModel.userBind.getValue().snsBind.weixin == null ||
                    TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.weixin.nickname)) {
                if (UserSession.getInstance().getUser() != null) {
                    requestViewModel.authorizeThirdAccount(getHostActivity(), SHARE_MEDIA.WEIXIN, "weixin");
                }
                return;
            }
            // Reached only when a WEIXIN nickname is bound, so the unbind dialog shows that
            // nickname.
            if (stateViewModel.userBind.getValue() != null && stateViewModel.userBind.getValue().snsBind != null && stateViewModel.userBind.getValue().snsBind.weixin != null &&
                    !TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.weixin.nickname)) {
                showUnbindDialog(SHARE_MEDIA.WEIXIN, stateViewModel.userBind.getValue().snsBind.weixin.nickname);
            }
        }

        public void onSinaClick() {
            // Same rule as onWeixinClick, for SINA: with no bound nickname a signed-in user starts
            // authorization, and a bound nickname opens the unbind dialog.
            if (stateViewModel == null || stateViewModel.userBind.getValue() == null || stateViewModel.userBind.getValue().snsBind == null || stateViewModel.userBind.getValue().snsBind.sina == null
                    || TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.sina.nickname)) {
                if (UserSession.getInstance().getUser() != null) {
                    requestViewModel.authorizeThirdAccount(getHostActivity(), SHARE_MEDIA.SINA, "sina");
                }
                return;
            }
            if (stateViewModel.userBind.getValue() != null && stateViewModel.userBind.getValue().snsBind != null && stateViewModel.userBind.getValue().snsBind.sina != null &&
                    !TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.sina.nickname)) {
                showUnbindDialog(SHARE_MEDIA.SINA, stateViewModel.userBind.getValue().snsBind.sina.nickname);
            }
        }

        public void onQqClick() {
            // Same rule for QQ, with the platform key "qq" passed to authorization.
            if (stateViewModel == null || stateViewModel.userBind.getValue() == null || stateViewModel.userBind.getValue().snsBind == null || stateViewModel.userBind.getValue().snsBind.qq == null ||
                    TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.qq.nickname)) {
                if (UserSession.getInstance().getUser() != null) {
                    requestViewModel.authorizeThirdAccount(getHostActivity(), SHARE_MEDIA.QQ, "qq");
                }
                return;
            }
            if (stateViewModel.userBind.getValue() != null && stateViewModel.userBind.getValue().snsBind != null && stateViewModel.userBind.getValue().snsBind.qq != null &&
                    !TextUtils.isEmpty(stateViewModel.userBind.getValue().snsBind.qq.nickname)) {
                showUnbindDialog(SHARE_MEDIA.QQ, stateViewModel.userBind.getValue().snsBind.qq.nickname);
            }
        }

        public void onPhoneBindClick() {
            // Requires a signed-in user, since getUser() is dereferenced without a null check. An
            // empty phone opens the bind-phone page; otherwise the modify-phone page opens.
            if (TextUtils.isEmpty(UserSession.getInstance().getUser().phone)) {
                AppNavigator.getInstance().openBindPhone(getHostActivity(), false, 8);
            } else {
                AppNavigator.getInstance().openModifyPhone(getHostActivity());
            }
        }

        private void showUnbindDialog(SHARE_MEDIA name, String account) {
            // Maps the platform to the key sent to unbindThirdAccount and to the label shown in
            // the dialog; any platform other than these three leaves both empty.
            String key = "";
            String type = "";
            if (name == SHARE_MEDIA.WEIXIN) {
                key = "weixin";
                type = "微信号";
            } else if (name == SHARE_MEDIA.QQ) {
                key = "qq";
                type = "QQ号";
            } else if (name == SHARE_MEDIA.SINA) {
                key = "sina";
                type = "微博号";
            }
            final String unbindKey = key;

            ConfirmDialog confirmDialog = new ConfirmDialog(AccountSafetyActivity.this.getHostActivity());
            confirmDialog.setIconAndText(null, "你已经绑定了" + type, "账号：" + account);
            // The button set through setCancelButton dismisses the dialog and then performs the
            // unbind, while the one set through setConfirmButton only dismisses.
            confirmDialog.setCancelButton("解绑", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    confirmDialog.dismiss();
                    requestViewModel.unbindThirdAccount(unbindKey);
                }
            });
            confirmDialog.setConfirmButton("取消", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a binding result has been set; while the value is still null, resumes
        // rely on the request made from onCreate.
        if (stateViewModel.userBind.getValue() != null)
            requestViewModel.loadBindInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNetworkMonitor();
    }

    private void showBindState(Boolean bool) {
        // True shows the loading indicator through showCancelableLoading with false as its second
        // argument; false dismisses it.
        if (bool) {
            showCancelableLoading("", false);
        } else {
            dismissLoading();
        }
    }

    private void showMergeDialog(final Map<String, String> info, String message) {
        DialogFactory factory = new DialogFactory();
        // Left-aligns the message text. The left button only dismisses, while the right one
        // dismisses and sends the merge.
        MyDialog myDialog = factory.createConfirmDialog(AccountSafetyActivity.this
                , message
                , "取消"
                , "确认");
        ((TextView) myDialog.content).setGravity(Gravity.LEFT);
        myDialog.left.setOnClickListener(v -> dismissDialog(myDialog, v));
        myDialog.right.setOnClickListener(v -> confirmMerge(myDialog, info, v));
        myDialog.dialog.show();
    }

    private static void dismissDialog(MyDialog myDialog, View v) {
        myDialog.dialog.dismiss();
    }

    private void confirmMerge(MyDialog myDialog, Map info, View v) {
        myDialog.dialog.dismiss();
        // Sends the stored openId, uId, nickName and flag, with a fixed 1 as the final argument.
        requestViewModel.bindThirdAccount((String) info.get("openId"), (String) info.get("uId"),
                (String) info.get("nickName"), (String) info.get("flag"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so third-party authorization can finish. Any
        // exception is printed and swallowed, and the activity keeps running.
        try {
            UMShareAPI.get(AccountSafetyActivity.this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
