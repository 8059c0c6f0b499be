/*
 * Drives the data tree screen. It tracks the item whose children are shown, a navigation stack
 * running from the top of the path down to that item, and the last child list loaded. loadRoot
 * must run first, once the view is attached: it builds the stack either from the root alone or,
 * when a ChildLoader is set, from the root's looked-up path, and then loads the root's children.
 * expandItem, navigateTo and openItem then move down, back up or anywhere; apart from a failed
 * path lookup, each move ends in loadChildren, which fetches on a pooled thread and posts results
 * to the main thread.
 */
package com.talnodex.common.page.data.show.tree;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;

import java.util.ArrayList;
import java.util.List;

public class DataTreePresenter extends BasePresenter<DataTreeContract.TreeView> implements DataTreeContract.TreePresenter {

    // 当前显示列表对应的数据项
    private DataItem currentItem;

    // 当前显示的列表项
    private List<DataItem> currentChildren;

    // 用于加载子项的回调
    private final DataLoader dataLoader;

    /**
     * Optional; loadRoot and openItem use it to find the path above an item, and openItem on an
     * item outside the stack requires it.
     */
    private ChildLoader childLoader;

    // 用于记录导航的堆栈
    private final List<DataItem> navigationStack;

    /**
     * Optional, and checked for null before each use, as is listLoadedListener.
     */
    private ItemSelectedListener selectListener;

    private ListLoadedListener listLoadedListener;

    /**
     * The root becomes the first current item; nothing is loaded until loadRoot runs.
     */
    public DataTreePresenter(DataItem root, DataLoader dataLoader) {
        this.dataLoader = dataLoader;
        currentItem = root;
        currentChildren = new ArrayList<>();
        navigationStack = new ArrayList<>();
    }

    /**
     * Each setter returns this, so the setters can be chained after construction.
     */
    public DataTreePresenter setChildLoader(ChildLoader childLoader) {
        this.childLoader = childLoader;
        return this;
    }

    public DataTreePresenter setSelectListener(ItemSelectedListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public DataTreePresenter setListLoadedListener(ListLoadedListener listLoadedListener) {
        this.listLoadedListener = listLoadedListener;
        return this;
    }

    public void loadRoot() {
        navigationStack.clear();
        if (childLoader == null) {
            // 不需要恢复路径，直接为根
            navigationStack.add(currentItem);
            getView().setNavigationItems(navigationStack);
            loadChildren(currentItem);
        } else {
            final DataItem root = currentItem;
            // The path lookup runs off the main thread; the stack change and view updates are
            // posted back to it.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    childLoader.loadChildrenOf(root, new DataCallback<List<DataItem>>() {
                        @Override
                        public void onSuccess(final List<DataItem> object) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<DataItem> path = new ArrayList<>();
                                    if (object != null) {
                                        path.addAll(object);
                                    }
                                    path.add(root);
                                    // Example: the lookup returns [A, B] for root R, so path is
                                    // [A, B, R] and the stack reads A > B > R; a null result
                                    // leaves just [R].
                                    navigationStack.addAll(0, path);
                                    getView().setNavigationItems(navigationStack);
                                    loadChildren(currentItem);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorCode, final String message) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the stack stays empty and no children load; only
                                    // the message is shown.
                                    getView().showToast(message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    @Override
    public void expandItem(DataItem item) {
        // Leaf items are ignored, so clicking a row without children neither navigates nor loads.
        if (item.hasChildren()) {
            currentItem = item;
            if (selectListener != null) {
                selectListener.onItemSelected(currentItem);
            }
            // The stack and the bar each gain this item at the end, so they stay in step.
            navigationStack.add(item);
            getView().pushNavigation(item);
            loadChildren(item);
        }
    }

    @Override
    public void navigateTo(DataItem item) {
        currentItem = item;
        if (selectListener != null) {
            selectListener.onItemSelected(currentItem);
        }
        // 将该节点后面的所有节点移除
        int index = navigationStack.indexOf(item);
        List<DataItem> toRemoveItems = new ArrayList<>();
        for (int i = index + 1, size = navigationStack.size(); i < size; ++ i) {
            toRemoveItems.add(navigationStack.get(i));
        }
        navigationStack.removeAll(toRemoveItems);
        loadChildren(item);
    }

    @Override
    public void openItem(final DataItem item) {
        // An item already on the path only rewinds to it, and the bar is then redrawn from the
        // shortened stack.
        if (navigationStack.contains(item)) {
            navigateTo(item);
            getView().setNavigationItems(navigationStack);
        } else {
            // 重新加载一次该节点的所有节点
            if (childLoader == null) {
                throw new IllegalStateException("need RandomAccessSupport");
            }
            currentItem = item;
            if (selectListener != null) {
                selectListener.onItemSelected(currentItem);
            }
            // The stack is reset to just this item first, so a failed lookup still leaves a
            // one-entry path to show.
            navigationStack.clear();
            navigationStack.add(item);
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    childLoader.loadChildrenOf(item, new DataCallback<List<DataItem>>() {
                        @Override
                        public void onSuccess(final List<DataItem> object) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (object != null) {
                                        // Ancestors go in front: [A, B] plus the stack [X] gives
                                        // [A, B, X].
                                        navigationStack.addAll(0, object);
                                    }
                                    getView().setNavigationItems(navigationStack);
                                    loadChildren(item);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorCode, final String message) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the bar shows only the item, and its children are
                                    // not loaded.
                                    getView().setNavigationItems(navigationStack);
                                    getView().showToast(message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void loadChildren(final DataItem item) {
        // The old list is cleared and the loading state shown before the fetch starts, so nothing
        // stale stays in currentChildren during the load.
        currentChildren.clear();
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The item's code is the id; the callback remembers which item asked, for the
                // check when the result arrives.
                dataLoader.loadChildrenById(item.getCode(), new ChildrenDataCallback(item));
            }
        });
    }

    private class ChildrenDataCallback implements DataCallback<List<DataItem>> {
        private DataItem parentItem;

        ChildrenDataCallback(DataItem item) {
            parentItem = item;
        }

        @Override
        public void onSuccess(final List<DataItem> object) {
            // Stored on the item even if the user has moved on, on whichever thread the loader
            // calls back on.
            parentItem.setChildren(object);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Drops stale results: if X was expanded and Y made current before X's
                    // children arrived, X's list is not shown, and the loading state waits for Y's
                    // reply.
                    if (parentItem != currentItem) {
                        return;
                    }
                    currentChildren.clear();
                    // The copy in currentChildren is what both the listener and the view receive.
                    currentChildren.addAll(object);
                    if (listLoadedListener != null) {
                        listLoadedListener.onListLoaded(currentChildren);
                    }
                    getView().hideLoading();
                    getView().showItems(currentChildren);
                }
            });
        }

        @Override
        public void onFailure(int errorCode, final String message) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Failure does not check currentItem; the listener gets the list loadChildren
                    // cleared, and showItems(null) empties the adapter.
                    if (listLoadedListener != null) {
                        listLoadedListener.onListLoaded(currentChildren);
                    }
                    getView().hideLoading();
                    getView().showItems(null);
                    getView().showToast(message);
                }
            });
        }
    }

}
