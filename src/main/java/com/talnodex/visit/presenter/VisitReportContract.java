/*
 * Declares the callbacks a visit-report settings screen receives: the visit type or range, the
 * submit result, config records, both recording switches, summary completion and loading state.
 */
package com.talnodex.visit.presenter;

import org.json.JSONArray;

import com.talnodex.visit.entity.VisitSettings;

public interface VisitReportContract {

    interface VisitReportView {
        void showVisitType(int locationPlaceRange);

        void showVisitResult(VisitSettings settings);
        void showRecords(JSONArray configCode, JSONArray configItem, String strState, boolean isStart);

        void setStartRecorded(boolean checked);

        void onSummaryLoaded();

        void setEndRecorded(boolean checked);

		void showLoading3();
		
		void hideLoading3();
    }
}
