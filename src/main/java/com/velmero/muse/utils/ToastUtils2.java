/*
 * Static entry points that null-check the context, then show a CustomToast of the requested style
 * with or without a subtitle. Every path ends in showToastWithSubtitle. It chooses a long duration
 * for text over 15 trimmed characters and passes any subtitle through CustomToast's shared
 * one-shot slot. When MuseApplicationLike.sAppState is 103 or 104, a plain system toast is shown
 * instead. showThrottledSuccess and showThrottledSuccessRes share one static timestamp, so
 * together they show at most one toast per five-second window.
 */
package com.velmero.muse.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velmero.muse.MuseApplicationLike;
import com.velmero.muse.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Toast util class
 */
public class ToastUtils2 {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {
    }

    /**
     * Time of the last throttled toast
     */
    private static long lastToastTime;
    /**
     * At t = 0 a throttled toast shows; at 4,000 ms it is dropped; at 5,001 ms it shows again.
     */
    private static final int THROTTLE_INTERVAL_MS = 5000;
    /**
     * Values outside 0 to 4 match no branch in showToastWithSubtitle, so nothing appears on the
     * styled path.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_SUCCESS = 3;
    public static final int TYPE_WARNING = 4;


    public static void showError(Context context, String msg) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_ERROR, msg);
    }

    public static void showErrorRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_ERROR, context.getString(msgRes));
    }

    public static void showInfo(Context context, String msg) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_INFO, msg);
    }

    public static void showInfoRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_INFO, context.getString(msgRes));
    }

    public static void showWarning(Context context, String msg) {
        if (context == null) {
            return;
        }
        // A message equal to the network_invalid string is sent to the throttled path instead of
        // the warning style, so repeats within five seconds are dropped.
        if (TextUtils.equals(msg, context.getResources().getString(R.string.network_invalid))) {
            ToastUtils2.showThrottledSuccess(context, msg);
        } else {
            showToast(context, TYPE_WARNING, msg);
        }
    }

    public static void showWarningRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_WARNING, context.getString(msgRes));
    }

    public static void showSuccess(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Same network_invalid check as showWarning; the other styles do not throttle that text.
        if (TextUtils.equals(msg, context.getResources().getString(R.string.network_invalid))) {
            ToastUtils2.showThrottledSuccess(context, msg);
        } else {
            showToast(context, TYPE_SUCCESS, msg);
        }
    }

    public static void showSuccessRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_SUCCESS, context.getString(msgRes));
    }

    public static void showThrottledSuccess(Context context, String msg) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Dropped calls leave the timestamp alone, so the window runs from the last toast actually
        // shown, not the last attempt.
        if (now - ToastUtils2.lastToastTime > THROTTLE_INTERVAL_MS) {
            ToastUtils2.showToast(context, TYPE_SUCCESS, msg);
            ToastUtils2.lastToastTime = now;
        }
    }

    public static void showThrottledSuccessRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - ToastUtils2.lastToastTime > THROTTLE_INTERVAL_MS) {
            ToastUtils2.showToast(context, TYPE_SUCCESS, context.getString(msgRes));
            ToastUtils2.lastToastTime = now;
        }
    }

    public static void showNormal(Context context, String msg) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_NORMAL, msg);
    }

    public static void showNormalRes(Context context, int msgRes) {
        if (context == null) {
            return;
        }
        showToast(context, TYPE_NORMAL, context.getString(msgRes));
    }

    /**
     * Passes a null subtitle, so the duration depends on msg alone.
     */
    public static void showToast(Context context, @ToastType int type, String msg) {
        if (context == null) {
            return;
        }
        showToastWithSubtitle(context, type, msg, null);
    }
    public static void showToastWithSubtitle(Context context, @ToastType int type, String msg, String subtitle) {
        if (context == null) {
            return;
        }
        // 103 and 104 are the only two states that skip the styled path; every other value uses
        // CustomToast.
        if (MuseApplicationLike.sAppState != 103 &&
                MuseApplicationLike.sAppState != 104) {
            // 0 and 1 are Toast.LENGTH_SHORT and LENGTH_LONG. Because && binds tighter than ||,
            // msg and subtitle are checked separately: a 16-character msg alone is enough for the
            // long duration.
            int duration = 0;
            // 大于15个字符时长由0改为1
            if (!TextUtils.isEmpty(msg) && TextUtils.getTrimmedLength(msg) > 15
                    || !TextUtils.isEmpty(subtitle) && TextUtils.getTrimmedLength(subtitle) > 15) {
                duration = 1;
            }
            // Stores the subtitle in CustomToast's static slot, where the next buildToast call
            // reads and then clears it.
            if (!TextUtils.isEmpty(subtitle)) {
                CustomToast.setSubtitle(subtitle);
            }
            if (type == TYPE_NORMAL) {
                CustomToast.makeToastStyled(context, msg, duration, null, false).show();
            } else if (type == TYPE_INFO) {
                CustomToast.makeInfoToastWithDuration(context, msg, duration).show();
            } else if (type == TYPE_ERROR) {
                CustomToast.makeSuccessToastWithDuration(context, msg, duration).show();
            } else if (type == TYPE_SUCCESS) {
                CustomToast.makeWarningToastWithDuration(context, msg, duration).show();
            } else if (type == TYPE_WARNING) {
                CustomToast.makeErrorToastWithDuration(context, msg, duration).show();
            }
            // Clears the slot again in case no toast was built, for example with an unknown type,
            // so a subtitle cannot carry over to a later toast.
            CustomToast.setSubtitle("");
        } else {
            // The plain toast ignores the type and the subtitle and uses the short duration.
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

            toast.show();
        }
    }

}
