/*
 * Server reply carrying the list of served clients plus the shared BaseResp status.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.allelin.domesticservice2.core.bean.Client;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetClientsResp extends BaseResp {
    /**
     * Stays null on a failure reply made by the reason constructor. The getter returns the held
     * list itself, not a copy.
     */
    private List<Client> clients;

    public GetClientsResp() {
    }

    public GetClientsResp(String reason) {
        super(reason);
    }

    public List<Client> getClients() {
        return clients;
    }

    public void setClients(List<Client> clients) {
        this.clients = clients;
    }

    @Override
    public String toString() {
        // Each Client prints through its default Object toString, since Client does not override
        // it.
        return "GetClientsResp{" +
                "success="+success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                ", clients=" + clients +
                "} " + super.toString();
    }
}
