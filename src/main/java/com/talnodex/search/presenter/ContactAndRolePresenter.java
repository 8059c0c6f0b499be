/*
 * Coordinates a two-tab search: tab 0 searches local contacts and groups, tab 1 searches roles on
 * the server. Switching tabs replaces currentPresenter with a new instance, whose constructor puts
 * its own adapter on the view, and updates load-more and the hint. searchTab numbers the tabs 1
 * and 2, switches in the same way, then passes the text to whichever presenter is current.
 */
package com.talnodex.search.presenter;

import com.talnodex.mgm.jdy.R;
import com.talnodex.search.history.LocalHistoryPresenter;
import com.talnodex.search.picker.LocalContactSearchPresenter;
import com.talnodex.search.picker.RoleSearchPresenter;
import com.talnodex.search.view.SearchView;

public class ContactAndRolePresenter extends SearchPresenter {

    public ContactAndRolePresenter(SearchView view, int searchMode) {
        super(view, searchMode);
    }

    @Override
    public void initSearchers() {
        // Starts on the local contact search, with local history kept by LocalHistoryPresenter.
        currentPresenter = new LocalContactSearchPresenter(view, searchMode);
        view.setSearchHint(R.string.im_search_hint);
        historyPresenter = new LocalHistoryPresenter(view);
    }

    @Override
    public void setDefaultTabs() {
        // Icons and labels are parallel arrays; their order matches positions 0 and 1 in
        // selectTab.
        view.setTabs(new int[]{R.drawable.search_default_group, R.drawable.search_default_role},
                new int[]{
                        R.string.yuangongquanliao, R.string.sousuojuese
        });
    }

    @Override
    public void selectTab(int position) {
        if (0 == position) {
            // Replaces the presenter only when the role search is active, so picking tab 0 again
            // keeps the current local results.
            if (!(currentPresenter instanceof LocalContactSearchPresenter) && currentPresenter instanceof RoleSearchPresenter) {
                currentPresenter = new LocalContactSearchPresenter(view, searchMode);
                // Local search has no paging, so load-more is turned off; the role search turns it
                // on.
                view.setLoadingMore(false);
                view.setSearchHint(R.string.im_search_hint);
            }
        } else if (1 == position) {
            // A new role presenter starts with an empty result list and page 1.
            if (currentPresenter instanceof LocalContactSearchPresenter) {
                currentPresenter = new RoleSearchPresenter(view, searchMode);
                view.setLoadingMore(true);
                view.setSearchHint(R.string.im_search_role_hint);
            } else if (currentPresenter instanceof RoleSearchPresenter) {
                // nothing need to do
            }
        }
    }

    @Override
    public void searchTab(int position, String text) {
        // Position 1 means the local tab and 2 the role tab; any other value keeps the current
        // presenter.
        switch (position) {
            case 1:
                if (currentPresenter instanceof RoleSearchPresenter) {
                    currentPresenter = new LocalContactSearchPresenter(view, searchMode);
                    view.setLoadingMore(false);
                    view.setSearchHint(R.string.im_search_hint);
                }
                break;
            case 2:
                if (currentPresenter instanceof LocalContactSearchPresenter) {
                    currentPresenter = new RoleSearchPresenter(view, searchMode);
                    view.setLoadingMore(true);
                    view.setSearchHint(R.string.im_search_role_hint);
                }
                break;
        }

        // LocalContactSearchPresenter's search body is empty; its results come from
        // onKeywordChanged.
        currentPresenter.search(text);
    }
}
