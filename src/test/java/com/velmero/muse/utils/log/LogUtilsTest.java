/*
 * Reads LogUtils' output back from Robolectric's ShadowLog. json re-indents the text and frames it
 * with box-drawing border lines, one log entry per line. The level methods format their arguments
 * and log at DEBUG or ERROR, and LogType's toString gives the constant's name.
 */
package com.velmero.muse.utils.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void jsonIsPrintedIndentedInsideABox() {
        LogUtils.json("json", "{\"id\":5}");

        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("json");
        // Five entries: the top border, three lines of the pretty-printed object, and the bottom
        // border.
        assertEquals(5, lines.size());
        assertEquals(Log.DEBUG, lines.get(0).type);
        assertEquals('╔', lines.get(0).msg.charAt(0));
        assertEquals("║ {", lines.get(1).msg);
        assertEquals("║     \"id\": 5", lines.get(2).msg);
        assertEquals("║ }", lines.get(3).msg);
        assertEquals('╚', lines.get(4).msg.charAt(0));
    }

    @Test
    public void messagesGoOutAtTheirLevel() {
        LogUtils.d("level", "id %d", 5);
        LogUtils.error("level", "failed");

        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("level");
        assertEquals(Log.DEBUG, lines.get(0).type);
        // The arguments are applied as a format string, so "%d" with 5 becomes "id 5".
        assertEquals("id 5", lines.get(0).msg);
        assertEquals(Log.ERROR, lines.get(1).type);
        assertEquals("V", LogType.V.toString());
        assertEquals("JSON", LogType.JSON.toString());
    }
}
