/*
 * Reformats the server's time strings for display. format parses through StringFormatLong2, treats
 * 0 as failure and then returns the input unchanged. Parsing and formatting both use the US locale
 * and the device's default time zone.
 */
package com.prilevio.plat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatUtil {

    /** "yyyy/MM/dd"; an unreadable time is returned as it is. */
    public static String StringFormatDate2(String time) {
        return format(time, "yyyy/MM/dd");
    }

    /** "MM/dd HH:mm"; an unreadable time is returned as it is. */
    public static String StringFormatDate3(String time) {
        return format(time, "MM/dd HH:mm");
    }

    /** Epoch ms of the server's "yyyy-MM-dd HH:mm:ss", 0 when it can't be read. */
    public static long StringFormatLong2(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static String format(String time, String pattern) {
        long millis = StringFormatLong2(time);
        return millis == 0 ? time : new SimpleDateFormat(pattern, Locale.US).format(millis);
    }
}
