/*
 * View contract through which an account name string is delivered for display.
 */
package com.talnodex.account;

import com.talnodex.fromcrm.view.FromCrmView;

public interface AccountNameView extends FromCrmView {
    void showAccountName(String accountName);
}
