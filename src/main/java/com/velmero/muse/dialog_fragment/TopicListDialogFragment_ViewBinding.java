/*
 * Binds a TopicListDialogFragment's frame container into its field and routes clicks on the close
 * view, through a debounced listener, to the fragment's onClick. unbind reverses both steps once,
 * and a repeat call throws IllegalStateException.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class TopicListDialogFragment_ViewBinding implements Unbinder {
    private TopicListDialogFragment target;

    private View menuCloseView;

    public TopicListDialogFragment_ViewBinding(final TopicListDialogFragment target, View source) {
        this.target = target;

        View view;
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'frameLayout'", FrameLayout.class);
        // The close view is bound only to a method, not to a field, so the only reference kept is
        // menuCloseView for detaching the listener later.
        view = Utils.findRequiredView(source, R.id.menu_close, "method 'onClick'");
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
        TopicListDialogFragment target = this.target;
        // target is set to null just below, so this check makes a second unbind fail instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;

        menuCloseView.setOnClickListener(null);
        menuCloseView = null;
    }
}
