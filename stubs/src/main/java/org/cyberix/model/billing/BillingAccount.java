// Stand-in for the host billing platform: a billing account, under a customer account.
package org.cyberix.model.billing;

import org.cyberix.model.BusinessEntity;
import org.cyberix.model.payments.CustomerAccount;

public class BillingAccount extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private CustomerAccount customerAccount;

    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(CustomerAccount customerAccount) {
        this.customerAccount = customerAccount;
    }
}
