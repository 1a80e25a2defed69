/*
 * Fills ${name} markers in a template by plain text replacement of every occurrence per map entry;
 * "Hi ${n}" with n=Ann gives "Hi Ann", and null text gives "".
 */
package com.velmero.muse.utils;

import androidx.collection.ArrayMap;

import java.util.Map;

public class PlaceholderFiller {

    private static final String placeholderOpen = "\\$\\{";
    private static final String placeholderClose = "\\}";
    /**
     * Regex form of the same marker, with the name in group 1 matched lazily so it stops at the
     * first closing brace.
     */
    public static final String placeholderPattern = placeholderOpen + "(.*?)" + placeholderClose;

    public static String replacePlaceholders(String norm, ArrayMap<String, String> params) {
        if(norm == null) {
            return "";
        }

        for(Map.Entry<String, String> entry : params.entrySet()) {
            String key = "${" + entry.getKey() + "}";
            String value = entry.getValue();

            norm = norm.replace(key, value);
        }

        return norm;
    }


}
