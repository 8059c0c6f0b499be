/*
 * Drives the tree screen. It keeps a set of selected codes, the items of the level being shown,
 * and the state of the select-all box. Opening a level uses children already stored on the
 * DataItem, or fetches them on a pooled thread and stores them there. Each item is then marked
 * checked if its code is in the set. Toggles from the view and selection changes from elsewhere
 * both update the item flags, the set and the select-all box. Only toggles made here are passed on
 * to the registered OnSelectionChanged listeners. attachView must run before start, since almost
 * every method calls getView().
 */
package com.talnodex.common.page.data.select.tree;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.OnSelectionChanged;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataTreePresenter extends BasePresenter<DataTreeContract.View> implements DataTreeContract.Presenter {

    /**
     * Holds the codes of selected items on every level, not only the current one. It is the
     * presenter's own set, filled from the constructor argument.
     */
    private Set<String> selectedKeys;
    private final DataTreeDataSource dataSource;
    private boolean allChecked;
    /**
     * One list object is reused: loadChildren clears and refills it, and row positions from the
     * view index into it.
     */
    private List<DataItem> items;
    private DataItem rootItem;
    /**
     * When false, checking an item first unchecks every previously selected code.
     */
    private boolean multiSelect;
    private List<OnSelectionChanged> selectListeners;
    /**
     * Goes up by one on each loadChildren call. A background result is shown only if no newer load
     * has started since that fetch began.
     */
    private int loadGeneration;

    public DataTreePresenter(DataItem rootItem, Set<String> selectedKeys, boolean multiSelect, DataTreeDataSource dataSource) {
        this.dataSource = dataSource;
        this.rootItem = rootItem;
        this.selectedKeys = new HashSet<>();
        // A null set starts the presenter with nothing selected.
        if (selectedKeys != null) {
            this.selectedKeys.addAll(selectedKeys);
        }
        items = new ArrayList<>();
        allChecked = false;
        this.multiSelect = multiSelect;
        this.selectListeners = new ArrayList<>();
    }

    public void attachView(DataTreeContract.View view) {
        super.attachView(view);
    }

    @Override
    public void start() {
        // The root becomes the first entry on the path before its children are loaded.
        getView().pushItem(rootItem);
        loadChildren(rootItem);
    }

    /**
     * An equal set changes nothing. Otherwise the set is replaced and the root level's children
     * are loaded again with the new marks.
     */
    public void setSelectedKeys(Set<String> selectedKeys) {
        if (CollectionUtils.isEqual(selectedKeys, this.selectedKeys)) {
            return;
        }
        this.selectedKeys.clear();
        this.selectedKeys.addAll(selectedKeys);
        loadChildren(rootItem);
    }

    private void loadChildren(final DataItem item) {
        items.clear();
        final int generation = ++loadGeneration;
        List<DataItem> children = item.getChildren();
        if (children != null) {
            // This also closes a dialog left open by an earlier fetch, because a fetch that has
            // been replaced returns early and never hides it.
            getView().hideLoading();
            items.addAll(children);
            markChecked(items);
            // An empty level counts as all checked, because allChecked finds no unchecked item.
            allChecked = allChecked(items);
            getView().showItems(items);
            getView().setSelectAllChecked(allChecked);
        } else {
            // children not loaded yet: fetch them in the background and cache them on the item
            getView().showLoading();
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    dataSource.loadChildren(item.getCode(), new DataCallback<List<DataItem>>() {
                        @Override
                        public void onSuccess(final List<DataItem> result) {
                            // The list and view are updated on the main thread because this
                            // callback can run on the executor thread, and only when no other
                            // level has been loaded since this fetch started.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Children are stored even when the result is out of date, so
                                    // opening that item again needs no new fetch. For example, if
                                    // level A starts loading as load 1, the user opens B as load
                                    // 2, and then A's result arrives, A keeps its children but
                                    // they are not shown.
                                    item.setChildren(result);
                                    if (generation != loadGeneration) {
                                        return;
                                    }
                                    items.clear();
                                    items.addAll(result);
                                    markChecked(items);
                                    allChecked = allChecked(items);
                                    getView().hideLoading();
                                    getView().showItems(items);
                                    getView().setSelectAllChecked(allChecked);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, final String errMsg) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike success, a failure is reported whichever load is
                                    // current. The item's children stay null, so the next visit
                                    // fetches again.
                                    getView().hideLoading();
                                    getView().showMessage(errMsg);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void markChecked(List<DataItem> items) {
        CollectionUtils.traverse(items, new CollectionUtils.ItemOperator<DataItem>() {
            @Override
            public void operate(DataItem item, int position) {
                // Every flag is set from the set, to true or false, which overwrites flags left
                // from an earlier visit to this level.
                item.setChecked(selectedKeys.contains(item.getCode()));
            }
        });
    }

    @Override
    public void expandItem(DataItem item) {
        // Leaf items are ignored. Otherwise the item goes onto the path and its children are
        // shown.
        if (item.hasChildren()) {
            getView().pushItem(item);
            loadChildren(item);
        }
    }

    @Override
    public void toggleItem(int position, DataItem item) {
        // The row and the listeners are updated before the set. For example, in single-select mode
        // with the set {a}, checking b first reports (b, true). Then a is unchecked if it is on
        // this level, (a, false) is reported, and the set ends as {b}.
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        getView().refreshItem(position);
        notifyListeners(item.getCode(), checked);
        if (checked) {
            // single selection: drop the previous selection first
            if (!multiSelect) {
                // uncheckOthers gets the set before it is cleared. It redraws only rows on this
                // level, but it reports every old code to the listeners.
                uncheckOthers(selectedKeys);
                selectedKeys.clear();
            }
            selectedKeys.add(item.getCode());
        } else {
            selectedKeys.remove(item.getCode());
        }
        updateParentState(checked);
    }

    /**
     * Checking sets the select-all box only when every current row is now checked. Unchecking
     * always clears it, since at least one row is now unchecked.
     */
    private void updateParentState(boolean checked) {
        if (checked) {
            if (allChecked(items)) {
                allChecked = true;
                getView().setSelectAllChecked(allChecked);
            }
        } else {
            allChecked = false;
            getView().setSelectAllChecked(allChecked);
        }
    }

    private void uncheckOthers(Set<String> keys) {
        if (keys != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                DataItem item = items.get(i);
                if (keys.contains(item.getCode())) {
                    item.setChecked(false);
                    getView().refreshItem(i);
                }
            }
            for (String key:keys){
                notifyListeners(key, false);
            }
        }
    }

    /**
     * Returns true for an empty list.
     */
    private boolean allChecked(List<DataItem> items) {
        for (DataItem item : items) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void navigateToItem(DataItem item) {
        loadChildren(item);
    }

    @Override
    public void onSelectionChanged(String key, boolean selected) {
        if (selected) {
            checkByKey(key);
        } else {
            uncheckByKey(key);
        }
    }

    private void checkByKey(final String key) {
        // A code that is already selected is ignored. A code not on this level is only added to
        // the set.
        if (selectedKeys.contains(key)) {
            return;
        }
        selectedKeys.add(key);
        DataItem item = CollectionUtils.find(items, new CollectionUtils.Predicate<DataItem>() {
            @Override
            public boolean test(int index, DataItem item) {
                return item.getCode().equals(key);
            }
        });
        if (item != null) {
            item.setChecked(true);
            int position = items.indexOf(item);
            getView().refreshItem(position);
            updateParentState(true);
        }
    }

    private void uncheckByKey(final String key) {
        // A code that is not selected is ignored.
        if (selectedKeys.contains(key)) {
            selectedKeys.remove(key);
            DataItem item = CollectionUtils.find(items, new CollectionUtils.Predicate<DataItem>() {
                @Override
                public boolean test(int index, DataItem item) {
                    return item.getCode().equals(key);
                }
            });
            if (item != null) {
                item.setChecked(false);
                int position = items.indexOf(item);
                getView().refreshItem(position);
                updateParentState(false);
            }
        }
    }

    @Override
    public void toggleSelectAll() {
        // The stored flag is flipped, and the rows are not read again. For example, with 2 of 3
        // rows checked the flag is false, so a click checks the third row.
        allChecked = !allChecked;
        getView().setSelectAllChecked(allChecked);
        setAllChecked(allChecked);
    }

    /**
     * Only rows whose flag differs are changed, redrawn and reported. With row x checked and row y
     * unchecked, checking all reports only (y, true). The multiSelect setting is not consulted
     * here.
     */
    private void setAllChecked(boolean allChecked) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DataItem item = items.get(i);
            if (item.isChecked() != allChecked) {
                item.setChecked(allChecked);
                getView().refreshItem(i);
                notifyListeners(item.getCode(), allChecked);
                if (allChecked) {
                    selectedKeys.add(item.getCode());
                } else {
                    selectedKeys.remove(item.getCode());
                }
            }
        }
    }

    public void addSelectListener(OnSelectionChanged listener) {
        // Listeners are kept in the order they are added, and the same listener may be added
        // twice.
        selectListeners.add(listener);
    }

    private void notifyListeners(String key, boolean selected) {
        // Each listener is called synchronously, on the caller's thread, in the order it was
        // added.
        for (OnSelectionChanged listener:selectListeners){
            listener.onSelectionChanged(key, selected);
        }
    }
}
