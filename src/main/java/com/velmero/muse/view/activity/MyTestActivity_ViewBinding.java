/*
 * Connects MyTestActivity to its layout. The constructor looks up each view by id under a root
 * view and stores it in the activity's fields. On eight of those views it also sets a click
 * listener that forwards every click to the activity's onViewClicked. Views that carry a listener
 * are also kept in private fields here so that unbind can detach those listeners later. unbind
 * clears the activity's view fields, removes the listeners and drops the stored views, and calling
 * it a second time throws.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.DelectableEditText;
import com.velmero.muse.view.widget.TitleBarView;

public class MyTestActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings are already
     * released, and unbind uses that to reject a repeat call.
     */
    private MyTestActivity target;

    /**
     * These views carry a listener and are kept only so unbind can call setOnClickListener(null)
     * on them; btn_open_test has no field on the activity, so openTestView is the only reference
     * to it here.
     */
    private View currentHostView;
    private View hostView;
    private View selectView;
    private View rebootView;
    private View qrCodeGoView;
    private View urlGoView;
    private View copyDeviceTokenView;
    private View openTestView;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups below throw.
     */
    public MyTestActivity_ViewBinding(MyTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: Utils throws IllegalStateException, quoting the field or method
     * description, if the id is missing under source, and castView throws if the view found is not
     * of the requested class.
     */
    public MyTestActivity_ViewBinding(final MyTestActivity target, View source) {
        this.target = target;

        View view;
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.settingTbvTitle = Utils.findRequiredViewAsType(source, R.id.setting_tbv_title, "field 'settingTbvTitle'", TitleBarView.class);
        // Each clickable view is found once, cast into the activity field, kept locally for
        // unbind, and given a DebouncingOnClickListener, which ignores a click that arrives before
        // the previous debounced click has been handled.
        view = Utils.findRequiredView(source, R.id.tv_current_host, "field 'tvCurrentHost' and method 'onViewClicked'");
        target.tvCurrentHost = Utils.castView(view, R.id.tv_current_host, "field 'tvCurrentHost'", TextView.class);
        currentHostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call this one method and pass the clicked view v, so the
                // activity can tell the sources apart by v.getId().
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_host, "field 'etHost' and method 'onViewClicked'");
        target.etHost = Utils.castView(view, R.id.et_host, "field 'etHost'", EditText.class);
        hostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onViewClicked'");
        target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reboot, "field 'btnReboot' and method 'onViewClicked'");
        target.btnReboot = Utils.castView(view, R.id.btn_reboot, "field 'btnReboot'", Button.class);
        rebootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only stored, with no listener, so it has no entry in the listener cleanup in unbind.
        target.etToUrl = Utils.findRequiredViewAsType(source, R.id.et_to_url, "field 'etToUrl'", DelectableEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_qr_code_go, "field 'tvQrCodeGo' and method 'onViewClicked'");
        target.tvQrCodeGo = Utils.castView(view, R.id.tv_qr_code_go, "field 'tvQrCodeGo'", TextView.class);
        qrCodeGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_url_go, "field 'tvUrlGo' and method 'onViewClicked'");
        target.tvUrlGo = Utils.castView(view, R.id.tv_url_go, "field 'tvUrlGo'", TextView.class);
        urlGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llUrlLayout = Utils.findRequiredViewAsType(source, R.id.ll_url_layout, "field 'llUrlLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_copy_device_token, "field 'copyDeviceToken' and method 'onViewClicked'");
        // The layout must hold a Button, or a subclass of it, under tv_copy_device_token; castView
        // rejects any other view type.
        target.copyDeviceToken = Utils.castView(view, R.id.tv_copy_device_token, "field 'copyDeviceToken'", Button.class);
        copyDeviceTokenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDeviceToken = Utils.findRequiredViewAsType(source, R.id.tv_device_token, "field 'tvDeviceToken'", TextView.class);
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
        // Looked up only to attach the click handler; no field on the activity receives this view.
        view = Utils.findRequiredView(source, R.id.btn_open_test, "method 'onViewClicked'");
        openTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled before any cleanup, so a second call fails at
        // the check instead of touching views that are already released.
        MyTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.settingTbvTitle = null;
        target.tvCurrentHost = null;
        target.etHost = null;
        target.btnSelect = null;
        target.btnReboot = null;
        target.etToUrl = null;
        target.tvQrCodeGo = null;
        target.tvUrlGo = null;
        target.llUrlLayout = null;
        target.copyDeviceToken = null;
        target.tvDeviceToken = null;
        target.fileList = null;

        // Removing each listener breaks the path from the view back to the activity through the
        // anonymous listener, which captured target.
        currentHostView.setOnClickListener(null);
        currentHostView = null;
        hostView.setOnClickListener(null);
        hostView = null;
        selectView.setOnClickListener(null);
        selectView = null;
        rebootView.setOnClickListener(null);
        rebootView = null;
        qrCodeGoView.setOnClickListener(null);
        qrCodeGoView = null;
        urlGoView.setOnClickListener(null);
        urlGoView = null;
        copyDeviceTokenView.setOnClickListener(null);
        copyDeviceTokenView = null;
        openTestView.setOnClickListener(null);
        openTestView = null;
    }
}
