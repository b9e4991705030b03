/*
 * Server reply that adds a url string to the BaseResp status fields. The reason constructor yields
 * a failed reply whose url stays null, so read getUrl only after isSuccess returns true.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

public class DataUrlResp<T> extends BaseResp {
    private String url;

    public DataUrlResp() {
    }

    public DataUrlResp(String reason) {
        super(reason);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DataUrlResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", url=" + url +
                "} " + super.toString();
    }
}
