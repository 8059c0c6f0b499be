/*
 * Declares view callbacks for a keyword search screen. BaseView covers loading, results as
 * EmployeeReportRow lists, enabling search and hints. SearchView adds nothing, while ResultView
 * adds string-list display (show, append, refresh), an end status with text, a busy flag, and
 * message and error output.
 */
package com.talnodex.report.module.project;

import com.talnodex.report.module.project.stats.EmployeeReportRow;

import java.util.List;

public interface ScheduleSearchContract {

    interface BaseView {
        void showLoading();

        void showSearchResult(String keyWord, int totalMatches, boolean showAll,
                              List<EmployeeReportRow> dataList);

        void setSearchEnabled(boolean enabled);

        void hideLoading();

        void showKeywordHint(String hintKey);
    }

    interface SearchView extends BaseView {

    }

    interface ResultView extends BaseView {

        void showMessage(String errorMsg);

        void showItems(List<String> mDataset, int total);

        void showStatus(boolean isEnd, String text);

        void showError(String errorMsg);

        void appendItems(List<String> mDataset, int backNum);

        void setBusy(boolean b);

        void refreshItems(List<String> mDataset, int total);
    }
}
