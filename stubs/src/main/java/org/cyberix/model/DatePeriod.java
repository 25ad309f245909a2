// Stand-in for the host billing platform: a period from a date to a date, ordered by its start, then its end.
package org.cyberix.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class DatePeriod implements Comparable<DatePeriod>, Serializable {

    private static final long serialVersionUID = 1L;

    private static final Comparator<Date> DATES = Comparator.nullsFirst(Comparator.naturalOrder());

    private final Date from;
    private final Date to;

    public DatePeriod(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    @Override
    public int compareTo(DatePeriod other) {
        int byFrom = DATES.compare(from, other.from);
        return byFrom != 0 ? byFrom : DATES.compare(to, other.to);
    }
}
