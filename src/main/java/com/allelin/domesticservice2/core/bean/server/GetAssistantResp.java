/*
 * Server reply carrying a list of Assistant posts alongside the BaseResp status fields.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Assistant;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetAssistantResp extends BaseResp {
    /**
     * Null until set. A reply built from the reason constructor never gets a list, so test
     * isSuccess before iterating.
     */
    private List<Assistant> assistants;

    public GetAssistantResp() {
    }

    public GetAssistantResp(String reason) {
        super(reason);
    }

    public List<Assistant> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<Assistant> assistants) {
        this.assistants = assistants;
    }

    @Override
    public String toString() {
        // Prints the status fields itself and then appends BaseResp.toString, so they appear
        // twice.
        return "GetAssistantResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", assistants=" + assistants +
                "} " + super.toString();
    }
}
