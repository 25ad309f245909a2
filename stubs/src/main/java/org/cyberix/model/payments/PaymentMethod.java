// Stand-in for the host billing platform: a payment method of a customer account.
package org.cyberix.model.payments;

import org.cyberix.model.BaseEntity;

public class PaymentMethod extends BaseEntity {

    private static final long serialVersionUID = 1L;
}
