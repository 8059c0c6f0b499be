/*
 * Coordinates a three-tab search over employees, positions and roles, using the picker classes of
 * the same names. Picking a tab replaces currentPresenter only when a different type is active,
 * and sets load-more and the hint for that tab. searchTab uses its own numbering, 3 for employees,
 * 4 for positions and 5 for roles, then runs the search on the current presenter.
 */
package com.talnodex.search.presenter;

import com.talnodex.mgm.jdy.R;
import com.talnodex.search.history.ContactHistoryPresenter;
import com.talnodex.search.picker.PositionSearchPresenter;
import com.talnodex.search.picker.RoleSearchPresenter2;
import com.talnodex.search.view.SearchView;

public class EmployeeSearchPresenter extends SearchPresenter {

    public EmployeeSearchPresenter(SearchView view, int searchMode) {
        super(view, searchMode);
    }

    @Override
    public void initSearchers() {
        // History is kept by ContactHistoryPresenter, and the employee search is the starting tab.
        historyPresenter = new ContactHistoryPresenter(view);
        view.setSearchHint(R.string.im_work_search_hint);
        // The full name is needed because the picker class has the same simple name as this class.
        currentPresenter = new com.talnodex.search.picker.EmployeeSearchPresenter(view, searchMode);
    }

    @Override
    public void setDefaultTabs() {
        // Three parallel arrays of icons and labels, ordered to match positions 0, 1 and 2 in
        // selectTab.
        view.setTabs(
                new int[] { R.drawable.search_default_emplee, R.drawable.search_default_job,
                        R.drawable.search_default_role }, new int[] { R.string.yuangong, R.string.zhiwei,
                R.string.juese });
    }

    @Override
    public void selectTab(int position) {
        // Each branch builds a new presenter only when the type differs, so picking the active tab
        // again keeps its results and paging.
        if (0 == position) {
            if (!(currentPresenter instanceof com.talnodex.search.picker.EmployeeSearchPresenter)) {
                currentPresenter = new com.talnodex.search.picker.EmployeeSearchPresenter(view, searchMode);
                view.setLoadingMore(false);
                view.setSearchHint(R.string.im_work_search_hint);
            }
        } else if (1 == position) {
            if (!(currentPresenter instanceof PositionSearchPresenter)) {
                currentPresenter = new PositionSearchPresenter(view, searchMode);
                view.setLoadingMore(false);
                view.setSearchHint(R.string.im_search_job_hint);
            }
        } else if (2 == position) {
            if (!(currentPresenter instanceof RoleSearchPresenter2)) {
                currentPresenter = new RoleSearchPresenter2(view, searchMode);
                // Only the role tab turns load-more on; the employee and position tabs turn it
                // off.
                view.setLoadingMore(true);
                view.setSearchHint(R.string.im_search_role_hint);
            }
        }
    }

    @Override
    public void searchTab(int position, String text) {
        // Case 4 is positions, 3 employees and 5 roles; any other value keeps the current
        // presenter.
        switch (position) {
            case 4:
                if (!(currentPresenter instanceof PositionSearchPresenter)) {
                    currentPresenter = new PositionSearchPresenter(view, searchMode);
                    view.setLoadingMore(false);
                    view.setSearchHint(R.string.im_search_job_hint);
                }
                break;
            case 3:
                if (!(currentPresenter instanceof com.talnodex.search.picker.EmployeeSearchPresenter)) {
                    currentPresenter = new com.talnodex.search.picker.EmployeeSearchPresenter(view, searchMode);
                    view.setLoadingMore(false);
                    view.setSearchHint(R.string.im_work_search_hint);
                }
                break;
            case 5:
                if (!(currentPresenter instanceof RoleSearchPresenter2)) {
                    currentPresenter = new RoleSearchPresenter2(view, searchMode);
                    view.setLoadingMore(true);
                    view.setSearchHint(R.string.im_search_role_hint);
                }
                break;
        }

        // The text always goes to the presenter current after the switch, so a tab change and its
        // search run in one call.
        currentPresenter.search(text);
    }
}
