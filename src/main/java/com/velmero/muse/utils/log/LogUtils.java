/*
 * Static logging front end over inherited BaseLogger helpers. The level methods forward a tag and
 * message to printLog or logError, while json and xml render their payload as a bordered block.
 * printJson pretty-prints JSON text when it parses and printXml prints the text as given. Both
 * then split the result into lines, skip blank ones and prefix each with a box-drawing bar between
 * an opening and a closing border.
 */
package com.velmero.muse.utils.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名 com.velmero.muse.utils.log
 */
public class LogUtils extends BaseLogger {
    private static final String lineSeparator = System.getProperty("line.separator");
    private static final int jsonIndent = 4;//indent spaces when print json

    public static void debug(String tag, String msg) {
        printLog(LogType.D, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        printLog(LogType.V, tag, msg);
    }

    public static void info(String tag, String msg) {
        printLog(LogType.I, tag, msg);
    }

    public static void warn(String tag, String msg) {
        printLog(LogType.W, tag, msg);
    }

    public static void error(String tag, String msg) {
        printLog(LogType.E, tag, msg);
    }

    public static void error(String tag, Throwable throwable, String msg) {
        logError(tag, throwable, msg);
    }

    public static void json(String tag, String msg) {
        printJson(tag, msg);
    }

    public static void xml(String tag, String msg) {
        printXml(tag, msg);
    }

    /**
     * payload must be non-null, because it is trimmed with startsWith before parsing. Example:
     * "\n{"a":1}" trims to text starting with "{", is parsed from the untrimmed payload and
     * becomes "\n{\n    "a": 1\n}". Text that is neither an object nor an array, or that fails to
     * parse, is printed unchanged.
     */
    public static void printJson(String tag, String payload) {
        try {
            String trimmedJson = trimLeadingWhitespace(payload);
            if (trimmedJson.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(payload);
                String jsonString = jsonObject.toString(jsonIndent);
                payload = "\n" + jsonString;
            } else if (trimmedJson.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(payload);
                String jsonString = jsonArray.toString(jsonIndent);
                payload = "\n" + jsonString;
            }
        } catch (JSONException e) {

        }

        printBorder(LogType.JSON, tag, true);
        String[] lines = (lineSeparator + payload).split(lineSeparator);

        for (String line : lines) {
            if (!isBlankLine(line)) {
                printLine(LogType.JSON, tag, "\u2551 " + line);
            }

        }
        printBorder(LogType.JSON, tag, false);
    }
    public static void printXml(String tag, String xml) {
        if (xml != null) {
            xml = lineSeparator + xml;
        } else {
            xml = lineSeparator + " Log with null object";
        }
        printBorder(LogType.XML, tag, true);
        String[] lines = xml.split(lineSeparator);
        for (String line : lines) {
            if (! isBlankLine(line)) {
                printLine(LogType.XML, tag, "\u2551 " + line);
            }
        }

        printBorder(LogType.XML, tag, false);
    }

    /**
     * Removes one leading newline or tab per recursive call; a space or carriage return stops the
     * scan, so " {" is not detected as JSON and is printed raw.
     */
    private static String trimLeadingWhitespace(String payload) {
        if (payload.startsWith("\n") || payload.startsWith("\t")) {
            String trimText = payload.substring(1, payload.length());
            return trimLeadingWhitespace(trimText);
        }
        return payload;
    }
}
