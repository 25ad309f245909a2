// Stand-in for the host billing platform: a customer, with its category.
package org.cyberix.model.crm;

import org.cyberix.model.AccountEntity;

public class Customer extends AccountEntity {

    private static final long serialVersionUID = 1L;

    private CustomerCategory customerCategory;

    public CustomerCategory getCustomerCategory() {
        return customerCategory;
    }

    public void setCustomerCategory(CustomerCategory customerCategory) {
        this.customerCategory = customerCategory;
    }
}
