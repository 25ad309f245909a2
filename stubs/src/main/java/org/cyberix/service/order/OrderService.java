// Stand-in for the host billing platform: the orders.
package org.cyberix.service.order;

import org.cyberix.model.order.Order;
import org.cyberix.service.base.PersistenceService;

public class OrderService extends PersistenceService<Order> {
}
