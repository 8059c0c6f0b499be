/*
 * Receives the image messages to page through and the position to open at.
 */
package com.talnodex.im.message_detail.image.view;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface ImageListView {
    void showImages(List<EMMessage> messages, int id);
}
