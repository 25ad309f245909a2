// Stand-in for the host billing platform: the instances of custom entity templates.
package org.cyberix.service.custom;

import org.cyberix.model.customEntities.CustomEntityInstance;
import org.cyberix.service.base.PersistenceService;

public class CustomEntityInstanceService extends PersistenceService<CustomEntityInstance> {

    public CustomEntityInstance findByCodeByCet(String cetCode, String code) {
        return list().stream().filter(cei -> cetCode.equals(cei.getCetCode()) && code.equals(cei.getCode())).findFirst().orElse(null);
    }
}
