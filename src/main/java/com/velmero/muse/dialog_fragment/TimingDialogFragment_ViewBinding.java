/*
 * Binds a TimingDialogFragment's views from its inflated layout and undoes that binding. The
 * constructor looks up the timing list and the close image by id, stores them in the fragment's
 * fields, and gives the close view a debounced click listener that forwards to the fragment's
 * onClick. unbind clears those fields and detaches the listener, and it can run only once per
 * binding.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class TimingDialogFragment_ViewBinding implements Unbinder {
    private TimingDialogFragment target;

    private View menuCloseView;

    public TimingDialogFragment_ViewBinding(final TimingDialogFragment target, View source) {
        this.target = target;

        View view;
        target.timingRv = Utils.findRequiredViewAsType(source, R.id.menu_timing_list, "field 'timingRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.menu_close, "field 'close' and method 'onClick'");
        target.close = Utils.castView(view, R.id.menu_close, "field 'close'", ImageView.class);
        // The close view is kept here so that unbind can detach its click listener after the
        // fragment's field has been cleared.
        menuCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TimingDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call fail at the null check instead of
        // dereferencing views that were already released.
        this.target = null;

        target.timingRv = null;
        target.close = null;

        menuCloseView.setOnClickListener(null);
        menuCloseView = null;
    }
}
