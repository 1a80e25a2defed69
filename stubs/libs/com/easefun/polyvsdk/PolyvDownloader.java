// Stand-in for the Polyv VOD SDK's PolyvDownloader: downloads one video id at one rendition with
// HttpURLConnection from PolyvSDKClient's URL prefix + file name into its download folder. The file is
// named the way the app's readers (ExerciseFragment, RecommendFragment) look for the SDK's files: the id
// less its last character, then the rendition number, then ".mp3". It is written to a ".download" file first, so a stopped download goes on from where it
// stopped when started again (HTTP Range), and renamed when complete. Downloads run on
// PolyvDownloaderManager's threads; progress, success and failure reach the listener on the main thread.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

public class PolyvDownloader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String vid;
    final int bitRate;
    private volatile IPolyvDownloaderProgressListener listener;
    private Future<?> task;
    private volatile boolean running;
    private volatile boolean stopped;

    PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener listener) {
        this.listener = listener;
    }

    /** Queues the download unless it is already queued or running. */
    public synchronized void start(Context context) {
        if (task != null && !task.isDone()) {
            return;
        }
        stopped = false;
        task = PolyvDownloaderManager.EXECUTOR.submit(this::download);
    }

    public synchronized void stop() {
        stopped = true;
        if (task != null) {
            task.cancel(false);
        }
    }

    public boolean isDownloading() {
        return running;
    }

    synchronized boolean isWaiting() {
        return task != null && !task.isDone() && !running;
    }

    /** Stops the download and deletes its file (complete or not); true if a file was deleted. */
    public boolean deleteVideo() {
        stop();
        File file = file();
        if (file == null) {
            return false;
        }
        boolean partial = new File(file.getPath() + ".download").delete();
        return file.delete() | partial;
    }

    File file() {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        return dir == null ? null : new File(dir, fileName());
    }

    String fileName() {
        return vid.substring(0, vid.length() - 1) + bitRate + ".mp3";
    }

    private void download() {
        running = true;
        try {
            File file = file();
            String prefix = PolyvSDKClient.getInstance().getDownloadUrlPrefix();
            if (file == null || prefix == null) {
                fail(PolyvDownloaderErrorReason.ErrorType.NOT_CONFIGURED,
                        new IllegalStateException("PolyvSDKClient has no download folder or URL prefix"));
                return;
            }
            File partial = new File(file.getPath() + ".download");
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fail(PolyvDownloaderErrorReason.ErrorType.IO_ERROR, new IOException("can't create " + dir));
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(prefix + fileName()).openConnection();
            try {
                long have = partial.length();
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    fail(PolyvDownloaderErrorReason.ErrorType.HTTP_ERROR, new IOException("HTTP " + code));
                    return;
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                long current = append ? have : 0;
                long length = conn.getContentLengthLong();
                long total = length < 0 ? -1 : current + length;
                byte[] buffer = new byte[16 * 1024];
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(partial, append)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (stopped) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        current += n;
                        final long c = current;
                        post(l -> l.onDownload(c, total));
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (stopped) {
                return;
            }
            if (!partial.renameTo(file)) {
                fail(PolyvDownloaderErrorReason.ErrorType.IO_ERROR, new IOException("can't write " + file));
                return;
            }
            post(IPolyvDownloaderProgressListener::onDownloadSuccess);
        } catch (IOException e) {
            if (!stopped) {
                fail(PolyvDownloaderErrorReason.ErrorType.IO_ERROR, e);
            }
        } finally {
            running = false;
        }
    }

    private void fail(PolyvDownloaderErrorReason.ErrorType type, Throwable cause) {
        PolyvDownloaderErrorReason reason = new PolyvDownloaderErrorReason(type, cause);
        post(l -> l.onDownloadFail(reason));
    }

    private interface Call {
        void on(IPolyvDownloaderProgressListener l);
    }

    private void post(Call call) {
        MAIN.post(() -> {
            IPolyvDownloaderProgressListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }
}
