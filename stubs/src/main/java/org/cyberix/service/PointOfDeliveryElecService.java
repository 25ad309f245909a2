// Stand-in for the host billing platform: the electricity points of delivery.
package org.cyberix.service;

import org.cyberix.model.PointOfDeliveryElec;
import org.cyberix.service.base.PersistenceService;

public class PointOfDeliveryElecService extends PersistenceService<PointOfDeliveryElec> {
}
