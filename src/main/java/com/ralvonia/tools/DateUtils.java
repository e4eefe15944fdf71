/*
 * Converts between Date values, pattern strings and the "/Date(millis+0800)/" text form, and
 * builds relative-time and duration labels. The getJsonDate methods parse or take a time and wrap
 * its epoch milliseconds; the getDateFromJson-style methods strip that wrapper, read the digits
 * before the first '+', and format them with a fixed or given pattern. getZiDingyiDate picks a
 * label by elapsed minutes and falls back on getShiFenFromJson and getOnlyDateFromJson. Each call
 * builds its own SimpleDateFormat, so no formatter state is shared; parse failures are printed and
 * turned into 0 or an empty result.
 */
package com.ralvonia.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 获取当前时间,并改变时间格式
     */
    public static String getCurrentTimeWithFormat(String format) {
        long time = System.currentTimeMillis();// 当前时间long型
        // Pattern letters follow SimpleDateFormat, the device default time zone applies, and an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date now = new Date(time);
        return sdf.format(now);
    }
    public static Date getCurrentTime() {
        long time = System.currentTimeMillis();// 当前时间long型
        return new Date(time);
    }

    /**
     * 设置时间,和时间显示格式
     * @param format
     * @param date
     * @return
     */
    public static String setDateWithFormat(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(date);
    }

    /**
     * 转换字符串为时间
     * @param string
     * @param date
     * @return
     * @throws ParseException
     */
    public static Date setStringToDate(String string, String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(string);
        return sdf.parse(date);
    }

    public static String getJsonDate(Date string) {
        String jsonDate;// 格式: "/Date(1428820526+0800)/"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        long TimeFormat = 0;
        try {
            // Formatting and re-parsing drops the milliseconds: a Date at 12:00:00.750 comes back
            // as 12:00:00.000.
            TimeFormat = sdf.parse(sdf.format(string)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The +0800 suffix is fixed text and does not follow the zone used for parsing; if parsing
        // failed the result is "/Date(0+0800)/".
        jsonDate = "/Date(" + TimeFormat + "+0800)/";

        return jsonDate;
    }

    public static String getJsonDate(String string) {
        String jsonDate;// 格式: "/Date(1428820526+0800)/"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        long TimeFormat = 0;
        try {
            // Input must match yyyy-MM-dd HH:mm:ss; "2015-04-12 14:35:26" parses, while a
            // date-only string fails and leaves TimeFormat at 0.
            TimeFormat = sdf.parse(string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        jsonDate = "/Date(" + TimeFormat + "+0800)/";

        return jsonDate;
    }
    public static String getJsonDate2(String string) {
        String jsonDate;// 格式: "/Date(1428820526+0800)/"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        long TimeFormat = 0;
        try {
            // Only the date part is read, so the time is midnight in the device zone.
            TimeFormat = sdf.parse(string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        jsonDate = "/Date(" + TimeFormat + "+0800)/";

        return jsonDate;
    }
    public static String getJsonDate(String string,String format) {
        String jsonDate;// 格式: "/Date(1428820526+0800)/"
        SimpleDateFormat sdf = new SimpleDateFormat(format);// 设置日期格式
        long TimeFormat = 0;
        try {
            TimeFormat = sdf.parse(string).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        jsonDate = "/Date(" + TimeFormat + "+0800)/";

        return jsonDate;
    }

    public static String getJsonDateCurrent() {
        long time = System.currentTimeMillis();// 当前时间long型
        String jsonDate;// 格式: "/Date(1428820526+0800)/"
        // Keeps full millisecond precision, unlike getJsonDate(Date).
        jsonDate = "/Date(" + time + "+0800)/";

        return jsonDate;
    }

    /**
     * 时间格式的转换器,从接口的datecontant转换成本地的newData(),返回字符串
     *
     * @param date
     * @return
     */
    public static String getDateFromJson(String date) {
        String Result = "";
        if (date != null && !date.isEmpty()) {
            // E.g. "/Date(1428820526+0800)/" becomes "1428820526+0800", then the cut at the first
            // '+' leaves "1428820526", read as epoch milliseconds. The text must contain '+',
            // otherwise substring(0, -1) throws; the offset after it is ignored and output uses
            // the device zone.
            String datelongString = date.replace("/Date(", "").replace(")/", "");
            datelongString = datelongString.substring(0, datelongString.indexOf("+"));
            Date dated = new Date(Long.valueOf(datelongString).longValue());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Result = formatter.format(dated);
        }

        return Result;
    }

    public static String getDateFromJsondata(String date) {
        String Result = "";
        if (date != null && !date.isEmpty()) {
            String datelongString = date.replace("/Date(", "").replace(")/", "");
            datelongString = datelongString.substring(0, datelongString.indexOf("+"));
            Date dated = new Date(Long.valueOf(datelongString).longValue());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Result = formatter.format(dated);
        }

        return Result;
    }

    public static String getDateFromJson(String date, String formate) {
        String Result = "";
        if (date != null && !date.isEmpty()) {
            String datelongString = date.replace("/Date(", "").replace(")/", "");
            datelongString = datelongString.substring(0, datelongString.indexOf("+"));
            Date dated = new Date(Long.valueOf(datelongString).longValue());
            SimpleDateFormat formatter = new SimpleDateFormat(formate);
            Result = formatter.format(dated);
        }

        return Result;
    }
    public static String getDateStringFormat(String date,String old,String formate) {
        String Result = "";
        if (date != null && !date.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat(old);
            Date dd = null;
            try {
                // On parse failure dd stays null and the method returns an empty string instead of
                // throwing.
                dd = formatter.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatters = new SimpleDateFormat(formate);
            if (dd != null) Result = formatters.format(dd);
        }

        return Result;
    }

    public static String getOnlyDateFromJson(String date) {
        String Result = "";
        if (date != null && !date.isEmpty()) {
            String datelongString = date.replace("/Date(", "").replace(")/", "");
            datelongString = datelongString.substring(0, datelongString.indexOf("+"));
            Date dated = new Date(Long.valueOf(datelongString).longValue());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Result = formatter.format(dated);
        }
        return Result;
    }

    public static String getShiFenFromJson(String date) {
        String Result = "";
        if (date != null && !date.isEmpty()) {
            String datelongString = date.replace("/Date(", "").replace(")/", "");
            datelongString = datelongString.substring(0, datelongString.indexOf("+"));
            Date dated = new Date(Long.valueOf(datelongString).longValue());
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Result = formatter.format(dated);
        }
        return Result;
    }


    /**
     * 获取消息和当前时间的时间差(用做判断某些时间间隔)
     *
     * @param EndTime
     * @return
     */
    public static long getSpanWithTowDate(String EndTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        long TimeFormat = 0;
        try {
            TimeFormat = sdf.parse(EndTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间

        // Positive when EndTime is in the past; if parsing fails the result is the whole current
        // epoch time, since TimeFormat stays 0.
        return curDate.getTime() - TimeFormat;
    }

    public static boolean getCompareTowDate(String FristTime, String StartTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        long Ftime = 0;
        long Stime = 0;
        try {
            // If FristTime fails, neither value is set and the result is false; if only StartTime
            // fails, Stime stays 0 and any post-1970 FristTime yields true.
            Ftime = sdf.parse(FristTime).getTime();
            Stime = sdf.parse(StartTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long mm = Ftime - Stime;
        // Only a strictly later first time returns true; equal times return false.
        if (mm > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 返回时间的星期:星期一等
     *
     * @param size
     * @return
     */
    public static String getWeeks(int size) {
        final Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // size is a day offset (0 today, 1 tomorrow, -1 yesterday); size*60*60*24 is int
        // arithmetic widened only by 1000L, so offsets beyond 24855 days wrap.
        localCalendar.setTime(new Date(System.currentTimeMillis() + size * 60 * 60 * 24 * 1000L));
        String week;
        // Calendar.DAY_OF_WEEK counts 1 for Sunday up to 7 for Saturday, so the default branch
        // covers 7.
        switch (localCalendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            default:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     * 根据时间进行格式化
     *
     * @param s
     * @return
     */
    public static String getZiDingyiDate(String s) {
        String Result = "";
        if (s != null && !s.isEmpty()) {
            String dateSting = s.replace("/Date(", "").replace(")/", "");
            // Same wrapper parsing as getDateFromJson, so the text must contain '+'.
            long datelongString = Long.valueOf(dateSting.substring(0, dateSting.indexOf("+")));

            long nowDate = System.currentTimeMillis();

            long betweenTime = nowDate - datelongString;
            // Minutes truncate, and a future timestamp gives a negative count that lands in the
            // first branch.
            int minute = (int) (betweenTime / 1000 / 60);
            // Worked ranges: 5 minutes gives 刚刚, 45 gives 45分钟前, 150 gives 2小时前 by integer
            // division, 2000 gives 昨天 plus HH:mm, and 2880 or more gives the full yyyy-MM-dd
            // HH:mm; 昨天 means 24 to 48 hours elapsed, not the previous calendar day.
            if (minute <= 10) {
                Result = "刚刚";
            } else if (10 < minute && minute < 60) {
                Result = String.valueOf(minute) + "分钟前";
            } else if (60 <= minute && minute < 24 * 60) {
                Result = String.valueOf(minute / 60) + "小时前";
            } else if (24 * 60 <= minute && minute < 24 * 60 * 2) {
                Result = "昨天" + getShiFenFromJson(s);
            } else
                Result = getOnlyDateFromJson(s);
        }
        return Result;

    }


    /**
     * 将信息中时间的毫秒变成天,时,分的提示语
     *
     * @param mss
     * @return
     */
    public static String formatDuring(long mss) {
        // E.g. 90061000 ms: 1 day, the remaining 3661000 gives 1 hour and 61000 gives 1 minute, so
        // "1天1时1分"; seconds are dropped.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        // Anything under a minute, such as 30000 ms or 0, is shown as 1 minute so the label never
        // reads all zeros.
        if (days == 0 && hours == 0 && minutes == 0) {
            minutes = 1;
        }
        return days + "天" + hours + "时" + minutes + "分";
    }
}
