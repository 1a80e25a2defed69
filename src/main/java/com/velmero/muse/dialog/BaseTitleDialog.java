/*
 * Bottom sheet frame with a title, an ok button and a cancel button, into which each subclass
 * supplies its body. The constructor inflates the frame, asks createContentView for the body and
 * places it in the container. It then sizes the window to the full screen width at the bottom of
 * the screen. Callers set the title text and the ok action afterwards, and cancel always
 * dismisses.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmero.muse.R;
import com.velmero.muse.utils.SystemUtils;
import com.velmero.muse.utils.ViewUtils;

/**
 * 标题和取消按钮的dialog的基类
 */

abstract class BaseTitleDialog extends BaseDialog {
    private View okButton;
    private View cancelButton;
    private ViewGroup contentContainer;
    private TextView titleView;

    public BaseTitleDialog(Activity activity) {
        // Runs before any subclass constructor body or field initializer, so createContentView
        // must not rely on subclass fields.
        super(activity);

        setContentView(R.layout.dialog_base_title);
        initViews(activity);
    }

    private void initViews(Activity activity) {
        contentContainer = findView(R.id.container);
        cancelButton = findView(R.id.btn_cancel);
        okButton = findView(R.id.btn_ok);
        titleView = findView(R.id.tv_title);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // 调用createContentView，创建内容view
        View content = createContentView(layoutInflater, contentContainer);

        // contentContainer中还没有内容view时，才添加
        if (!ViewUtils.containsView(contentContainer, content)) {
            // A view that already has a parent cannot be added again, so content that
            // createContentView attached itself (for example inflated with attachToRoot true) is
            // left where it is.
            contentContainer.addView(content);
        }
        Window window = getWindow();
        // 设置动画样式
        window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置输入模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度
        lp.width = SystemUtils.getScreenWidth(activity);
        // 设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding removes the theme's inset so the content reaches the edges of
        // the full-width window.
        window.getDecorView().setPadding(0, 0, 0, 0);

        // 取消按钮的点击处理
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setTitleText(String str){
        titleView.setText(str);
    }

    @Override
    public void setTitle(int strId){
        // Overridden so resource titles go to the frame's own title view instead of the window
        // title.
        titleView.setText(strId);
    }

    public void setOkClickListener(View.OnClickListener listener){
        // The ok button has no listener until this is called, so tapping it does nothing by
        // default.
        okButton.setOnClickListener(listener);
    }

    /**
     * 控制取消按钮的可见性
     */
    public void setCancelVisibility(int visibility){
        cancelButton.setVisibility(visibility);
    }

    /**
     * 子类需实现该方法，在创建内容view的时候调用
     * @param inflater  layoutinflater
     * @param container 父view
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);
}
