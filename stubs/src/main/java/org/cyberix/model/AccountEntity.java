// Stand-in for the host billing platform: an account (customer, customer account...) with its name and address.
package org.cyberix.model;

import org.cyberix.model.BusinessEntity;
import org.cyberix.model.shared.Address;
import org.cyberix.model.shared.Name;

public abstract class AccountEntity extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private Name name;
    private Address address;

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
