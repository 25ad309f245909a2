// Stand-in for the host billing platform: the status of a payment schedule.
package org.cyberix.model.payments;

public enum PaymentScheduleStatusEnum {
    IN_PROGRESS, DONE
}
