/*
 * Server reply that adds a version string to the BaseResp status. The no-argument constructor is
 * for filling through setters, while the reason constructor builds a failed reply with success
 * false and version null.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class AppVersionResp extends BaseResp {
    private String version;

    public AppVersionResp() {
    }

    public AppVersionResp(String reason) {
        super(reason);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppVersionResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", version=" + version +
                "} " + super.toString();
    }
}
