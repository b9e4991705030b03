/*
 * Holds a server reply that carries a list of Vender entries, next to the success, type and reason
 * fields from BaseResp. The reason constructor passes its text to BaseResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetVenderResp extends BaseResp {
    /**
     * Null until setVenders is called. The getter returns the same list reference that was stored.
     */
    private List<Vender> venders;

    public GetVenderResp() {
    }

    public GetVenderResp(String reason) {
        super(reason);
    }

    public List<Vender> getVenders() {
        return venders;
    }

    public void setVenders(List<Vender> venders) {
        this.venders = venders;
    }

    @Override
    public String toString() {
        return "GetVenderResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", venders=" + venders +
                "} " + super.toString();
    }
}
