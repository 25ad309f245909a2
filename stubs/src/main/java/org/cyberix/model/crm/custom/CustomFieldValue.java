// Stand-in for the host billing platform: one value of a custom field, with its period and priority when versioned.
package org.cyberix.model.crm.custom;

import java.io.Serializable;

import org.cyberix.model.DatePeriod;

public class CustomFieldValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object value;
    private DatePeriod period;
    private int priority;

    public CustomFieldValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public DatePeriod getPeriod() {
        return period;
    }

    public void setPeriod(DatePeriod period) {
        this.period = period;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
