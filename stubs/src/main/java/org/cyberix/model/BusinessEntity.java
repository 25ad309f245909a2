// Stand-in for the host billing platform: an entity with a code and a description.
package org.cyberix.model;

public abstract class BusinessEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
