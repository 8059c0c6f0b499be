package com.talnodex.serverstate;

/**
 * Posted when the user acts on the server state banner: type 1 closes it, type 2 stops it.
 */
public class ServerStateEvent2 {

    private final int type;

    public ServerStateEvent2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
