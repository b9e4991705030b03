/*
 * Server reply to a vender login, carrying the Vender record alongside the BaseResp status. The
 * reason constructor leaves vender null, so a failed login yields no Vender object.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class VenderLoginResp extends BaseResp {
    private Vender vender;

    public VenderLoginResp() {
    }

    public VenderLoginResp(String reason) {
        super(reason);
    }

    public Vender getVender() {
        return vender;
    }

    public void setVender(Vender vender) {
        this.vender = vender;
    }

    @Override
    public String toString() {
        return "VenderLoginResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", vender=" + vender +
                "} " + super.toString();
    }
}
