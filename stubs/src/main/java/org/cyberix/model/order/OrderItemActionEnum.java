// Stand-in for the host billing platform: what an order item does to its service.
package org.cyberix.model.order;

public enum OrderItemActionEnum {
    ADD, MODIFY
}
