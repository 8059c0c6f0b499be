/*
 * Builds the JSON login body, with the user name under telPhone and the already encoded password
 * under password.
 */
package com.talnodex.user.helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJsonBuilder {

    public static JSONObject buildLoginJson(Context context, String userName, String encodePsw, boolean isReal){
        JSONObject loginJson = new JSONObject();
        // If put fails, the stack trace is printed and the partly filled object is still returned;
        // the method never returns null.
        try {
            loginJson.put("telPhone", userName);
            loginJson.put("password", encodePsw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginJson;
    }
}
