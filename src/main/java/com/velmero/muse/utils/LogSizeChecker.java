package com.velmero.muse.utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the local log folders (Dlog under files and under cache) from growing without end: a
 * folder larger than MAX_LOG_BYTES is deleted with its content.
 */
public class LogSizeChecker {

    static final long MAX_LOG_BYTES = 20L * 1024 * 1024;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Runs the check on a background thread; checks asked for while one runs wait their turn.
     */
    public static void scheduleCheck() {
        executor.execute(LogSizeChecker::check);
    }

    static void check() {
        for (String dir : new String[]{FileUtils2.getDlogDir(), FileUtils2.getCacheDlogDir()}) {
            File folder = new File(dir);
            if (sizeOf(folder) > MAX_LOG_BYTES) {
                FileUtils2.deleteFile(folder);
            }
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
