// Stand-in for the host billing platform: a payment schedule of a service.
package org.cyberix.model.payments;

import org.cyberix.model.BaseEntity;

public class PaymentScheduleInstance extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private PaymentScheduleStatusEnum status;

    public PaymentScheduleStatusEnum getStatus() {
        return status;
    }

    public void setStatus(PaymentScheduleStatusEnum status) {
        this.status = status;
    }
}
