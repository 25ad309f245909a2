// Stand-in for the host billing platform: the custom field templates.
package org.cyberix.service.crm.impl;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.cyberix.model.crm.CustomFieldTemplate;
import org.cyberix.service.base.PersistenceService;

public class CustomFieldTemplateService extends PersistenceService<CustomFieldTemplate> {

    /** The templates of an entity class, by code. */
    public Map<String, CustomFieldTemplate> findByAppliesTo(String appliesTo) {
        return list().stream().filter(cft -> appliesTo.equals(cft.getAppliesTo()))
                .collect(Collectors.toMap(CustomFieldTemplate::getCode, Function.identity()));
    }
}
