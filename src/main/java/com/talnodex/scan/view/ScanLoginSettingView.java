package com.talnodex.scan.view;

/**
 * The page of a PC login in progress: whether the phone's notifications are on, and closing the page.
 */
public interface ScanLoginSettingView {

    void showNotificationOn();

    void showNotificationOff();

    void finishPage();
}
