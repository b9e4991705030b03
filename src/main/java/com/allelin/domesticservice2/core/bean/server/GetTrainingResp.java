/*
 * Server reply listing Training items next to the BaseResp status fields; its shape mirrors
 * GetInsuranceResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Training;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetTrainingResp extends BaseResp {
    /**
     * Null until set. The setter stores the caller's list as is, so later changes to that list
     * show through here.
     */
    private List<Training> trainings;

    public GetTrainingResp() {
    }

    public GetTrainingResp(String reason) {
        super(reason);
    }

    public List<Training> getTrainings() {
        return trainings;
    }

    public void setTrainings(List<Training> trainings) {
        this.trainings = trainings;
    }

    @Override
    public String toString() {
        return "GetTrainingResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", trainings=" + trainings +
                "} " + super.toString();
    }
}
