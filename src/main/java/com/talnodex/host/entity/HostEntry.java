package com.talnodex.host.entity;

import com.talnodex.host.env.HostType;
import com.talnodex.host.env.ProductLine;

/**
 * One tenant server of the server list: its type (product line and host type) and its URL.
 */
public class HostEntry {

    private int serverType;
    private String url;

    /**
     * The server type of a product line and host type: one number per pair.
     */
    public static int getServerType(ProductLine appType, HostType apiType) {
        return appType.getIndex() * HostType.values().length + apiType.getIndex();
    }

    public int getServerType() {
        return serverType;
    }

    public String getUrl() {
        return url;
    }
}
