/*
 * Loads pages of templates for one customer in the background and hands them to the attached
 * DailyListCallback. loadPage takes a snapshot of the page index, the filter and a generation
 * counter under a lock on params, fetches on a cached executor, then checks again under the same
 * lock. Only a response that still matches the current generation and page advances pageIndex and
 * reaches the view. setTemplateIds changes the filter and starts a reset load, which bumps the
 * generation so replies to earlier requests are discarded. Failures reach the view through
 * onSearchOrgChanged, carrying the server's description or a fallback string.
 */
package com.talnodex.userdefined.daily.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.DailyListCallback;
import com.talnodex.userdefined.daily.data.TemplateRepository;

import java.util.List;

public class DailyPresenter extends BasePresenter<DailyListCallback> {

    private TemplateRepository repository;
    private QueryParams params;
    /**
     * Incremented on every reset load; each background task compares the value it captured with
     * this one to tell whether its request is still current.
     */
    private int generation;

    public DailyPresenter(DailyListCallback view, String cusCode) {
        attachView(view);
        repository = new TemplateRepository();
        params = new QueryParams();
        params.cusCode = cusCode;
    }

    public void loadPage(final boolean resetLoad) {
        final int page;
        final String templateIds;
        final int gen;
        // Taking the snapshot inside the lock gives the task a consistent page, filter and
        // generation even if setTemplateIds or another load runs at the same moment.
        synchronized (params) {
            if (resetLoad) {
                params.pageIndex = 1;
                generation++;
            }
            page = params.pageIndex;
            templateIds = params.templateIds;
            gen = generation;
        }
        ThreadPools.getCachedExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // Page size is fixed at 20. cusCode is read without the lock because this
                        // class assigns it only in the constructor.
                        HttpResult<TemplateChangeMessage> request = repository.fetchTemplates(params.cusCode,
                                templateIds,
                                20,
                                page);

                        if (request != null && request.isSuccess()) {
                            ApiResponse<TemplateChangeMessage> response = request.data;
                            if (response == null) {
                                getView().onSearchOrgChanged(ResourceHelper.getString2(R.string.fuwuqilianjieshibai));
                            } else if (response.isSuccess()) {
                                List<TemplateItem> items = response.getConvertedData()
                                        .getAsList(TemplateItem.class);
                                // Example: if two non-reset loads for page 2 both return, the
                                // first moves pageIndex to 3, so the second sees pageIndex != 2
                                // and is dropped.
                                synchronized (params) {
                                    // A response for an older filter or an already loaded page is dropped.
                                    if (gen != generation || params.pageIndex != page) {
                                        return;
                                    }
                                    params.pageIndex++;
                                    // Runs on the executor thread while holding the lock on
                                    // params; resetLoad is passed through so the view can tell a
                                    // first page from a following one.
                                    getView().onItemsLoaded(items, resetLoad);
                                }
                            } else {
                                getView().onSearchOrgChanged(TextUtils.isEmpty(response.desc)
                                        ? ResourceHelper.getString2(R.string.fuwuqilianjieshibai)
                                        : response.desc);
                            }
                        } else {
                            getView().onSearchOrgChanged(ResourceHelper.getString2(R.string.fuwuqilianjieshibai));
                        }
                    }
                });
    }

    public void setTemplateIds(String templateIds) {
        // The filter is written without the lock; loadPage(true) then resets pageIndex to 1 and
        // bumps the generation under it.
        params.templateIds = templateIds;
        loadPage(true);
    }

    /**
     * Query state shared between the caller's thread and executor tasks; pageIndex starts at 1 and
     * always holds the next page to request.
     */
    public static class QueryParams {
        int pageIndex = 1;
        String cusCode;
        String templateIds;

        public String getTemplateIds() {
            return templateIds;
        }
    }

    public QueryParams getParams() {
        return params;
    }
}
