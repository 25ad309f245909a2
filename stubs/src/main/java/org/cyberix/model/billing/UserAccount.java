// Stand-in for the host billing platform: a user account, under a billing account.
package org.cyberix.model.billing;

import org.cyberix.model.BusinessEntity;

public class UserAccount extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private BillingAccount billingAccount;

    public BillingAccount getBillingAccount() {
        return billingAccount;
    }

    public void setBillingAccount(BillingAccount billingAccount) {
        this.billingAccount = billingAccount;
    }
}
