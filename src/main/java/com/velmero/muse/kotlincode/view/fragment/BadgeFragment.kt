package com.velmero.muse.kotlincode.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.velmero.muse.R
import com.velmero.muse.kotlincode.presenter.UserBadgePresenter
import com.velmero.muse.kotlincode.view.activity.BadgeImages
import com.velmero.muse.model.entitiy.MyBadgeDetailsModel
import com.velmero.muse.model.entitiy.MyBadgeModel
import com.velmero.muse.view.adapter.MyBadgeListAdapter
import com.velmero.muse.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_badge.*

/**
 * The badge tab of a user page: the badges of the user named by the "userKey" argument, three
 * to a row. A tap opens the badge's details for that user.
 */
class BadgeFragment : BaseFragment(), UserBadgePresenter.UserBadgePresenterView {

    private val mPresenter by lazy { UserBadgePresenter() }
    private val mList = mutableListOf<MyBadgeModel>()
    private var mAdapter: MyBadgeListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_badge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userKey = arguments?.getString("userKey") ?: ""
        // The user key goes to the details screen, which then asks for that user's badge.
        mAdapter = MyBadgeListAdapter(activity, mList, userKey)
        rvBadge.layoutManager = GridLayoutManager(context, 3)
        rvBadge.adapter = mAdapter
        mPresenter.init(this)
        mPresenter.getUserBadgeList(userKey)
    }

    override fun getUserBadgeSuccess(model: MyBadgeDetailsModel) {
        if (view == null) return
        mList.clear()
        model.mediBadges?.forEach {
            it.badgeImg = BadgeImages.of(it.emblem, it.rank)
            mList.add(it)
        }
        tvBadgeEmpty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        mAdapter?.notifyDataSetChanged()
    }

    override fun showLoadingView(message: String?) {
        showLoading4()
    }

    override fun showLoadingView() {
        showLoading4()
    }

    override fun dismissLoadingView() {
        hideLoading()
    }
}
