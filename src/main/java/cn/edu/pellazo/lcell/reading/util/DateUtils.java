package cn.edu.pellazo.lcell.reading.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them, and day arithmetic in milliseconds. All in the device's time
 * zone.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** "yyyy-MM-dd HH:mm" */
    public static String getDateStr(long millis) {
        return getDateStr(millis, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm"; "" for no date. */
    public static String getDateStr(Date date) {
        return date == null ? "" : getDateStr(date.getTime());
    }

    public static String getDateStr(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy.MM.dd" */
    public static String getDateStrDot(long millis) {
        return getDateStr(millis, "yyyy.MM.dd");
    }

    /** "yyyy-MM-dd" of the day days days after millis. */
    public static String getDateStrLine(long millis, int days) {
        return getDateStr(millis + day2ms(days), "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd" (RcvGroupBookAdapter parses it back with that pattern) */
    public static String getDateStrYN(long millis) {
        return getDateStr(millis, "yyyy-MM-dd");
    }

    /** Start (00:00) of today. */
    public static long getDateDot() {
        return getTodaysMillis(System.currentTimeMillis());
    }

    /** Start (00:00) of the day of millis. */
    public static long getTodaysMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Millis of a "yyyy.MM.dd" date (months and days may have one digit); 0 if it can't be read. */
    public static long getTimes(String date) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getDayMillis() {
        return DAY_MILLIS;
    }

    public static long day2ms(int days) {
        return days * DAY_MILLIS;
    }

    /** Whole days in millis, rounded down. */
    public static int ms2days(long millis) {
        return (int) (millis / DAY_MILLIS);
    }

    public static int getYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /** Month, 1 to 12. */
    public static int getMonth(long millis) {
        return field(millis, Calendar.MONTH) + 1;
    }

    /** Day of the month. */
    public static int getDays(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }
}
