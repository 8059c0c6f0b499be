/*
 * Holds a list of permission entries, each pairing a function code and an action code with an
 * array of belong codes.
 */
package com.talnodex.plugin.bridge;

public class ActionPermissionRequest extends BaseRequest {

    public ActionPermission[] params;


    @Override
    public boolean isValid() {
        // An empty array fails validation just like a null one.
        return params != null && params.length > 0;
    }

    public static class ActionPermission {
        public String functionCode;
        public String actionCode;
        public String[] belongCode;
    }
}
