/*
 * Formats a position given in seconds as zero-padded mm:ss. When the total duration is at least
 * one hour (3600 seconds), the result is hh:mm:ss instead.
 */
package com.dorrolix.util;

public class TimeFormatter {

    public static String formatTime(int currentTime, int totlaTime)
    {
        // Example: 3725 gives hour 1, min 2, second 5. That prints as 01:02:05 when the total is
        // at least 3600, otherwise as 02:05 with the hour dropped.
        long hour = currentTime / 3600;
        long min = (currentTime % 3600) / 60;
        long second = currentTime % 60;

        String houtString = "00";
        // Zero or negative parts keep "00". Parts of 10 or more print unpadded, so 100 hours print
        // as "100".
        if(hour > 0)
        {
            if(hour < 10)
            {
                houtString = "0" + hour;
            }else {
                houtString = hour + "";
            }
        }
        String minString = "00";
        if(min > 0)
        {
            if(min < 10)
            {
                minString = "0" + min;
            }else {
                minString = min + "";
            }
        }
        String secondString = "00";
        if(second > 0)
        {
            if(second < 10)
            {
                secondString = "0" + second;
            }else {
                secondString = second + "";
            }
        }
        if(totlaTime >= 3600)
        {
            return houtString + ":" + minString + ":" + secondString;
        }
        return minString + ":" + secondString;
    }

}
