// Stand-in for the host billing platform: the custom field values of an entity, by field code.
package org.cyberix.model.crm.custom;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CustomFieldValues implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, List<CustomFieldValue>> valuesByCode;

    public CustomFieldValues(Map<String, List<CustomFieldValue>> valuesByCode) {
        this.valuesByCode = valuesByCode;
    }

    public Map<String, List<CustomFieldValue>> getValuesByCode() {
        return valuesByCode;
    }
}
