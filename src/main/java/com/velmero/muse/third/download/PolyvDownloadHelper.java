/*
 * Wraps the Polyv SDK downloader and keeps one database row per video id in step with it.
 * startDownload stores the row and starts a downloader built by createDownloader. That
 * downloader's listener copies progress into the entity, saves it at most once per second, marks
 * it finished or deletes it on failure, and posts EventBus events. Most methods look up the SDK
 * downloader by vid at the chaoQing bitrate, but deleteDownload clears several bitrates. Status
 * values written here are 0 on pause, 1 on progress and 2 on success.
 */
package com.velmero.muse.third.download;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.util.PolyvDownloaderUtils;
import com.easefun.polyvsdk.download.vo.PolyvDownloaderVideoVO;
import com.tencent.bugly.crashreport.CrashReport;
import com.velmero.muse.event.download.DownloadErrorEvent;
import com.velmero.muse.event.download.DownloadProgressEvent;
import com.velmero.muse.event.download.DownloadStateEvent;
import com.velmero.muse.model.db.entity.PolyvDownloadInfoEntity;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.log.LogUtils;

import java.util.List;

public class PolyvDownloadHelper {
    public static final PolyvBitRate defaultBitRate = PolyvBitRate.chaoQing;

    private static final String logTag = PolyvDownloadHelper.class.getSimpleName();

    /**
     * The return value is inverted from what it might suggest. It returns true when the vid
     * already has a row, and in that case starts nothing. It returns false after inserting the row
     * and starting a new download.
     */
    public static boolean startDownload(Context context, final PolyvDownloadInfoEntity entity) {

        boolean isExist = DBPolyvDownloadInfoManager.getInstance().isExist(entity.getVid());
        LogUtils.e(logTag, entity.getVid() + "isExist-->" + isExist);
        if (!isExist) {
            // Inserts the row before starting the download, so the row exists when the listener's
            // first insertOrUpdate runs.
            DBPolyvDownloadInfoManager.getInstance().insertOrUpdate(entity);
            createDownloader(entity).start(context);
            return false;

        } else {
            return true;
        }

    }

