package com.talnodex.serverstate.model;

/**
 * The service state that the server reports; "200" means available.
 */
public class ServiceStatus {

    private String serviceStatus;

    public String getServiceStatus() {
        return serviceStatus;
    }
}
