/*
 * Drives a settings screen that shows cache size, phone and WeChat binding state, avatar and
 * version, and routes each row's tap to navigation, dialogs or presenter calls. The activity
 * becomes the view of a SettingPresenter in onCreate. Each onResume, each reload tap and each
 * network-type change rebuilds the state view, listeners and data requests. The presenter answers
 * through the SettingView callbacks below, which keep the cache size and bind model in fields that
 * later clicks read. It stays registered with EventBus from onCreate to onDestroy to react to
 * login mode events and refresh strings.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.velmero.muse.R
import com.velmero.muse.dialog.ConfirmDialog
import com.velmero.muse.dialog.PopupMenuDialog
import com.velmero.muse.event.ContentEvent
import com.velmero.muse.event.ModeEvent
import com.velmero.muse.event.StateEvent
import com.velmero.muse.kotlincode.presenter.SettingPresenter
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.entitiy.UserBindModel
import com.velmero.muse.model.entitiy.UserModel
import com.velmero.muse.model.sharepreference.AppSharePref
import com.velmero.muse.third.bugly.BetaUpgradeHelper
import com.velmero.muse.utils.AppNavigator
import com.velmero.muse.utils.ClickThrottle
import com.velmero.muse.utils.EventBusUtils
import com.velmero.muse.utils.ToastUtils2
import com.velmero.muse.utils.UserSession
import com.velmero.muse.view.activity.MuseExoPlayActivity
import com.velmero.muse.view.activity.VoicePlayActivity
import com.velmero.muse.view.widget.NoMultiClickListener
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity(), SettingPresenter.SettingView {

    /**
     * Created on first access, which is the attachView call in onCreate, so every later presenter
     * request already has this activity as its view.
     */
    val mSettingPresenter: SettingPresenter by lazy {
        SettingPresenter()
    }


    // 微信绑定信息,用户信息
    private var mUserBindModel: UserBindModel? = null
    // 清除缓存得文件大小
    private var cacheSize: String? = null
    /**
     * Taken from UserSession in initView and loginSuccess; read only for the null check in
     * loginSuccess.
     */
    private var mUser: UserModel? = null

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching here, before onResume runs initData, gives the presenter a view to report
        // results to.
        mSettingPresenter.attachView(this)
        setContentView(R.layout.activity_setting)
        // 注册订阅事件
        EventBusUtils.registerContext(this)
    }

    /**
     * Runs on first show and on every return to the foreground, so coming back from login, phone
     * binding or profile editing re-reads the session and asks for fresh data; listeners are
     * simply reassigned each time.
     */
    override fun onResume() {
        super.onResume()
        initTitle()
        initStateView()
        initView()
        initData()

    }

    private fun initStateView() {
        //设置空页面
        setting_state_view.setViewForState(R.layout.include_loading, 3)
        setting_state_view.setViewForState(R.layout.include_empty_content, 2)
        setting_state_view.setViewForState(R.layout.include_empty_content, -1)
        setting_state_view.setViewForState(R.layout.include_reload, 1)
        val errorView = setting_state_view.getErrorView()
        val btnReload = errorView.findViewById<View>(R.id.btn_reload) as Button
        // The reload button repeats the same rebuild that onResume does, starting with this method
        // itself.
        btnReload.setOnClickListener(object : com.velmero.muse.view.widget.NoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                initStateView()
                // 重新刷新页面数据;
                initView()
                initData()
            }
        })
        // The base-class network flag picks the state: no network shows the reload layout,
        // otherwise the real content.
        if (!isNetworkAvailable) {
            setting_state_view.showErrorState()
        } else {
            setting_state_view.showContentState()
        }
    }

    /**
     * Both network-type switches rerun the full rebuild so the rows reflect data fetched over the
     * new connection.
     */
    override fun on4GToWifi() {
        super.on4GToWifi()
        initStateView()
        // 重新刷新页面数据;
        initView()
        initData()
    }

    override fun onWifiTo4G() {
        super.onWifiTo4G()
        initStateView()
        // 重新刷新页面数据;
        initView()
        initData()
    }

    private fun initTitle() {

        setting_tbv_title.titleBarView.setOnClickLeftListener(object : com.velmero.muse.view.widget.NoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                onBackPressed()
            }
        })
        // 点击标题跳转到测试页面
        setting_tbv_title.titleBarView.setOnClickListener(object : com.velmero.muse.view.widget.NoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                AppNavigator.getInstance().openMyTest(getCurrentActivity())
            }
        })
    }

    // 请求数据
    private fun initData() {
        // 请求清除缓存, 获取缓存大小
        mSettingPresenter.getCacheSize()
        // 请求检查当前手机是否有wxToken,以便判断微信是否绑定
        mSettingPresenter.checkWeChatBindStatus()
        // 检查微信登陆状态
        mSettingPresenter.checkWeChatLoginStatus(this)
        // 获取头像信息
        mSettingPresenter.getUserAvatar()
    }

    private fun initView() {
        // 设置当前版本号
        val versionName = "3.3.3"
        setting_actv_version.text = versionName

        // 微信绑定不可用
        setting_rl_wechat.isEnabled = false
        // 清除缓存不可用
        setting_rl_clean_cache.isEnabled = false
        // Cached here so loginSuccess can compare it later; the logout row below depends only on
        // the login flag.
        val userManager = UserSession.getInstance()
        mUser = userManager.user
        // 如果未登录,隐藏退出登陆页面
        if (!UserSession.isLoggedIn()) {
            setting_rl_logout.visibility = View.GONE
        } else {
            setting_rl_logout.visibility = View.VISIBLE
        }
        initListener()
    }

    /**
     * Every row funnels into onViewClick, which applies the click throttle once for all of them.
     */
    private fun initListener() {
        setting_rl_edit.setOnClickListener { onViewClick(setting_rl_edit) }
        val llLogout = findViewById<View>(R.id.setting_rl_logout) as RelativeLayout
        setting_rl_phone.setOnClickListener { onViewClick(setting_rl_phone) }
        setting_rl_wechat.setOnClickListener { onViewClick(setting_rl_wechat) }
        setting_rl_fav_comment.setOnClickListener { onViewClick(setting_rl_fav_comment) }
        setting_rl_clean_cache.setOnClickListener { onViewClick(setting_rl_clean_cache) }
        setting_rl_check_update.setOnClickListener { onViewClick(setting_rl_check_update) }
        setting_rl_privacy_policy.setOnClickListener { onViewClick(setting_rl_privacy_policy) }
        llLogout.setOnClickListener { onViewClick(llLogout) }
        setting_rl_check_net_work.setOnClickListener { onViewClick(setting_rl_check_net_work) }
        setting_rl_safety.setOnClickListener { onViewClick(setting_rl_safety) }
    }


    /**
     * 设置夜间模式
     */
    private fun setNightMode(nightOn: Boolean) {
        // Only a change of mode does anything: if the stored flag already equals nightOn, nothing
        // happens; otherwise showDialog recreates the activity.
        val isNightMode = AppSharePref.getBoolean("KEY_MODE_NIGHT_YES")
        if (isNightMode != nightOn) {
            showDialog(nightOn)
        }
    }

    private fun showDialog(boolean: Boolean) {
        recreate()
    }

    fun onViewClick(view: View) {
        // The throttle is keyed by view id, so a quick second tap on the same row is dropped while
        // a tap on a different row still goes through.
        if (ClickThrottle.isRapidKeyClick(view.id)) {
            return
        }
        when (view.id) {
            // 修改头像和昵称
            R.id.setting_rl_edit ->
                //如果未登录，则需要登录
                if (!UserSession.isLoggedIn()) {
                    gotoLogin()
                } else {
                    AppNavigator.getInstance().openModifyUserInfo(getCurrentActivity())
                }
            R.id.setting_rl_phone -> if (!UserSession.isLoggedIn()) {
                gotoLogin()
            } else {
                val userManager = UserSession.getInstance()
                // An empty phone opens the bind-phone page; a set phone makes the row
                // non-clickable, so further taps stop reaching this branch until
                // getPhoneNumSuccess makes it clickable again.
                if (TextUtils.isEmpty(userManager.user.phone)) {
                    setting_rl_phone.isClickable = true

                    // 跳转到手机绑定页面.可以绑定.也可以修改;
                    AppNavigator.getInstance().openBindPhone(this, false, 8)
                } else {
                    setting_rl_phone.isClickable = false
                }
            }
            R.id.setting_rl_wechat -> if (!UserSession.isLoggedIn()) {
                gotoLogin()
            } else {
                // WeChat counts as bound only when the stored bind model, its snsBind and its
                // weixin entry are all non-null. Otherwise authorizeWeChat starts a chain: its
                // result arrives in onSnsLoginSuccess, which calls bindWeChat, whose result
                // arrives in onBindWeChatSuccess.
                if (mUserBindModel != null && mUserBindModel!!.snsBind != null
                        && mUserBindModel!!.snsBind.weixin != null) {
                    setting_rl_wechat.isClickable = false
                } else {
                    setting_rl_wechat.isClickable = true
                    if (UserSession.getInstance().user != null) {
                        mSettingPresenter.authorizeWeChat(this)
                    }
                }
            }

            R.id.setting_rl_check_update ->
                checkUpdate()
            R.id.setting_rl_privacy_policy ->
                // 跳转到用户协议
                AppNavigator.getInstance().openAgreementPage(this)

            // 到应用市场打分
            R.id.setting_rl_fav_comment -> openImplicitIntentionMartet()
            // The first menu item has a null listener and acts as the prompt; only the second one
            // logs out.
            R.id.setting_rl_logout -> {
                val mPopupMenu = PopupMenuDialog(this, window.decorView)
                mPopupMenu.addMenuItem(PopupMenuDialog.MenuItem("您确定要退出账户吗", R.color.c_666666, R.dimen.x28, true), null)
                mPopupMenu.addMenuItem(PopupMenuDialog.MenuItem("退出", R.color.c_ff5b5b, R.dimen.x32, true), object : NoMultiClickListener() {
                    override fun onNoMultiClick(v: View) {
                        mPopupMenu.dismiss()
                        // The events go out before the session is cleared; the sticky StateEvent
                        // stays available to subscribers that register later, and the two
                        // ContentEvents carry the simple names of the two player activities.
                        EventBusUtils.postSticky(StateEvent(1112))
                        EventBusUtils.post(ContentEvent(VoicePlayActivity::class.java.simpleName))
                        EventBusUtils.post(ContentEvent(MuseExoPlayActivity::class.java.simpleName))
                        UserSession.getInstance().logout(getCurrentActivity())
                        gotoLogin()
                        finish()
                    }
                })
                mPopupMenu.show()
            }
            R.id.setting_rl_check_net_work -> AppNavigator.getInstance().openNetworkDiagnosis(this)
            R.id.setting_rl_safety -> AppNavigator.getInstance().openAccountSafety(hostActivity)
            // The size reported after cleaning reaches getCleanCacheSuccess, which rewrites the
            // label.
            R.id.setting_rl_clean_cache -> {
                // 如果当前还没有计算清除缓存信息,那直接点击不处理;
                if (TextUtils.isEmpty(cacheSize)) {
                    return
                }
                // 弹出清除缓存Dialog
                val dialog = ConfirmDialog(this)
                dialog.setIconAndText(null, null, "确认要清除缓存吗？")
                dialog.setCancelButton("取消", DismissClickListener(dialog))
                dialog.setConfirmButton("清除", object : NoMultiClickListener() {
                    override fun onNoMultiClick(v: View) {
                        dialog.dismiss()
                        mSettingPresenter.cleanCache()
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * Nested rather than inner, so it keeps a reference only to the dialog it closes and none to
     * the activity.
     */
    private class DismissClickListener(private val dialog: ConfirmDialog) : NoMultiClickListener() {

        override fun onNoMultiClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Used by every not-logged-in branch and after logout, which also finishes this screen.
     */
    private fun gotoLogin() {
        // 跳转到登陆;
        AppNavigator.getInstance().openWeChatLogin(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregisterContext(this)
    }

    companion object {
        /**
         * The context may be null here because it goes straight into the Intent constructor.
         */
        fun getIntent(context: Context?): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }

    private fun checkUpdate() {
        BetaUpgradeHelper.checkUpgrade(true)
    }


    /**
     * 到应用市场启动响应app
     */
    private fun openImplicitIntentionMartet() {
        val appPackageName = packageName

        // The TextUtils check covers an empty brand string; only an exact match of the one literal
        // takes the store-specific path.
        if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND == "samsung") { // 三星手机
            goToSamsungappsMarket(appPackageName)
        } else { // 其他手机
            try {
                val uri = Uri.parse("market://details?id=$appPackageName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // FLAG_ACTIVITY_NEW_TASK starts the store in its own task instead of stacking it
                // on this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }

        }
    }

    private fun goToSamsungappsMarket(packageName: String) {
        val uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName)
        val goToMarket = Intent()
        // The explicit component targets one store app, with the http URI as data; if that app is
        // missing the ActivityNotFoundException is only printed and no toast is shown.
        goToMarket.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
        goToMarket.data = uri
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Storing the size is what unlocks the clean-cache click, and the row is enabled again after
     * initView disabled it.
     */
    override fun getCacheSizeSuccess(cacheSize: String?) {

        this.cacheSize = cacheSize
        setting_ctv_cache_size.text = cacheSize
        setting_rl_clean_cache.isEnabled = true
        ToastUtils2.showError(this, "清除成功")
    }

    /**
     * After a clean the presenter passes the new size, which replaces both the field and the
     * label.
     */
    override fun getCleanCacheSuccess(cacheSize: String?) {
        this.cacheSize = cacheSize
        setting_ctv_cache_size.text = cacheSize
        setting_rl_clean_cache.isEnabled = true
    }

    // 获取手机号成功
    override fun getPhoneNumSuccess(phoneNum: String?) {
        setting_phone_tv.text = phoneNum
        // The literal marks an unset phone: then the row stays clickable and shows its arrow. Any
        // other value locks the row, and INVISIBLE keeps the arrow's space in the layout.
        if ("未设置" == phoneNum) {
            setting_rl_phone.isClickable = true
            phone_arrow.visibility = View.VISIBLE
        } else {
            setting_rl_phone.isClickable = false
            phone_arrow.visibility = View.INVISIBLE
        }
    }

    /**
     * Enables the row that initView and onGettingWeChatSatus disabled; the saved model decides the
     * bound check in onViewClick.
     */
    override fun getWeChatBindStatusSuccess(isBind: Boolean, userBindModel: UserBindModel?) {
        // 保存微信绑定信息
        this.mUserBindModel = userBindModel
        setting_rl_wechat.isEnabled = true
        if (isBind) {
            setting_rl_wechat.isClickable = false
            setting_wechat_tv.visibility = View.VISIBLE
            setting_wechat_tv.text = "已绑定"
            setting_wechat_no_bind.visibility = View.INVISIBLE
            wechat_arrow.visibility = View.INVISIBLE
        } else {
            setting_rl_wechat.isClickable = true
            setting_wechat_tv.visibility = View.INVISIBLE
            setting_wechat_no_bind.visibility = View.VISIBLE
            wechat_arrow.visibility = View.VISIBLE
        }
    }

    // 请求头像成功;
    override fun getUserAvatarBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves whatever avatar is already shown.
        if (null != bitmap) {
            setting_aciv_login_avatar.setImageBitmap(bitmap)
        }
    }

    /**
     * Saving response.data makes the next tap on the row see the account as bound; the clickable
     * flag and arrow are left as they were.
     */
    override fun onBindWeChatSuccess(response: Response<UserBindModel>) {
        showToast(response.getMessage())
        this.mUserBindModel = response.data
        val wechatTextView = findViewById<View>(R.id.setting_wechat_tv) as TextView
        wechatTextView.visibility = View.VISIBLE
        wechatTextView.text = "已绑定"
        findViewById<View>(R.id.setting_wechat_no_bind).visibility = View.GONE
    }

    override fun showWeChatSSLLoginLoading(msg: String?) {
        showCancelableLoading(msg ,false)
    }



    override fun dismissWeChatSSLLoginLoading() {
        dismissLoading()
    }

    override fun showWeChatSSLLoginError(errMsg: String?) {
        showErrorToast(errMsg)
    }

    /**
     * The values under openid, unionid and screen_name go to bindWeChat in that order as its
     * first, second and third arguments; missing keys pass null. A null map counts as a failed
     * login and closes the loading shown by showWeChatSSLLoginLoading.
     */
    override fun onSnsLoginSuccess(map: Map<String, String>?) {
        if (null != map) {
            val openID = map["openid"]
            val headImg = map["screen_name"]
            val token_two = map["unionid"]
            showCancelableLoading("绑定中,请稍候...",false)
            // 绑定微信
            mSettingPresenter.bindWeChat(openID, token_two, headImg)
        } else {
            showToastRes(R.string.login_failed)
            dismissLoading()
        }
    }

    /**
     * Replacing the model with the response data keeps the bound check in onViewClick in step with
     * the server.
     */
    override fun onUnBindWeChatAccountSuccess(response: Response<UserBindModel>) {
        this.mUserBindModel = response.data
        showToast(response.getMessage())
    }

    // 正从网络获取微信绑定状态;
    override fun onGettingWeChatSatus() {
        // The row stays disabled until getWeChatBindStatusSuccess enables it again, so it can't be
        // tapped while the query runs.
        val wechatTextView = findViewById<View>(R.id.setting_wechat_tv) as TextView
        wechatTextView.text = "查询中..."
        findViewById<View>(R.id.setting_rl_wechat).isEnabled = false
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Mode 1 shows the logout
     * row once a user is present; any other mode, for example 0, closes this screen.
     */
    @Subscribe
    fun loginSuccess(loginEvent: ModeEvent) {
        if (loginEvent.mode == 1) {
            val userManager = UserSession.getInstance()
            mUser = userManager.user
            if (mUser != null) {
                setting_rl_logout.visibility = View.VISIBLE
            }
        } else {
            finish()
        }
    }

    /**
     * Any posted String equal to "SettingActivity", the simple name of the class referenced here,
     * re-runs initData on the main thread; all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(string: String) {
        if (string == com.velmero.muse.view.activity.SettingActivity::class.java.simpleName) {
            initData()
        }
    }


}
