// Stand-in for the host billing platform: the payment schedules.
package org.cyberix.service.payments.impl;

import org.cyberix.model.payments.PaymentScheduleInstance;
import org.cyberix.service.base.PersistenceService;

public class PaymentScheduleInstanceService extends PersistenceService<PaymentScheduleInstance> {
}
