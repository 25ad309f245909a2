// Stand-in for the host billing platform: an item of an order.
package org.cyberix.model.order;

import org.cyberix.model.BusinessCFEntity;
import org.cyberix.model.billing.UserAccount;

public class OrderItem extends BusinessCFEntity {

    private static final long serialVersionUID = 1L;

    private OrderItemActionEnum action;
    private OrderStatusEnum status;
    private UserAccount userAccount;

    public OrderItemActionEnum getAction() {
        return action;
    }

    public void setAction(OrderItemActionEnum action) {
        this.action = action;
    }

    public OrderStatusEnum getStatus() {
        return status;
    }

    public void setStatus(OrderStatusEnum status) {
        this.status = status;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
}
