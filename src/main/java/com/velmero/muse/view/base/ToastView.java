/*
 * Contract for user messages: toasts in several styles, each taking either a string resource id or
 * literal text, plus a confirm message that takes an explicit context.
 */
package com.velmero.muse.view.base;

import android.content.Context;

public interface ToastView {

    void showConfirmDialog(Context context, int type, String title, String subTitle);

    void showToast(int text);

    void showLongToast(int text);

    void showWarningToast(int text);

    void showWarningToast2(int text);

    void showToast(String text);

    void showLongToast(String text);

    void showInfoToast(int text);

    void showWarningToast(String text);

    void showWarningToast2(String text);

    void showInfoToast(String text);
}
