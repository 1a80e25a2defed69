/*
 * Shows a loading layout in a window that cannot be cancelled by tapping outside and does not dim
 * what is behind it. Both constructors inflate the same layout and clear the window background and
 * decor padding. They differ only in whether the window fills the screen over a white background
 * or wraps its content over a transparent one. showFullScreen also makes the window non-focusable
 * before showing it.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velmero.muse.R;

/**
 * 加载提示对话框
 *
 * 功能：
 * - 全屏或悬浮加载提示
 * - 防止点击外部取消
 * - 自定义背景色
 *
 */
public class LoadingDialog extends BaseDialog {

    private RelativeLayout loadingLayout;

    /**
     * 全屏加载对话框
     *
     * @param context 上下文
     */
    public LoadingDialog(Activity context) {
        super(context);

        // 设置加载对话框UI布局
        setContentView(R.layout.dialog_loading_text);
        // Must follow setContentView, because the lookup reads from the inflated layout.
        bindViews();

        // 不允许点击外部取消对话框
        setCanceledOnTouchOutside(false);

        // 配置窗口参数
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // A dim amount of 0 leaves the content behind the window undimmed.
        window.setDimAmount(0f); // 无遮罩

        // 设置全屏背景
        WindowManager.LayoutParams params = window.getAttributes();
        loadingLayout.setBackgroundColor(
                context.getResources().getColor(R.color.c_ffffff)
        );
        // Sizes are set on the window's attribute object; the white layout with MATCH_PARENT in
        // both directions covers the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * 加载对话框
     *
     * @param context 上下文
     * @param show    是否显示全屏背景
     */
    public LoadingDialog(Activity context, boolean show) {
        super(context);

        setContentView(R.layout.dialog_loading_text);
        bindViews();

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setDimAmount(0f);

        WindowManager.LayoutParams params = window.getAttributes();
        // true gives the same full-screen white result as the one-argument constructor. false
        // keeps a transparent background sized to the loading content.
        if (show) {
            loadingLayout.setBackgroundColor(
                    context.getResources().getColor(R.color.c_ffffff)
            );
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            loadingLayout.setBackgroundColor(
                    context.getResources().getColor(R.color.transparent)
            );
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * 初始化布局
     */
    private void bindViews() {
        loadingLayout = (RelativeLayout) findView(R.id.ll_loading);
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        // Only delegates to the base dialog; showFullScreen also goes through this method.
        super.show();
    }

    /**
     * 以不获取焦点的窗口显示
     */
    public void showFullScreen() {
        // Adds FLAG_NOT_FOCUSABLE so the window does not take key input focus. The flag is never
        // cleared in this class, so it stays set for later show calls on the same dialog.
        Window window = getWindow();

        // 窗口不获取焦点
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        show();
    }
}
