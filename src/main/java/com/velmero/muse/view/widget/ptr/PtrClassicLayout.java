/*
 * Cube ptr frame layout that builds its own animated header in the constructor. It registers that
 * header both as the header view and as a UI handler, so the same view is shown and receives the
 * refresh callbacks.
 */
package com.velmero.muse.view.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrClassicLayout extends PtrFrameLayout {

    private static final String TAG = "PtrClassicLayout";

    private boolean inflated = false;

    private PtrBearHeader header;

    public PtrClassicLayout(Context context) {
        this(context, null);
    }

    public PtrClassicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The framework calls onFinishInflate only when inflating from XML, so a layout built in
        // code runs it once here on attach.
        if (!inflated) {
            onFinishInflate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflated = true;
    }


    public void startRefresh(String preMsg) {
        refreshComplete();
    }

    private void initHeader() {
        header = new PtrBearHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
