/*
 * Receives the list of receiver conversations a presenter has built for display.
 */
package com.talnodex.im.share.view;

import com.talnodex.im.share.entity.ReceiverConversationInfo;

import java.util.List;

public interface ReceiverListView {

    void showReceivers(List<ReceiverConversationInfo> receivers);

}
