/*
 * View contract receiving a submit success signal, a preview entity to display, and error text.
 */
package com.talnodex.account;

import com.talnodex.account.entity.PreShowMsgEntity;
import com.talnodex.fromcrm.view.FromCrmView;

public interface AccountView extends FromCrmView {
    void onSubmitSuccess();

    void showPreview(PreShowMsgEntity account);

    void showError(String error);
}
