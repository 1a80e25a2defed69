/*
 * Shows a paged list of daily meditations: on the first page, the first entry fills a header with
 * today's title, cover, duration and date, and the rest fill a RecyclerView. The presenter is set
 * up in onCreate and sends each page back to onGetEverydayMuseListSuccess. Each load-more request
 * raises pageNum before asking for the next page. A sticky IndexNameEvent names the item that is
 * playing. After each non-empty page, the screen waits half a second, then either scrolls to that
 * item or requests another page to keep looking. pageNum, mList and isCanScroll are shared by all
 * these paths.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sxu.shadowdrawable.ShadowDrawable
import com.velmero.muse.R
import com.velmero.muse.event.IndexNameEvent
import com.velmero.muse.kotlincode.presenter.DailyMeditationPresenter
import com.velmero.muse.model.entitiy.BgVoiceModel
import com.velmero.muse.model.entitiy.MediEverydayModel
import com.velmero.muse.utils.AppNavigator
import com.velmero.muse.utils.EventBusUtils
import com.velmero.muse.utils.ListUtils
import com.velmero.muse.utils.TimeUtils
import com.velmero.muse.utils.image.ImageLoader
import com.velmero.muse.view.adapter.DailyMeditationAdapter
import com.velmero.muse.view.widget.LoadMoreView
import com.velmero.muse.view.widget.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_daily_meditation.*
import org.greenrobot.eventbus.Subscribe
import java.util.Timer
import java.util.TimerTask

class DailyMeditationActivity : BaseActivity(),
    DailyMeditationPresenter.DailyMeditationView {
    private val mPresenter: DailyMeditationPresenter by lazy { DailyMeditationPresenter() }

    var museAdapter: DailyMeditationAdapter? = null
    /**
     * Passed to the adapter when it is built and read again by scrollPositionView to find the
     * playing item. It stays null until an IndexNameEvent is received.
     */
    private var dailyPlayProgressEvent: IndexNameEvent? = null

    /**
     * Page numbers start at 1. The success handler uses this value to tell the first page apart,
     * so it must already equal the number of the page being loaded.
     */
    private var pageNum = 1
    private val pageSize = 20

    /**
     * The adapter is built on this same list instance, so pages are added to it in place and the
     * adapter is notified, instead of the list being replaced.
     */
    private var mList = mutableListOf<MediEverydayModel>()

    /**
     * Set to false once the playing item is found. That stops both further scrolling and the
     * automatic page requests in scrollPositionView.
     */
    private var isCanScroll = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_meditation)
        EventBusUtils.registerContext(this)
        mPresenter.init(this)
        initView()
        initListener()
        initAdapter()
        isCanScroll = true
        // Requests page one. Its result arrives in onGetEverydayMuseListSuccess, which fills the
        // header.
        mPresenter?.getEverydayMuseList2(pageNum, pageSize)
        ivBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    fun initView() {
        tv_today_data.typeface = ResourcesCompat.getFont(applicationContext, R.font.dharmat_ype_bebas_kai);
        ShadowDrawable.setShadowDrawable(
            cslToDayMeditation, resources.getColor(R.color.kColorOfSecondaryBackground),
            SizeUtils.dp2px(10f),
            resources.getColor(R.color.d_1c6387ff_n_202020), SizeUtils.dp2px(10f), 0, 0
        )
    }


    fun initListener() {
        ivDailyMeditationPlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // the tag holds the id of today's meditation
                if (ivDailyMeditationPlay.tag != null) {
                    AppNavigator.getInstance()
                        .openDailyMeditationPlayer(getActivity(), ivDailyMeditationPlay.tag as Int)
                }
            }

        })

    }

    private fun initAdapter() {
        museAdapter =
            DailyMeditationAdapter(this, mList, dailyPlayProgressEvent)
        rvDailyMeditation.layoutManager = LinearLayoutManager(
            getActivity(), RecyclerView.VERTICAL, false
        )
        rvDailyMeditation.adapter = museAdapter
        museAdapter!!.setLoadMoreView(LoadMoreView())
        museAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Raised before the request so the success handler sees the number of the page
                // being loaded.
                pageNum++
                mPresenter?.getEverydayMuseList2(
                    pageNum,
                    pageSize
                )
            }

        }, rvDailyMeditation)
    }

    @Subscribe(sticky = true)
    fun getDailyPlayProgressEvent(event: IndexNameEvent) {
        dailyPlayProgressEvent = event
        // The adapter calls are null-safe, so an event that arrives before initAdapter is only
        // stored.
        if (dailyPlayProgressEvent != null && !isFinishing) {
            museAdapter?.setPlaying(dailyPlayProgressEvent)
            museAdapter?.notifyDataSetChanged()
        }
    }


    companion object {
        fun getIntent(context: Context?): Intent? {
            val intent = Intent(context, DailyMeditationActivity::class.java)
            return intent
        }
    }

    override fun onGetEverydayMuseListSuccess(list: MutableList<MediEverydayModel>) {
        // on the first page the first entry is today's meditation and is shown in the header
        if (list.isNotEmpty() && pageNum == 1) {
            tvExerciseName.text = list[0].mediEveryday.title
            ivDailyMeditationPlay.tag = list[0].mediEveryday.id
            ImageLoader.getInstance().load(list[0].mediEveryday.cover, ivTodayMuse)
            tvExerciseCountTime.text =
                TimeUtils.formatDurationHmsFixed(list[0].mediEveryday.duration * 1000)
            var data = list.get(0).mediEveryday.everydayDate
            // Drops everything up to the first dash and turns the remaining dashes into slashes,
            // so a yyyy-MM-dd value becomes MM/dd.
            tv_today_data.text = data.substring(data.indexOf("-") + 1).replace("-", "/")
        }
        // An empty page ends load-more. pageNum stays at the raised value, and no scroll search is
        // started.
        if (ListUtils.isEmpty(list)) {
            museAdapter!!.loadMoreEnd()
        } else {
            if (pageNum == 1) {
                mList.clear()
                mList.addAll(list)
                // Removes the entry already shown in the header. A first page with only one item
                // leaves mList empty.
                mList.removeAt(0)
            } else
                mList.addAll(list)
            museAdapter!!.loadMoreComplete()
            museAdapter!!.notifyDataSetChanged()
            scrollPositionView()
        }
    }

    // scrolls to the item that is currently playing, loading further pages until it is found
    private fun scrollPositionView() {
        try {
            if (!isCanScroll) {
                return;
            }
            // The half-second delay runs on a Timer thread, so the search itself is posted back to
            // the UI thread.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread(Runnable {
                        if (dailyPlayProgressEvent != null) {
                            // The loop does not stop at a match, so every matching position gets a
                            // scroll call.
                            for (i in 0 until mList.size) {
                                if (dailyPlayProgressEvent!!.id == mList.get(i).mediEveryday.id) {
                                    rvDailyMeditation.smoothScrollToPosition(i)
                                    isCanScroll = false
                                }
                            }
                            // Not found yet: the next page is loaded, and its success handler
                            // calls this method again. The search goes on until the item appears
                            // or an empty page ends loading.
                            if (isCanScroll) {
                                pageNum++
                                mPresenter?.getEverydayMuseList2(
                                    pageNum,
                                    pageSize
                                )
                            }
                        }
                    })
                }
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * The presenter callbacks below do nothing on this screen.
     */
    override fun onGetEverydayModelSuccess(list: MutableList<MediEverydayModel>) {
    }

    override fun onGetBackBGVoiceSuccess(bgVoiceModel: BgVoiceModel) {
    }

}
