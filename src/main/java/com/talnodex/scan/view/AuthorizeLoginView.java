package com.talnodex.scan.view;

/**
 * The page that confirms a PC login: the code has expired (first a hint, then a new scan), the
 * login is done, or a message.
 */
public interface AuthorizeLoginView {

    void showInvalidLoginHint();

    void navigateToScanInfo();

    void finishPage();

    void showToast(String toast);
}
