// Stand-in for the host billing platform: an entity that holds custom field values.
package org.cyberix.model;

import org.cyberix.model.crm.custom.CustomFieldValues;

public interface ICustomFieldEntity {

    CustomFieldValues getCfValuesNullSafe();

    /** Replaces every value of the field with this one. */
    void setCfValue(String code, Object value);
}
