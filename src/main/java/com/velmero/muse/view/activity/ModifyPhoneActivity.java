/*
 * Screen for changing the bound phone number: it reads the old number, new number and verification
 * code, asks the injected presenter to send a code or submit the change, and shows the presenter's
 * callbacks as toasts, a countdown on the resend button, and finishing on success. The area code
 * label picks between the domestic and overseas presenter calls, and onActivityResult can replace
 * that label. onCreate injects the presenter and attaches this view before the layout is set and
 * the views are bound, and onDestroy cancels the presenter's countdown.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.velmero.muse.R;
import com.velmero.muse.presenter.BindPhonePresenter;
import com.velmero.muse.presenter.BindPhonePresenter.BindPhoneView;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.view.widget.DelectableEditText;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.OnSingleClickListener;

import javax.inject.Inject;

public class ModifyPhoneActivity extends BaseActivity implements BindPhoneView, TextWatcher {

    @BindView(R.id.modify_phone_setting_old_phone)
    DelectableEditText oldPhoneEditText;
    @BindView(R.id.modify_phone_setting_new_phone)
    DelectableEditText newPhoneEditText;
    @BindView(R.id.modify_phone_setting_verification_code)
    DelectableEditText verificationCodeEditText;
    @BindView(R.id.bind_action_btn)
    AppCompatButton bindActionBtn;
    @BindView(R.id.get_vcode_btn)
    TextView getCodeBtn;
    @BindView(R.id.modify_phone_tbv_title)
    MuseToolBar museToolBar;
    @BindView(R.id.ll_root)
    LinearLayout rootView;

    @BindView(R.id.tv_area_code)
    TextView tvCountryCode;

    @Inject
    BindPhonePresenter presenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyPhoneActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachBindPhoneView, because the presenter field stays null
        // until the component fills it.
        getActivityComponent().inject(this);
        presenter.attachBindPhoneView(this);
        getApplicationContext().getApplicationContext();
        setContentView(R.layout.activity_modify_phone);
        // Binds the annotated fields and the click handler to views in the layout just set, so it
        // must follow setContentView or the ids cannot be found.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once in onCreate.
        initRootClick();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown before teardown, so no further countdown ticks reach
        // this screen after it is destroyed.
        presenter.cancelCountdown();
        super.onDestroy();
    }

    private void initRootClick() {
        // Tapping empty space on the root layout hides the soft keyboard.
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });
    }

    private void initListeners() {
        // All three fields share this activity as their watcher, so an edit in any one of them
        // reruns the button check in onTextChanged.
        newPhoneEditText.addTextChangedListener(this);
        oldPhoneEditText.addTextChangedListener(this);
        verificationCodeEditText.addTextChangedListener(this);
        //标题栏左侧按钮点击
        museToolBar.getTitleBarView().getTvLeft().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
    }

    /**
     * Handles the two buttons plus three views given only by numeric ids; all three numeric ids
     * lead to the main screen.
     */
    @OnClick({R.id.get_vcode_btn, R.id.bind_action_btn, 2131363192,2131363193,2131362461})
    public void onViewClick(final View view) {
        // A rapid repeat click on the same view id is dropped before dispatch.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.get_vcode_btn:
                sendVerificationCode();
                break;
            case R.id.bind_action_btn:
                submitPhoneChange();
                break;
            case 2131363192:
            case 2131363193:
            case 2131362461:
                AppNavigator.getInstance().openMain(this);
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Requesting a code needs only the new number; the old number is not checked here.
        String phone = ViewUtils.getText(newPhoneEditText);
        if (TextUtils.isEmpty(phone)) {
            showToast("新手机号不能为空");
            return;
        }
        String tvAreaCode = tvCountryCode.getText().toString();
        // Area code text exactly "86" uses the domestic send; any other text, such as "1", goes to
        // the overseas send along with that code.
        if (tvAreaCode.equals("86")) {
            presenter.sendModifyCode(phone);
        } else {
            presenter.sendOverseasBindCode(phone, tvAreaCode);
        }
    }

    /**
     * 提交手机号修改请求
     */
    private void submitPhoneChange() {
        // Fields are checked in the order old, new, code, and the first empty one shows its toast
        // and stops; if both phones are empty, only the old-number message appears.
        String oldPhone = ViewUtils.getText(oldPhoneEditText);
        if (TextUtils.isEmpty(oldPhone)) {
            showToast("原手机号不能为空");
            return;
        }
        String newPhone = ViewUtils.getText(newPhoneEditText);
        if (TextUtils.isEmpty(newPhone)) {
            showToast("新手机号不能为空");
            return;
        }

        String code = ViewUtils.getText(verificationCodeEditText);
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.verify_code_empty);
            return;
        }
        String tvAreaCode = tvCountryCode.getText().toString();

        // Same area-code rule as sendVerificationCode: "86" picks changeBindPhone, and anything
        // else passes the code as the fourth argument of changeOverseasBindPhone.
        if (tvAreaCode.equals("86")) {
            presenter.changeBindPhone(oldPhone, newPhone, code);
        } else {
            presenter.changeOverseasBindPhone(oldPhone, newPhone, code,  tvAreaCode);
        }
    }

    @Override
    public void showBindCodeSent(Response response) {
        // Shows the server's message from the send-code response.
        showToast(response.getMessage());
    }

    @Override
    public void showCountdown(int leftSeconds) {
        // Disabled while counting so no new code can be requested; with leftSeconds 42 the label
        // reads "重新发送(42)".
        getCodeBtn.setEnabled(false);
        getCodeBtn.setText("重新发送" + "(" + leftSeconds + ")");
    }

    @Override
    public void onCountdownFinished() {
        // Re-enables the button and drops the seconds suffix.
        getCodeBtn.setEnabled(true);
        getCodeBtn.setText("重新发送");
    }

    @Override
    public void showBindSuccess(String newPhone, Response response) {
        // newPhone and response are not used; success is shown by a fixed toast and by closing the
        // screen.
        showToast("修改成功");
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //可以留空
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldPhone = ViewUtils.getText(oldPhoneEditText);
        String newPhone = ViewUtils.getText(newPhoneEditText);
        String verificationCode = ViewUtils.getText(verificationCodeEditText);

        // The bind button is enabled only while all three fields are non-empty; for example,
        // clearing the old phone after typing a code disables it again.
        if (oldPhone.length() > 0 && newPhone.length() > 0 && verificationCode.length() > 0) {
            bindActionBtn.setEnabled(true);
        } else {
            bindActionBtn.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only result code 1000 is handled. A non-empty "areaCode" extra replaces the area
            // code label, which then steers the domestic or overseas choice. If data is null, the
            // exception is caught and logged and the label stays as it was.
            if (resultCode == 1000) {
                String areCode = data.getStringExtra("areaCode");
                if (!TextUtils.isEmpty(areCode)) {
                    tvCountryCode.setText(areCode);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
