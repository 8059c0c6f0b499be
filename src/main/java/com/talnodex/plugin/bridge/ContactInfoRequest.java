/*
 * Wraps one ContactAction.ContactInfoRequest, the employee a contact call works on; getArguments
 * may return null.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.plugin.bridge.action.ContactAction;

/**
 * Description : 员工信息请求参数, the employee under "arguments".
 *
 */
public class ContactInfoRequest {
    private ContactAction.ContactInfoRequest arguments;

    public ContactAction.ContactInfoRequest getArguments() {
        return arguments;
    }
}
