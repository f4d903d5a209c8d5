package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the app shows them. */
public class DateUtil {
    public static final Locale LOCALE = Locale.CHINA;

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LOCALE).format(new Date(time));
    }

    /** The month of the time, "yyyy-MM". */
    public static String formatMonth(long time) {
        return new SimpleDateFormat("yyyy-MM", LOCALE).format(new Date(time));
    }

    /** The month before the time's, "yyyy-MM". */
    public static String formatPreviousMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, -1);
        return formatMonth(calendar.getTimeInMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss", as pushed messages are dated. */
    public static String formatTime(long time) {
        return format(time);
    }

    /** "yyyy-MM-dd HH:mm:ss"; its first 10 / 7 characters are the day / month. */
    public static String castToYMDHMS(long time) {
        return format(time);
    }
}
