/*
 * Runs keyword searches on a pool thread, keeps its own copy of the selected codes and marks each
 * result checked when its code is in that set. A tap toggles one item, enforces a single selection
 * when multi-select is off and broadcasts each change to the listeners added with
 * addSelectionListener. Changes from other presenters arrive through onSelectionChanged. They only
 * update local state and the affected row, and are never sent on.
 */
package com.talnodex.common.page.data.select.search;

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

public class DataSearchPresenterImpl extends BasePresenter<DataSearchContract.DataSearchView> implements DataSearchContract.DataSearchPresenter {

    /**
     * Results of the latest search; cleared when a new search starts and filled only by the reply
     * for that search.
     */
    private List<DataItem> items = new ArrayList<>();
    /**
     * Counts the searches started; a successful reply is applied only if no newer search has begun
     * since.
     */
    private int searchGeneration;
    /**
     * Own copy of the selection, so this class never changes the caller's set.
     */
    private final Set<String> selectedKeys = new HashSet<>();
    private final DataSearchLoader dataLoader;
    private List<OnSelectionChanged> selectionListeners;
    private final boolean multiSelect;

    public DataSearchPresenterImpl(Set<String> selectedItems, boolean multiSelect, DataSearchLoader dataLoader) {
        if (selectedItems != null) {
            selectedKeys.addAll(selectedItems);
        }
        this.multiSelect = multiSelect;
        this.dataLoader = dataLoader;

        selectionListeners = new ArrayList<>();
    }

    @Override
    public void attachView(DataSearchContract.DataSearchView view) {
        super.attachView(view);
    }

    @Override
    public void search(final String keyword) {
        // Old results are dropped at once. The loader runs on a cached pool thread. Results are
        // marked from selectedKeys and the view is updated on the main thread.
        items.clear();
        // Example: searching a and then ab gives generations 1 and 2. If the reply for a arrives
        // last, 1 differs from 2 and it is dropped, so items holds only the ab results.
        final int generation = ++searchGeneration;
        getView().showLoading();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataLoader.loadItems(keyword, new DataCallback<List<DataItem>>() {
                    @Override
                    public void onSuccess(final List<DataItem> searchResults) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != searchGeneration) {
                                    return;
                                }
                                if (searchResults != null) {
                                    items.addAll(searchResults);
                                }
                                refreshChecks(items);
                                getView().hideLoading();
                                getView().showItems(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the adapter keeps the rows it already shows; the view
                                // only loses the loading dialog and shows the message.
                                getView().hideLoading();
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void toggleItem(int position, DataItem item) {
        boolean newChecked = !item.isChecked();
        item.setChecked(newChecked);

        String code = item.getCode();
        if (newChecked) {
            // With single select, every listed item whose code is selected is unchecked and
            // redrawn, each old code is reported as deselected, and then the set is emptied.
            // Example: with {A} selected, tapping B unchecks A and sends (A,false). The set then
            // becomes {B}, and (B,true) is sent at the end.
            if (!multiSelect) {
                int index = 0;
                for (int size = items.size(); index < size; index++) {
                    DataItem dataItem = items.get(index);
                    String dataCode = dataItem.getCode();
                    if (selectedKeys.contains(dataCode)) {
                        dataItem.setChecked(false);
                        getView().refreshItem(index);
                    }
                }
                // A copy is iterated so the loop stays valid even if a listener calls back into
                // onSelectionChanged and removes the code from selectedKeys.
                for (String oldCode : new ArrayList<>(selectedKeys)) {
                    notifySelectionListeners(oldCode, false);
                }
                selectedKeys.clear();
            }
            selectedKeys.add(code);
        } else {
            selectedKeys.remove(code);
        }

        // The tapped row is redrawn after any rows cleared by single select, and only then are the
        // listeners told.
        getView().refreshItem(position);
        notifySelectionListeners(code, newChecked);
    }

    @Override
    public void onSelectionChanged(String code, boolean checked) {
        // Changes from the bar or tree are applied quietly: select and deselect skip codes already
        // in the wanted state and notify nobody.
        if (checked) {
            select(code);
        } else {
            deselect(code);
        }
    }

    /**
     * Nothing happens when the new set equals the current one. Otherwise the checks are recomputed
     * on the calling thread, and the list is shown again on the main thread, which also hides any
     * loading dialog.
     */
    public void setSelected(Set<String> selectedItems) {
        boolean equal = CollectionUtils.isEqual(selectedItems, selectedKeys);
        if (!equal) {
            this.selectedKeys.clear();
            this.selectedKeys.addAll(selectedItems);

            refreshChecks(items);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().hideLoading();
                    getView().showItems(items);
                }
            });
        }
    }

    private void select(String code) {
        if (!selectedKeys.contains(code)) {
            selectedKeys.add(code);
            updateItemState(code, true);
        }
    }

    private void deselect(String code) {
        if (selectedKeys.contains(code)) {
            selectedKeys.remove(code);
            updateItemState(code, false);
        }
    }

    /**
     * Only the first result with that code is updated; a code that is not among the current
     * results changes only selectedKeys.
     */
    private void updateItemState(final String code, boolean selected) {
        DataItem dataItem = CollectionUtils.find(items, new CollectionUtils.Predicate<DataItem>() {
            @Override
            public boolean test(int index, DataItem element) {
                return element.getCode().equals(code);
            }
        });
        if (dataItem != null) {
            dataItem.setChecked(selected);
            int position = items.indexOf(dataItem);
            getView().refreshItem(position);
        }
    }

    /**
     * Sets every item's flag from selectedKeys alone, so a flag left from earlier state is
     * overwritten.
     */
    private void refreshChecks(List<DataItem> items) {
        CollectionUtils.forEach(items, new CollectionUtils.ItemOperator<DataItem>() {
            @Override
            public void operate(DataItem item, int index) {
                item.setChecked(selectedKeys.contains(item.getCode()));
            }
        });
    }

    public void addSelectionListener(OnSelectionChanged listener) {
        selectionListeners.add(listener);
    }

    /**
     * Listeners are called in the order they were added.
     */
    private void notifySelectionListeners(String code, boolean selected) {
        for (OnSelectionChanged listener : selectionListeners) {
            listener.onSelectionChanged(code, selected);
        }
    }
}
