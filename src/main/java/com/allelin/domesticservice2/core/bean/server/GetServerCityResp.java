/*
 * Holds a server reply that carries a list of ServerCityResp entries, next to the success, type
 * and reason fields from BaseResp.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetServerCityResp extends BaseResp {

    /**
     * ServerCityResp sits in this same package, so it needs no import. The list stays null until
     * setCities is called.
     */
    private List<ServerCityResp> cities;

    public GetServerCityResp() {
    }

    public GetServerCityResp(String reason) {
        super(reason);
    }

    public List<ServerCityResp> getCities() {
        return cities;
    }

    public void setCities(List<ServerCityResp> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        // BaseResp's own toString output is appended after the closing brace, following the
        // inherited fields printed here.
        return "GetServerCityResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", cities=" + cities +
                ", reason='" + reason + '\'' +
                "} " + super.toString();
    }
}
