// Stand-in for the host billing platform: an instance of a custom entity template.
package org.cyberix.model.customEntities;

import org.cyberix.model.BusinessCFEntity;

public class CustomEntityInstance extends BusinessCFEntity {

    private static final long serialVersionUID = 1L;

    private String cetCode;

    public String getCetCode() {
        return cetCode;
    }

    public void setCetCode(String cetCode) {
        this.cetCode = cetCode;
    }
}
