package com.velmero.muse.utils;

public class NumberFormatUtils {

    /**
     * Leading and trailing spaces are ignored; null or text that is not an int gives defaultValue.
     */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
