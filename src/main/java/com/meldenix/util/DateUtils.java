/*
 * Static date helpers built on SimpleDateFormat. They format a Date, give the whole-day difference
 * between two yyyy-MM-dd strings, and give a coarse days, hours or minutes label for how far one
 * timestamp lies after another.
 */
package com.meldenix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 格式日期为字符串
     *
     * @param date    Date日期
     * @param pattern 日期格式 "yyyy-mm-dd"
     * @return 字符串
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null || pattern == null) {
            return null;
        }

        // A new formatter is made per call, since SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    /**
     * 计算两个日期相差的天数
     * @param small 小
     * @param bigger 大
     */
    public static long daysBetween(String small, String bigger) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date fromDate = dateFormat.parse(small);
            Date toDate = dateFormat.parse(bigger);
            long from = fromDate.getTime();
            long to = toDate.getTime();
            // Returns small minus bigger, truncated toward zero: three days after gives 3, three
            // days before gives -3. Unparseable input also yields 0.
            return (from - to) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            // ignore
            return 0;
        }
    }

    /**
     *  计算时间距离现在的距离
     * @param small date
     * @param current current time
     * @return string time
     */
    public static String timeSince(String small, String current) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date fromDate = dateFormat.parse(small);
            Date toDate = dateFormat.parse(current);
            // Only a first argument later than the second gives a label. The largest unit that
            // fits is chosen and truncated, so 90 minutes apart gives 1 hour, and under a minute
            // returns null.
            if(fromDate.getTime() <= toDate.getTime()) {
                return null;
            }
            if (fromDate.getTime() - toDate.getTime() >= 24 *60 * 60 * 1000) {
                return  (fromDate.getTime() - toDate.getTime()) / (24 *60 * 60 * 1000) + "天";
            } else if(fromDate.getTime() - toDate.getTime() >= 60 * 60 * 1000) {
                return  (fromDate.getTime() - toDate.getTime()) / (60 * 60 * 1000) + "小时";
            } else if(fromDate.getTime() - toDate.getTime() >= 60 * 1000) {
                return  (fromDate.getTime() - toDate.getTime()) / (60 * 1000) + "分钟";
            }

        } catch (Exception e) {
            // ignore
        }

        return null;
    }


    /**
     * 获取当前日期
     */
    public static String getToday() {
        return formatDate(new Date(),"yyyy-MM-dd");
    }

}
