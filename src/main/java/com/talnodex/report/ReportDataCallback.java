/*
 * Generic data callback that combines a CRM view with report setup and typed data delivery.
 */
package com.talnodex.report;

import com.talnodex.fromcrm.view.FromCrmView;

public interface ReportDataCallback<T> extends FromCrmView, ReportSetup {
    void onDataLoaded(T data);
}
