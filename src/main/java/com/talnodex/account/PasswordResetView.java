/*
 * View contract with one callback signalling that a reset succeeded.
 */
package com.talnodex.account;

import com.talnodex.fromcrm.view.FromCrmView;

public interface PasswordResetView extends FromCrmView {
    void onResetSuccess();
}
