package com.talnodex.serverstate;

/**
 * Posted on the EventBus when the server state of a module changes: the module name ("all" for
 * the whole server) and its status code (200 available, -902 degraded).
 */
public class ServerStateEvent {

    private final String module;
    private final int code;

    public ServerStateEvent(String module, int code) {
        this.module = module;
        this.code = code;
    }

    public String getModule() {
        return module;
    }

    public int getCode() {
        return code;
    }
}
