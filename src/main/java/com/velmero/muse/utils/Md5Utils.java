/*
 * Produces lowercase hex MD5 digests of strings and of files. Both paths feed bytes into a
 * MessageDigest and turn the 16-byte result into 32 hex characters through toHex. The string path
 * throws on null and falls back to StringHasher when MD5 is unavailable; the file path throws on
 * null and returns an empty string on failure.
 */
package com.velmero.muse.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5加密工具类
 */
public class Md5Utils {

    /**
     * Lowercase digits, so results come out as lowercase hex.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 对字符串进行MD5加密 该方法确保输入不为null，否则抛出空指针异常
     *
     * @param srcStr
     * @return
     */
    public static String md5(String srcStr) {
        if (srcStr == null) {
            throw new NullPointerException("srcStr cann't be null");
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(srcStr.getBytes());
            // 存放加密后的字节数组
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            //hash
            StringHasher hasher = StringHasher.getInstance();
            // The fallback result comes from StringHasher, so it need not look like a 32-character
            // MD5 hex string.
            return hasher.hash(srcStr);
        }
    }

    /**
     * 对文件进行Md5加密
     *
     * @param file
     * @return 失败返回空字符串
     */
    public static String md5File(File file) {
        if (file == null) {
            throw new NullPointerException("file is null");
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        // Reads the file in 8 KB chunks, so large files are never loaded whole.
        byte buffer[] = new byte[8 * 1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                // Only the len bytes actually read are hashed; the tail of the buffer may hold
                // stale data.
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Failures return an empty string, never null, so callers compare against "".
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closing runs on every path, including after an exception.
            ImageFileUtils.closeQuietly(in);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, then low; the masks stop sign extension for negative bytes, so
            // byte 0xA5 gives 'a' then '5'.
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }
}
