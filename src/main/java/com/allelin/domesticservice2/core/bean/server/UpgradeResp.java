/*
 * Server reply adding an int level and an int points value to the BaseResp status.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class UpgradeResp extends BaseResp {
    /**
     * Both ints default to 0, so a failure reply made with the reason constructor reports level 0
     * and points 0; check isSuccess before trusting them.
     */
    private int level;
    private int points;

    public UpgradeResp() {
    }

    public UpgradeResp(String reason) {
        super(reason);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "UpgradeResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", level=" + level +
                ", points=" + points +
                "} " + super.toString();
    }
}
