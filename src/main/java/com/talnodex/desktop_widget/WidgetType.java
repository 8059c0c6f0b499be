/*
 * Selects what DesktopWidgetUpdater.refresh reloads; ALL reloads the other four in turn.
 */
package com.talnodex.desktop_widget;

public enum WidgetType {
    ALL,
    DAILY_RECORD,
    SCHEDULE,
    APPROVAL,
    SIGN_MANAGE
}
