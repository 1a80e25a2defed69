/*
 * Drives a phone-binding screen where the user enters a phone number and verification code and
 * then binds them to the account, either after a third-party login or from account settings. The
 * launch intent sets the mode (login token, auth key, view type), and initExtraData must run
 * before initView reads it. UI events are routed through onClick to a lazily created
 * BindPhonePresenter, which reports back through the BindPhoneView callbacks. Binding takes two
 * steps: checkMoreAccount runs first, and its callback then calls sendBindPhoneRequest, which
 * picks the domestic, OAuth or overseas presenter call.
 */
package com.velmero.muse.kotlincode.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmero.muse.R
import com.velmero.muse.event.TypedStringEvent
import com.velmero.muse.kotlincode.presenter.BindPhonePresenter
import com.velmero.muse.model.entitiy.CheckMoreAccountModel
import com.velmero.muse.model.entitiy.MyDialog
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.entitiy.UserModel
import com.velmero.muse.utils.AppNavigator
import com.velmero.muse.utils.ClickThrottle
import com.velmero.muse.utils.DialogFactory
import com.velmero.muse.utils.EventBusUtils
import com.velmero.muse.utils.StringUtils2
import com.velmero.muse.utils.ViewUtils
import com.velmero.muse.view.widget.DelectableEditText
import org.json.JSONObject

/**
 * 功能描述： 绑定手机
 */
class BindPhoneActivity : BaseActivity(), BindPhonePresenter.BindPhoneView {
    /**
     * Token from the login intent, forwarded only to oAuthbindPhone and doOverseasBindPhone.
     */
    private var mToken: String? = null
    /**
     * Only this value makes tv_jump_bind visible; every other view type hides it.
     */
    val VIEW_TYPE_CAN_JUMP = 1
    val VIEW_TYPE_CAN_NOT_JUMP = 2
    /**
     * Chooses between the OAuth bind call and the plain bind call in sendBindPhoneRequest.
     */
    var mIsFromLogin = false
    /**
     * Starts at 0 but is always overwritten in initExtraData, which defaults to
     * VIEW_TYPE_CAN_JUMP.
     */
    private var mViewType = 0
    private var mAuthKey: String? = null
    private var isClose = false

    /**
     * The presenter is attached before any click can reach it, and the extras are read before
     * initView so that mViewType is set when visibility is decided.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        mBindPhonePresenter.init(this)
        initExtraData()
        initView()
        initListener()
        val from: String
        from = if (mIsFromLogin) {
            "第三方登录"
        } else {
            "账号与安全"
        }
        JSONObject().put("来源", from)
    }

    private fun initExtraData() {
        mToken = intent.getStringExtra(EXTRA_TOEKN)
        mIsFromLogin = intent.getBooleanExtra(EXTRA_IS_FROM_LOGIN, false)
        mAuthKey = intent.getStringExtra(EXTRA_AUTH_KEY)
        // When the extra is absent the value is 1, so the jump button shows; getIntent(ctx, false,
        // 2) hides it.
        mViewType = intent.getIntExtra(EXTRA_VIEW_TYPE, VIEW_TYPE_CAN_JUMP)
        isClose = intent.getBooleanExtra(EXTRA_IS_CLOSE, false)
    }

    fun initView() {
        if (mViewType == VIEW_TYPE_CAN_JUMP) {
            findViewById<TextView>(R.id.tv_jump_bind).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_jump_bind).visibility = View.GONE
        }
    }

    private fun initListener() {
        // Each listener looks up its view again and passes it to onClick, which dispatches on the
        // view id.
        findViewById<ImageView>(R.id.tv_back).setOnClickListener { onClick(findViewById<ImageView>(R.id.tv_back))}
        findViewById<TextView>(R.id.tv_country_code_add).setOnClickListener{ onClick(findViewById<TextView>(R.id.tv_country_code_add))}
        findViewById<ImageView>(R.id.tv_country_code_triangle).setOnClickListener{ onClick(findViewById<ImageView>(R.id.tv_country_code_triangle))}
        findViewById<LinearLayout>(R.id.ll_country_code).setOnClickListener{ onClick(findViewById<LinearLayout>(R.id.ll_country_code))}
        findViewById<TextView>(R.id.tv_country_code).setOnClickListener{ onClick(findViewById<TextView>(R.id.tv_country_code))}
        findViewById<TextView>(R.id.tv_send_verification_code).setOnClickListener{ onClick(findViewById<TextView>(R.id.tv_send_verification_code))}
        findViewById<TextView>(R.id.tv_finish_bind).setOnClickListener{ onClick(findViewById<TextView>(R.id.tv_finish_bind))}
        findViewById<TextView>(R.id.tv_skip).setOnClickListener{ onClick(findViewById<TextView>(R.id.tv_skip))}
        findViewById<TextView>(R.id.tv_jump_bind).setOnClickListener{ onClick(findViewById<TextView>(R.id.tv_jump_bind))}
        findViewById<TextView>(R.id.tv_login_protocol).setOnClickListener{ onClick(findViewById<TextView>(R.id.tv_login_protocol))}
    }

    fun onClick(view: View) {
        // A click that ClickThrottle flags as a rapid repeat for this id is dropped before
        // dispatch.
        if (ClickThrottle.isRapidKeyClick(view.id)) {
            return
        }
        when (view.id) {
            R.id.tv_back -> showDetainmentDialog()
            R.id.tv_send_verification_code -> getVerificationCode()
            R.id.tv_finish_bind -> bindPhone()
            // All four country-code views open the same country list for a result.
            R.id.tv_country_code -> AppNavigator.getInstance().openCountryListForResult(this)
            R.id.tv_country_code_add -> AppNavigator.getInstance().openCountryListForResult(this)
            R.id.tv_country_code_triangle -> AppNavigator.getInstance().openCountryListForResult(this)
            R.id.ll_country_code -> AppNavigator.getInstance().openCountryListForResult(this)
            // Skip and jump both post a TypedStringEvent of type 2, then leave the choice to the
            // detainment dialog rather than closing at once.
            R.id.tv_skip -> {
                EventBusUtils.post(TypedStringEvent(2, null))
                showDetainmentDialog()
            }
            R.id.tv_jump_bind -> {
                EventBusUtils.post(TypedStringEvent(2, null))
                showDetainmentDialog()
            }
            R.id.tv_login_protocol -> AppNavigator.getInstance().openPrivacyPage(this)
            else -> {
            }
        }
    }

    /**
     * Back never closes the screen directly; the user must confirm leaving in the dialog.
     */
    override fun onBackPressed() {
        showDetainmentDialog()
    }

