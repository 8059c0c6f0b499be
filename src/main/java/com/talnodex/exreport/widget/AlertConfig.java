/*
 * Holds one process-wide set of alert settings behind a lazily created singleton. A caller sets
 * the fields it needs, then the alert screen reads them back through the getters while it builds
 * itself. Fields keep their values from one alert to the next, so a caller has to set again every
 * field whose earlier value it does not want.
 */
package com.talnodex.exreport.widget;

import android.content.Intent;

/**
 * The one shared set of settings for the next alert. DialogManager fills it in and then starts
 * AlertActivity or NoSaveEleAlertActivity, which read it back.
 */
public class AlertConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AlertConfig instance;

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private DialogManager.DialogButtonListener okButtonListener;
    private DialogManager.DialogButtonListener cancelButtonListener;
    private Intent okButtonIntent;
    private Intent cancelButtonIntent;
    private boolean autoDismiss;
    private boolean landscape;
    /**
     * Starts true, so the back key closes an alert unless a caller turns it off;
     * AlertActivity.onBackPressed checks it on every press.
     */
    private boolean cancelable = true;
    private boolean enabled = true;
    private int imgType;

    /**
     * Synchronized so that two threads calling it at once still share a single instance.
     */
    public static synchronized AlertConfig getInstance() {
        if (instance == null) {
            instance = new AlertConfig();
        }
        return instance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOkText() {
        return okText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public DialogManager.DialogButtonListener getOkButtonListener() {
        return okButtonListener;
    }

    public void setOkButtonListener(DialogManager.DialogButtonListener okButtonListener) {
        this.okButtonListener = okButtonListener;
    }

    public DialogManager.DialogButtonListener getCancelButtonListener() {
        return cancelButtonListener;
    }

    public void setCancelButtonListener(DialogManager.DialogButtonListener cancelButtonListener) {
        this.cancelButtonListener = cancelButtonListener;
    }

    /**
     * A button starts its intent only when its listener is null; with both null, a tap just closes
     * the alert.
     */
    public Intent getOkButtonIntent() {
        return okButtonIntent;
    }

    public void setOkButtonIntent(Intent okButtonIntent) {
        this.okButtonIntent = okButtonIntent;
    }

    public Intent getCancelButtonIntent() {
        return cancelButtonIntent;
    }

    public void setCancelButtonIntent(Intent cancelButtonIntent) {
        this.cancelButtonIntent = cancelButtonIntent;
    }

    /**
     * When true, AlertActivity closes itself 2000 ms after onCreate, whether or not it shows
     * buttons.
     */
    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Switched off by a caller while its own alert is up, so the app's other alerts stay hidden.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Read by NoSaveEleAlertActivity as a drawable resource id; 0, the default, means no picture
     * is added.
     */
    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }
}
