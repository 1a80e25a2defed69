/*
 * Measures and empties the app's cache storage in three places: the context cache directory, the
 * directory from FileUtils2.getDownloadDir2, and muse/cache under the application's files
 * directory. getCacheSize adds up their lengths and formats the total with formatSize, and
 * clearCache deletes the contents of the same three places.
 */
package com.velmero.muse.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

public class CacheUtils {
	public static String getCacheSize(Context context) {
		try {
			long size = FileUtils.getLength(context.getCacheDir());
			size += FileUtils.getLength(FileUtils2.getDownloadDir2());
			size += FileUtils.getLength(AppContext.getApplication().getFilesDir() + "/muse/cache");
			// An empty total and any exception while measuring both give "0KB".
			if (size <= 0) return "0KB";
			return formatSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0KB";
	}

	public static void clearCache(Context context) {
		FileUtils.deleteAllInDir(context.getCacheDir());
		FileUtils.deleteAllInDir(FileUtils2.getDownloadDir2());
		FileUtils.deleteAllInDir(AppContext.getApplication().getFilesDir() + "/muse/cache");
	}

	/**
	 * format size
	 */
	public static String formatSize(long size) {
		// Picks the largest unit below the next 1024 step and prints two decimals: 1536 gives
		// "1.50KB" and 3145728 gives "3.00MB". Negative sizes give an empty string.
		if (size < 0) return "";
		if (size < 1024) {
			return String.format("%.2fB", (double) size);
		}
		if (size < 1024 * 1024) {
			return String.format("%.2fKB", (double) size / 1024);
		}
		if (size < 1024 * 1024 * 1024) {
			return String.format("%.2fMB", (double) size / (1024 * 1024));
		}
		return String.format("%.2fGB", (double) size / (1024 * 1024 * 1024));
	}

}
