// Stand-in for the host billing platform: a subscription and its services.
package org.cyberix.model.billing;

import java.util.List;
import org.cyberix.model.BusinessEntity;

public class Subscription extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private List<ServiceInstance> serviceInstances;

    public List<ServiceInstance> getServiceInstances() {
        return serviceInstances;
    }

    public void setServiceInstances(List<ServiceInstance> serviceInstances) {
        this.serviceInstances = serviceInstances;
    }
}
