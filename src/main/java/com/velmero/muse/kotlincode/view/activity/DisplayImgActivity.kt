/*
 * Shows a full-screen, swipeable pager of images whose URLs and starting position arrive as intent
 * extras built by the companion's getIntent. onCreate reads those extras into urlList and
 * mCurrentIndex and builds the adapter before initView wires up the pager and the BannerIndicator,
 * so this order must hold. Each page selection keeps the indicator and mCurrentIndex in step. The
 * drag pager's close callbacks end the activity without a transition.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.velmero.muse.R
import com.velmero.muse.view.adapter.ImagePagerAdapter
import com.velmero.muse.view.widget.BannerIndicator
import com.velmero.muse.view.widget.DragViewPager
import kotlinx.android.synthetic.main.activity_display_img.*

class DisplayImgActivity : BaseActivity() {

    private var imageAdapter: ImagePagerAdapter? = null

    private val urlList = mutableListOf<String>()

    // Set from the "index" extra (0 if absent), then follows every selected page.
    var mCurrentIndex = 0

    companion object {

        /**
         * The index is passed on unchanged even when the list is cut to nine, so it is not checked
         * against the shortened list.
         */
        fun getIntent(context: Context?, urlList: List<String>, index: Int): Intent? {
            val list = ArrayList<String>()
            // At most the first nine images are passed on
            if (urlList.size > 9) {
                for (i in 0..8) {
                    list.add(urlList[i])
                }
            } else
                list.addAll(urlList)
            val intent = Intent(context, DisplayImgActivity::class.java)
            intent.putStringArrayListExtra("urlList", list)
            intent.putExtra("index", index)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_img)

        initData()
        initView()
    }

    private fun initView() {
        indicator.setNumber(urlList.size)

        viewpager_display_content.setIAnimClose(object : DragViewPager.AnimCloseListener {
            override fun onClose(view: View) {
                finish()
                // Passing 0, 0 turns off the exit animation.
                overridePendingTransition(0, 0)
            }

            override fun onClose() {
                finish()
                overridePendingTransition(0, 0)
            }

        })
        // A limit equal to the page count keeps every page loaded, so swiping back does not
        // rebuild any page.
        viewpager_display_content.offscreenPageLimit = urlList.size
        viewpager_display_content.adapter = imageAdapter
        viewpager_display_content.currentItem = mCurrentIndex
        indicator.setPosition(mCurrentIndex)

        viewpager_display_content.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                indicator.setPosition(position)

                mCurrentIndex = position

            }

        })
    }

    private fun initData() {
        mCurrentIndex = intent.getIntExtra("index", 0)

        val stringArrayListExtra = intent.getStringArrayListExtra("urlList")
        // If the extra is missing, urlList stays empty and the indicator is given 0.
        stringArrayListExtra?.let {
            this.urlList.addAll(it)
        }

        imageAdapter = ImagePagerAdapter(supportFragmentManager, urlList, viewpager_display_content)
    }

}
