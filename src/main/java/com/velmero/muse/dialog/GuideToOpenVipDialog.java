/*
 * Shows a dialog with a close control and an open-VIP button. Both clicks go to onClick, where a
 * rapid repeat on the same id is dropped. The open button calls AppNavigator.openVip with the
 * stored context and then dismisses; close only dismisses.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmero.muse.R;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.ClickThrottle;

public class GuideToOpenVipDialog extends BaseDialog {

    @BindView(R.id.close_img)
    ImageView closeBtn;

    private View rootView;

    private Context context;

    public GuideToOpenVipDialog(Context context) {
        super(context, R.style.VipConfirmDialogStyle);
        // A touch outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        this.context = context;
        initViews();
    }

    /**
     * Unlike the first constructor, which accepts any Context and uses VipConfirmDialogStyle, this
     * one takes an Activity and a caller-given theme.
     */
    public GuideToOpenVipDialog(Activity context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_guide_to_open_vip, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
    }

    @OnClick({R.id.close_img, R.id.open_vip_btn})
    public void onClick(View view) {
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.close_img:
                dismiss();
                break;
            case R.id.open_vip_btn:
                // Navigation runs before dismiss and uses the context captured at construction.
                AppNavigator.getInstance().openVip(context);
                dismiss();
                break;
            default:
                break;
        }
    }
}
