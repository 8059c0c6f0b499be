/*
 * Drives the tree picker: it keeps the path of opened items and decides what the view shows for
 * the item at the end of that path. Children already cached on an item are shown at once.
 * Otherwise they are fetched from the data source on a background thread, and the result is posted
 * back to the main thread. That result is applied only if the item is still the last one opened. A
 * leaf tap or a see-all confirmation is passed to the select listener.
 */
package com.talnodex.common.page.data.menu.tree;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class DataTreePresenter extends BasePresenter<DataTreeContract.DataTreeView> implements DataTreeContract.DataTreePresenterContract {

    private final DataItem root;
    private final DataSource dataSource;
    private final ItemSelectListener selectListener;
    private final ItemTitleFormatter titleFormatter;

    private List<DataItem> currentItems;
    /**
     * The path from root to the open level: the first element is root and the last is the level on
     * screen. The constructor, resetToRoot and the failure step-back keep root in it.
     */
    private final Deque<DataItem> history;

    public DataTreePresenter(DataItem root, DataSource dataSource, ItemSelectListener selectListener, ItemTitleFormatter titleFormatter) {
        this.root = root;
        this.dataSource = dataSource;
        this.selectListener = selectListener;
        this.titleFormatter = titleFormatter;
        this.currentItems = new ArrayList<>();
        this.history = new LinkedList<>();
        this.history.addLast(root);
    }

    public void attachView(DataTreeContract.DataTreeView view) {
        super.attachView(view);
    }

    @Override
    public void loadRoot() {
        loadChildren(root);
    }

    private void loadChildren(final DataItem item) {
        currentItems.clear();
        // Root is recognised by equal codes, not by identity, so a copy of root with the same code
        // also hides both header controls.
        final boolean isRoot = item.getCode().equals(root.getCode());

        getView().setSuperVisible(!isRoot);
        getView().setSeeAllVisible(!isRoot);

        // A null children list means not yet loaded, while an empty list counts as loaded and
        // shows no rows without a fetch.
        List<DataItem> children = item.getChildren();

        if (children != null) {
            currentItems.addAll(children);

            getView().showItems(currentItems);
            if (!isRoot) {
                getView().setSeeAllText(titleFormatter.format(item));
            }
            return;
        }

        getView().showLoading();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadChildren(item.getCode(), new DataCallback<List<DataItem>>() {
                    @Override
                    public void onSuccess(final List<DataItem> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fetched children are cached on the item even when it is no
                                // longer on screen, so reopening it later needs no fetch.
                                item.setChildren(data);
                                getView().hideLoading();

                                // Another level replaced this one while it was loading.
                                if (history.peekLast() != item) {
                                    return;
                                }
                                currentItems.clear();
                                currentItems.addAll(data);
                                getView().showItems(currentItems);
                                if (isRoot) {
                                    return;
                                }
                                getView().setSeeAllText(titleFormatter.format(item));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();

                                getView().showToast(msg);
                                // Step back to the parent level if the failed level is still the last one opened.
                                if (history.size() > 1 && history.peekLast() == item) {
                                    history.removeLast();
                                    loadChildren(history.peekLast());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(DataItem item) {
        // Tapping a leaf ends the picker with that item, while tapping a branch opens it as a new
        // level.
        if (!item.hasChildren()) {
            selectListener.onItemSelected(item);
            return;
        }

        history.addLast(item);
        loadChildren(item);
    }

    @Override
    public void goBack() {
        // The back text is shown only off root, so this normally runs with at least two items in
        // history.
        history.removeLast();
        loadChildren(history.peekLast());
    }

    @Override
    public void confirmSelection() {
        // See-all picks the item whose level is open, not any of its children.
        final DataItem item = history.peekLast();

        selectListener.onItemSelected(item);
    }

    @Override
    public void resetToRoot() {
        history.clear();
        history.addLast(root);
        loadChildren(root);
    }

    /**
     * Marks one child of the open level as checked and expanded and clears both flags on its
     * siblings, then redraws from the cache. For example, with history [root, A] and A's children
     * B and C, checking C clears B and C, marks C, and redraws the list with C in red.
     */
    @Override
    public void checkItem(DataItem item) {
        if (history.getLast().getChildren() != null) {
            for (DataItem child : history.getLast().getChildren()) {
                child.setExpanded(false);
                child.setChecked(false);
            }
        }
        item.setExpanded(true);
        item.setChecked(true);
        loadChildren(history.getLast());
    }
}
