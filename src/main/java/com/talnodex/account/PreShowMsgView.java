/*
 * View contract that receives a single PreShowMsgEntity to display on screen.
 */
package com.talnodex.account;

import com.talnodex.account.entity.PreShowMsgEntity;
import com.talnodex.fromcrm.view.FromCrmView;

public interface PreShowMsgView extends FromCrmView {
    void showPreShowMsg(PreShowMsgEntity preShowMsg);
}
