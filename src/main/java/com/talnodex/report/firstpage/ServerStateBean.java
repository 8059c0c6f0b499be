/*
 * Serializable base type that carries one server state string, set through the constructor or
 * setter, and declares the constant SERVERREST.
 */
package com.talnodex.report.firstpage;

import java.io.Serializable;

public abstract class ServerStateBean implements Serializable {
    private String serverState;
    public static final String SERVERREST = "serverRest";

    public ServerStateBean() {
    }

    public ServerStateBean(String serverState) {
        this.serverState = serverState;
    }

    public String getServerState() {
        return serverState;
    }

    public void setServerState(String serverState) {
        this.serverState = serverState;
    }
}
