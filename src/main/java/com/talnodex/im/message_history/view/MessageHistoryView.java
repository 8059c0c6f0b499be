/*
 * Takes a loaded list of messages from a presenter and shows it.
 */
package com.talnodex.im.message_history.view;

import java.util.List;

public interface MessageHistoryView<MESSAGE> {
    void showMessages(List<MESSAGE> messages);
}
