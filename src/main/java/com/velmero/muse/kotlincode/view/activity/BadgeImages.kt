package com.velmero.muse.kotlincode.view.activity

import com.velmero.muse.R

/**
 * The image of a badge by its emblem and rank: rank 0 is the locked image, the levelled badges
 * have one image per rank up to 5, the others one earned image.
 */
object BadgeImages {

    private val images = mapOf(
        "冥想达人" to intArrayOf(R.mipmap.ic_badge_mxdr_lv1_false, R.mipmap.ic_badge_mxdr_lv1, R.mipmap.ic_badge_mxdr_lv2,
            R.mipmap.ic_badge_mxdr_lv3, R.mipmap.ic_badge_mxdr_lv4, R.mipmap.ic_badge_mxdr_lv5),
        "社交达人" to intArrayOf(R.mipmap.ic_badge_sjdr_lv1_false, R.mipmap.ic_badge_sjdr_lv1, R.mipmap.ic_badge_sjdr_lv2,
            R.mipmap.ic_badge_sjdr_lv3, R.mipmap.ic_badge_sjdr_lv4, R.mipmap.ic_badge_sjdr_lv5),
        "思如泉涌" to intArrayOf(R.mipmap.ic_badge_srqy_lv1_false, R.mipmap.ic_badge_srqy_lv1, R.mipmap.ic_badge_srqy_lv2,
            R.mipmap.ic_badge_srqy_lv3, R.mipmap.ic_badge_srqy_lv4, R.mipmap.ic_badge_srqy_lv5),
        "心如止水" to intArrayOf(R.mipmap.ic_badge_xrzs_false, R.mipmap.ic_badge_xrzs),
        "点赞狂人" to intArrayOf(R.mipmap.ic_badge_dzkr_false, R.mipmap.ic_badge_dzkr),
        "冥想生活" to intArrayOf(R.mipmap.ic_badge_mxsh_false, R.mipmap.ic_badge_mxsh),
        "水滴石穿" to intArrayOf(R.mipmap.ic_badge_sdsc_false, R.mipmap.ic_badge_sdsc),
        "物有所值" to intArrayOf(R.mipmap.ic_badge_wysz_false, R.mipmap.ic_badge_wysz),
        "百科大全" to intArrayOf(R.mipmap.ic_badge_bkdq_false, R.mipmap.ic_badge_bkdq)
    )

    /**
     * 0 for an emblem this app does not know; a rank above the top level shows the top level.
     */
    fun of(emblem: String?, rank: Int): Int {
        val levels = images[emblem] ?: return 0
        return levels[rank.coerceIn(0, levels.size - 1)]
    }
}
