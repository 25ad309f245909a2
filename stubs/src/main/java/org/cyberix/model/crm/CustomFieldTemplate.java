// Stand-in for the host billing platform: the definition of a custom field, by the entity it applies to.
package org.cyberix.model.crm;

import org.cyberix.model.BusinessEntity;

public class CustomFieldTemplate extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private String appliesTo;
    private boolean versionable;

    public String getAppliesTo() {
        return appliesTo;
    }

    public void setAppliesTo(String appliesTo) {
        this.appliesTo = appliesTo;
    }

    public boolean isVersionable() {
        return versionable;
    }

    public void setVersionable(boolean versionable) {
        this.versionable = versionable;
    }
}
