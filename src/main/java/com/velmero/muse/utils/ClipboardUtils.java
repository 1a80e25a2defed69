package com.velmero.muse.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies plain text to the system clipboard through the application context.
 */
public class ClipboardUtils {

    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) AppContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(String text) {
        copy(text);
    }
}
