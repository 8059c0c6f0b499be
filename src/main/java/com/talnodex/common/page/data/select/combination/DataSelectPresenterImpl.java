/*
 * Builds the bar, search and tree presenters from one starting selection and links them, so a
 * selection change in any one of them is reported to the other two. The screen then hands each
 * child view to attachTreeView, attachSearchView or attachBarView. Each of these attaches the view
 * to its sub-presenter and gives the view that sub-presenter back. setSelected pushes a new
 * selection to all three at once.
 */
package com.talnodex.common.page.data.select.combination;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.common.page.data.select.bar.DataBarContract;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.common.page.data.select.search.DataSearchContract;
import com.talnodex.common.page.data.select.search.DataSearchLoader;
import com.talnodex.common.page.data.select.search.DataSearchPresenterImpl;
import com.talnodex.common.page.data.select.tree.DataTreeContract;
import com.talnodex.common.page.data.select.tree.DataTreeDataSource;
import com.talnodex.common.page.data.select.tree.DataTreePresenter;

import java.util.Set;

public class DataSelectPresenterImpl extends BasePresenter<DataSelectContract.DataSelectView> implements DataSelectContract.DataSelectPresenter {

    private final com.talnodex.common.page.data.select.bar.DataBarPresenter barPresenter;
    private final DataSearchPresenterImpl searchPresenter;
    private final DataTreePresenter treePresenter;

    /**
     * The bar presenter gets false where the other constructor passes barMultiSelect, so here only
     * the tree and search presenters follow multiSelect.
     */
    public DataSelectPresenterImpl(Set<String> selectedItems, DataItem rootItem,
                                   boolean multiSelect,
                                   DataTreeDataSource treeDataSource,
                                   DataSearchLoader searchLoader,
                                   DataSource resultDataSource,
                                   ResultCallback resultCallback) {
        barPresenter = new com.talnodex.common.page.data.select.bar.DataBarPresenter(selectedItems, resultDataSource, false, resultCallback);
        searchPresenter = new DataSearchPresenterImpl(selectedItems, multiSelect, searchLoader);
        treePresenter = new DataTreePresenter(rootItem, selectedItems, multiSelect, treeDataSource);
        linkPresenters();
    }

    /**
     * Lets the tree and search presenters choose multi-select apart from the bar; the search
     * presenter follows treeMultiSelect.
     */
    public DataSelectPresenterImpl(Set<String> selectedItems, DataItem rootItem,
                                   boolean treeMultiSelect,
                                   boolean barMultiSelect,
                                   DataTreeDataSource treeDataSource,
                                   DataSearchLoader searchLoader,
                                   DataSource resultDataSource,
                                   ResultCallback resultCallback) {
        barPresenter = new com.talnodex.common.page.data.select.bar.DataBarPresenter(selectedItems, resultDataSource, barMultiSelect, resultCallback);
        searchPresenter = new DataSearchPresenterImpl(selectedItems, treeMultiSelect, searchLoader);
        treePresenter = new DataTreePresenter(rootItem, selectedItems, treeMultiSelect, treeDataSource);
        linkPresenters();
    }


    /**
     * Hands the same set to all three presenters. The search presenter copies it and redraws only
     * when it differs from what it already holds.
     */
    public void setSelected(Set<String> selectedItems) {
        barPresenter.setSelectedKeys(selectedItems);
        searchPresenter.setSelected(selectedItems);
        treePresenter.setSelectedKeys(selectedItems);
    }

    @Override
    public void attachView(DataSelectContract.DataSelectView dataSelectView) {
        super.attachView(dataSelectView);
    }

    /**
     * Each presenter listens to the other two, six links in all. On the search side, incoming
     * changes pass contains checks and are never sent on again, so its links cannot bounce a
     * change back.
     */
    private void linkPresenters() {
        barPresenter.addSelectionListener(searchPresenter);
        barPresenter.addSelectionListener(treePresenter);

        searchPresenter.addSelectionListener(barPresenter);
        searchPresenter.addSelectionListener(treePresenter);

        treePresenter.addSelectListener(barPresenter);
        treePresenter.addSelectListener(searchPresenter);
    }

    @Override
    public void attachBarView(DataBarContract.View2 barView) {
        // The view is attached first and then given its presenter, so the presenter it receives
        // already knows it.
        barPresenter.attachView(barView);
        barView.setPresenter(barPresenter);
    }

    @Override
    public void attachSearchView(DataSearchContract.DataSearchView searchView) {
        searchPresenter.attachView(searchView);
        searchView.setPresenter(searchPresenter);
    }

    @Override
    public void attachTreeView(DataTreeContract.View treeView) {
        treePresenter.attachView(treeView);
        treeView.setPresenter(treePresenter);
    }
}
