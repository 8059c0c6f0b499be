/*
 * Serializes a user's code, name, headUrl and level into a JSONObject via toJson. A null field is
 * omitted, because put with null removes the key.
 */
package com.talnodex.plugin.contact;

import org.json.JSONException;
import org.json.JSONObject;

public class UserItem {

    private String code;
    private String name;
    private String headUrl;
    private String level;

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("name", name);
            object.put("headUrl", headUrl);
            object.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
