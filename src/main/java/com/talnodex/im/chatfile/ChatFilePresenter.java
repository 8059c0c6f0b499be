/*
 * Loads the media items of one chat and tells the view what to show. refresh first shows cached
 * items from queryFiles, then always goes on to loadLatest, which replaces them with a page
 * queried before the current time; loadOlder pages further back from the oldest timestamp seen.
 * Each query runs on the cached thread pool, and items and the view are only touched inside the
 * runnables passed to postToMainThread. Every result passes through mergeFiles, so items holds
 * only types 1 to 4, with no entry equal to another, sorted oldest first.
 */
package com.talnodex.im.chatfile;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.im.chatfile.data.entity.ChatFileItem;
import com.talnodex.im.chatfile.query.ChatFileRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatFilePresenter extends BasePresenter<ChatFileContract.ChatFileView> {

    private final String chatId;
    private final boolean isGroup;
    private final ChatFileRepository repository;
    /**
     * The presenter's working list; the view gets copies through showFiles, and clicks index into
     * it by position.
     */
    private final List<ChatFileItem> items;
    /**
     * Set once loadLatest succeeds; until then loadOlder drops whatever the cache put in items.
     */
    private boolean initialLoaded;
    /**
     * Earliest timestamp from the last non-empty remote page, or -1 before any; loadOlder queries
     * from just below it.
     */
    private long oldestTimeStamp;


    private static final List<Integer> supportedTypes = Arrays.asList(
            2,
            1,
            3,
            4
    );

    public ChatFilePresenter(ChatFileContract.ChatFileView view, String chatId, boolean isGroup) {
        attachView(view);
        this.chatId = chatId;
        this.isGroup = isGroup;
        repository = new ChatFileRepository();
        items = new ArrayList<>();
        initialLoaded = false;
        oldestTimeStamp = -1;
    }

    public void refresh() {
        loadCached();
    }

    private void loadCached() {
        // Cleared before the query so a second refresh does not stack on the previous results.
        items.clear();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.queryFiles(chatId, isGroup, new DataCallback<List<ChatFileItem>>() {
                    @Override
                    public void onSuccess(final List<ChatFileItem> files) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mergeFiles(files);
                                if (items.isEmpty()) {
                                    getView().showEmptyView();
                                } else {
                                    getView().showFiles(items);
                                    // Items are sorted oldest first, so the last index shows the
                                    // newest file.
                                    getView().scrollToPosition(items.size() - 1);
                                }
                                // Runs only after the cached result is on screen, so cached files
                                // appear first and are then replaced by the queried page.
                                loadLatest();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showEmptyView();
                                getView().showToast(errorMsg);
                                // A failed cache read still goes on to the latest page.
                                loadLatest();
                            }
                        });
                    }
                });
            }
        });
    }

    private void loadLatest() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.queryFilesBefore(chatId, isGroup, DateUtils2.now(), 100, new DataCallback<List<ChatFileItem>>() {
                    @Override
                    public void onSuccess(final List<ChatFileItem> remoteFiles) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                initialLoaded = true;
                                // Cleared so the remote page replaces the cached items instead of
                                // merging with them.
                                items.clear();
                                mergeFiles(remoteFiles);
                                if (!CollectionUtils.isEmpty(remoteFiles)) {
                                    oldestTimeStamp = earliestTimeStamp(remoteFiles);
                                }
                                getView().hideLoading();
                                if (items.isEmpty()) {
                                    getView().showEmptyView();
                                } else {
                                    getView().showFiles(items);
                                    getView().scrollToPosition(items.size() - 1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // On failure the cached items stay on screen and oldestTimeStamp is
                        // unchanged.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                            }
                        });
                    }
                });
            }
        });
    }

    //下拉加载更多
    public void loadOlder() {
        final long timeStamp;
        // With no remote page yet, paging starts from now; otherwise it starts 1 below the oldest
        // timestamp already loaded.
        if (oldestTimeStamp == -1){
            timeStamp = DateUtils2.now();
        } else {
            timeStamp = oldestTimeStamp - 1;
        }

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.queryFilesBefore(chatId, isGroup, timeStamp, 100, new DataCallback<List<ChatFileItem>>() {
                    @Override
                    public void onSuccess(final List<ChatFileItem> files) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // If loadLatest has not yet succeeded, the cached items are
                                // dropped so this page starts a fresh list.
                                if (!initialLoaded){
                                    items.clear();
                                }
                                // Size before the merge, used to keep the view near where the user
                                // was.
                                int position = items.size();
                                mergeFiles(files);
                                if (!CollectionUtils.isEmpty(files)) {
                                    oldestTimeStamp = earliestTimeStamp(files);
                                }
                                getView().stopRefreshing();
                                if (items.isEmpty()) {
                                    getView().showEmptyView();
                                } else {
                                    getView().showFiles(items);
                                    // Older items sort in front, so the last new one sits at size
                                    // - position - 1. For example, with 40 items shown and 25
                                    // older ones added, items has 65 and the grid selects 65 - 40
                                    // - 1 = 24. Math.max keeps it at 0 when the merge adds
                                    // nothing.
                                    getView().scrollToPosition(Math.max(0, items.size() - position - 1));
                                }

                                //如果最后一页，提示滑到头了
                                if (files.size() == 0) {
                                    getView().showToast(ResourceHelper.getString2(R.string.yijingjiazaidaotoule_));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopRefreshing();
                                // A failed page leaves items and oldestTimeStamp as they were, so
                                // the next pull asks for the same range.
                                getView().showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    public void onBackClicked() {
        getView().closePage();
    }

    public void onItemClicked(long id) {
        // id is the adapter position, which matches this list because showFiles copied it in the
        // same order.
        ChatFileItem item = items.get((int) id);
        // Types outside 1 to 4 do nothing; mergeFiles keeps them out of items anyway.
        switch (item.getType()) {
            case 1:
                getView().openImage(item);
                break;
            case 2:
                getView().openFile(item);
                break;
            case 3:
                getView().openLink(item);
                break;
            case 4:
                getView().openVideo(item);
                break;
        }
    }

    private void mergeFiles(List<ChatFileItem> remoteFiles) {
        if (!CollectionUtils.isEmpty(remoteFiles)) {
            List<ChatFileItem> filteredRemote = filterSupported(remoteFiles);
            // removeAll relies on ChatFileItem.equals, so an item already in items is not added
            // twice when pages overlap.
            filteredRemote.removeAll(items);
            items.addAll(filteredRemote);
            // Re-sorting the whole list keeps it ordered whichever page the new items came from.
            sortByTime(items);
        }
    }

    private List<ChatFileItem> filterSupported(List<ChatFileItem> remoteFiles) {
        return CollectionUtils.filter(remoteFiles, new CollectionUtils.CollectionFilter() {
            @Override
            public boolean isFit(int position, Object object) {
                return isSupported(position, (ChatFileItem) object);
            }

            private boolean isSupported(int position, ChatFileItem item) {
                if (supportedTypes.contains(item.getType())) {
                    return true;
                }
                return false;
            }
        });
    }

    private long earliestTimeStamp(List<ChatFileItem> remoteFiles) {
        // -1 is the none-yet marker; null entries are skipped, and if all are null -1 comes back,
        // which loadOlder treats as no bound and queries from now.
        long timeStamp = -1;

        if (CollectionUtils.isEmpty(remoteFiles)) {
            throw new IllegalArgumentException("can not get earliest timeStamp from empty list");
        }

        for (ChatFileItem item : remoteFiles) {
            if (item != null) {
                long itemTime = item.getTimeStamp();
                // Keeps the minimum; e.g. timestamps 500, 300, 800 give 500, then 300, then stay
                // 300.
                timeStamp = (timeStamp == -1 || timeStamp > itemTime) ? itemTime : timeStamp;
            }
        }
        return timeStamp;
    }

    private void sortByTime(List<ChatFileItem> list) {
        if (!CollectionUtils.isEmpty(list)) {
            Collections.sort(list, new Comparator<ChatFileItem>() {
                @Override
                public int compare(ChatFileItem item1, ChatFileItem item2) {
                    // Starts at -1, so a non-null item1 sorts before a null item2; nulls end up at
                    // the tail.
                    int result = -1;

                    if (item1 == null) {
                        result = item2 == null ? 0 : 1;
                    } else {
                        if (item2 != null) {
                            long timeStamp1 = item1.getTimeStamp();
                            long timeStamp2 = item2.getTimeStamp();
                            // Compares the longs directly instead of subtracting, which could
                            // overflow the int result for far-apart timestamps.
                            result = timeStamp1 < timeStamp2 ? -1 : (timeStamp1 > timeStamp2 ? 1 : 0);
                        }
                    }

                    return result;
                }
            });
        }
    }
}
