/*
 * Date helpers: format a date with a caller-supplied pattern, and give a three-letter English name
 * for today's weekday.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期的helper
 * 
 * 
 */
public final class DateUtils {

    /**
     * 把日期转换成字符串
     * 
     * @param date 待转换的日期
     * @param format 格式
     */
    public static String formatDate(Date date, String format) {
        String strDate = "";
        // A null date yields an empty string instead of an exception.
        if (date != null) {
            // The pattern uses the default locale, and a new formatter is built per call.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            strDate = sdf.format(date);
        }
        return strDate;
    }

    /**
     * 获取今天星期几
     */
    public static String getWeekdayName() {
        String weekdayName = "";
        // Reads today in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        switch(week) {
            case Calendar.MONDAY:
                weekdayName = "MON";
                break;
            case Calendar.TUESDAY:
                weekdayName = "TUE";
                break;
            case Calendar.WEDNESDAY:
                weekdayName = "WED";
                break;
            case Calendar.THURSDAY:
                weekdayName = "THU";
                break;
            case Calendar.FRIDAY:
                weekdayName = "FRI";
                break;
            case Calendar.SATURDAY:
                weekdayName = "SAT";
                break;
            case Calendar.SUNDAY:
                weekdayName = "SUN";
                break;
        }
        // The switch covers all seven DAY_OF_WEEK values, so the empty default is never returned
        // in practice.
        return weekdayName;
    }
    
}
