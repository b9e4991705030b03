/*
 * Holds a server reply that carries a single Order, next to the success, type and reason fields
 * from BaseResp. The reason constructor passes its text to BaseResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class GetOrderByIdResp extends BaseResp {
    /**
     * Null until setOrder is called, for example on a reply built only from a reason.
     */
    private Order order;

    public GetOrderByIdResp() {
    }

    public GetOrderByIdResp(String reason) {
        super(reason);
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // success, type and reason are BaseResp fields. BaseResp's own toString output follows the
        // closing brace.
        return "GetOrderByIdResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", order=" + order +
                "} " + super.toString();
    }
}
