/*
 * Callbacks a browser screen gives its presenter so it can close the screen, show a toast, open
 * the share dialog, hand a URL to sharing and go back.
 */
package com.talnodex.share.view;

public interface BrowserView {

    void close();

    void showToast(String msg);

    void showShareDialog();

    void shareToApp(String messageContent);

    void back();
}
