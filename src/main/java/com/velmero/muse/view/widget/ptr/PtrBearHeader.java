/*
 * Pull-to-refresh header for the cube ptr frame layout that shows a frame animation from an
 * inflated layout and drives it from the frame's refresh callbacks. The constructor inflates the
 * layout and takes the image's AnimationDrawable, which all the callbacks share. Refresh begin
 * starts it, completion stops it, and reset rewinds it.
 */
package com.velmero.muse.view.widget.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velmero.muse.R;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.utils.log.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrBearHeader extends FrameLayout implements PtrUIHandler {

    /**
     * Taken from the inflated image view, so that image's drawable must be an AnimationDrawable or
     * the cast in setupViews throws.
     */
    private AnimationDrawable animationDrawable;

    public PtrBearHeader(Context context) {
        this(context, null);
    }

    public PtrBearHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View vChild = LayoutInflater.from(context).inflate(R.layout.header_bear_pull_to_refresh, this);
        ImageView ivHeaderLoading = (ImageView) ViewUtils.findView(vChild, R.id.iv_header_loading);
        animationDrawable = (AnimationDrawable) ivHeaderLoading.getDrawable();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUp, byte status, PtrIndicator indicator) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtils.d("FishLoadingHeader", "onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        animationDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        animationDrawable.stop();
        LogUtils.d("FishLoadingHeader", "onUIRefreshComplete");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Rewinds to frame zero after the stop, so the next pull starts from the first frame
        // rather than wherever the animation halted.
        animationDrawable.selectDrawable(0);
    }
}
