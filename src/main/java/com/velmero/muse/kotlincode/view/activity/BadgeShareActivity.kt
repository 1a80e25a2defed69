/*
 * Builds the share card from the intent. The order and model extras decide whether the whole badge
 * wall or a single badge fills the grid, and each case sets its own title. The nickname and avatar
 * come from UserSession. The share button captures the card view as a bitmap and opens ShareDialog
 * with it, and a successful share finishes the activity.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velmero.muse.R
import com.velmero.muse.dialog.ShareDialog
import com.velmero.muse.model.entitiy.IModel
import com.velmero.muse.model.entitiy.MyBadgeDetailsModel
import com.velmero.muse.model.entitiy.MyBadgeModel
import com.velmero.muse.utils.UserSession
import com.velmero.muse.utils.ViewSnapshot
import com.velmero.muse.utils.image.ImageLoader
import com.velmero.muse.view.activity.webview.entity.ShareModel
import com.velmero.muse.view.adapter.MyBadgeListAdapter
import com.velmero.muse.view.widget.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_badge_share.*

/**
 * A share card of badges: order 2 carries the whole wall (MyBadgeDetailsModel), order 1 one
 * badge (MyBadgeModel). The card is captured as an image and handed to the share dialog.
 */
class BadgeShareActivity : BaseActivity() {

    companion object {
        /**
         * The model travels as a Serializable extra, which onCreate reads back with
         * getSerializableExtra.
         */
        fun newIntent(context: Context?, order: Int, model: IModel?): Intent {
            val intent = Intent(context, BadgeShareActivity::class.java)
            intent.putExtra("order", order)
            intent.putExtra("model", model)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_share)
        val badges = mutableListOf<MyBadgeModel>()
        val model = intent.getSerializableExtra("model")
        // A missing order counts as 2. A model whose type does not match its order falls through
        // to the next branch, so order 2 with a MyBadgeModel still shows the single badge. With
        // neither type the grid stays empty and the title keeps its layout text.
        if (intent.getIntExtra("order", 2) == 2 && model is MyBadgeDetailsModel) {
            model.mediBadges?.let { badges.addAll(it) }
            // For example, 7 entries read 共获得 7 枚徽章; a null mediBadges gives 0.
            tvBadgeTitle.text = "共获得 ${badges.size} 枚徽章"
        } else if (model is MyBadgeModel) {
            badges.add(model)
            tvBadgeTitle.text = model.emblem
        }
        // Without stored base info, the nickname and avatar keep their layout values.
        UserSession.getInstance().museBaseInfo?.let {
            tvNickName.text = it.nickname
            ImageLoader.getInstance().loadCircle(it.avatar, ivUserAvatar)
        }
        // Three badges per row.
        rvBadges.layoutManager = GridLayoutManager(applicationContext, 3)
        rvBadges.adapter = MyBadgeListAdapter(getActivity(), badges, "")
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                onBackPressed()
            }
        })
        btnShare.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                share()
            }
        })
    }

    private fun share() {
        val shareModel = ShareModel()
        shareModel.type = ShareModel.SHARE_TYPE_IMAGE
        // The card is captured at the moment of the tap, with 0.9f passed to ViewSnapshot, so only
        // what is already drawn in llyShareCard ends up in the image.
        shareModel.image = ViewSnapshot(llyShareCard, 0.9f).snapshot()
        // A value of 1 hides the copy and save-image choices in the dialog.
        shareModel.isHideCopy = 1
        shareModel.isHideSaveImage = 1
        val dialog = ShareDialog(this, shareModel)
        dialog.showAtBottom()
        // A completed share closes the card.
        dialog.setSuccessListener { _, _ -> finish() }
        dialog.show()
    }

    /**
     * Opened without a transition, so it closes without one too.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, 0)
    }
}
