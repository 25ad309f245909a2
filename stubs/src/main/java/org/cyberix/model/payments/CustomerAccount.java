// Stand-in for the host billing platform: a customer account, under a customer.
package org.cyberix.model.payments;

import org.cyberix.model.AccountEntity;
import org.cyberix.model.crm.Customer;

public class CustomerAccount extends AccountEntity {

    private static final long serialVersionUID = 1L;

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
