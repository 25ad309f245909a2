// Stand-in for the host billing platform: an order, its items and its payment method.
package org.cyberix.model.order;

import java.util.List;
import org.cyberix.model.BusinessEntity;
import org.cyberix.model.payments.PaymentMethod;

public class Order extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private List<OrderItem> orderItems;
    private PaymentMethod paymentMethod;

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
