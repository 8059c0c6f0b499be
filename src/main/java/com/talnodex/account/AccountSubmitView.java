/*
 * View contract reporting whether an open operation succeeded or failed.
 */
package com.talnodex.account;

import com.talnodex.fromcrm.view.FromCrmView;

public interface AccountSubmitView extends FromCrmView {
    void onOpenSuccess();

    void onOpenFailure();
}
