// Stand-in for the host billing platform: a service subscribed to.
package org.cyberix.model.billing;

import java.util.List;
import org.cyberix.model.BusinessEntity;
import org.cyberix.model.payments.PaymentScheduleInstance;

/**
 * Plain holder of a status and payment schedule instances, both null until set.
 */
public class ServiceInstance extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private InstanceStatusEnum status;
    private List<PaymentScheduleInstance> psInstances;

    public InstanceStatusEnum getStatus() {
        return status;
    }

    public void setStatus(InstanceStatusEnum status) {
        this.status = status;
    }

    public List<PaymentScheduleInstance> getPsInstances() {
        return psInstances;
    }

    public void setPsInstances(List<PaymentScheduleInstance> psInstances) {
        this.psInstances = psInstances;
    }
}
