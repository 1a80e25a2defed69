/*
 * Wires a DownloadListDialogFragment to its inflated layout. The constructor looks up four
 * required views by id and assigns them to the fragment's fields. It then attaches debounced click
 * listeners to the close and download buttons, and both listeners forward to the fragment's
 * onClick. unbind reverses this once: it clears the fragment's fields and detaches both listeners,
 * and a second call throws.
 */
package com.velmero.muse.dialog_fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;

public class DownloadListDialogFragment_ViewBinding implements Unbinder {
    private DownloadListDialogFragment target;

    /**
     * Kept so unbind can remove the listener from the close button; the fragment has no field
     * holding this view.
     */
    private View menuCloseView;

    private View downloadButtonView;

    public DownloadListDialogFragment_ViewBinding(final DownloadListDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, so a layout change that drops or retypes one of these views fails here at
        // bind time.
        target.downloadListRv = Utils.findRequiredViewAsType(source, R.id.download_list_rv, "field 'downloadListRv'", RecyclerView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'checkBox'", CheckBox.class);
        target.selectNumTv = Utils.findRequiredViewAsType(source, R.id.select_num, "field 'selectNumTv'", TextView.class);
        target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.select_file_size, "field 'fileSizeTv'", TextView.class);
        // The description string is used only in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.menu_close, "method 'onClick'");
        menuCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_btn, "method 'onClick'");
        downloadButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadListDialogFragment target = this.target;
        // Because target is nulled on the next line, this guard fires on any later call, so the
        // cleanup below runs once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.downloadListRv = null;
        target.checkBox = null;
        target.selectNumTv = null;
        target.fileSizeTv = null;

        menuCloseView.setOnClickListener(null);
        menuCloseView = null;
        downloadButtonView.setOnClickListener(null);
        downloadButtonView = null;
    }
}
