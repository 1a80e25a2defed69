/*
 * Shows the user's badge wall as a three-column grid of nine known badges, with earned badges
 * first and the rest in a locked style. On create, mList is filled with locked placeholders, then
 * replaced from a cached JSON list in shared preferences if one exists. After that, the presenter
 * is asked to load the badge list and the user's avatar. Both the cached list and a fresh
 * presenter result go through filtrateData. That method rebuilds mList in place, updates the badge
 * count text and the details model used for sharing, and refreshes the adapter.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.velmero.muse.R
import com.velmero.muse.kotlincode.presenter.MyBadgePresenter
import com.velmero.muse.model.entitiy.MyBadgeDetailsModel
import com.velmero.muse.model.entitiy.MyBadgeModel
import com.velmero.muse.model.sharepreference.AppSharePref
import com.velmero.muse.utils.AppNavigator
import com.velmero.muse.view.adapter.MyBadgeListAdapter
import com.velmero.muse.view.widget.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_my_badge.*

class MyBadgeActivity : BaseActivity(), MyBadgePresenter.MyBadgePresenterView {
    // Created on first use; onCreate attaches this activity as its view before any load is
    // requested.
    private val mPresenter by lazy { MyBadgePresenter() }
    private var mAdapter: MyBadgeListAdapter? = null
    // Backing list of the adapter. It is cleared and refilled rather than reassigned, so the
    // adapter keeps seeing the same list instance.
    private var mList = mutableListOf<MyBadgeModel>()
    // The nine badge names in display order. Both the placeholder setup and the locked-badge pass
    // in filtrateData walk this list.
    private var badgeList = mutableListOf<String>()
    // Receives the earned count and list in filtrateData, and is the object handed to the share
    // screen.
    private  var mMyBadgeList = MyBadgeDetailsModel()

    companion object {

        fun getIntent(context: Context?): Intent? = Intent(context, MyBadgeActivity::class.java)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_badge)
        // initData must run before initAdapter, because the adapter is built on the mList that
        // initData fills.
        initData()
        initAdapter()
        mPresenter.attachView(this)
        mPresenter.loadBadgeList()
        mPresenter.loadUserAvatar(this@MyBadgeActivity)
        setStatusBarLight(false)
        title_bar.titleBarView.run {
            setRightVisibility(true)
            setRightIcon(R.mipmap.ic_share_rounded_white)
            tvLeft.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    onBackPressed()
                }
            })
            tvRight.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // mediBadges is checked on the details model, which filtrateData passes the
                    // earned list to through setMediBadge.
                    if (null != mMyBadgeList.mediBadges)
                        AppNavigator.getInstance().openBadgeShare(getActivity(), 2, mMyBadgeList)
                    else
                        showToast("暂无徽章可分享")
                }
            })
        }
    }

    fun initData() {
        badgeList.apply {
            add("冥想达人")
            add("社交达人")
            add("思如泉涌")
            add("心如止水")
            add("点赞狂人")
            add("冥想生活")
            add("水滴石穿")
            add("物有所值")
            add("百科大全")
        }

        // Each name gets its locked image, so before any data arrives the grid shows nine locked
        // badges.
        for (i in badgeList.indices) {
            val model = MyBadgeModel()
            model.emblem = badgeList[i]
            when (model.emblem) {
                "冥想达人" -> model.badgeImg = R.mipmap.ic_badge_mxdr_lv1_false
                "社交达人" -> model.badgeImg = R.mipmap.ic_badge_sjdr_lv1_false
                "思如泉涌" -> model.badgeImg = R.mipmap.ic_badge_srqy_lv1_false
                "心如止水" -> model.badgeImg = R.mipmap.ic_badge_xrzs_false
                "点赞狂人" -> model.badgeImg = R.mipmap.ic_badge_dzkr_false
                "冥想生活" -> model.badgeImg = R.mipmap.ic_badge_mxsh_false
                "水滴石穿" -> model.badgeImg = R.mipmap.ic_badge_sdsc_false
                "物有所值" -> model.badgeImg = R.mipmap.ic_badge_wysz_false
                "百科大全" -> model.badgeImg = R.mipmap.ic_badge_bkdq_false
            }
            mList.add(model)
        }
    }

    private fun initAdapter() {

        try {
            // The format string has no specifiers, so this is just the same key that
            // onGetBadgeSuccess writes under.
            val key = String.format("KEY_MY_MADGE_DATA_LIST")
            val result = AppSharePref.getString(key)
            // An empty or missing cache leaves the nine placeholders from initData in place. Any
            // exception while parsing or filtering is swallowed, and mList keeps whatever it held
            // at that point.
            if (!TextUtils.isEmpty(result)) {
                val list = JSON.parseArray(result, MyBadgeModel::class.java)
                filtrateData(list)
            }
        } catch (e: Exception) {
        }

        mAdapter = MyBadgeListAdapter(getActivity(), mList, "")
        val layoutManager = GridLayoutManager(applicationContext, 3)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = mAdapter
    }

    override fun onGetBadgeSuccess(list: MutableList<MyBadgeModel>) {
        // An empty list, or one whose first entry has an empty name, is ignored. The cache and the
        // grid then keep their previous contents.
        if (list.isEmpty())
            return
        if (TextUtils.isEmpty(list[0].emblem))
            return
        // Cached so that the next launch can show this list through initAdapter before the
        // presenter answers.
        AppSharePref.saveString("KEY_MY_MADGE_DATA_LIST", JSON.toJSONString(list))
        filtrateData(list)
    }

    private fun filtrateData(list: MutableList<MyBadgeModel>) {

        // The count is the size of the list as received. Duplicate or unknown names are counted
        // too.
        tvBadgeNum.text = "共获得 ${list.size} 枚徽章"
        mMyBadgeList.badgeCount = list.size
        mMyBadgeList.setMediBadge(list)
        mList.clear()
        for (i in list.indices) {
            // Only the first three names have levels. Rank 0 keeps the locked image, ranks 1 to 5
            // pick a level image, and any other rank leaves badgeImg as it came. Names outside the
            // nine also keep their incoming image.
            when (list[i].emblem) {
                "冥想达人" -> when (list[i].rank) {
                    0 -> list[i].badgeImg = R.mipmap.ic_badge_mxdr_lv1_false
                    1 -> list[i].badgeImg = R.mipmap.ic_badge_mxdr_lv1
                    2 -> list[i].badgeImg = R.mipmap.ic_badge_mxdr_lv2
                    3 -> list[i].badgeImg = R.mipmap.ic_badge_mxdr_lv3
                    4 -> list[i].badgeImg = R.mipmap.ic_badge_mxdr_lv4
                    5 -> list[i].badgeImg = R.mipmap.ic_badge_mxdr_lv5
                }
                "社交达人" -> when (list[i].rank) {
                    0 -> list[i].badgeImg = R.mipmap.ic_badge_sjdr_lv1_false
                    1 -> list[i].badgeImg = R.mipmap.ic_badge_sjdr_lv1
                    2 -> list[i].badgeImg = R.mipmap.ic_badge_sjdr_lv2
                    3 -> list[i].badgeImg = R.mipmap.ic_badge_sjdr_lv3
                    4 -> list[i].badgeImg = R.mipmap.ic_badge_sjdr_lv4
                    5 -> list[i].badgeImg = R.mipmap.ic_badge_sjdr_lv5
                }
                "思如泉涌" -> when (list[i].rank) {
                    0 -> list[i].badgeImg = R.mipmap.ic_badge_srqy_lv1_false
                    1 -> list[i].badgeImg = R.mipmap.ic_badge_srqy_lv1
                    2 -> list[i].badgeImg = R.mipmap.ic_badge_srqy_lv2
                    3 -> list[i].badgeImg = R.mipmap.ic_badge_srqy_lv3
                    4 -> list[i].badgeImg = R.mipmap.ic_badge_srqy_lv4
                    5 -> list[i].badgeImg = R.mipmap.ic_badge_srqy_lv5
                }
                "心如止水" -> list[i].badgeImg = R.mipmap.ic_badge_xrzs
                "点赞狂人" -> list[i].badgeImg = R.mipmap.ic_badge_dzkr
                "冥想生活" -> list[i].badgeImg = R.mipmap.ic_badge_mxsh
                "水滴石穿" -> list[i].badgeImg = R.mipmap.ic_badge_sdsc
                "物有所值" -> list[i].badgeImg = R.mipmap.ic_badge_wysz
                "百科大全" -> list[i].badgeImg = R.mipmap.ic_badge_bkdq
            }
            mList.add(list[i])
        }
        // Append the badges not yet earned, shown in their locked style
        for (j in badgeList.indices) {
            val model = MyBadgeModel()
            model.emblem = badgeList[j]
            // A name is appended only when the scan reaches the last index without a match. For
            // example, with an earned list of two entries that does not contain a name, f runs 0
            // and 1, and at f == 1 the locked model is added. If the list is empty this loop never
            // runs, so no locked badges are added.
            for (f in 0 until list.size) {
                if (model.emblem == list[f].emblem)
                    break
                if (f == list.size - 1) {
                    when (model.emblem) {
                        "冥想达人" -> model.badgeImg = R.mipmap.ic_badge_mxdr_lv1_false
                        "社交达人" -> model.badgeImg = R.mipmap.ic_badge_sjdr_lv1_false
                        "思如泉涌" -> model.badgeImg = R.mipmap.ic_badge_srqy_lv1_false
                        "心如止水" -> model.badgeImg = R.mipmap.ic_badge_xrzs_false
                        "点赞狂人" -> model.badgeImg = R.mipmap.ic_badge_dzkr_false
                        "冥想生活" -> model.badgeImg = R.mipmap.ic_badge_mxsh_false
                        "水滴石穿" -> model.badgeImg = R.mipmap.ic_badge_sdsc_false
                        "物有所值" -> model.badgeImg = R.mipmap.ic_badge_wysz_false
                        "百科大全" -> model.badgeImg = R.mipmap.ic_badge_bkdq_false
                    }
                    mList.add(model)
                }
            }
        }
        mAdapter!!.notifyDataSetChanged()

    }

    // A null bitmap leaves the current avatar image unchanged and returns Unit.
    override fun getUserAvatarBitmap(bitmap: Bitmap?) = bitmap?.run { ivUserAvatar.setImageBitmap(bitmap) } ?: Unit

}
