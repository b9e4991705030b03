/*
 * Holds a server reply that carries one integer count, next to the success, type and reason fields
 * inherited from BaseResp. The reason constructor passes its text to BaseResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class BespeakCountResp extends BaseResp {
    /**
     * Stays at Java's default of 0 until setCount is called, so a reply that never sets it reads
     * as zero.
     */
    private int count;

    public BespeakCountResp() {
    }

    public BespeakCountResp(String reason) {
        super(reason);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "BespeakCountResp{" +
                "success="+success +
                ", count=" + count +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                "} " + super.toString();
    }
}
