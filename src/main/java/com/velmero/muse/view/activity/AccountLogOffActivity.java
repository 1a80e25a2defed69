/*
 * Hosts the account log-off page, where a web view shows the log-off URL and a confirm flow drives
 * the request view model through a check, the log-off and then cleanup. initNetworkMonitor seeds
 * the state view model and wires observers. A positive check result triggers logOff, and a
 * successful log-off opens a dialog whose click tears the session down. The layout reads from the
 * state view model and calls back into ClickHandler, which starts the flow. Request-side pageState
 * is copied into the state model's status, and that status alone decides whether the loading
 * indicator is shown.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmero.muse.R;
import com.velmero.muse.bridge.request.AccountLogRequestViewModel;
import com.velmero.muse.bridge.state.AccountLogStateViewModel;
import com.velmero.muse.event.ContentEvent;
import com.velmero.muse.event.StateEvent;
import com.velmero.muse.kotlincode.view.activity.SettingActivity;
import com.velmero.muse.utils.ActivityHelper;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.NetworkUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.view.config.BindingItem;
import com.velmero.muse.view.activity.webview.MyWebView;
import com.velmero.muse.view.widget.OnSingleClickListener;

public class AccountLogOffActivity extends BaseViewModelActivity {
    AccountLogStateViewModel stateViewModel;
    AccountLogRequestViewModel requestViewModel;
    @BindView(R.id.wv_content)
    MyWebView myWebView;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AccountLogOffActivity.class);
        return intent;
    }

    @Override
    protected void initViews() {
        requestViewModel = getViewModel(AccountLogRequestViewModel.class);
        stateViewModel = getViewModel(AccountLogStateViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initNetworkMonitor();
    }

    /**
     * Dereferences both view models at once, so initViews must already have assigned them. The
     * initial status is -1 when offline and 1 when online; both differ from 0, so the status
     * observer below dismisses loading rather than showing it.
     */
    private void initNetworkMonitor() {
        stateViewModel.message.setValue(MeditationUrls.getLogOffUrl());
        if (!NetworkUtils.isNetworkAvailable(AccountLogOffActivity.this)) {
            stateViewModel.status.setValue(-1);
        } else {
            stateViewModel.status.setValue(1);
        }
        requestViewModel.canLogOffEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onCanLogOff((Boolean) o);
            }

            public void onCanLogOff(Boolean canLogOff) {
                // Only true goes on to the log-off request; false leaves the page as it is. The
                // value is unboxed, so a non-null Boolean is expected.
                if (canLogOff)
                    requestViewModel.logOff();
            }
        });
        requestViewModel.errorEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object pair) {
                onError((Pair<Integer, String>) pair);
            }

            public void onError(Pair<Integer, String> pair) {
                // Errors with an empty or null message are ignored; the code in pair.first is
                // passed to the toast unchanged.
                if (!TextUtils.isEmpty(pair.second))
                    ToastUtils2.showToast(getHostActivity(), pair.first, pair.second);
            }
        });
        requestViewModel.pageState.observe(this, new Observer() {
            @Override
            public void onChanged(Object val) {
                onStatusChanged((Integer) val);
            }

            public void onStatusChanged(Integer tpye) {
                stateViewModel.status.setValue(tpye);
            }
        });
        stateViewModel.status.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onNetworkStatusChanged((Integer) o);
            }

            public void onNetworkStatusChanged(Integer status) {
                // Status 0 is the only value that shows the loading indicator; every other value,
                // including -1 and 1, dismisses it.
                if (status == 0) {
                    showLoading("");
                } else {
                    dismissLoading();
                }
            }
        });
        requestViewModel.logOffEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onLogOff((Boolean) o);
            }

            public void onLogOff(Boolean type) {
                // Only a true result opens the success dialog, and the session is not cleared
                // until the user clicks it.
                if (type) {
                    DialogFactory factory = new DialogFactory();
                    factory.createLogoffSuccessDialog(getHostActivity(), new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // The sticky event stays available to subscribers that register later,
                            // and the two ContentEvents carry the player activities' simple names.
                            // The steps below then log out before opening the login page and
                            // finishing the settings page and this one.
                            EventBusUtils.postSticky(new StateEvent(1112));
                            //关闭声音详情和扮演page
                            EventBusUtils.post(new ContentEvent(VoicePlayActivity.class.getSimpleName()));
                            EventBusUtils.post(new ContentEvent(MuseExoPlayActivity.class.getSimpleName()));
                            //退出登录
                            UserSession.getInstance().logout(getHostActivity());
                            //跳转登录页
                            AppNavigator.getInstance().openWeChatLogin(getHostActivity());
                            //关闭设置页
                            ActivityHelper.finishBySimpleName(SettingActivity.class.getSimpleName());
                            //关闭当前页
                            finish();
                        }
                    }).dialog.show();
                }
            }
        });
    }

    @Override
    protected BindingItem provideBindingConfig() {
        // Binds the layout to stateViewModel and registers a ClickHandler under binding id 2,
        // leaving in place any handler already stored for that id.
        return new BindingItem(com.velmero.muse.R.layout.activity_account_log_offctivity, stateViewModel)
                .putBindingIfAbsent(2, new ClickHandler());
    }


    public class ClickHandler {
        public void confirmLogOff() {
            // Marks loggedIn true before the dialog appears; the second listener resets it to
            // false and closes the page.
            stateViewModel.loggedIn.setValue(true);
            DialogFactory factory = new DialogFactory();
            factory.createLogoffConfirmDialog(AccountLogOffActivity.this, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View paramView) {
                    // Starts the chain: checkLogOff's answer arrives through canLogOffEvent, which
                    // calls logOff, and logOff's result arrives through logOffEvent.
                    requestViewModel.checkLogOff();
                }
            }, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View paramView) {
                    stateViewModel.loggedIn.setValue(false);
                    finish();
                }
            }).dialog.show();
        }

        public void closePage() {
            finish();
        }

        public void reloadWebView() {
            myWebView.reload();
        }
    }
}
