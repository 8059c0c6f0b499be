// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.RuntimeRemoteException), written from its callers.
package com.amap.api.maps.model;

public class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(String message) {
        super(message);
    }
}
