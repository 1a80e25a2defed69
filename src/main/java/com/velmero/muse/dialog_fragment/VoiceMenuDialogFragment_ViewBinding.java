/*
 * Binds a VoiceMenuDialogFragment's tag RecyclerView and FixedViewPager by id into its fields. It
 * also attaches a debounced click listener to the close view that calls the fragment's onClick.
 * unbind clears both fields and the listener. It works only once per binding: target is nulled
 * first, so a repeat call throws IllegalStateException.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.FixedViewPager;

public class VoiceMenuDialogFragment_ViewBinding implements Unbinder {
    private VoiceMenuDialogFragment target;

    private View menuCloseView;

    public VoiceMenuDialogFragment_ViewBinding(final VoiceMenuDialogFragment target, View source) {
        this.target = target;

        View view;
        target.tagRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_voice_tag_list, "field 'tagRecyclerView'", RecyclerView.class);
        target.contentPage = Utils.findRequiredViewAsType(source, R.id.menu_voice_content_page, "field 'contentPage'", FixedViewPager.class);
        // The close view has no field in the fragment, so this binding keeps its own reference in
        // order to detach the listener in unbind.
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
        VoiceMenuDialogFragment target = this.target;
        // This fails fast when unbind is called a second time, since target is cleared right
        // after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagRecyclerView = null;
        target.contentPage = null;

        menuCloseView.setOnClickListener(null);
        menuCloseView = null;
    }
}
