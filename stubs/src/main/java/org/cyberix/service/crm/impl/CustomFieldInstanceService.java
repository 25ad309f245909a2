// Stand-in for the host billing platform: sets the custom field values of an entity.
package org.cyberix.service.crm.impl;

import java.util.ArrayList;
import java.util.Date;

import org.cyberix.model.DatePeriod;
import org.cyberix.model.ICustomFieldEntity;
import org.cyberix.model.crm.custom.CustomFieldValue;
import org.cyberix.service.base.BaseService;

public class CustomFieldInstanceService extends BaseService {

    /** Replaces every value of the field with this one. */
    public void setCFValue(ICustomFieldEntity entity, String code, Object value) {
        entity.setCfValue(code, value);
    }

    /** Adds a version of the field's value, for a period and with a priority. */
    public void setCFValue(ICustomFieldEntity entity, String code, Object value, Date valueDateFrom, Date valueDateTo, Integer valuePriority) {
        CustomFieldValue version = new CustomFieldValue(value);
        version.setPeriod(new DatePeriod(valueDateFrom, valueDateTo));
        version.setPriority(valuePriority);
        entity.getCfValuesNullSafe().getValuesByCode().computeIfAbsent(code, key -> new ArrayList<>()).add(version);
    }
}
