package com.velmero.muse.utils;

/**
 * A 64-bit FNV-1a hash of a string's UTF-16 chars, as 16 lower-case hex digits. Md5Utils falls
 * back to it when the platform has no MD5.
 */
public class StringHasher {

    private static final long OFFSET_BASIS = 0xcbf29ce484222325L;
    private static final long PRIME = 0x100000001b3L;

    private static final StringHasher instance = new StringHasher();

    public static StringHasher getInstance() {
        return instance;
    }

    public String hash(String text) {
        long hash = OFFSET_BASIS;
        for (int i = 0; i < text.length(); i++) {
            hash ^= text.charAt(i);
            hash *= PRIME;
        }
        return String.format("%016x", hash);
    }
}
