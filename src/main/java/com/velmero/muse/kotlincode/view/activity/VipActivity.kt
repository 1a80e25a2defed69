/*
 * Shows the VIP membership page: a web view fragment for the VIP page, with native views over it
 * for membership status, price buttons, an avatar strip and an activity countdown. Each resume
 * asks VipPresenter to load the VIP data and customer service, and onVipLoaded fills every view
 * from the returned VipModel. A purchase starts a screen for result with request code 101. On
 * return, checkVip is set, and the reload compares expiredTime with the value saved before the
 * purchase to decide whether to show GuideAddWeChatDialog. WeakHandler ticks the countdown once a
 * second with message 102.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.velmero.muse.R
import com.velmero.muse.dialog.GuideAddWeChatDialog
import com.velmero.muse.event.ActionEvent
import com.velmero.muse.kotlincode.presenter.VipPresenter
import com.velmero.muse.model.entitiy.VipModel
import com.velmero.muse.third.analytics.ZhugeTracker
import com.velmero.muse.utils.AppNavigator
import com.velmero.muse.utils.ClickThrottle
import com.velmero.muse.utils.EventBusUtils
import com.velmero.muse.utils.MeditationUrls
import com.velmero.muse.utils.StringUtils2
import com.velmero.muse.utils.ToastUtils2
import com.velmero.muse.utils.image.ImageLoader
import com.velmero.muse.view.fragment.BaseWebViewFragment
import com.velmero.muse.view.fragment.MineFragment
import com.velmero.muse.view.widget.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_vip.*
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat

class VipActivity : BaseActivity(), VipPresenter.VipView {

   /**
    * Created on first use in onCreate, where init(this) registers this activity as the VipView
    * that receives onVipLoaded.
    */
   val vipPresenter: VipPresenter by lazy {
       VipPresenter()
   }


    companion object {
        fun getIntent(context: Context?): Intent? {
            return Intent(context, VipActivity::class.java)
        }
    }

    /**
     * Set only when request 101 returns; the next onVipLoaded clears it, so only one load after a
     * purchase runs the dialog checks.
     */
    var checkVip: Boolean = false
    var vipModel: VipModel? = null
    /**
     * Milliseconds left in the activity, set from the model in showActivityCountDownView and
     * reduced by 1000 on each handler tick.
     */
    private var leftTime: Long = 0
    /**
     * Expiry string from the last load not marked by checkVip, so it holds the pre-purchase value
     * when the post-purchase data arrives.
     */
    var lastExpiredTime = ""
    private val weakHandler: WeakHandler = WeakHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        vipPresenter.init(this)
        initStateView()
        initToolbar()
        val bundle = Bundle()
        bundle.putString("url", MeditationUrls.getVipUrl())
        bundle.putBoolean("hide_title", true)
        val baseWebViewFragment = BaseWebViewFragment()
        baseWebViewFragment.arguments = bundle

        supportFragmentManager.beginTransaction().add(R.id.fragment_container, baseWebViewFragment).commit()
    }

    private fun refreshVip() {
        // While offline, no request is sent and the network error is shown; otherwise the state
        // view stays in its empty state until onVipLoaded switches it to content.
        if (isNetworkAvailable()) {
            vip_state_view.showEmptyState()
            vipPresenter.loadVip()
            vipPresenter.loadCustomerService()
        } else {
            showNetworkError()
        }
    }

    override fun onResume() {
        super.onResume()
        // Android calls onActivityResult before onResume, so after a purchase refreshVip runs
        // twice and only the first response still sees checkVip set.
        refreshVip()
    }

    private fun initToolbar() {
        tbv_title.titleBarView.setTitle("加入冥想星球VIP")
        tbv_title.titleBarView.setOnClickLeftListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                // Posts the MineFragment class name on the event bus before closing; the system
                // back press and the two practise buttons do the same.
                EventBusUtils.post(MineFragment::class.java.simpleName)
                finish()
            }
        })
        initListener()
    }

    private fun initStateView() {
        // The reload layout serves as the error view, whose btn_reload retries through refreshVip;
        // the empty-content layout is registered under two state codes.
        vip_state_view.setViewForState(R.layout.include_loading, 3)
        vip_state_view.setViewForState(R.layout.include_empty_content, 2)
        vip_state_view.setViewForState(R.layout.include_empty_content, -1)
        vip_state_view.setViewForState(R.layout.include_reload, 1)
        vip_state_view.errorView.findViewById<View>(R.id.btn_reload).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                refreshVip()
            }
        })
        if (!isNetworkAvailable()) {
            vip_state_view.showErrorState()
        } else {
            vip_state_view.showContentState()
        }
    }

    override fun onVipLoaded(vipModel: VipModel) {
        vip_state_view.showContentState()
        this.vipModel = vipModel
        if(!checkVip){
            this.lastExpiredTime = vipModel.expiredTime
        }
        // list is the model's own list, so reversing it and then inserting null changes avatarList
        // itself. Example: [a, b, c] becomes [null, c, b, a]. With reverseLayout set, item 0 sits
        // at the right end, so the screen shows a, b, c, then the "more" icon.
        val list = vipModel.avatarList
        list.reverse()
        vipModel.avatarList.add(0,null)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        avatar_rv.layoutManager = layoutManager
        AvatarAdapter(vipModel.avatarList).bindToRecyclerView(avatar_rv)
        recommend_pratise_count2.text = String.format("已有%d人参与", vipModel.totalVipCount)
        // A member after a purchase sees the dialog only if the expiry date has not changed. A
        // non-member after a purchase always sees it. If the activity is finishing, the method
        // returns early and skips the remaining view updates.
        if (vipModel.isJoin == 1) {
            if(checkVip){
                checkVip = false
                if(lastExpiredTime == vipModel.expiredTime){
                    val dialog = GuideAddWeChatDialog(this)
                    if (isFinishing) {
                        return
                    }
                    dialog.show()
                }
            }
            // updateBottomLayout calls showVipView or showNotVipView again unless the share
            // activity is on, in which case it hides both button rows.
            showVipView(vipModel)
        } else {
            if(checkVip){
                checkVip = false
                val dialog = GuideAddWeChatDialog(this)
                if (isFinishing) {
                    return
                }
                dialog.show()
            }
            showNotVipView(vipModel)
        }
        showActivityCountDownView(vipModel)
        updateBottomLayout(vipModel)

        // Records a page visit on every successful load, including reloads on resume.
        ZhugeTracker.trackWithProperty(this, "页面访问", "页面名称", "VIP详情页")
    }

    private fun initListener() {
        vip_to_exericise.setOnClickListener { onClick(vip_to_exericise) }
        vip_renew_llyt.setOnClickListener { onClick(vip_renew_llyt) }
        vip_to_become_btn.setOnClickListener { onClick(vip_to_become_btn) }
        to_share_btn_llyt.setOnClickListener { onClick(to_share_btn_llyt) }
        to_share_pracise.setOnClickListener { onClick(to_share_pracise) }
    }

    fun onClick(view: View) {
        // Rapid repeat clicks on the same view id are dropped before any navigation.
        if (ClickThrottle.isRapidKeyClick(view.id)) {
            return
        }
        when (view.id) {
            R.id.to_share_btn_llyt -> AppNavigator.getInstance().openWebView(this, MeditationUrls.getShareActivityUrl())
            R.id.to_share_pracise -> {
                EventBusUtils.post(ActionEvent(20))
                EventBusUtils.post(MineFragment::class.java.simpleName)
                finish()
            }
            R.id.vip_renew_llyt, R.id.vip_to_become_btn -> {
                // A purchase starts only with a positive price; 101 is the request code that
                // onActivityResult listens for.
                if(vipModel != null && vipModel!!.vipInfo.getPrice() > 0){
                    AppNavigator.getInstance().openExerciseDemoForResult(this, vipModel!!.vipInfo.getPrice(),101)
                } else {
                    ToastUtils2.showSuccess(this,"价格获取错误，请稍后重试")
                }
            }

            R.id.vip_to_exericise -> {
                EventBusUtils.post(ActionEvent(20))
                EventBusUtils.post(MineFragment::class.java.simpleName)
                finish()
            }
            else -> {
            }
        }
    }

    private fun updateBottomLayout(model: VipModel) {
        // 是否有分享有礼活动
        if (model.mediActivityBuy == 1) {
            // When the share activity is on, both purchase rows are hidden and only the share
            // entry stays visible, overriding what onVipLoaded set just before.
            btn_llyt.visibility = View.GONE
            vip_btn_llyt.visibility = View.GONE
            to_share_parent_llyt.visibility = View.VISIBLE
        } else {
            to_share_parent_llyt.visibility = View.GONE
            if (model.isJoin == 1) {
                showVipView(model)
            } else {
                showNotVipView(model)
            }
        }
    }

    /**
     * 没有加入会员
     */
    private fun showNotVipView(model: VipModel) {
        btn_llyt.visibility = View.VISIBLE
        vip_btn_llyt.visibility = View.GONE
        vip_preferential_img.visibility = View.GONE

        val price : String
        price = try {
            // The ".00" pattern drops the leading zero below 1, e.g. 0.5 gives ".50", which parses
            // to 0.5 and becomes "0.50"; 198 gives "198.00". The catch also covers toFloat when
            // the default locale's decimal separator is not a dot, falling back to the raw price.
            val formatted = DecimalFormat(".00").format(model.vipInfo.price.toDouble())
            if (formatted.toFloat() < 1) "0$formatted" else formatted
        } catch (e: NumberFormatException) {
            model.vipInfo.price.toString()
        }
        // The price is wrapped in HTML big tags and the string is turned into styled text by
        // fromHtml.
        val text = String.format(model.vipButtonContent + "：<font><big>¥%s/年</big></font>", price)
        vip_to_become_btn.text = StringUtils2.fromHtml(text)
    }

    /**
     * 是加入会员
     */
    private fun showVipView(model: VipModel) {
        btn_llyt.visibility = View.GONE
        vip_btn_llyt.visibility = View.VISIBLE
        try {
            // Turns the "yyyy-MM-dd" expiry into the Chinese year-month-day form; if parsing
            // fails, the raw string is shown.
            val date = SimpleDateFormat("yyyy-MM-dd").parse(model.expiredTime)
            val format = SimpleDateFormat("yyyy年MM月dd日").format(date)
            vip_expired_time.text = "有效期至：$format"
        } catch (e: ParseException) {
            e.printStackTrace()
            vip_expired_time.text = "有效期至：" + model.expiredTime
        }

        val df = DecimalFormat("##0.00")
        // Forcing '.' as the separator lets the toFloat check on the next lines parse the output
        // whatever the default locale.
        val customSymbols = DecimalFormatSymbols()
        customSymbols.decimalSeparator = '.'
        df.decimalFormatSymbols = customSymbols
        val price = df.format(model.vipInfo.price.toDouble())
        val priceStr = if (price.toFloat() < 1) "0$price" else price
        val text = String.format(model.vipButtonContent + "：<font><big>¥%s/年</big></font>", priceStr)
        vip_renew_price.text = StringUtils2.fromHtml(text)
    }

    private fun showActivityCountDownView(model: VipModel) {
        val activityExpiredTime = model.activityExpiredTime
        // The countdown is hidden when no time remains or when the share activity is running.
        if (activityExpiredTime <= 0 || model.mediActivityBuy == 1) {
            activity_count_down_llyt.visibility = View.GONE
        } else {
            activity_count_down_llyt.visibility = View.VISIBLE
            // activityExpiredTime is in seconds. Example: 90061 s becomes 90061000 ms and shows 1
            // day, 1 hour, 1 minute, 1 second.
            leftTime = activityExpiredTime * 1000L
            activity_count_down.text = StringUtils2.fromHtml("距离活动结束  还有")
            share_get_days_tv.text = String.format("加赠%d天VIP延期", model.mediActivityGiveVipDay)
            activity_count_down_day.text = "" + leftTime / 1000 / 60 / 60 / 24
            activity_count_down_hour.text = "" + leftTime / 1000 / 60 / 60 % 24
            activity_count_down_min.text = "" + leftTime / 1000 / 60 % 60
            activity_count_down_sec.text = "" + leftTime / 1000 % 60
            // Schedules the first tick; each tick then schedules the next one.
            weakHandler.sendEmptyMessageDelayed(102, 1000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the handler stops updating views after destroy.
        weakHandler.removeCallbacksAndMessages(null)
    }

    override fun onBackPressed() {
        EventBusUtils.post(MineFragment::class.java.simpleName)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            101 ->{
                // The result code is not checked, so any return from request 101 reloads the data
                // with the purchase checks on.
                checkVip = true
                refreshVip()
            }
        }
    }

    /**
     * Runs on the looper of the thread that builds the activity's fields. Each message 102 takes
     * one second off leftTime, redraws the day, hour, minute and second fields, and posts itself
     * again one second later.
     */
    private class WeakHandler(activity: VipActivity) : Handler() {

        internal var context: WeakReference<VipActivity> = WeakReference(activity)
        internal var vipActivity: VipActivity? = null

        init {
            vipActivity = context.get()
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                102 -> {
                    // When less than a second is left, the label is hidden and no further tick is
                    // posted, which ends the loop.
                    if (vipActivity!!.leftTime < 1000) {
                        vipActivity!!.activity_count_down.visibility = View.GONE
                        return
                    }
                    vipActivity!!.leftTime -= 1000
                    vipActivity!!.activity_count_down_day.text = "" + vipActivity!!.leftTime / 1000 / 60 / 60 / 24
                    vipActivity!!.activity_count_down_hour.text = "" + vipActivity!!.leftTime / 1000 / 60 / 60 % 24
                    vipActivity!!.activity_count_down_min.text = "" + vipActivity!!.leftTime / 1000 / 60 % 60
                    vipActivity!!.activity_count_down_sec.text = "" + vipActivity!!.leftTime / 1000 % 60
                    vipActivity!!.weakHandler.sendEmptyMessageDelayed(102, 1000)

                }
                else -> {
                }
            }
        }
    }

    /**
     * Binds avatar URLs to round images. The null item added in onVipLoaded becomes the "more"
     * icon.
     */
    class AvatarAdapter(list: List<String?>?) : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_avatar, list) {

        override fun convert(holder: BaseViewHolder, url: String?) {
            val avatarImageView = holder.getView<ImageView>(R.id.avatar_aciv)
            // The null item has its right margin cleared. The literal text "null" gets the default
            // avatar through Glide with a circle crop, and any other value is loaded as a circle
            // by ImageLoader.
            if (url==null){
                (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
                    it.rightMargin = 0
                }
                avatarImageView.setImageResource(R.mipmap.ic_avatar_more)
            } else if (!TextUtils.isEmpty(url) && url == "null") {
                Glide.with(mContext).load(R.mipmap.ic_default_avatar).centerCrop().transform(CircleCrop()).into(avatarImageView)
            } else {
                ImageLoader.getInstance().loadCircle(url, avatarImageView)
            }
        }
    }
}
