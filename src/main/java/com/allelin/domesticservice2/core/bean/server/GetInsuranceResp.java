/*
 * Server reply listing insurance items, with the shared success, type and reason fields from
 * BaseResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Insurance;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetInsuranceResp extends BaseResp {
    /**
     * Null until set. The bought state is carried on each item, not on the reply.
     */
    private List<Insurance> insurances;

    public GetInsuranceResp() {
    }

    public GetInsuranceResp(String reason) {
        super(reason);
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<Insurance> insurances) {
        this.insurances = insurances;
    }

    @Override
    public String toString() {
        return "GetInsuranceResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", insurances=" + insurances +
                "} " + super.toString();
    }
}
