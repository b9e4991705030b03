/*
 * Holds a server reply that carries a list of Product entries, stored in a field called
 * categories. The success, type and reason fields come from BaseResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.ui.order.add.bean.Product;

import java.util.List;

public class GetProductResp extends BaseResp {
    /**
     * Stays null until setProducts is called.
     */
    private List<Product> categories;

    public GetProductResp() {
    }

    public GetProductResp(String reason) {
        super(reason);
    }

    public List<Product> getCategories() {
        return categories;
    }

    /**
     * Writes the categories field, which is the same field getCategories returns. No other method
     * sets this field.
     */
    public void setProducts(List<Product> categories) {
        this.categories = categories;
    }

    @Override
    public String toString() {
        return "GetProductResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", categories=" + categories +
                "} " + super.toString();
    }
}
