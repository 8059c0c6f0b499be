/*
 * Runs the batch approval network work on a cached thread pool and hands results back to the view
 * on the main thread. approve, reject and transfer send the chosen ids with a status code through
 * one submit path. loadFirstPage, refreshList and loadNextPage each fetch a page of 20 items.
 * pageNo is the shared paging cursor: a successful load sets it, on the main thread, to the loaded
 * page plus one, and loadNextPage drops its result if the cursor moved while it was in flight.
 * Every exit closes the indicator its path uses: hideLoading for submits and the first page,
 * finishRefresh for refresh, and finishLoadMore for the next page.
 */
package com.talnodex.userdefined.approve.batch.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.ResourceHelper;
import com.talnodex.userdefined.approve.batch.entity.ApproveItem;
import com.talnodex.userdefined.approve.batch.repository.BatchApproveRepository;
import com.talnodex.userdefined.approve.batch.repository.impl.HttpBatchApproveRepository;
import com.talnodex.userdefined.approve.batch.view.BatchApproveView;

import java.util.List;

public class BatchApprovePresenter extends BasePresenter<BatchApproveView> {

    /**
     * Page number the next loadNextPage requests. It starts at 1, and setPageNo never stores less
     * than 1.
     */
    private int pageNo = 1;
    /**
     * Built here, so every presenter instance uses the HTTP repository.
     */
    private BatchApproveRepository repository = new HttpBatchApproveRepository();

    public void approve(final List<String> ids, String reason, String transfer) {
        // The code goes to the server as flowStatus and comes back to the view as the operation
        // code in showApproveResult; reject uses "-1" and transfer uses "2".
        String flowStatus = "1";
        submitApprove(ids, flowStatus, reason, transfer);
    }

    public void reject(final List<String> ids, String reason, String transfer) {
        String flowStatus = "-1";
        submitApprove(ids, flowStatus, reason, transfer);
    }

    public void transfer(List<String> ids, String reason, String transfer) {
        String flowStatus = "2";
        submitApprove(ids, flowStatus, reason, transfer);
    }

    /**
     * showLoading and hideLoading only post to the main thread, which is why they can be called
     * from the worker runnable below.
     */
    private void submitApprove(final List<String> ids, final String flowStatus, final String reason, final String transfer) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                showLoading();
                // The worker thread waits here until the repository returns a result.
                final HttpResult<TemplateChangeMessage> result = repository.submitApproval(ids, flowStatus, reason, transfer);

                if (result.isSuccess()) {
                    final ApiResponse<TemplateChangeMessage> response = result.data;
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The view's successCount is the number of submitted ids minus the
                            // records returned. For example, 5 ids with 2 records returned gives
                            // 3.
                            final List<TemplateItem> templates = response.getConvertedData().getAsList(TemplateItem.class);

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // hideLoading posts another runnable, so the indicator closes
                                    // after the result has been shown.
                                    getView().showApproveResult(flowStatus, templates, ids.size() - templates.size());
                                    hideLoading();
                                }
                            });
                        } else {
                            // Here the hide is posted before the message, so the indicator closes
                            // first.
                            hideLoading();
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showMessage(response.desc);
                                }
                            });
                        }
                    } else {
                        hideLoading();
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A missing body is reported with the same generic string as a
                                // failed HTTP call.
                                getView().showMessage(ResourceHelper.getString2(R.string.caozuoshibai));
                            }
                        });
                    }
                } else {
                    hideLoading();
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showMessage(ResourceHelper.getString2(R.string.caozuoshibai));
                        }
                    });
                }
            }
        });
    }

    public void setPageNo(int pageNo) {
        // Zero and negative values are clamped to 1.
        if (pageNo < 1) {
            this.pageNo = 1;
        } else {
            this.pageNo = pageNo;
        }
    }

    public void loadFirstPage() {
        setPageNo(1);
        // Copied into a final local so the background runnable requests the page as it stood at
        // call time.
        final int page = pageNo;
        // Unlike the submit path, the indicator is posted from the calling thread before the
        // request starts.
        showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult<TemplateChangeMessage> result = repository.fetchPendingPage(20, page);
                if (result.isSuccess()) {
                    ApiResponse<TemplateChangeMessage> response = result.data;
                    if (response != null && response.isSuccess()) {
                        final List<TemplateItem> templates = response.getConvertedData().getAsList(TemplateItem.class);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // true makes the view replace its list instead of appending.
                                getView().showItems(true, ApproveItem.createByTemplateRecord(templates));
                                // Advanced on the main thread when the posted runnable runs.
                                pageNo = page + 1;
                            }
                        });
                    } else {
                        // On failure the list is left as it was and pageNo stays 1, so the next
                        // loadNextPage asks for page 1 again.
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Sends the same request as loadFirstPage, but ends the pull-to-refresh indicator instead of
     * the loading view, on every outcome.
     */
    public void refreshList() { // 刷新
        setPageNo(1);
        final int page = pageNo;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult<TemplateChangeMessage> result = repository.fetchPendingPage(20, page);
                if (result.isSuccess()) {
                    ApiResponse<TemplateChangeMessage> response = result.data;
                    if (response != null && response.isSuccess()) {
                        final List<TemplateItem> templates = response.getConvertedData().getAsList(TemplateItem.class);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().finishRefresh();
                                getView().showItems(true, ApproveItem.createByTemplateRecord(templates));
                                // For example, loading page 1 sets pageNo to 2, so the next
                                // loadNextPage asks for page 2.
                                pageNo = page + 1;
                            }
                        });
                    } else {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().finishRefresh();
                            }
                        });
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().finishRefresh();
                        }
                    });
                }
            }
        });
    }

    public void loadNextPage() {
        // No clamping is needed here, because setPageNo keeps pageNo at 1 or more.
        final int page = pageNo;
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult<TemplateChangeMessage> result = repository.fetchPendingPage(20, page);
                if (result.isSuccess()) {
                    ApiResponse<TemplateChangeMessage> response = result.data;
                    if (response != null && response.isSuccess()) {
                        final List<TemplateItem> templates = response.getConvertedData().getAsList(TemplateItem.class);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Called before the stale check so the footer indicator stops even
                                // when the page is dropped.
                                getView().finishLoadMore();
                                // If a refresh reset the cursor, or another loadNextPage already
                                // advanced it, the page is stale. For example, a request for page
                                // 3 that finishes after a refresh set pageNo to 2 is discarded, so
                                // it is never appended to a fresh first page or added twice.
                                if (pageNo != page) {
                                    return;
                                }
                                // false appends the page to the rows already shown.
                                getView().showItems(false, ApproveItem.createByTemplateRecord(templates));
                                pageNo = page + 1;
                            }
                        });
                    } else {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().finishLoadMore();
                            }
                        });
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().finishLoadMore();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts instead of calling the view directly, so it works from worker threads.
     */
    private void showLoading() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading();
            }
        });
    }

    private void hideLoading() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().hideLoading();
            }
        });
    }
}
