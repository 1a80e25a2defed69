/*
 * Base for the app's dialogs: falls back to a platform Holo dialog theme without action bar and
 * adds a cast-free view lookup.
 */
package com.velmero.muse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 对findViewById（）的封装，返回值无需强转
     */
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong target type only fails with ClassCastException where
        // the result is assigned.
        return (T) findViewById(id);
    }
}
