// Stand-in for the host billing platform: a reference to another entity, held in a custom field.
package org.cyberix.model.crm;

import java.io.Serializable;

public class EntityReferenceWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String classname;
    private final String classnameCode;
    private final String code;

    public EntityReferenceWrapper(String classname, String classnameCode, String code) {
        this.classname = classname;
        this.classnameCode = classnameCode;
        this.code = code;
    }

    public String getClassname() {
        return classname;
    }

    public String getCode() {
        return code;
    }
}
