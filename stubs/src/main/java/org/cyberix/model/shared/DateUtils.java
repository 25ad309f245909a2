// Stand-in for the host billing platform: date helpers.
package org.cyberix.model.shared;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    public static Date addDaysToDate(Date date, Integer days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** -1, 0 or 1 as the first date is before, equal to or after the second. */
    public static int compare(Date first, Date second) {
        return Integer.signum(first.compareTo(second));
    }
}
