/*
 * Binds ExerciseSettingDialogFragment's list and close button from its inflated layout, and routes
 * debounced close-button clicks to the fragment's onClick. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class ExerciseSettingDialogFragment_ViewBinding implements Unbinder {
    private ExerciseSettingDialogFragment target;

    private View menuCloseView;

    public ExerciseSettingDialogFragment_ViewBinding(final ExerciseSettingDialogFragment target, View source) {
        this.target = target;

        View view;
        target.settingRv = Utils.findRequiredViewAsType(source, R.id.rvSettingList, "field 'settingRv'", RecyclerView.class);
        // One lookup serves both the close field and the click handler, so the same view is cast
        // for the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.menu_close, "field 'close' and method 'onClick'");
        target.close = Utils.castView(view, R.id.menu_close, "field 'close'", ImageView.class);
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
        ExerciseSettingDialogFragment target = this.target;
        // target is nulled right after this check, which is what makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingRv = null;
        target.close = null;

        menuCloseView.setOnClickListener(null);
        menuCloseView = null;
    }
}
