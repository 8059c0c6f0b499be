/*
 * Tree-node record filled through setters and serialized by toJson into code, name, leaf, price
 * and deviceId keys, all held as strings.
 */
package com.talnodex.plugin.contact;

import org.json.JSONException;
import org.json.JSONObject;

public class TreeNodeItem {
    private String code;
    private String name;
    private String leaf;
    private String price;
    private String deviceId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLeaf(String leaf) {
        this.leaf = leaf;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Null fields are omitted, because put with null removes the key. A JSONException is printed,
     * and the partly filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("code",code);
            object.put("name",name);
            object.put("leaf",leaf);
            object.put("price",price);
            object.put("deviceId",deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