    private fun showDetainmentDialog() {
        // The left button dismisses the dialog and finishes the activity, while the right button
        // only dismisses it, so binding can continue.
        val mMaterialDialog: MyDialog = DialogFactory().createFullDialog(this@BindPhoneActivity, "安全验证", "为了确保你的账户安全，请立即绑定手机哦", "暂不绑定 ", "继续绑定", -1)
        mMaterialDialog.left.setOnClickListener {
            mMaterialDialog.dialog.dismiss()
            finish()
        }
        mMaterialDialog.right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mMaterialDialog.dialog.dismiss()
            }
        })
        mMaterialDialog.dialog.show()
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode() {
        val countryCode: String = findViewById<TextView>(R.id.tv_country_code).getText().toString()
        // The presenter disables this view during its countdown, so taps made during that time
        // send no request.
        if (!findViewById<TextView>(R.id.tv_send_verification_code).isEnabled) {
            return
        }
        val phoneNumber: String = findViewById<DelectableEditText>(R.id.det_phone).getText().toString()
        // checkPhone returns true when the input is invalid, which here means only when it is
        // empty.
        if (checkPhone(phoneNumber)) {
            return
        }
        // The exact country-code text "86" takes the domestic endpoint, and any other text is sent
        // as the overseas code.
        if (countryCode == "86") {
            mBindPhonePresenter.getVerificationCode(phoneNumber)
        } else {
            mBindPhonePresenter.getOverseasVerificationCode(phoneNumber, countryCode)
        }
    }

    /**
     * 绑定电话
     * 先检测该手机号的账号数
     */

    fun bindPhone() {
        // Validation stops at the first failure, in this order: phone empty, code empty, protocol
        // unchecked.
        val phoneNumber = ViewUtils.getText(findViewById<DelectableEditText>(R.id.det_phone))
        if (StringUtils2.isEmpty(phoneNumber)) {
            showMessage(R.string.tips_phone_empty)
            return
        }
        val codeNumber = ViewUtils.getText(findViewById<DelectableEditText>(R.id.det_verification_code))
        if (StringUtils2.isEmpty(codeNumber)) {
            showMessage(R.string.verify_code_empty)
            return
        }
        if (!findViewById<CheckBox>(R.id.cb_protocol).isChecked) {
            showTips("请勾选同意协议")
            return
        }
        val countryCode: String = findViewById<TextView>(R.id.tv_country_code).getText().toString()

        // The result arrives in checkMoreAccountSuccess, which decides whether a merge
        // confirmation is needed.
        mBindPhonePresenter.checkMoreAccount(phoneNumber, codeNumber, countryCode)
    }

    /**
     * 检验手机号合法性
     */
    private fun checkPhone(phoneNumber: String): Boolean {
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage(R.string.tips_phone_empty)
            return true
        }
        return false
    }

    override fun sendCodeSuccess(response: Response<*>) {
        showMessage(response.message)
    }

    /**
     * This and the next two callbacks let the presenter drive the send-code countdown state, color
     * and label.
     */
    override fun setCountDownEnabled(isEnabled: Boolean) {
        findViewById<TextView>(R.id.tv_send_verification_code).isEnabled = isEnabled
    }

    override fun setCountDownTextColorSelector(color: Int) {
        findViewById<TextView>(R.id.tv_send_verification_code).setTextColor(ContextCompat.getColor(this, color))
    }

    override fun setCountDownText(text: String) {
        findViewById<TextView>(R.id.tv_send_verification_code).setText(text)
    }

    /**
     * Sets RESULT_OK for the caller; the login-path success below finishes without setting a
     * result.
     */
    override fun bindPhoneSuccess(response: Response<*>) {
        showMessage(response.message)
        EventBusUtils.post(TypedStringEvent(1, null))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun bindPhoneFromLoginSuccess(response: Response<UserModel>) {
        showMessage(response.message)
        EventBusUtils.post(TypedStringEvent(1, null))
        finish()
    }

    override fun checkMoreAccountSuccess(response: Response<CheckMoreAccountModel>, phone: String, verifyCode: String) {
        // With null data or isHas_more false, the bind is sent at once with isConfirm 0. Otherwise
        // the user must first confirm through the merge dialog, which sends 1.
        if (response.data != null && response.data.isHas_more) {
            showMergeAccountDialog(phone, verifyCode, response.message)
        } else {
            sendBindPhoneRequest(phone, verifyCode, 0)
        }
    }

    fun showMergeAccountDialog(phoneNumber: String, verifyCode: String, message: String) {
        val mMaterialDialog: MyDialog = DialogFactory().createConfirmDialog(this@BindPhoneActivity, message, "取消", "确认")
        (mMaterialDialog.content as TextView).setGravity(Gravity.LEFT)
        mMaterialDialog.left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mMaterialDialog.dialog.dismiss()
            }
        })
        // Only confirming sends the bind with isConfirm 1; cancel just dismisses and leaves the
        // inputs in place.
        mMaterialDialog.right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mMaterialDialog.dialog.dismiss()
                sendBindPhoneRequest(phoneNumber, verifyCode, 1)
            }
        })
        mMaterialDialog.dialog.show()
    }

    private fun sendBindPhoneRequest(phoneNumber: String, codeNumber: String, isConfirm: Int) {
        // The country code is read again at send time, so a change made while the merge dialog was
        // open affects the routing.
        val countryCode: String = findViewById<TextView>(R.id.tv_country_code).getText().toString()
        // Routing works like this: with 86 and a login origin, oAuthbindPhone is called with token
        // and auth key; with 86 from settings, bindPhone is called; any other code goes to
        // doOverseasBindPhone with both credentials and the origin flag.
        if (countryCode == "86") {
            if (mIsFromLogin) {
                mBindPhonePresenter.oAuthbindPhone(phoneNumber, codeNumber, mToken, mAuthKey, isConfirm)
            } else {
                mBindPhonePresenter.bindPhone(phoneNumber, codeNumber, isConfirm)
            }
        } else {
            mBindPhonePresenter.doOverseasBindPhone(phoneNumber, countryCode, codeNumber, mAuthKey, mToken, mIsFromLogin)
        }
    }

    /**
     * Created on first access, which is the init call in onCreate.
     */
    private val mBindPhonePresenter: BindPhonePresenter by lazy {
        BindPhonePresenter()
    }

    /**
     * Marks the launch as coming from login and carries the credentials needed by the OAuth and
     * overseas bind calls. EXTRA_IS_CLOSE is not set, so it reads as false.
     */
    fun getIntentFromLogin(context: Context?, token: String, authkey: String, viewType: Int): Intent {
        val intent = Intent(context, BindPhoneActivity::class.java)
        intent.putExtra(EXTRA_IS_FROM_LOGIN, true)
        intent.putExtra(EXTRA_AUTH_KEY, authkey)
        intent.putExtra(EXTRA_TOEKN, token)
        intent.putExtra(EXTRA_VIEW_TYPE, viewType)
        return intent
    }

    // viewType==2 时，当前界面没有跳过绑定手机按钮
    fun getIntent(context: Context, isClose: Boolean, viewType: Int): Intent {
        val intent = Intent(context, BindPhoneActivity::class.java)
        intent.putExtra(EXTRA_IS_FROM_LOGIN, false)
        intent.putExtra(EXTRA_VIEW_TYPE, viewType)
        intent.putExtra(EXTRA_IS_CLOSE, isClose)
        return intent
    }

    /**
     * Intent extra keys shared by the two intent builders and initExtraData.
     */
    companion object {
        const val EXTRA_IS_FROM_LOGIN = "extra_can_jump"
        const val EXTRA_AUTH_KEY = "extra_auth_key"
        const val EXTRA_TOEKN = "extra_toekn"
        const val EXTRA_VIEW_TYPE = "extra_view_type"
        const val EXTRA_IS_CLOSE = "extra_is_close"
    }
}
