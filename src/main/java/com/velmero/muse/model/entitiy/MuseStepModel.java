/*
 * Holds one timed step of a session: a name, a start time kept as text, a duration, an icon name
 * and a selection flag. Times are worked out on read: getStartTime parses the stored text on each
 * call, and getEndTime adds duration to that result, so the text and the duration must be in the
 * same unit. Icon names become drawable resource ids at runtime through FileUtils2. A private
 * lookup maps fixed background keys to mipmap ids.
 */
package com.velmero.muse.model.entitiy;

import android.content.Context;
import android.text.TextUtils;

import com.velmero.muse.R;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.FileUtils2;

public class MuseStepModel implements IModel {

    private static final long serialVersionUID = 4416348367351780880L;

    private String name;
    private String startTime;
    private int duration;
    private String iconName;
    private int endTime;
    private boolean selected = false;

    public MuseStepModel() {
    }


    /**
     * Computed as parsed start plus duration. For example, a start that parses to 60000 with a
     * duration of 30000 gives 90000.
     */
    public int getEndTime() {
        return getStartTime() + duration;
    }

    /**
     * Stores endTime, but getEndTime does not read this field; it always derives the value from
     * startTime and duration.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 获取图标真实id
     */
    public int getIconName(Context context) {
        // Android resource names cannot contain hyphens, so "bg-abstract_3" is looked up as
        // "bg_abstract_3". iconName must be set before this is called, or replaceAll runs on null
        // and throws.
        return FileUtils2.getMipmapId(context, iconName.replaceAll("-", "_"));
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartTime() {
        // startTime is kept as a string and reparsed here on every call, so repeated reads repeat
        // the parse.
        return TimeUtils.parseDurationMillis(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 通过传入的字符串 获取对应的图片
     */
    private int getRealImagePath(String imagePath) {
        // Null or empty input returns the first background image.
        if (TextUtils.isEmpty(imagePath)) {
            return R.mipmap.bg_abstract_1;
        }
        int defaultIco = R.mipmap.bg_abstract_1;
        // Keys use a hyphen after "bg" and an underscore before the number, unlike the resource
        // names. Any key not listed, such as "bg-abstract_28", keeps the first image as the
        // default.
        switch (imagePath) {
            case "bg-abstract_1":
                defaultIco = R.mipmap.bg_abstract_1;
                break;
            case "bg-abstract_2":
                defaultIco = R.mipmap.bg_abstract_2;
                break;
            case "bg-abstract_3":
                defaultIco = R.mipmap.bg_abstract_3;
                break;
            case "bg-abstract_4":
                defaultIco = R.mipmap.bg_abstract_4;
                break;
            case "bg-abstract_5":
                defaultIco = R.mipmap.bg_abstract_5;
                break;
            case "bg-abstract_6":
                defaultIco = R.mipmap.bg_abstract_6;
                break;
            case "bg-abstract_7":
                defaultIco = R.mipmap.bg_abstract_7;
                break;
            case "bg-abstract_8":
                defaultIco = R.mipmap.bg_abstract_8;
                break;
            case "bg-abstract_9":
                defaultIco = R.mipmap.bg_abstract_9;
                break;
            case "bg-abstract_10":
                defaultIco = R.mipmap.bg_abstract_10;
                break;
            case "bg-abstract_11":
                defaultIco = R.mipmap.bg_abstract_11;
                break;
            case "bg-abstract_12":
                defaultIco = R.mipmap.bg_abstract_12;
                break;
            case "bg-abstract_13":
                defaultIco = R.mipmap.bg_abstract_13;
                break;
            case "bg-abstract_14":
                defaultIco = R.mipmap.bg_abstract_14;
                break;
            case "bg-abstract_15":
                defaultIco = R.mipmap.bg_abstract_15;
                break;
            case "bg-abstract_16":
                defaultIco = R.mipmap.bg_abstract_16;
                break;
            case "bg-abstract_17":
                defaultIco = R.mipmap.bg_abstract_17;
                break;
            case "bg-abstract_18":
                defaultIco = R.mipmap.bg_abstract_18;
                break;
            case "bg-abstract_19":
                defaultIco = R.mipmap.bg_abstract_19;
                break;
            case "bg-abstract_20":
                defaultIco = R.mipmap.bg_abstract_20;
                break;
            case "bg-abstract_21":
                defaultIco = R.mipmap.bg_abstract_21;
                break;
            case "bg-abstract_22":
                defaultIco = R.mipmap.bg_abstract_22;
                break;
            case "bg-abstract_23":
                defaultIco = R.mipmap.bg_abstract_23;
                break;
            case "bg-abstract_24":
                defaultIco = R.mipmap.bg_abstract_24;
                break;
            case "bg-abstract_25":
                defaultIco = R.mipmap.bg_abstract_25;
                break;
            case "bg-abstract_26":
                defaultIco = R.mipmap.bg_abstract_26;
                break;
            case "bg-abstract_27":
                defaultIco = R.mipmap.bg_abstract_27;
                break;
        }
        return defaultIco;
    }

}
