// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocationListener), written from its callers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
