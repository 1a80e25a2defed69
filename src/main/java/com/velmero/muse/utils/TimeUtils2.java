/*
 * Date helpers: whole-year age from a birthday, whole minutes between two times, and parsing a
 * string with a given pattern. Each method is static and keeps no state.
 */
package com.velmero.muse.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils2 {

    public static int getAge(Date birthday) throws Exception {
        /** 取出系统当前时间的年、月、日部分 */
        Calendar calendar = Calendar.getInstance();

        // A birthday later than now throws instead of giving a negative age.
        if (calendar.getTime().before(birthday)) {
            throw new IllegalArgumentException(
                    "出生时间大于当前时间!");
        }
        int yearNow = calendar.get(calendar.YEAR);
        // Calendar months start at 0, so 1 is added to both months; the comparison only needs them
        // to be consistent.
        int monthNow = calendar.get(calendar.MONTH) + 1;
        int dayOfNow = calendar.get(calendar.DAY_OF_MONTH);
        /** 取出出生年、月、日部分 */
        calendar.setTime(birthday);
        int yearBirth = calendar.get(calendar.YEAR);
        int monthBirth = calendar.get(calendar.MONTH) + 1;
        int dayOfBirth = calendar.get(calendar.DAY_OF_MONTH);

        /** 当前年份与出生年份相减，初步计算年龄 */
        int age = yearNow - yearBirth;
        /** 当前月份与出生日期的月份相比，如果月份小于出生月份，则年龄上减1，表示不满多少周年 */
        if (monthNow <= monthBirth) {
            /**
             *  如果月份相等，在比较日期，如果当前日，小于出生日，也减1，表示不满多少周年
             */
            if (monthNow == monthBirth) {
                // Same month: one year less until the birthday arrives. Born month 5 day 20, today
                // month 5 day 19, a year difference of 24 becomes 23.
                if (dayOfNow < dayOfBirth)
                    age--;
            } else {
                // An earlier month means the birthday has not come yet this year.
                age--;
            }
        }
        // A later month leaves the plain year difference.
        return age;
    }

    public static long getMinutesBetween(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            // A missing date gives 0 minutes rather than an exception.
            return 0;
        }
        long timeDiff = 0;
        // An end before the start is read as crossing midnight and a day is added: start 23:30 and
        // end 00:15 on the same date give a diff of minus 23 h 15 min, plus 24 h is 45 minutes.
        if (endDate.getTime() >= startDate.getTime()) {
            timeDiff = endDate.getTime() - startDate.getTime();
        } else {
            if (endDate.getTime() < startDate.getTime()) {
                // 结束时间早于开始时间时按跨天计算
                timeDiff = (endDate.getTime() + 24 * 60 * 60 * 1000) - startDate.getTime();
            }
        }
        // Integer division truncates, so 90 seconds gives 1 minute.
        return (Math.abs(timeDiff)) / (60 * 1000);
    }

    /**
     * 将字符串按格式转化为Date
     * @param dateStr
     * @param format
     * @return 解析失败返回 null
     */
    public static Date parseDate(String dateStr, String format) {
        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        try {
            return sf.parse(dateStr);
        } catch (ParseException e) {
            // A malformed string gives null, so callers must check the result.
            return null;
        }
    }
}
