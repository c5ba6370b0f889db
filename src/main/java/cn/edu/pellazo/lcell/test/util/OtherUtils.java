/*
 * Static helpers that format epoch-millisecond timestamps with SimpleDateFormat in the default
 * locale and turn a time gap into a coarse Chinese "ago" label. An instance method, saxToXml,
 * pulls one attribute value out of an XML string.
 */
package cn.edu.pellazo.lcell.test.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OtherUtils {
    private static String longTime = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取时间
     *
     * @param share_date_timestamp 时间
     * @param time_value           格式
     * @return 返回转换的时间字符串
     */
    public static String convertToTime(long share_date_timestamp, String time_value) {
        // A new formatter is built on each call, so concurrent callers share no SimpleDateFormat
        // state.
        SimpleDateFormat sdf = new SimpleDateFormat(time_value, Locale.getDefault());
        String time = sdf.format(new Date(share_date_timestamp));
        return time;
    }

    /**
     * Both arguments are auto-unboxed, so passing null for either throws NullPointerException.
     */
    public static String dateDiff(Long startTime, Long endTime) {
        String timeDiff;
        // 获得两个时间的毫秒时间差异
        long diff = endTime - startTime;
        // Units are checked from largest to smallest, and the first one with a positive whole
        // count is reported, with a year taken as 365 days and a month as 30 days. For example, a
        // diff of 90,000,000 ms gives 0 years, 0 months and 0 weeks, then 1 day, so the result is
        // 1天前.
        long year = diff / (86400000L * 365L);
        if (year > 0L) {
            timeDiff = year + "年前";
        } else {
            long month = diff / (86400000L * 30L);
            if (month > 0L) {
                timeDiff = month + "月前";
            } else {
                long week = diff / (86400000L * 7L);
                if (week > 0L) {
                    timeDiff = week + "周前";
                } else {
                    long day = diff / 86400000L;
                    if (day > 0L) {
                        timeDiff = day + "天前";
                    } else {
                        long hour = diff / 3600000L;
                        if (hour > 0L) {
                            timeDiff = hour + "小时前";
                        } else {
                            long min = diff / 60000L;
                            if (min > 0L) {
                                timeDiff = min + "分钟前";
                            } else {
                                long s = diff / 1000L;
                                // Any gap under one second falls through to 1秒前, including zero
                                // and a negative diff where the end comes before the start.
                                if (s > 0L)
                                    timeDiff = s + "秒前";
                                else
                                    timeDiff = 1 + "秒前";
                            }
                        }
                    }
                }
            }
        }

        return timeDiff;
    }

    /**
     * 转换时间
     *
     * @param timestamp   时间戳
     * @param pattern yyyy-MM-dd HH:mm:ss
     * @return String
     */
    public static String timestampToStrTime(String timestamp, String pattern) {
        // Null, an empty string or the literal text null all return an empty string without any
        // parsing.
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            pattern = longTime;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // Text that is not numeric throws NumberFormatException, which this method does not catch.
        long lcc_time = Long.valueOf(timestamp);
        return sdf.format(new Date(lcc_time));
    }

    public String saxToXml(String xml) {
        try {
            // The loop walks pull events until END_DOCUMENT and looks only at start tags.
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    //在开始标签中获取属性
                    case XmlPullParser.START_TAG:
                        // 获得标签的名称
                        String type = parser.getName();
                        // 判断是否为total_score
                        if ("total_score".equals(type)) {
                            // 获取该标签属性的数量
                            int count = parser.getAttributeCount();
                            // Returns the value attribute of the first total_score element found,
                            // so any later total_score elements are never read.
                            for (int i = 0; i < count; i++) {
                                // 判断属性名称是否为value
                                String name = parser.getAttributeName(i);
                                if ("value".equals(name)) {
                                    // 获取该属性的值
                                    name = parser.getAttributeValue(i);
                                    return "" + parser.getAttributeValue(i);
                                }
                            }
                        }
                        break;
                }
                // 获取下一个事件
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns 0 when no total_score element has a value attribute, or when parsing failed and
        // the exception was printed.
        return "0";
    }
}
