// Stand-in for the host billing platform: the service instances.
package org.cyberix.service.billing.impl;

import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.service.base.PersistenceService;

public class ServiceInstanceService extends PersistenceService<ServiceInstance> {
}
