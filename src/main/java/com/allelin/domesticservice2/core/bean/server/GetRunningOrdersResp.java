/*
 * Server reply holding a list of Order items with the BaseResp status, shaped exactly like
 * GetOrdersByClientResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetRunningOrdersResp extends BaseResp {
    /**
     * Never set, and so null, whenever the reply came from the reason constructor; check isSuccess
     * before reading it.
     */
    private List<Order> orders;

    public GetRunningOrdersResp() {
    }

    public GetRunningOrdersResp(String reason) {
        super(reason);
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public String toString() {
        return "GetRunningOrdersResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", orders=" + orders +
                "} " + super.toString();
    }
}