    public static PolyvDownloader createDownloader(final PolyvDownloadInfoEntity entity) {
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), defaultBitRate.getNum());

        downloader.setPolyvDownloadProressListener(new IPolyvDownloaderProgressListener() {

            // Starts the clock at listener creation, so the first progress save happens only about
            // a second after the downloader is built. totalBytes keeps the last reported total for
            // use in onDownloadSuccess.
            long lastProgressTime = System.currentTimeMillis();
            long totalBytes       = 0;

            @Override
            public void onDownload(long current, long total) {
                LogUtils.e(logTag, entity.getVid() + " current:" + current + ", total:" + total);
                totalBytes = total;
                entity.setCurrent(current);
                entity.setTotal(totalBytes);
                entity.setStatus(1);

                // persist progress at most once per second
                if (System.currentTimeMillis() - lastProgressTime >= 1000) {
                    lastProgressTime = System.currentTimeMillis();
                    DBPolyvDownloadInfoManager.getInstance().insertOrUpdate(entity);

                }


                EventBusUtils.post(new DownloadProgressEvent(entity, current, total));
            }

            @Override
            public void onDownloadSuccess() {
                LogUtils.e(logTag, "onDownloadSuccess");
                // If success arrives with no progress callback, totalBytes is still 0. Setting it
                // to 1 makes current equal total (1/1), so the entity reads as complete instead of
                // 0/0.
                if (totalBytes == 0) {
                    totalBytes = 1;
                }
                entity.setCurrent(totalBytes);
                entity.setTotal(totalBytes);
                entity.setStatus(2);
                entity.setLastClickTime(System.currentTimeMillis());
                DBPolyvDownloadInfoManager.getInstance().insertOrUpdate(entity);
                // keep at most 10 downloads per type, dropping the last one
                if (entity.getType() == 2) {
                    List<PolyvDownloadInfoEntity> voiceList = DBPolyvDownloadInfoManager.getInstance()
                            .getVoiceList();
                    if (voiceList.size() > 10) {
                        deleteDownload(voiceList.get(voiceList.size() - 1));
                        voiceList.remove(voiceList.size() - 1);
                    }
                } else {
                    List<PolyvDownloadInfoEntity> museList = DBPolyvDownloadInfoManager.getInstance()
                            .getMuseList();
                    if (museList.size() > 10) {
                        deleteDownload(museList.get(museList.size() - 1));
                        museList.remove(museList.size() - 1);
                    }
                }
                EventBusUtils.post(new DownloadStateEvent(entity));
            }

            @Override
            public void onDownloadFail(final PolyvDownloaderErrorReason errorReason) {

                LogUtils.e(logTag, "onDownloadFail-->errorReason-->" + errorReason.getCause() + errorReason
                        .toString() + errorReason.getType());
                // Shows a toast only when the error has a cause. The failure is reported to Bugly
                // either way.
                if (errorReason.getCause() != null) {
                    ToastUtils.showShort(errorReason.getCause()
                            .getMessage());
                }

                CrashReport.postCatchedException(new Exception("下载失败：" + errorReason.getCause() + errorReason
                        .toString() + errorReason
                        .getType()));

                // Removes the stored entity before notifying listeners, so the failed download is
                // not left in the table.
                DBPolyvDownloadInfoManager.getInstance().delete(entity);
                EventBusUtils.post(new DownloadErrorEvent(errorReason, entity));

            }
        });

        return downloader;

    }

    /**
     * Writes status 0 to the database before stopping the SDK downloader.
     */
    public static void pauseDownload(PolyvDownloadInfoEntity entity) {

        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), defaultBitRate.getNum());
        entity.setStatus(0);
        DBPolyvDownloadInfoManager.getInstance().update(entity);
        downloader.stop();
    }


    public static boolean isDownloading(String vid) {
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, defaultBitRate.getNum());

        return downloader.isDownloading();
    }

    public static void stopDownload(String vid) {

        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, defaultBitRate.getNum());

        downloader.stop();
    }

    /**
     * Starts the downloader only if the vid appears in the SDK's download video list. An unknown
     * vid does nothing. The list is fetched again on each loop check.
     */
    public static void resumeDownload(Context context, String vid) {

        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, defaultBitRate.getNum());
        for (int i = 0; i < PolyvDownloaderUtils.getDownloadVideoList()
                .size(); i++) {
            if (((PolyvDownloaderVideoVO) PolyvDownloaderUtils.getDownloadVideoList()
                    .get(i))
                    .getVideoId()
                    .equals(vid)) {
                downloader.start(context);
                break;
            }
        }
    }

    /**
     * Unlike startDownload, this neither writes the database nor attaches a progress listener. It
     * only starts the SDK downloader for this vid at the default bitrate.
     */
    public static void launchDownload(Context context, PolyvDownloadInfoEntity entity) {

        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(entity.getVid(), defaultBitRate.getNum());
        downloader.start(context);
    }


    /**
     * Clears and deletes files for the entity's own bitrate, then for gaoQing and liuChang. The
     * row is deleted last. The default chaoQing bitrate is cleared only when it is the entity's
     * own bitrate.
     */
    public static void deleteDownload(PolyvDownloadInfoEntity entity) {

        PolyvDownloader downloader1 = PolyvDownloaderManager.clearPolyvDownload(entity.getVid(), entity
                .getBitrate());
        downloader1.deleteVideo();

        PolyvDownloader downloader = PolyvDownloaderManager.clearPolyvDownload(entity.getVid(), PolyvBitRate.gaoQing
                .getNum());
        downloader.deleteVideo();
        PolyvDownloader downloader2 = PolyvDownloaderManager.clearPolyvDownload(entity.getVid(), PolyvBitRate.liuChang
                .getNum());

        downloader2.deleteVideo();
        DBPolyvDownloadInfoManager.getInstance().delete(entity);
    }

    public static void startAllDownloads(Context context, List<PolyvDownloadInfoEntity> list) {
        for (PolyvDownloadInfoEntity entity : list) {
            launchDownload(context, entity);
        }
    }

    /**
     * Stops every SDK download first, then writes each entity as given. Unlike pauseDownload, it
     * does not set status 0.
     */
    public static void pauseAllDownloads(List<PolyvDownloadInfoEntity> list) {

        PolyvDownloaderManager.stopAll();
        for (PolyvDownloadInfoEntity vo : list) {
            DBPolyvDownloadInfoManager.getInstance().update(vo);
        }

    }

    /**
     * Returns 1 without deleting anything when the vid is neither downloading nor waiting.
     * Otherwise it stops the downloader and returns the result of
     * PolyvDownloaderUtils.deleteVideo.
     */
    public static int deleteDownloadById(String vid) {
        // 停止下载
        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, defaultBitRate.getNum());

        if (downloader.isDownloading() || PolyvDownloaderManager.isWaitingDownload(vid, defaultBitRate.getNum())) {
            downloader.stop();
        } else {
            return 1;
        }
        // 删除
        return PolyvDownloaderUtils.deleteVideo(vid);
    }

    /**
     * For each entity, pauses first, which stops the downloader and saves status 0. It then
     * deletes the files and the row.
     */
    public static void removeDownloads(List<PolyvDownloadInfoEntity> downloadInfos) {
        for (PolyvDownloadInfoEntity entity : downloadInfos) {

            pauseDownload(entity);
            deleteDownload(entity);
        }
    }
}
