/*
 * Binds a VoiceSelectTimeDialogFragment's close image, scroll picker and confirm text view by id
 * into its fields. The close and confirm views each get a debounced listener that forwards to the
 * fragment's single onClick, which tells them apart by view id. unbind nulls the three fields and
 * detaches both listeners, and a second call throws IllegalStateException because target is
 * cleared first.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.StringScrollPicker;

public class VoiceSelectTimeDialogFragment_ViewBinding implements Unbinder {
    private VoiceSelectTimeDialogFragment target;

    private View closeView;

    private View selectTimeBtnView;

    public VoiceSelectTimeDialogFragment_ViewBinding(final VoiceSelectTimeDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.select_time_close, "field 'closeBtn' and method 'onClick'");
        target.closeBtn = Utils.castView(view, R.id.select_time_close, "field 'closeBtn'", ImageView.class);
        // The raw view is kept apart from the fragment's field so that unbind can still detach its
        // listener after the field has been nulled.
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The picker is bound only as a field, so it needs no stored view reference or listener
        // here.
        target.selectTimeRV = Utils.findRequiredViewAsType(source, R.id.select_time_list, "field 'selectTimeRV'", StringScrollPicker.class);
        view = Utils.findRequiredView(source, R.id.select_time_btn, "field 'selectTimeBtn' and method 'onClick'");
        target.selectTimeBtn = Utils.castView(view, R.id.select_time_btn, "field 'selectTimeBtn'", TextView.class);
        // The confirm button is kept for the same reason as the close view: unbind detaches its
        // listener through this reference.
        selectTimeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VoiceSelectTimeDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before releasing anything means any later unbind call stops at the null
        // check above.
        this.target = null;

        target.closeBtn = null;
        target.selectTimeRV = null;
        target.selectTimeBtn = null;

        // Both listeners are removed so the views no longer call back into the fragment after
        // unbinding.
        closeView.setOnClickListener(null);
        closeView = null;
        selectTimeBtnView.setOnClickListener(null);
        selectTimeBtnView = null;
    }
}
