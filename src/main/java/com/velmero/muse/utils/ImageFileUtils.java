package com.velmero.muse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and stream helpers for picked images and bundled text files.
 */
public class ImageFileUtils {

    /**
     * compressImageStream lowers the JPEG quality in steps of 10 until the image fits this size.
     */
    private static final int MAX_IMAGE_BYTES = 200 * 1024;

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The whole asset as UTF-8 text, line breaks kept; null when it can't be read.
     */
    public static String readAssetText(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The file content in Base64 without line breaks; null when the file can't be read.
     */
    public static String fileToBase64(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        return FileUtils2.getPathFromUri(context, uri);
    }

    public static String getParentDirectory(String path) {
        return new File(path).getParent();
    }

    /**
     * The picked image as a JPEG of at most MAX_IMAGE_BYTES, or the smallest one quality 10 gives;
     * null when the image can't be read or decoded.
     */
    public static InputStream compressImageStream(Context context, Uri uri) {
        InputStream in = null;
        Bitmap bitmap;
        try {
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_IMAGE_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
