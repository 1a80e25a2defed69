/*
 * Converts millisecond durations into clock strings, Chinese or English duration phrases and digit
 * drawables, and parses short clock strings back into milliseconds. Most duration helpers take int
 * milliseconds and drop any partial second by integer division; formatMinutesHoursCn takes seconds
 * instead. Date helpers build a new SimpleDateFormat or Calendar on each call, so they use the
 * default locale and time zone. The range helpers take preOrNext, where 2 means the previous
 * period, 3 the next, and any other value the current one, and they return yyyy-MM-dd start and
 * end strings. The digit-resource lookups back the four getWhite*Res helpers.
 */
package com.velmero.muse.utils;

import android.text.TextUtils;

import com.velmero.muse.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：时间工具类
 */
public class TimeUtils {

    /**
     * The day constant is 86,400,000, which still fits in an int.
     */
    public static final int MILLIS_PER_MINUTE = 60 * 1000;

    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * 格式化为分秒00:00
     *
     * @param duration 毫秒数
     */
    public static String formatMinutesColon(int duration) {
        // Minutes are not wrapped at 60: 125,999 ms gives 125 s and "02:05", while 3,725,000 ms
        // gives "62:05". %02d pads but does not cut, so 100 minutes or more print three digits.
        duration /= 1000;
        int minute = duration / 60;
        int second = duration % 60;

        String dateStr = String.format("%s:%s", String.format("%02d", minute), String.format("%02d", second));
        return dateStr;
    }

    /**
     * 格式化为分秒00'00''
     *
     * @param duration 毫秒数
     */
    public static String formatMinutesQuote(int duration) {
        // Same split as formatMinutesColon in quote style: 65,000 ms gives "01'05''".
        duration /= 1000;
        int minute = duration / 60;
        int second = duration % 60;

        String dateStr = String.format("%s'%s''", String.format("%02d", minute), String.format("%02d", second));
        return dateStr;
    }

    /**
     * The four getWhite*Res helpers together give the MM:SS digits as images. For 754,000 ms the
     * time is 754 s, or 12 min, so the minute tens digit is 1; the final % 10 keeps the result one
     * digit past 99 minutes.
     */
    public static int getWhiteMinuteTensRes(int duration) {
        duration /= 1000;
        int tens = duration / 60 / 10 % 10;
        return getWhiteDigitRes(tens);
    }

    /**
     * For 754,000 ms the time is 12 minutes, so the minute ones digit is 2.
     */
    public static int getWhiteMinuteOnesRes(int duration) {
        duration /= 1000;
        int ones = duration / 60 % 10;
        return getWhiteDigitRes(ones);
    }

    /**
     * For 754,000 ms the leftover is 754 % 60 = 34 s, so the second tens digit is 3.
     */
    public static int getWhiteSecondTensRes(int duration) {
        duration /= 1000;
        int tens = duration % 60 / 10 % 10;
        return getWhiteDigitRes(tens);
    }

    /**
     * For 754,000 ms the leftover is 34 s, so the second ones digit is 4.
     */
    public static int getWhiteSecondOnesRes(int duration) {
        duration /= 1000;
        int ones = duration % 60 % 10;
        return getWhiteDigitRes(ones);
    }

    /**
     * 计算距离目标时间还剩的 xx小时xx分钟
     *
     * @param orderCreateTime 目标时间的毫秒数
     */
    public static String formatTimeUntil(long orderCreateTime) {
        // The difference is truncated toward zero to whole minutes: a target 2 h 30 m 59 s ahead
        // gives 150 minutes and "2小时30分钟". A target 90 minutes past gives hour -1 and minute -30.
        int diffMinutes = (int) ((orderCreateTime - Calendar.getInstance().getTime().getTime()) / 1000 / 60);
        String leftMinuteAndHour = "";
        int hour = diffMinutes / 60;
        int minute = diffMinutes - hour * 60;
        leftMinuteAndHour = hour + "小时" + minute + "分钟";

        return leftMinuteAndHour;
    }

