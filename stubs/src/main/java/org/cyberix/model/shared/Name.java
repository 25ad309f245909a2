// Stand-in for the host billing platform: the name of an account.
package org.cyberix.model.shared;

import java.io.Serializable;

public class Name implements Serializable {

    private static final long serialVersionUID = 1L;

    private Title title;
    private String firstName;
    private String lastName;

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
