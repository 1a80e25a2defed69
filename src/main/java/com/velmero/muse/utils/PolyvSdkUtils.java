package com.velmero.muse.utils;

import com.velmero.muse.model.sharepreference.AppSharePref;

import java.io.File;

/**
 * Prepares the folder Polyv downloads go to and records it under
 * AppSharePref.KEY_POLV_DOWNLOAD_PATH, where FileUtils2.getDownloadDir2 looks it up.
 */
public class PolyvSdkUtils {

    public static void init() {
        // The external cache folder, or the internal one while no external storage is mounted.
        File base = AppContext.getApplication().getExternalCacheDir();
        if (base == null) {
            base = AppContext.getApplication().getCacheDir();
        }
        File dir = new File(base, "polyvdownload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        AppSharePref.saveString(AppSharePref.KEY_POLV_DOWNLOAD_PATH, dir.getAbsolutePath());
    }
}
