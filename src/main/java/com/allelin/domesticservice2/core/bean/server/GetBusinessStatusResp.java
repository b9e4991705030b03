/*
 * Holds a server reply that carries a list of BusinessStatus entries. The success, type and reason
 * fields come from BaseResp, and the reason constructor passes its text there.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.BusinessStatus;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetBusinessStatusResp extends BaseResp {
    /**
     * Stays null until setBusinessStatuses is called. The getter returns the same list reference
     * that was stored.
     */
    private List<BusinessStatus> businessStatuses;

    public GetBusinessStatusResp() {
    }

    public GetBusinessStatusResp(String reason) {
        super(reason);
    }

    public List<BusinessStatus> getBusinessStatuses() {
        return businessStatuses;
    }

    public void setBusinessStatuses(List<BusinessStatus> businessStatuses) {
        this.businessStatuses = businessStatuses;
    }

    @Override
    public String toString() {
        // success, type and reason are not declared in this class, so they are BaseResp's.
        // BaseResp's own toString output is appended after the closing brace.
        return "GetBusinessStatusResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", businessStatuses=" + businessStatuses +
                "} " + super.toString();
    }
}
