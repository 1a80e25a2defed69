/*
 * Runs a screen where the user enters a phone number and a verification code to bind a phone, with
 * the injected BindPhonePresenter2 doing the requests and answering through the BindPhoneView
 * callbacks. Callers build the launch Intent with newIntent or newCloseIntent, and onCreate copies
 * its extras into fields. Submitting validates the input and asks the presenter to check for other
 * accounts. The presenter answers in showMoreAccountCheck, which binds at once or first asks for
 * confirmation. requestBind then picks the bind call from the country code and canJump. The back
 * key, the back icon, the close control and the skip control all open the security dialog, and
 * only its left button finishes the screen.
 */
package com.velmero.muse.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.CheckMoreAccountModel;
import com.velmero.muse.model.entitiy.MyDialog;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.event.TypedStringEvent;
import com.velmero.muse.presenter.BindPhonePresenter2;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.DialogFactory;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.view.widget.DelectableEditText;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements BindPhonePresenter2.BindPhoneView {
    /**
     * Values for the view-type extra: only VIEW_TYPE_DEFAULT shows the skip control, and any other
     * value hides it.
     */
    public final static int VIEW_TYPE_DEFAULT = 1;
    public final static int VIEW_TYPE_ALT = 2;
    @Inject
    BindPhonePresenter2 presenter;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_protocol)
    TextView mTvLoginProtocol;
    @BindView(R.id.tv_bind_phone_back)
    ImageView mTvBack;
    @BindView(R.id.det_phone)
    DelectableEditText mDetPhone;
    @BindView(R.id.det_verification_code)
    DelectableEditText mDetVerificationCode;
    @BindView(R.id.tv_send_verification_code)
    TextView tvSendVerificationCode;
    @BindView(R.id.tv_finish_bind)
    TextView mTvFinishBind;
    @BindView(R.id.tv_jump_bind)
    TextView mTvJumpBind;
    @BindView(R.id.ll_old_user_button)
    LinearLayout mLlOldUserButton;
    @BindView(R.id.cb_protocol)
    CheckBox mCbProtocol;
    private String token;
    /**
     * True only when launched through newIntent; it selects the OAuth bind call and makes the
     * overseas call receive token and authKey.
     */
    private boolean canJump = false;
    private String authKey;
    private final static String EXTRA_CAN_JUMP = "extra_can_jump";
    private final static String EXTRA_AUTH_KEY = "extra_auth_key";
    private final static String EXTRA_TOKEN = "extra_toekn";
    private final static String EXTRA_VIEW_TYPE = "extra_view_type";
    private final static String EXTRA_IS_CLOSE = "extra_is_close";

    private int viewType;

    /**
     * Launch Intent carrying token and authKey, with canJump set to true.
     */
    public static Intent newIntent(Context context, String token, String authKey, int viewType) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(EXTRA_CAN_JUMP, true);
        intent.putExtra(EXTRA_AUTH_KEY, authKey);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_VIEW_TYPE, viewType);
        return intent;
    }

    private boolean isClose = false;

    /**
     * Launch Intent with canJump set to false and no token or authKey, so both of those fields
     * read as null.
     */
    public static Intent newCloseIntent(Context context, boolean isClose, int viewType) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(EXTRA_CAN_JUMP, false);
        intent.putExtra(EXTRA_VIEW_TYPE, viewType);
        intent.putExtra(EXTRA_IS_CLOSE, isClose);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, or presenter is still null.
        getActivityComponent().inject(this);
        presenter.attachView(this);
        setContentView(R.layout.activity_bind_phone);
        // ButterKnife binds against the decor view, so it must run after setContentView or the
        // required views are not found.
        ButterKnife.bind(this);
        // Must run before getLoadingView2, which reads viewType.
        readIntentExtras();
        getLoadingView2();
        String from = canJump ? "第三方登录" : "账号与安全";
        try {
            JSONObject prop = new JSONObject();
            prop.put("来源", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown before the activity is torn down.
        presenter.cancelCountdown();
        super.onDestroy();
    }

    private void readIntentExtras() {
        token = getIntent().getStringExtra(EXTRA_TOKEN);
        canJump = getIntent().getBooleanExtra(EXTRA_CAN_JUMP, false);
        authKey = getIntent().getStringExtra(EXTRA_AUTH_KEY);
        // Falls back to VIEW_TYPE_DEFAULT when the extra is absent, so the skip control shows.
        viewType = getIntent().getIntExtra(EXTRA_VIEW_TYPE, VIEW_TYPE_DEFAULT);
        isClose = getIntent().getBooleanExtra(EXTRA_IS_CLOSE, false);
    }

    public void getLoadingView2() {
        mTvJumpBind.setVisibility(viewType == VIEW_TYPE_DEFAULT ? View.VISIBLE : View.GONE);
    }

    /**
     * 验证码
     */
    private void sendVerificationCode() {
        String code = tvCountryCode.getText().toString();
        // Returns early while the presenter has disabled the button through
        // setButtonEnabled(false).
        if (!tvSendVerificationCode.isEnabled()) return;
        String phone = mDetPhone.getText().toString();
        // checkPhoneNotEmpty returns true when the phone IS empty, after showing a toast, so true
        // means stop here.
        if (checkPhoneNotEmpty(phone)) return;
        // Only the exact text "86" takes the single-argument call; any other code, for example
        // "852", goes to sendOverseasVerificationCode(phone, "852").
        if (code.equals("86")) presenter.sendVerificationCode(phone);
        else presenter.sendOverseasVerificationCode(phone, code);
    }

    /**
     * 提交绑定手机号
     */
    private void submitBind() {
        // Checks run in order (phone, code, agreement box), and the first one that fails shows its
        // toast and stops, so only one message appears.
        String phone = ViewUtils.getText(mDetPhone);
        if (StringUtils2.isEmpty(phone)) {
            showToast(R.string.tips_phone_empty);
            return;
        }
        String verificationCode = ViewUtils.getText(mDetVerificationCode);
        if (StringUtils2.isEmpty(verificationCode)) {
            showToast(R.string.verify_code_empty);
            return;
        }
        if (!mCbProtocol.isChecked()) {
            showWarningToast("请勾选同意协议");
            return;
        }
        String code = tvCountryCode.getText().toString();
        // Does not bind yet; the presenter replies through showMoreAccountCheck with the same
        // phone and captcha.
        presenter.checkMoreAccount(phone, verificationCode, code);
    }

    @Override
    public void showResult(Response response) {
        showToast(response.getMessage());
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        tvSendVerificationCode.setEnabled(enabled);
    }

    @Override
    public void showCountdown(int colorId) {
        final ColorStateList colorStateList = getResources()
                .getColorStateList(colorId);

        tvSendVerificationCode.setTextColor(colorStateList);

    }

    @Override
    public void showButtonText(String text) {
        tvSendVerificationCode.setText(text);
    }

    /**
     * Sets RESULT_OK for the caller; showOAuthBindResult posts the same event but finishes without
     * setting a result.
     */
    @Override
    public void showBindResult(Response response) {
        showToast(response.getMessage());
        EventBusUtils.post(new TypedStringEvent(1, null));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showOAuthBindResult(Response<UserModel> response) {
        showToast(response.getMessage());
        EventBusUtils.post(new TypedStringEvent(1, null));
        finish();
    }

    @Override
    public void showMoreAccountCheck(Response<CheckMoreAccountModel> response, String phone, String captcha) {
        // A null response or null data binds directly with hasMore 0. Only isHas_more() true shows
        // the dialog, whose confirm button binds with hasMore 1.
        if (response != null && response.getData() != null) {
            if (response.getData().isHas_more())
                showConfirmDialog(phone, captcha, response.getMessage());
            else requestBind(phone, captcha, 0);
        } else requestBind(phone, captcha, 0);

    }

    /**
     * For "86", canJump true calls bindOAuthPhone(phone, captcha, token, authKey, hasMore) and
     * false calls bindPhone(phone, captcha, hasMore). Other codes call bindOverseasPhone, which
     * gets canJump instead of hasMore.
     */
    private void requestBind(String phone, String captcha, int hasMore) {
        String code = tvCountryCode.getText().toString();
        if (code.equals("86"))
            if (canJump)
                presenter.bindOAuthPhone(phone, captcha, token, authKey, hasMore);
            else presenter.bindPhone(phone, captcha, hasMore);
        else {
            presenter.bindOverseasPhone(phone, code, captcha, authKey, token, canJump);
        }
    }

    @OnClick({R.id.tv_bind_phone_back, R.id.tv_country_code, R.id.tv_area_code, R.id.country_code_arrow, R.id.ll_country_code, R.id.tv_send_verification_code, R.id.tv_finish_bind, R.id.tv_jump_bind, R.id.tv_protocol, R.id.tv_bind_phone_close})
    public void onViewClicked(View view) {
        // Per-id throttle applied on top of the ButterKnife debounce; a rapid repeat on the same
        // id is dropped.
        if (ClickThrottle.isRapidKeyClick(view.getId())) return;
        switch (view.getId()) {
            // Skip and close post TypedStringEvent(2, null) before the dialog opens, so the event
            // is sent even if the user then chooses to keep binding. The back icon only opens the
            // dialog.
            case R.id.tv_jump_bind:
            case R.id.tv_bind_phone_close:
                EventBusUtils.post(new TypedStringEvent(2, null));
                showSecurityDialog();
                break;
            case R.id.tv_bind_phone_back:
                showSecurityDialog();
                break;
            case R.id.tv_protocol:
                AppNavigator.getInstance().openPrivacyPage(this);
                break;
            case R.id.tv_send_verification_code:
                sendVerificationCode();
                break;
            case R.id.tv_finish_bind:
                submitBind();
                break;
            case R.id.tv_country_code:
            case R.id.tv_area_code:
            case R.id.ll_country_code:
            case R.id.country_code_arrow:
                // The chosen code comes back asynchronously in onActivityResult, not here.
                AppNavigator.getInstance().openCountryListForResult(this);
                String code = tvCountryCode.getText().toString();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the screen directly; only the
        // dialog's left button does.
        showSecurityDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 is handled. A null data Intent throws NullPointerException, which
        // is caught and ignored, and an empty areaCode keeps the current code.
        if (resultCode == 1000) {
            try {
                String areaCode = data.getStringExtra("areaCode");
                if (!TextUtils.isEmpty(areaCode)) tvCountryCode.setText(areaCode);
            } catch (NullPointerException ig) {
            }
        }

    }

    private boolean checkPhoneNotEmpty(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.tips_phone_empty);
            return true;
        }

        return false;
    }


    private void showConfirmDialog(String phone, String captcha, String msg) {
        // The presenter's reply can arrive while the activity is finishing; no dialog is shown
        // then.
        if (isFinishing()) return;
        DialogFactory factory = new DialogFactory();
        MyDialog dialog = factory.createConfirmDialog(this, msg, "取消", "确认");
        TextView tv = (TextView) dialog.content;
        // Shows the server message left-aligned instead of using the factory's layout.
        tv.setGravity(Gravity.LEFT);
        dialog.left.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.right.setOnClickListener(v -> confirmBind(dialog, phone, captcha, v));
        dialog.dialog.show();
    }


    private static void dismissDialog(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
    }

    /**
     * Binds with hasMore 1 to record that the user accepted the other-account warning.
     */
    private void confirmBind(MyDialog dialog, String phone, String captcha, View v) {
        dialog.dialog.dismiss();
        requestBind(phone, captcha, 1);
    }

    /**
     * Left button leaves the screen and right button keeps the user binding; both dismiss the
     * dialog first.
     */
    private void showSecurityDialog() {
        DialogFactory factory = new DialogFactory();
        MyDialog dialog = factory.createFullDialog(this, "安全验证", "为了确保你的账户安全，请立即绑定手机哦", "暂不绑定 ", "继续绑定", -1);

        dialog.left.setOnClickListener(v -> dismissAndFinish(dialog, v));
        dialog.right.setOnClickListener(v -> dismissQuietly(dialog, v));
        dialog.dialog.show();
    }


    /**
     * finish() runs without setResult, so the caller receives the default RESULT_CANCELED.
     */
    private void dismissAndFinish(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
        finish();
    }

    private static void dismissQuietly(MyDialog dialog, View v) {
        dialog.dialog.dismiss();
    }
}
