/*
 * Connects NetworkDiagnosisActivity to its layout. The constructor finds five views by id under a
 * root, stores them in the activity's fields, and routes clicks on the start button through a
 * debouncing listener to onViewClicked. unbind undoes this once by nulling those fields and
 * removing the listener; a second call throws IllegalStateException.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.TitleBarView;

public class NetworkDiagnosisActivity_ViewBinding implements Unbinder {
    private NetworkDiagnosisActivity target;

    /**
     * Kept only so that unbind can detach the start button's click listener.
     */
    private View startButtonView;

    /**
     * Looks up views under the decor view, so setContentView must already have run, as onCreate
     * does before calling ButterKnife.bind.
     */
    public NetworkDiagnosisActivity_ViewBinding(NetworkDiagnosisActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NetworkDiagnosisActivity_ViewBinding(final NetworkDiagnosisActivity target, View source) {
        this.target = target;

        View view;
        target.networkTbvTitle = Utils.findRequiredViewAsType(source, R.id.network_tbv_title, "field 'networkTbvTitle'", TitleBarView.class);
        view = Utils.findRequiredView(source, R.id.network_btn_start, "field 'networkBtnStart' and method 'onViewClicked'");
        target.networkBtnStart = Utils.castView(view, R.id.network_btn_start, "field 'networkBtnStart'", Button.class);
        startButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.networkTvTip = Utils.findRequiredViewAsType(source, R.id.network_tv_tip, "field 'networkTvTip'", TextView.class);
        target.llNetworkSuccessTips = Utils.findRequiredViewAsType(source, R.id.ll_network_success_tips, "field 'llNetworkSuccessTips'", LinearLayout.class);
        // Looked up as a plain View with no cast, so any view type may sit at this id.
        target.netIncludeLoading = Utils.findRequiredView(source, R.id.net_include_loading, "field 'netIncludeLoading'");
    }

    @Override
    public void unbind() {
        NetworkDiagnosisActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the cleanup makes a repeat call fail at the check above.
        this.target = null;

        target.networkTbvTitle = null;
        target.networkBtnStart = null;
        target.networkTvTip = null;
        target.llNetworkSuccessTips = null;
        target.netIncludeLoading = null;

        startButtonView.setOnClickListener(null);
        startButtonView = null;
    }
}
