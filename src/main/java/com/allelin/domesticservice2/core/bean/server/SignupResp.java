/*
 * Server reply to signing up, adding an int points value to the BaseResp status. On a failure
 * reply built from the reason constructor, points stays 0, which reads the same as a real zero.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class SignupResp extends BaseResp {
    private int points;

    public SignupResp() {
    }

    public SignupResp(String reason) {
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
        return "SignupResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", points=" + points +
                "} " + super.toString();
    }
}
