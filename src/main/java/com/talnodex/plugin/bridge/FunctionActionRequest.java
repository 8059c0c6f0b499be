/*
 * Names a function code and an action code; valid only when both are non-empty strings.
 */
package com.talnodex.plugin.bridge;

import android.text.TextUtils;

public class FunctionActionRequest extends BaseRequest {

    public String functionCode;
    public String actionCode;


    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(functionCode) && !TextUtils.isEmpty(actionCode);
    }
}
