/*
 * Shows one badge. onCreate draws a locked version from the emblem extra straight away, then asks
 * BadgeDetailsPresenter for that badge's entries, and onGetBadgeSuccess redraws the entry with the
 * highest rank. Both draws pass through showBadge, which resolves the image through BadgeImages
 * and keeps the shown model in badge, the field the share button reads. Sharing therefore works
 * only after a reply that carries a rank above 0.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velmero.muse.R
import com.velmero.muse.kotlincode.presenter.BadgeDetailsPresenter
import com.velmero.muse.model.entitiy.MyBadgeModel
import com.velmero.muse.utils.AppNavigator
import com.velmero.muse.view.widget.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_badge_details.*

/**
 * One badge: its image at the level reached, its name and level. An empty userKey shows the
 * signed-in user's badge, any other that user's; an earned badge can be shared.
 */
class BadgeDetailsActivity : BaseActivity(), BadgeDetailsPresenter.BadgeDetailsPresenterView {

    private val mPresenter by lazy { BadgeDetailsPresenter() }
    // Empty when the extra is missing. It is the name shown and requested, and the fallback emblem
    // for entries that lack one.
    private var emblem = ""
    // Null only until the first showBadge, which onCreate calls at once.
    private var badge: MyBadgeModel? = null

    companion object {
        /**
         * Both extras may be null; onCreate reads a missing one as an empty string.
         */
        fun newIntent(context: Context?, emblem: String?, userKey: String?): Intent {
            val intent = Intent(context, BadgeDetailsActivity::class.java)
            intent.putExtra("emblem", emblem)
            intent.putExtra("userKey", userKey)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_details)
        setStatusBarLight(false)
        emblem = intent.getStringExtra("emblem") ?: ""
        tvBadgeName.text = emblem
        // Locked until the server reports a rank.
        showBadge(MyBadgeModel().also { it.emblem = emblem })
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
                    val earned = badge
                    // Rank 0 is the locked state set on opening, so sharing stays refused if the
                    // reply is empty or never arrives.
                    if (earned != null && earned.rank > 0)
                        AppNavigator.getInstance().openBadgeShare(getActivity(), 1, earned)
                    else
                        showToast("暂无徽章可分享")
                }
            })
        }
        mPresenter.init(this)
        // An empty userKey is sent when the extra is missing.
        mPresenter.getMyBadgeDetails(emblem, intent.getStringExtra("userKey") ?: "")
    }

    /**
     * The entry with the highest rank is the level reached.
     */
    override fun onGetBadgeSuccess(list: List<MyBadgeModel>?) {
        // A null or empty list keeps the locked badge. For example, entries with ranks 1, 3 and 2
        // show the rank 3 entry.
        val top = list?.maxByOrNull { it.rank } ?: return
        // Without an emblem BadgeImages returns 0, and no image would be set.
        if (top.emblem.isNullOrEmpty()) top.emblem = emblem
        showBadge(top)
    }

    private fun showBadge(model: MyBadgeModel) {
        // An unknown emblem gives 0, and a rank above the top level gives the top image.
        model.badgeImg = BadgeImages.of(model.emblem, model.rank)
        badge = model
        // With 0 the layout's own image stays in place.
        if (model.badgeImg != 0) ivBadge.setImageResource(model.badgeImg)
        tvBadgeLevel.text = if (model.rank > 0) "Lv.${model.rank}" else "未获得"
    }
}
