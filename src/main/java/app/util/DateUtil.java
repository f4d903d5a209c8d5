/*
 * Formats and parses dates with SimpleDateFormat in the device's default time zone; each call
 * builds its own formatter, so no formatter is shared between threads.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the app shows them. */
public class DateUtil {
    /**
     * Used for every pattern here except formatDateString, whose caller picks the locale.
     */
    public static final Locale LOCALE = Locale.CHINA;

    /** "yyyy-MM-dd HH:mm:ss", as pushed messages are dated; its first 10 / 7 characters are the day / month. */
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
        // Subtracting a month also rolls the year back: a time in 2024-01 gives "2023-12".
        calendar.add(Calendar.MONTH, -1);
        return formatMonth(calendar.getTimeInMillis());
    }

    /** A date text in the given pattern shown as its month, "yyyy年MM月"; text that does not parse is shown as it is. */
    public static String formatDateString(String text, String pattern, Locale locale) {
        try {
            // E.g. text "2024-03-05" with pattern "yyyy-MM-dd" gives "2024年03月"; only
            // ParseException is caught, so a null text or a bad pattern still throws.
            return new SimpleDateFormat("yyyy年MM月", locale).format(new SimpleDateFormat(pattern, locale).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    /** "yyyy年MM月dd日". */
    public static String dayDate(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日", LOCALE).format(new Date(time));
    }

    /** "yyyy年MM月". */
    public static String monthDate(long time) {
        return new SimpleDateFormat("yyyy年MM月", LOCALE).format(new Date(time));
    }

    /** The month before the time's, "yyyy年MM月". */
    public static String lastMonthDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, -1);
        return monthDate(calendar.getTimeInMillis());
    }

    /** The date part of "yyyy-MM-dd HH:mm:ss". */
    public static String splitYmd(String dateTime) {
        // Text without a space comes back whole.
        return dateTime.split(" ")[0];
    }

    public static long parseDate(String date, String pattern) throws ParseException {
        // Parsing is lenient by default, so "2024-13-01" with "yyyy-MM-dd" rolls over to January
        // 2025 instead of failing.
        return new SimpleDateFormat(pattern, LOCALE).parse(date).getTime();
    }
}
