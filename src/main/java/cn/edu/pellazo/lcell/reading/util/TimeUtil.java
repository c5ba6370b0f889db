/*
 * Turns millisecond timestamps into display strings using fixed SimpleDateFormat patterns in the
 * device's default time zone. getFormatTimeDetail picks a pattern by comparing the timestamp with
 * boundaries built by getTimeMillis for the start of this year, yesterday and today. It also
 * derives a recruitment status from begin, duration and end times, a reading-time label, and a
 * status label from an integer code.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;

import cn.edu.pellazo.lcell.reading.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * 根据毫秒时间戳返回当天日期的详细时间
     *
     * @return 如2012-12-12
     */
    public static String getDate(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(timestamp));
    }
    public static String getDate2(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(new Date(timestamp));
    }
    public static String getDateYMDHm(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(timestamp));
    }
    /**
     * Shows only minutes and seconds of the Date, so it suits durations under an hour: 125000 ms
     * gives "02:05".
     */
    public static String getDateMs(long timestamp) {
        DateFormat dateFormat = new SimpleDateFormat("mm:ss");
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * 把毫秒值转换成日期,显示在服务器返回时间一行右侧
     *
     * @param timestamp 毫秒级别时间戳
     */
    public static String getFormatTimeDetail(long timestamp) {
        // Timestamps from earlier years show the full date and time, timestamps after midnight
        // today show only "HH:mm", timestamps within yesterday get the "昨天" prefix, and the rest
        // of this year shows "MM-dd HH:mm".
        Calendar calendar = Calendar.getInstance();
        // 今年
        long curYear = TimeUtil.getTimeMillis(calendar.get(Calendar.YEAR), 1, 1, 0, 0, 0);

        // 昨天
        long lastDay = TimeUtil.getTimeMillis(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH) - 1, 0, 0, 0);
        // 今天
        long thisDay = TimeUtil.getTimeMillis(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        // Branch order matters: the year check comes first. A timestamp exactly at today's
        // midnight is neither greater nor less than thisDay, so it falls through to the "MM-dd
        // HH:mm" branch.
        if (timestamp < curYear) {
            // 格式化时间的格式
            SimpleDateFormat sdf = TimeUtil.getFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(timestamp);
            String formatTime = sdf.format(date);
            return formatTime;
        } else if (timestamp > thisDay) {
            SimpleDateFormat sdf = getFormat("HH:mm");
            Date date = new Date(timestamp);
            String formatTime = sdf.format(date);
            return formatTime;
        } else if (timestamp > lastDay && timestamp < thisDay) {
            SimpleDateFormat sdf = getFormat("HH:mm");
            Date date = new Date(timestamp);
            String formatTime = sdf.format(date);
            return "昨天" + formatTime;
        } else {
            SimpleDateFormat sdf = getFormat("MM-dd HH:mm");
            Date date = new Date(timestamp);
            String formatTime = sdf.format(date);
            return formatTime;
        }
    }

    /**
     * month is 1-based and is shifted to Calendar's 0-based month. Calendar is lenient by default,
     * so day 0 rolls back to the last day of the previous month, which is how "yesterday" works on
     * the 1st. set() leaves the millisecond field at its current value.
     */
    public static long getTimeMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // 注意，月份要减1才是现在的月份
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    public static SimpleDateFormat getFormat(String format) {
        return new SimpleDateFormat(format);
    }


    /**
     * 0：招募中  1：进行中  2：已结束
     */
    public static String recruitStatus(Context context, long beginTime, long endTime, long duration) {
        // Recruiting while begin < now < begin + duration; underway from begin + duration until
        // endTime; completed once endTime <= now. Any other case, such as now <= beginTime,
        // returns "未开始". With begin=0, duration=10, end=20: now=5 is recruiting, 15 is underway,
        // 20 is completed.
        long currentTime = System.currentTimeMillis();
        LogUtils.i("TAG","currentTime "+currentTime+" "+ DateUtils.getDateStr(currentTime,"yyyy.MM.dd HH:mm:ss"));
        LogUtils.i("TAG","beginTime "+beginTime+" "+ DateUtils.getDateStr(beginTime,"yyyy.MM.dd HH:mm:ss"));
        LogUtils.i("TAG","endTime "+endTime+" "+ DateUtils.getDateStr(endTime,"yyyy.MM.dd HH:mm:ss"));
        //当前时间在开始时间和持续时间之前
        if (beginTime + duration > currentTime && beginTime < currentTime) {
            return context.getString(R.string.recruitmenting);
        } else if (beginTime + duration <= currentTime && endTime > currentTime) {
            return context.getString(R.string.undering);
        } else if (endTime <= currentTime) {
            return context.getString(R.string.completed);
        }
        return "未开始";
    }

    /**
     * 前端显示预计时间
     */
    public static String obtainReadTime(long readTime) {
        // Whole hours come from integer division, so 5,400,000 ms (90 minutes) gives "1小时", while
        // 3,540,000 ms (59 minutes) gives "59分钟".
        long readHour = readTime / (60 * 60 * 1000);
        if (readHour < 1) {
            long readMinute = readTime / (60 * 1000);
            return readMinute + "分钟";
        } else {
            return (int) readHour + "小时";
        }
    }
    /**
     * 0：招募中  1：进行中  2：已结束
     */
    public static String recruitStatus(int status) {
        // Only 0 and 1 have their own labels; every other value, negative ones included, maps to
        // "已结束".
        if (status == 0) {
            return "招募中";
        } else if (status == 1) {
            return "进行中";
        }
        return "已结束";
    }
}
