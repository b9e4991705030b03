/*
 * Server reply adding one int points field to BaseResp; it matches SignupResp field for field.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class UpgradeRequiredResp extends BaseResp {
    /**
     * Being an int, it cannot be null, so 0 covers both never set and a genuine zero, as on a
     * reason-constructor failure.
     */
    private int points;

    public UpgradeRequiredResp() {
    }

    public UpgradeRequiredResp(String reason) {
        super(reason);
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "UpgradeRequiredResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", points=" + points +
                "} " + super.toString();
    }
}
