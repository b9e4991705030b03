/*
 * Server reply for a customer lookup, carrying Customer items from the order-add screens with the
 * BaseResp status. SearchCustomerActivity requests one of these per customer type.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.ui.order.add.bean.Customer;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetCustomerInfoResp extends BaseResp {
    /**
     * SearchCustomerActivity reads this only after isSuccess is true, and hands it straight to
     * addAll.
     */
    private List<Customer> customers;

    public GetCustomerInfoResp() {
    }

    public GetCustomerInfoResp(String reason) {
        super(reason);
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    @Override
    public String toString() {
        return "GetCustomerInfoResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", customers=" + customers +
                "} " + super.toString();
    }
}
