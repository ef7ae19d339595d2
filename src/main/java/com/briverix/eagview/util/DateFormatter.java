package com.briverix.eagview.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * Formats the millis with the SimpleDateFormat pattern. A null time zone means the default
     * one; an hourOfDay of -1 keeps the time, any other value moves it to that hour.
     */
    public static String getCurrentDateTime(String pattern, long millis, TimeZone timeZone, int hourOfDay) {
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        if (hourOfDay != -1)
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