    /**
     * 解析 00:00 格式的时间为毫秒数
     */
    public static int parseDurationMillis(String time) {
        int result = 0;
        // Strings shorter than five characters return 0 without parsing, so "1:05" gives 0.
        if (time.length() < 5) {
            return result;
        }

        try {
            // For "12:34" the colon is at index 2, so the minutes are "12" and the seconds are
            // "34", giving 754,000 ms. Only the two characters after the colon are read. A missing
            // colon or non-digits throw; the exception is caught and the method returns 0.
            int index = time.indexOf(":");
            String minuteStr = time.substring(0, index);
            String secondStr = time.substring(index + 1, index + 3);
            result = (Integer.parseInt(minuteStr) * 60 + Integer.parseInt(secondStr)) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //Convert milliseconds to strings like "00:00" or "00:00:00" (hours only when present)
    public static String formatDurationHms(int milliseconds) {
        // Hours appear only when non-zero: 65,000 ms gives "01:05", and 3,725,000 ms gives
        // "01:02:05". Hours of 10 or more are printed unpadded.
        String prefix = "";
        int seconds = milliseconds / 1000;
        int second = seconds % 60;
        int minutes = seconds / 60;
        int minute = minutes % 60;
        int hour = minutes / 60;

        if (hour > 9) {
            prefix += hour + ":";
        } else if (hour > 0) {
            prefix += "0" + hour + ":";
        }

        // Each part is padded by hand: values above 9 are printed as is, 1 to 9 get a leading "0",
        // and zero becomes "00".
        if (minute > 9)
        {
            prefix += minute + ":";
        } else if (minute > 0) {
            prefix += "0" + minute + ":";
        } else {
            prefix += "00" + ":";
        }

        if (second > 9) {
            return prefix + second;
        } else if (second > 0) {
            return prefix + "0" + second;
        } else {
            return prefix + "00";
        }
    }

    //Convert milliseconds to strings like "00:00:00"
    //this time data format must fixed(it is always xx:xx:xx)
    public static String formatDurationHmsFixed(int milliseconds) {
        // Unlike formatDurationHms, the hour part is kept even when zero, so 0 ms gives "00:00:00"
        // and 65,000 ms gives "00:01:05".
        String prefix = "";
        int seconds = milliseconds / 1000;
        int second = seconds % 60;
        int minutes = seconds / 60;
        int minute = minutes % 60;
        int hour = minutes / 60;

        if (hour > 9) {
            prefix += hour + ":";
        } else if (hour > 0) {
            prefix += "0" + hour + ":";
        } else {
            prefix += "00" + ":";
        }

        if (minute > 9) {
            prefix += minute + ":";
        } else if (minute > 0) {
            prefix += "0" + minute + ":";
        } else {
            prefix += "00" + ":";
        }

        if (second > 9) {
            return prefix + second;
        } else if (second > 0) {
            return prefix + "0" + second;
        } else {
            return prefix + "00";
        }
    }

    /**
     * Minutes are not folded into hours, so 3,725,000 ms gives "62:05".
     */
    public static String formatDurationMs(int duration) {
        duration /= 1000;
        String prefix = "";
        int second = duration % 60;
        int minute = duration / 60;

        if (minute > 9) {
            prefix += minute + ":";
        } else if (minute > 0) {
            prefix += "0" + minute + ":";
        } else {
            prefix += "00" + ":";
        }

        if (second > 9) {
            return prefix + second;
        } else if (second > 0) {
            return prefix + "0" + second;
        } else {
            return prefix + "00";
        }
    }

    //Convert milliseconds to string like "2时3分5秒"
    public static String formatDurationCn(int milliseconds) {
        // A null suffix keeps the short "分" unit.
        return formatDurationCnWithSuffix(milliseconds, null);
    }

    /**
     * Any non-empty minuteSuffix switches the unit to "分钟", and the suffix text itself is not
     * added. Zero parts are skipped: 3,605,000 ms gives "1时5秒", and 7,385,000 ms with a suffix
     * gives "2时3分钟5秒".
     */
    public static String formatDurationCnWithSuffix(int milliseconds, String minuteSuffix) {
        int seconds = milliseconds / 1000;
        int second = seconds % 60;
        int minutes = seconds / 60;
        int minute = minutes % 60;
        int hour = minutes / 60;

        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            sb.append(hour);
            sb.append("时");
        }

        if (minute > 0) {
            sb.append(minute);
            String minuteStr = "分";
            if (!TextUtils.isEmpty(minuteSuffix)) {
                minuteStr = "分钟";
            }
            sb.append(minuteStr);
        }

        // Seconds are printed even when zero if there are no hours or minutes, so 0 ms gives "0秒"
        // rather than an empty string.
        if (hour == 0 && minute == 0) {
            sb.append(second);
            sb.append("秒");
        } else if (second > 0) {
            sb.append(second);
            sb.append("秒");
        }

        return sb.toString();
    }

    /**
     * Counts whole minutes only: 150,000 ms gives "2min", and anything under 60,000 ms gives an
     * empty string.
     */
    public static String formatDurationMinutesEn(int milliseconds) {
        int minutes = milliseconds / 1000 / 60;

        StringBuffer sb = new StringBuffer();
        if (minutes > 0) {
            sb.append(minutes);
            sb.append("min");
        }

        return sb.toString();
    }

    /**
     * The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public static String formatCurrentTime(String format) {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }

    /**
     * Parses in the default time zone and throws ParseException when the text does not match the
     * pattern.
     */
    public static long parseDateTimeMillis(String dateTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = format.parse(dateTime);
        long time = date.getTime();

        return time;
    }

    /**
     * Uses the same pattern as parseDateTimeMillis, so a round trip keeps whole seconds and drops
     * milliseconds.
     */
    public static String formatDateTime(long timeMillis) throws ParseException {
        Date date = new Date(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = format.format(date);
        return dateTime;
    }

    public static String formatRelativeTime(String dateTime) {
        long time = 0;
        try {
            time = parseDateTimeMillis(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, time stays 0 and the elapsed span is days long, so the input string
        // is returned unchanged.
        long now = System.currentTimeMillis();
        long leftTime = now - time;
        long day = leftTime / MILLIS_PER_DAY;
        long leftHour = leftTime % MILLIS_PER_DAY;
        long hour = leftHour / MILLIS_PER_HOUR;
        long leftMinute = leftHour % MILLIS_PER_HOUR;
        long minute = leftMinute / MILLIS_PER_MINUTE;
        long leftSecond = leftMinute % MILLIS_PER_MINUTE;
        long second = leftSecond / 1000;

        // minute <= 1 means under two minutes, so 1 m 59 s ago still gives "刚刚".
        if (day == 0 && hour == 0 && minute <= 1) {
            dateTime = "刚刚";
        } else if (day == 0 && hour <= 1) {
            // Up to 119 minutes is shown in minutes: 95 minutes ago gives "95分钟前". From 2 up to 24
            // hours the next branch gives whole hours, and a day or more returns the input text
            // unchanged.
            dateTime = (hour * 60 + minute) + "分钟前";
        } else if (day == 0) {
            dateTime = hour + "小时前";
        }

        return dateTime;
    }

    //根据时间得到星期几
    public static String getWeekdayName(Date date)
    {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // this array. A null date uses the current moment.
        final String dayNames[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        if (date != null)
        {
            calendar.setTime(date);
        }
        int dindex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if ( dindex < 0)
            dindex = 0;
        return dayNames[dindex];
    }

    //根据时间得到星期几
    public static String getWeekdayShortName(Date date)
    {
        // Same lookup as getWeekdayName with one-character names.
        final String dayNames[] = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar calendar = Calendar.getInstance();
        if (date != null)
        {
            calendar.setTime(date);
        }
        int dindex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if ( dindex < 0)
            dindex = 0;
        return dayNames[dindex];
    }

    /**
     * 把秒数转化为小时和分钟
     * @param time
     */
    public static String formatMinutesHoursCn(long time)
    {
        // The input is in seconds, and leftover seconds are dropped: 3,725 s is 62 minutes and
        // gives "1小时2分钟"; under an hour only minutes are shown, as in "2分钟".
        int minutesAll = (int)(time / 60);
        int hour = minutesAll / 60;
        int minutes = minutesAll - hour * 60;
        if (hour > 0)
            return hour + "小时" + minutes + "分钟";
        else
            return minutes + "分钟";
    }

    //返回时间 date 所在当前周/下一周/上一周的起始日期
    public static String[] getWeekRange(Date date, int preOrNext)
    {
        // Returns the Monday and Sunday of the chosen week, and also prints both to standard
        // output.
        SimpleDateFormat smf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        //周日算作上一周
        if(1 == cal.get(Calendar.DAY_OF_WEEK)) //是周日
        {
            cal.add(Calendar.DATE,-1);
        }
        // setFirstDayOfWeek does not renumber DAY_OF_WEEK; the offset uses the constants, MONDAY
        // being 2. A Wednesday (4) moves by 2 - 4 = -2 to Monday. That is why Sunday is first
        // stepped back to Saturday (7, moving -5): Sunday (1) would otherwise move +1 to the next
        // Monday.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (preOrNext == 2) //上一周
            cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day - 7);
        else if (preOrNext == 3) //下一周
            cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day + 7);
        else
            cal.add(Calendar.DATE,cal.getFirstDayOfWeek()-day);
        String[] weekRange = new String[2];
        weekRange[0] = smf.format(cal.getTime());
        System.out.println("所在周星期一的日期："+weekRange[0]);
        // Six days after the Monday is the Sunday that closes the same week.
        cal.add(Calendar.DATE,6);
        weekRange[1] = smf.format(cal.getTime());
        System.out.println("所在周星期日的日期："+weekRange[1]);
        return weekRange;
    }

    //返回时间 date 所在当月/上一月/下月的起始日期
    public static String[] getMonthRange(Date date, int preOrNext)
    {
        // The month is shifted before the day is set to 1, so a short target month's clamping of
        // day 31 does not matter.
        String[] weekRange = new String[2];
        SimpleDateFormat smf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        if (preOrNext == 2)
            cal.add(Calendar.MONTH, -1);
        else if (preOrNext == 3)
            cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);
        Date resDate = cal.getTime();
        weekRange[0] = smf.format(cal.getTime());
        // getActualMaximum gives 28 to 31 for the month, so February of a leap year ends on the
        // 29th.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        weekRange[1] = smf.format(cal.getTime());
        return weekRange;
    }

    //返回时间 date 所在当年/上一年/下一年的起始日期
    public static String[] getYearRange(Date date, int preOrNext)
    {
        String[] weekRange = new String[2];
        SimpleDateFormat smf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        // Day 1 of the year is set before the year is shifted; getActualMaximum(DAY_OF_YEAR) then
        // gives 365 or 366, landing on the last day of that year.
        cal.set(Calendar.DAY_OF_YEAR, 1);
        if (preOrNext == 2)
            cal.add(Calendar.YEAR, -1);
        else if (preOrNext == 3)
            cal.add(Calendar.YEAR, 1);
        Date resDate = cal.getTime();
        weekRange[0] = smf.format(cal.getTime());
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
        weekRange[1] = smf.format(cal.getTime());
        return weekRange;
    }

    /**
     * Values 0 to 9 pick the matching black digit drawable; anything else, including negatives,
     * falls back to the zero drawable.
     */
    public static int getBlackDigitRes(int n) {
        int res = R.mipmap.svg_number_black0;
        switch (n) {
            case 0:
                res = R.mipmap.svg_number_black0;
                break;
            case 1:
                res = R.mipmap.svg_number_black1;
                break;
            case 2:
                res = R.mipmap.svg_number_black2;
                break;
            case 3:
                res = R.mipmap.svg_number_black3;
                break;
            case 4:
                res = R.mipmap.svg_number_black4;
                break;
            case 5:
                res = R.mipmap.svg_number_black5;
                break;
            case 6:
                res = R.mipmap.svg_number_black6;
                break;
            case 7:
                res = R.mipmap.svg_number_black7;
                break;
            case 8:
                res = R.mipmap.svg_number_black8;
                break;
            case 9:
                res = R.mipmap.svg_number_black9;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * White counterpart of getBlackDigitRes, with the same zero fallback for values outside 0 to
     * 9.
     */
    public static int getWhiteDigitRes(int n) {
        int res = R.mipmap.svg_number_white0;
        switch (n) {
            case 0:
                res = R.mipmap.svg_number_white0;
                break;
            case 1:
                res = R.mipmap.svg_number_white1;
                break;
            case 2:
                res = R.mipmap.svg_number_white2;
                break;
            case 3:
                res = R.mipmap.svg_number_white3;
                break;
            case 4:
                res = R.mipmap.svg_number_white4;
                break;
            case 5:
                res = R.mipmap.svg_number_white5;
                break;
            case 6:
                res = R.mipmap.svg_number_white6;
                break;
            case 7:
                res = R.mipmap.svg_num_white7;
                break;
            case 8:
                res = R.mipmap.svg_number_white8;
                break;
            case 9:
                res = R.mipmap.svg_number_white9;
                break;
            default:
                break;
        }
        return res;
    }
}
