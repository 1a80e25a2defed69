/*
 * Header for SmartRefreshLayout that shows a frame animation in a horizontally centred image view.
 * initView loads the animation and keeps its AnimationDrawable. onStateChanged reloads and
 * restarts it when the layout goes idle or starts pulling down, and onFinish jumps to the last
 * frame and stops it. The other callbacks are empty, so drag distance and release do not change
 * the image.
 */
package com.velmero.muse.view.widget.smart_refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.velmero.muse.R;

public class SmartBearRefreshHeader extends LinearLayout implements RefreshHeader {

    ImageView imageView;
    Context context;
    private AnimationDrawable animationDrawable;

    public SmartBearRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public SmartBearRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartBearRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bear_loading));
        addView(imageView);
        // The cast relies on bear_loading being an animation list; onStateChanged replaces this
        // reference each time it reloads the image.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content as it is dragged rather than leaving
        // it fixed behind.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                imageView.clearAnimation();
                // Setting the drawable again gives the image a new drawable instance, so the field
                // must be read back before start. Starting the old reference would animate a
                // drawable that is no longer shown.
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bear_loading));
                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onMoving(boolean success, float percent, int offset, int height, int extendHeight) {

    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // With an animation of 8 frames this selects index 7, leaving the last frame visible after
        // the stop.
        int finalFrame = animationDrawable.getNumberOfFrames() - 1;
        animationDrawable.selectDrawable(finalFrame);
        animationDrawable.stop();
        // SmartRefreshLayout waits this many milliseconds before closing the header, so the final
        // frame stays on screen briefly.
        return 300;
    }
}
