package com.talnodex.im.message_chatting.presenter;

/**
 * Contract for a view that shows or hides a link preview for a URL.
 */
public interface PreviewContract {

    interface PreviewView {

        void showPreview(String url);

        void hidePreview();
    }
}
