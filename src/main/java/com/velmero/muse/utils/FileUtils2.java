/*
 * Static helpers for the app's file handling. They resolve storage locations: the Polyv download
 * directory (falling back to a stored path, then a fixed path), internal files and cache
 * subfolders, and the first mounted external files directory. They also split paths into name
 * parts, copy and delete files and directory trees, save bitmaps, and turn file, content and
 * FileProvider URIs back into paths. Audio helpers derive a local download path or a remote URL
 * from a vid string, and isAudioCached maps that URL's file name into the internal muse folder.
 * Many methods report failure by returning null, an empty string or zero and printing the stack
 * trace, rather than throwing.
 */
package com.velmero.muse.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils2 {


    private static final String tag = "FileHelper";

    /**
     * SD卡上图片目录的路径
     */
    private static final String imageDirName = "img_cs";
    /**
     * Has a slash on both sides, so it can be joined directly between a root path and a child name
     * without adding separators.
     */
    public static final String appDirName = "/velmero/";         //app整个文件目录

    /**
     * Tries three sources in turn and returns the first usable one: the directory set on the Polyv
     * SDK, then the non-empty path saved under "polv_download_path" in preferences, then a fixed
     * external cache path. getLocalAudioPath and copyFileAndGetPath build their paths on this
     * result.
     */
    public static String getDownloadDir2() {
        if (PolyvSDKClient.getInstance().getDownloadDir() != null) {
            return PolyvSDKClient.getInstance().getDownloadDir().getAbsolutePath();
        }

        String path = AppSharePref.getString("polv_download_path");

        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        return "/storage/emulated/0/Android/data/com.velmero.muse/cache/polyvdownload";
    }

    /**
     * Returns the "muse" subfolder of the application's internal files directory, or a fixed path
     * string when no application has been registered yet; the folder is not created here.
     * isAudioCached looks for cached audio in this folder.
     */
    public static String getMuseFilesDir() {
        if (AppContext.getApplication() != null) {
            return AppContext.getApplication().getFilesDir() + "/muse";
        }

        return "/data/user/0/com.velmero.muse/files/muse";

    }

    /**
     * 截取文件后缀
     */
    public static String getFileExtension(String filePath) {
        // Takes the text after the last dot. Null input, empty input, a path with no dot, or a
        // path ending in a dot comes back unchanged. For example, "a/b.mp3" gives "mp3" and "a/b."
        // gives "a/b.".
        if (filePath != null && filePath.length() > 0) {
            int i = filePath.lastIndexOf('.');
            if (i > -1 && i < filePath.length() - 1) {
                filePath = filePath.substring(i + 1);
            }
        }
        return filePath;
    }

    /**
     * 截取文件名
     */
    public static String getFileName(String filePath) {
        // Everything after the last slash; with no slash, lastIndexOf gives -1 and the whole
        // string is returned. Expects a non-null path.
        String postfix = filePath.substring(filePath.lastIndexOf("/") + 1);
        return postfix;
    }


    /**
     * 获取文件的名字（不包括后缀）
     */
    public static String getBaseName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int i = filePath.lastIndexOf('.');
            int j = filePath.lastIndexOf("/");
            // Strips only when both a dot and a slash exist and neither is the last character. For
            // example, "/x/song.mp3" gives "song", while "song.mp3" has no slash and is returned
            // whole.
            if (i > -1 && i < filePath.length() - 1 && j > -1 && j < filePath.length() - 1) {
                filePath = filePath.substring(j + 1, i);
            }
        }
        return filePath;
    }

    /**
     * 获取SDCartDir 下 muse文件夹
     */
    public static String getExternalMuseDir(Context context) {
        // Returns null when no external files directory is mounted. Otherwise it uses the first
        // mounted entry and creates its "muse" folder on demand so callers can write into it
        // directly.
        if (ListUtils.isEmpty(getMountedStorageDirs(context))) {
            return null;
        }

        File storageRoot = getMountedStorageDirs(context).get(0);
        File museDir = new File(storageRoot.getAbsoluteFile() + "/muse");
        if (!museDir.exists()) {
            museDir.mkdirs();
        }

        return museDir.getAbsolutePath();
    }


    /**
     * 把bitmap图片保存到SDCartDir\/muse\/image
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) {
        //存储失败
        if (getExternalMuseDir(context) == null) {
            return null;
        }
        // Each call to getExternalMuseDir rescans storage and may create the folder; the "image"
        // subfolder is then created under it if missing.
        String filePath = getExternalMuseDir(context) + "/image/";
        File storeDir = new File(filePath);
        if (!storeDir.exists()) {
            storeDir.mkdirs();
        }

        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        File file = new File(filePath, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Reached only after a successful write. The media scanner is asked to index the new file
        // so gallery apps can list it.
        Uri uri = Uri.fromFile(file);
        (context).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return file;
    }


    /**
     * 从src文件复制到dst
     */
    public static void copyFile(File src, File dst) {
        // The output stream is closed by try-with-resources. The two input streams are opened
        // inside the try and closed by hand in finally, which allows for them still being null if
        // opening src failed. Errors are only printed, and the method returns normally either way.
        BufferedInputStream in = null;
        FileInputStream fileInput = null;
        try (BufferedOutputStream out = new BufferedOutputStream(
                new FileOutputStream(dst))) {
            fileInput = new FileInputStream(src);
            in = new BufferedInputStream(fileInput);
            // Uses a 5 KB buffer. read returns -1 at end of stream, and only the len bytes filled
            // by each read are written.
            byte[] buffer = new byte[1024 * 5];
            int len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {//关闭流
            try {
                if (null != in) {
                    in.close();
                }
                if (null != fileInput) {
                    fileInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从srcPath目录复制到dstDir目录
     */
    public static void copyDirectory(String srcPath, String dstDir) {
        (new File(dstDir)).mkdirs();

        // listFiles returns null when srcPath is not a readable directory, which quietly ends this
        // level; the destination directory has already been created by then.
        File files[] = new File(srcPath).listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                copyFile(files[i], new File((new File(dstDir)).getAbsolutePath()
                        + File.separator + files[i].getName()));
            }
            if (files[i].isDirectory()) {
                // Subdirectories recurse with '/'-joined paths, so the whole tree is mirrored
                // depth-first.
                copyDirectory(srcPath + "/" + files[i].getName(), dstDir + "/"
                        + files[i].getName());
            }
        }
    }

    /**
     * 从srcPath目录复制到dstDir目录，跳过名字在excepts中的文件
     */
    public static void copyDirectoryExcept(String srcPath, String dstDir, String[] excepts) {
        (new File(dstDir)).mkdirs();

        File files[] = new File(srcPath).listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            // The same excepts array is passed down the recursion, so a listed name is skipped at
            // every depth. Matching is exact and case-sensitive against the bare file or folder
            // name.
            boolean except = false;
            String fileName = files[i].getName();
            // A null excepts array copies everything, the same as copyDirectory.
            if (excepts != null) {
                for (int j = 0; j < excepts.length; j++) {
                    if (excepts[j].equals(fileName)) {
                        except = true;
                        break;
                    }
                }
            }
            if (!except) {
                if (files[i].isFile()) {
                    copyFile(files[i], new File((new File(dstDir)).getAbsolutePath()
                            + File.separator + files[i].getName()));
                }
                if (files[i].isDirectory()) {
                    copyDirectoryExcept(srcPath + "/" + files[i].getName(), dstDir + "/"
                            + files[i].getName(), excepts);
                }
            }
        }
    }

    /**
     * Removes children first because File.delete only removes empty directories. The trailing
     * delete then removes the directory itself once it is empty. A missing path is ignored.
     */
    public static void deleteFile(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }

            fileOrDirectory.delete();
        }
    }

    /**
     * Reads the container MIME type through MediaMetadataRetriever. A null path, or a source it
     * cannot open, keeps the "text/plain" default. If the file has no MIME metadata,
     * extractMetadata returns null and that null is returned.
     */
    public static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mimeType = "text/plain";
        try {
            if (filePath != null) {
                mmr.setDataSource(filePath);
                mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (RuntimeException ex) {
        } finally {
            // release() declares IOException from API 29 on
            try { mmr.release(); } catch (java.io.IOException ignored) { }
        }

        return mimeType;
    }


    /**
     * 获取已挂载的外存设备，返回所有外存路径
     */
    public static ArrayList<File> getMountedStorageDirs(Context context) {
        File[] dirs = null;
        // KitKat and later use the platform call directly; older versions go through
        // ContextCompat.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            dirs = context.getExternalFilesDirs(null);
        } else {
            dirs = ContextCompat.getExternalFilesDirs(context, null);
        }

        ArrayList<File> dirList = new ArrayList<File>();

        // From Lollipop on, an entry is kept only if it is non-null and its storage state is
        // MEDIA_MOUNTED; getExternalFilesDirs can return null entries for storage that is
        // currently unavailable. Before Lollipop, every entry is added as is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            for (File dir : dirs) {
                String state = null;
                if (dir != null) {
                    state = Environment.getExternalStorageState(dir);
                }
                if (state != null && Environment.MEDIA_MOUNTED.equals(state)) {
                    dirList.add(dir);
                }
            }
        } else {
            dirList.addAll(Arrays.asList(dirs));
        }

        return dirList;
    }

    /**
     * Copies fromPath to toPath byte for byte and returns toPath's absolute path, or logs and
     * returns null on any failure. It first creates the download directory from getDownloadDir2,
     * so a toPath inside that directory has its parent in place; other parent folders are not
     * created.
     */
    public static String copyFileAndGetPath(String fromPath, String toPath) {
        try {
            File oldFile = new File(fromPath);

            File oldAudioDir = new File(getDownloadDir2());
            if (!oldAudioDir.exists()) {
                oldAudioDir.mkdirs();
            }

            File newFile = new File(toPath);
            try (FileInputStream fi = new FileInputStream(oldFile);
                 FileOutputStream fs = new FileOutputStream(newFile)) {

                int byteRead = 0;
                byte[] buffer = new byte[4 * 1024];

                while ((byteRead = fi.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }

                fi.close();
                fs.close();
            }

            return newFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.logException("copyFileToOtherPath", e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks for a downloaded file named after the vid with its last character replaced by "1". For
     * example, vid "abc_2" is checked as "abc_1.mp3" and then "abc_1.wav" in the download
     * directory. Returns the first that exists, or null. Expects a non-empty vid.
     */
    public static String getLocalAudioPath(String vid) {
        LogUtils.e("MuseBGPlay", "getFilePathByVid");
        String path = getDownloadDir2();
        String defaultPath = path + "/" + vid.substring(0, vid.length() - 1) + "1.mp3";
        String wavPath = path + "/" + vid.substring(0, vid.length() - 1) + "1.wav";
        //保利威下载的路径，文件以  vid 去掉最后一位 + 1.mp3的组合而成
        File audioFile = new File(defaultPath);

        if (audioFile.exists()) {
            return audioFile.getAbsolutePath();
        }

        audioFile = new File(wavPath);

        if (audioFile.exists()) {
            return audioFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * files文件夹路径
     */
    public static String getFilesDirPath() {
        // Like the getters below it, this assumes AppContext.getApplication() is already set.
        // Unlike getMuseFilesDir, these getters have no fallback and create no folders.
        return AppContext.getApplication().getFilesDir().getAbsolutePath();
    }


    /**
     * 日志路径
     */
    public static String getDlogDir() {
        return AppContext.getApplication().getFilesDir().getAbsolutePath() + "/Dlog";
    }


    /**
     * crash日志路径
     */
    public static String getCrashLogDir() {
        // Nested inside the folder returned by getDlogDir.
        return AppContext.getApplication().getFilesDir().getAbsolutePath() + "/Dlog/crash";
    }

    public static String getCacheDlogDir() {
        // Cache-directory counterpart of getDlogDir; the system may clear cache contents when
        // storage runs low.
        return AppContext.getApplication().getCacheDir().getAbsolutePath() + "/Dlog";
    }


    public static String getMuseWebCacheDir() {
        return AppContext.getApplication().getCacheDir().getAbsolutePath() + "/museWeb";
    }


    /**
     * Builds the remote mp3 URL from three slices of the vid: its first 10 characters, the single
     * character just before the last underscore, and everything before the last underscore,
     * followed by "_1.mp3". For example, "0123456789abc_2" gives "0123456789", then "c", then
     * "0123456789abc_1.mp3". Expects at least 10 characters and an underscore at index 1 or later.
     */
    public static String buildAudioUrl(String vid) {

        if (TextUtils.isEmpty(vid)) {
            return "";
        }

        String vid_sup = vid.substring(0, 10);
        String vid_sub = vid.substring(vid.lastIndexOf("_") - 1, vid.lastIndexOf("_"));
        String vid_s = vid.substring(0, vid.lastIndexOf("_"));

        String audioUrl = "http://mpv.videocc.net/" + vid_sup + "/" + vid_sub + "/" + vid_s + "_1.mp3";

        return audioUrl;
    }

    /**
     * Returns the duration metadata in milliseconds. It returns 0 when the source cannot be opened
     * or has no duration key: parseLong of the null value throws, and the exception is swallowed.
     */
    public static long getMediaDuration(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        long duration = 0;
        try {
            media.setDataSource(url);
            duration = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
        } finally {
            // release() declares IOException from API 29 on
            try { media.release(); } catch (java.io.IOException ignored) { }
        }

        LogUtils.d("xxx", "" + duration);

        return duration;
    }

    /**
     * 格式化文件大小
     * //实例 formatFileSize(123456)
     * //则result = "120.563KB"
     */
    public static String formatFileSize(long fileS) {
        // A negative size returns a message string rather than a formatted size.
        if (fileS < 0) return "shouldn't be less than zero!";
        String result;

        // Each branch divides by the unit of its range and prints three decimals in the device
        // locale, so the decimal separator may be a comma. For example, 1572864 is at least
        // 0x100000 (1048576) but below 0x40000000, so it prints 1572864/1048576 = 1.5 as
        // "1.500MB".
        if (fileS < 1024) { //[0, 1KB)
            result = String.format(Locale.getDefault(), "%.3fB", (double) fileS);
        } else if (fileS < 0x100000) { //[1KB,1MB)
            result = String.format(Locale.getDefault(), "%.3fKB", fileS/1024d);
        } else if (fileS < 0x40000000) { //[1MB,1GB)
            result = String.format(Locale.getDefault(), "%.3fMB", fileS/1048576d);
        } else { //[1GB,...)
            result = String.format(Locale.getDefault(), "%.3fGB", fileS/1073741824d);
        }

        return result;
    }


    /**
     * Looks for a cached copy in the internal muse folder under the last segment of buildAudioUrl.
     * For example, vid "0123456789abc_2" checks "<files>/muse/0123456789abc_1.mp3". This is a
     * different location from the download directory that getLocalAudioPath searches.
     */
    public static boolean isAudioCached(String vid) {

        if (TextUtils.isEmpty(vid)) {
            return false;
        }

        String audioUrl = buildAudioUrl(vid);

        String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);

        String audioCacheUrl = FileUtils2.getMuseFilesDir() + "/" + fileName;

        boolean isExist = new File(audioCacheUrl).exists();

        return isExist;
    }

    /**
     * 根据Uri获得路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A null URI gives null. A URI without a scheme, or a file URI, returns its path part
        // directly. A content URI is resolved by querying the MediaStore DATA (_data) column, and
        // any other scheme leaves the result null.
        if (null == uri) {
            return null;
    }
        final String scheme = uri.getScheme();
        String data = null;
        LogUtils.d("xxx","scheme:"+scheme);
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            LogUtils.d("xxx", "ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)");
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            // query can return null. The cursor is read only when it has a first row, and it is
            // closed whenever it was returned.
            if (null != cursor) {
                LogUtils.d("xxx", "null != cursor");
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int index2 = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
                    if (index > -1) {
                        LogUtils.d("xxx", "index > -1");
                        data = cursor.getString(index);
                        LogUtils.d("xxx", "data：" + data);
    }
                    if (index2 > -1) {
                        LogUtils.d("xxx", "index2 > -1");
                        data = cursor.getString(index);
                        LogUtils.d("xxx", "data：" + data);
}
}
                cursor.close();
}
}
        return data;
}


    /**
     * Resolves a FileProvider content URI to a file path. It finds the installed provider whose
     * authority matches the URI and whose class is FileProvider, then calls FileProvider's private
     * getPathStrategy and PathStrategy.getFileForUri through reflection. Returns null when nothing
     * matches, when the provider is another class, or when reflection fails.
     */
    public static String getPathFromFileProvider(Context context, Uri uri) {


        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packList = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (null != packList) {
                String className = FileProvider.class.getName();
                for (PackageInfo pi : packList) {
                    ProviderInfo[] providerInfos = pi.providers;
                    if (null == providerInfos) continue;

                    for (ProviderInfo providerInfo : providerInfos)
                    {
                        // A URI without an authority throws here; the outer catch handles it and
                        // the method returns null.
                        if (uri.getAuthority().equals(providerInfo.authority))
                        {
                            if (providerInfo.name.equalsIgnoreCase(className))
                            {
                                try {
                                    // getPathStrategy is a private static method, hence the null
                                    // receiver and the setAccessible call.
                                    Method getPathStrategy = FileProvider.class.getDeclaredMethod("getPathStrategy", new Class[] { Context.class, String.class });
                                    getPathStrategy.setAccessible(true);
                                    Object invoke = getPathStrategy.invoke(null, new Object[] { context, uri.getAuthority() });
                                    if (invoke != null)
                                    {
                                        Method getFileForUri = Class.forName(FileProvider.class.getName() + "$PathStrategy").getDeclaredMethod("getFileForUri", new Class[] { Uri.class });
                                        getFileForUri.setAccessible(true);
                                        Object filePath = getFileForUri.invoke(invoke, new Object[] { uri });
                                        if (filePath instanceof File) {
                                            return ((File) filePath).getAbsolutePath();
                                        }
                                    }
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The first provider with a matching authority ends the scan of that
                            // package's providers, whether or not it is a FileProvider; the
                            // remaining packages are still scanned.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 确保目录存在
     */
    public static String ensureDir(String dir) {
        // Returns the given path unchanged after trying to create it; a failure of mkdirs is not
        // reported. A null or empty path gives "".
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }

            return dir;
        }
        return "";
    }

    public static long getFileSize(String path){
        // A missing file or an empty path returns 0, the same value as an empty file.
        if(!TextUtils.isEmpty(path)&&new File(path).exists()){
            return new File(path).length();
        }
        return 0;
    }


    public static int getMipmapId(Context context, String resourceName) {
        // getIdentifier returns 0 when the app's package has no mipmap with that name.
        return context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
    }
}
