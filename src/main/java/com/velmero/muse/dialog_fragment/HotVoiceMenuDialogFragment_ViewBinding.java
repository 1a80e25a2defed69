/*
 * Binds HotVoiceMenuDialogFragment's volume switch, volume seek bar, voice list and close button
 * from the inflated layout, and sends debounced close clicks to the fragment's onClick. unbind
 * nulls those four fields and removes the listener. After that, the fragment's null checks on
 * volumeSeekBar and volumeSwitch, as in syncVolume, take their null branches.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class HotVoiceMenuDialogFragment_ViewBinding implements Unbinder {
    private HotVoiceMenuDialogFragment target;

    private View menuCloseView;

    public HotVoiceMenuDialogFragment_ViewBinding(final HotVoiceMenuDialogFragment target, View source) {
        this.target = target;

        View view;
        target.volumeSwitch = Utils.findRequiredViewAsType(source, R.id.menu_voice_switcher, "field 'volumeSwitch'", CheckBox.class);
        target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.menu_voice_volume_seek_bar, "field 'volumeSeekBar'", SeekBar.class);
        target.hotVoiceRv = Utils.findRequiredViewAsType(source, R.id.menu_voice_list, "field 'hotVoiceRv'", RecyclerView.class);
        // The close view is found once and then cast to ImageView for the field, so a layout that
        // gives this id another view type fails at castView.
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
        HotVoiceMenuDialogFragment target = this.target;
        // Guards against a second unbind; target is cleared on the next line, before any field of
        // the fragment is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.volumeSwitch = null;
        target.volumeSeekBar = null;
        target.hotVoiceRv = null;
        target.close = null;

        menuCloseView.setOnClickListener(null);
        menuCloseView = null;
    }
}
