/*
 * Helpers for a visitor-role check, an activity expiry test and a relative age label for two
 * times.
 */
package cn.edu.pellazo.lcell.reading.util;

import java.util.List;

public class OtherUtils {
    public static boolean checkRoleVisitor(List<String> roles) {
        for (String s : roles) {
            if (s.equals(ConstUtil.ROLE_VISITOR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * start：开始时间的毫秒数
     * 当前时间小于结束时间就表示任务还没有过期
     *
     * @param start
     * @return
     */
    public static boolean isActivityFinished(long start) {
        // With D = DateUtils.getDayMillis(), the result is true once start + D - 1 is no longer
        // after now. Before that, it is true only when start + D minus getTodaysMillis(now) lies
        // strictly between minus and plus one day, since the int cast truncates toward zero.
        if ((start + DateUtils.getDayMillis() - 1) > System.currentTimeMillis()) {
            long timeStart = DateUtils.getTodaysMillis(System.currentTimeMillis());
            long timeCurrent = (int) ((double) ((start + DateUtils.getDayMillis()) - timeStart) / 1000 / 60 / 60 / 24);
            return timeCurrent == 0;
        }
        return true;
    }

    /**
     * 显示时间差
     *
     * @param fromTime
     * @param toTime
     * @return
     */
    public static String dateDiff(Long fromTime, Long toTime) {
        // Example: 5,400,000 ms falls under a day, so hours give 1 and the label is 1小时前.
        // Differences under a second, including zero or negative ones, give 1秒前.
        long day = toTime - fromTime;
        long time = 0;
        //1年 = 31536000000 毫秒
        time = day / 31536000000L;
        if (time > 0) {
            return time + "年前";
        }
        //1月 = 2592000000 毫秒
        time = day / 2592000000L;
        if (time > 0) {
            return time + "月前";
        }
        //1周 = 604800000 毫秒
        time = day / 604800000L;
        if (time > 0) {
            return time + "周前";
        }
        //1天86400000 毫秒
        time = day / 86400000L;
        if (time > 0) {
            return time + "天前";
        }
        //1小时 = 3600000 毫秒
        time = day / 3600000L;
        if (time > 0) {
            return time + "小时前";
        }
        //1分钟 = 60000 毫秒
        time = day / 60000L;
        if (time > 0) {
            return time + "分钟前";
        }
        time = day / 1000L;
        if (time > 0) {
            return time + "秒前";
        }
        return 1 + "秒前";
    }
}
