// Stand-in for the host billing platform: a business entity with custom field values.
package org.cyberix.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.cyberix.model.crm.custom.CustomFieldValue;
import org.cyberix.model.crm.custom.CustomFieldValues;

public abstract class BusinessCFEntity extends BusinessEntity implements ICustomFieldEntity {

    private static final long serialVersionUID = 1L;

    private CustomFieldValues cfValues;

    @Override
    public CustomFieldValues getCfValuesNullSafe() {
        if (cfValues == null) {
            cfValues = new CustomFieldValues(new HashMap<>());
        }
        return cfValues;
    }

    public void setCfValues(CustomFieldValues cfValues) {
        this.cfValues = cfValues;
    }

    /** The value in force today: of the values without a period or whose period holds today, the one of highest priority. */
    public Object getCfValue(String code) {
        List<CustomFieldValue> values = getCfValuesNullSafe().getValuesByCode().get(code);
        if (values == null) {
            return null;
        }
        Date now = new Date();
        return values.stream()
                .filter(value -> value.getPeriod() == null
                        || (!now.before(value.getPeriod().getFrom()) && (value.getPeriod().getTo() == null || now.before(value.getPeriod().getTo()))))
                .max(Comparator.comparingInt(CustomFieldValue::getPriority))
                .map(CustomFieldValue::getValue).orElse(null);
    }

    @Override
    public void setCfValue(String code, Object value) {
        List<CustomFieldValue> values = new ArrayList<>();
        values.add(new CustomFieldValue(value));
        getCfValuesNullSafe().getValuesByCode().put(code, values);
    }
}
