/*
 * Holds the bar's selected items and their keys. It loads the first items from the DataSource on a
 * pool thread and posts the results back to the main thread. Selection events then add or remove
 * items, dropping any ancestor or descendant of a new item and telling listeners about each item
 * dropped. Confirm passes the list to the ResultCallback. A view must be attached before loading
 * or selecting, since every path calls getView().
 */
package com.talnodex.common.page.data.select.bar;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.AncestorFilter;
import com.talnodex.common.page.data.select.OnSelectionChanged;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBarPresenter extends BasePresenter<DataBarContract.View2> implements DataBarContract.Presenter {
    private final List<DataItem> items = new ArrayList<>();
    /**
     * Copied from the caller, so later changes to the caller's set have no effect here.
     */
    private final Set<String> selectedKeys = new HashSet<>();
    private final DataSource dataSource;

    private boolean multiSelect;
    /**
     * Counts loads; a result is applied only if no newer load has started since.
     */
    private int loadGeneration;
    private List<OnSelectionChanged> listeners;
    private ResultCallback resultCallback;

    public DataBarPresenter(Set<String> selectedKeys, final DataSource dataSource, boolean multiSelect,
                            ResultCallback resultCallback) {
        if (selectedKeys != null) {
            this.selectedKeys.addAll(selectedKeys);
        }
        this.dataSource = dataSource;
        this.multiSelect = multiSelect;

        listeners = new ArrayList<>();
        this.resultCallback = resultCallback;
    }

    public void attachView(DataBarContract.View2 view) {
        super.attachView(view);
    }

    @Override
    public void loadData() {
        items.clear();
        // If setSelectedKeys starts load 2 while load 1 is still pending, load 1's result sees
        // generation 1 ≠ 2 and is dropped.
        final int generation = ++loadGeneration;
        // A snapshot, so the pool thread never reads the set while main-thread selections change
        // it.
        final Set<String> keys = new HashSet<>(selectedKeys);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadItems(keys, new DataCallback<List<DataItem>>() {
                    @Override
                    public void onSuccess(final List<DataItem> objects) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != loadGeneration) {
                                    return;
                                }
                                // items was cleared when this load started; entries selected
                                // since then are kept.
                                if (objects != null) {
                                    items.addAll(objects);
                                }
                                getView().updateConfirmButton(items.size(), multiSelect);
                                getView().showItems(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the count is reset to 0 but the items shown stay as
                                // they were.
                                getView().updateConfirmButton(0, multiSelect);
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public void onSelectionChanged(String code, boolean selected) {
        if (selected) {
            select(code);
        } else {
            deselect(code);
        }
    }

    private void select(String code) {
        DataItem root = dataSource.findItem(code);

        // 祖先或后代已被选中的项与新项冲突，先取消它们再加入新项
        List<DataItem> conflictItems = AncestorFilter.filterRelated(root, items, dataSource);
        for (DataItem item : conflictItems) {
            notifyListeners(item.getCode(), false);
        }
        items.removeAll(conflictItems);
        items.add(root);

        // showItems redraws the whole list and scrolls to its end, where root now sits.
        getView().showItems(items);
        getView().updateConfirmButton(items.size(), multiSelect);

        selectedKeys.add(code);
    }

    private void deselect(final String key) {
        DataItem item = CollectionUtils.find(items, new CollectionUtils.Predicate<DataItem>() {
            @Override
            public boolean test(int position, DataItem other) {
                return other.getCode().equals(key);
            }
        });

        // An unknown key changes nothing.
        if (item != null) {
            items.remove(item);

            // Removes the one row instead of redrawing, and does not notify listeners, because
            // this change came from them.
            getView().removeItem(item);
            getView().updateConfirmButton(items.size(), multiSelect);

            getView().updateConfirmButton(items.size(), multiSelect);

            selectedKeys.remove(key);
        }
    }

    @Override
    public void removeItem(int position, DataItem item) {
        // Runs when the user taps an item in the bar. Unlike deselect it notifies listeners, so
        // other views showing the selection drop it as well.
        items.remove(item);
        selectedKeys.remove(item.getCode());

        getView().removeItem(item);
        notifyListeners(item.getCode(), false);
        getView().updateConfirmButton(items.size(), multiSelect);
    }

    @Override
    public void confirm() {
        if (resultCallback != null) {
            // Without a callback, confirm does nothing.
            resultCallback.onResult(items);
        }
    }

    public void addSelectionListener(OnSelectionChanged listener) {
        listeners.add(listener);
    }

    private void notifyListeners(String code, boolean selected) {
        for (OnSelectionChanged listener : listeners) {
            listener.onSelectionChanged(code, selected);
        }
    }

    public void setSelectedKeys(Set<String> keys) {
        // Reloads only when CollectionUtils.equalSets reports a difference, so passing the same
        // keys again does not refetch.
        if (!CollectionUtils.equalSets(keys, selectedKeys)) {
            selectedKeys.clear();
            selectedKeys.addAll(keys);

            loadData();
        }
    }
}
