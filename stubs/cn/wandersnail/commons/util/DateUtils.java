// Stands in for cn.wandersnail.commons.util.DateUtils: calendar comparisons of timestamps.
package cn.wandersnail.commons.util;

import java.util.Calendar;

public final class DateUtils {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private DateUtils() {
    }

    /** Whether both times fall in the same period of the given Calendar field (e.g. Calendar.DATE: same day). */
    public static boolean isSame(int field, long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        c2.setTimeInMillis(time2);
        for (int f : FIELDS) {
            if (c1.get(f) != c2.get(f)) {
                return false;
            }
            if (f == field) {
                break;
            }
        }
        return true;
    }

    public static boolean isToday(long time) {
        return isSame(Calendar.DATE, System.currentTimeMillis(), time);
    }
}
