// Stand-in for the host billing platform: the status of an order or order item.
package org.cyberix.model.order;

public enum OrderStatusEnum {
    IN_PROGRESS, COMPLETED
}
