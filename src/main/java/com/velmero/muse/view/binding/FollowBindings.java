/*
 * Styles follow-related views from integer codes: a gender icon, and a follow button whose text
 * and background change with the relationship.
 */
package com.velmero.muse.view.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmero.muse.R;

/**
 * @包名 com.velmero.muse.view.binding.adapter
 */

public class FollowBindings {
    /**
     * Visibility is reset to VISIBLE first so that a view hidden for an unknown gender reappears
     * when rebound; 1 shows the male icon, 2 the female icon, and anything else hides it.
     */
    public static void setGenderIcon(ImageView follow, int gender) {
        follow.setVisibility(View.VISIBLE);
        if (gender == 1) {
            follow.setImageDrawable(follow.getContext().getResources().getDrawable(R.mipmap.ic_male));
        } else if (gender == 2) {
            follow.setImageDrawable(follow.getContext().getResources().getDrawable(R.mipmap.ic_female));
        } else {
            follow.setVisibility(View.GONE);
        }
    }

    /**
     * 0 reads follow, 1 following and 2 mutual follow; every other value, negatives included,
     * falls through to the blocked text on a dark fill, and each branch keeps the view visible.
     */
    public static void setFollowState(TextView follow, int state) {
        if (state == 0) {
            follow.setText("关注");
            follow.setBackground(follow.getContext().getResources().getDrawable(R.drawable.shape_btn_radius_fill_698ff));
            follow.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            follow.setText("已关注");
            follow.setBackground(follow.getContext().getResources().getDrawable(R.drawable.shape_btn_radius_fill_tran_stoke_fff));
            follow.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            follow.setText("互相关注");
            follow.setBackground(follow.getContext().getResources().getDrawable(R.drawable.shape_btn_radius_fill_tran_stoke_fff));
            follow.setVisibility(View.VISIBLE);
        } else {
            follow.setText("已拉黑");
            follow.setBackground(follow.getContext().getResources().getDrawable(R.drawable.shape_btn_radius_fill_3d3d3d));
            follow.setVisibility(View.VISIBLE);
        }
    }
}
