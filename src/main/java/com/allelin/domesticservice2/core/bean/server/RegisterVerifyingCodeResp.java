/*
 * Server reply to a verifying-code request, adding an int validity period to the BaseResp status.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class RegisterVerifyingCodeResp extends BaseResp {
    /**
     * Reads 0 on a failure reply built from the reason constructor, since nothing sets it there;
     * an int cannot signal absence any other way.
     */
    private int validityPeriod;

    public RegisterVerifyingCodeResp() {
    }

    public RegisterVerifyingCodeResp(String reason) {
        super(reason);
    }

    public int getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(int validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    @Override
    public String toString() {
        return "RegisterVerifyingCodeResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", validityPeriod=" + validityPeriod +
                "} " + super.toString();
    }
}
