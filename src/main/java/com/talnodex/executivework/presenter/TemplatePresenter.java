/*
 * Loads templates for an ExecuteWorkSearchView with the same flow as OrderTemplatePresenter, but
 * passes the server list through unchanged. loadTemplates shows loading on the calling thread,
 * queries ExecuteWorkApi on a cached pool thread, then posts hide-loading followed by either the
 * error or the data to the main thread. A failed ApiResponse shows its desc; a null or failed
 * HttpResult shows the network failure string.
 */
package com.talnodex.executivework.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.executivework.api.ExecuteWorkApi;
import com.talnodex.executivework.view.ExecuteWorkSearchView;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class TemplatePresenter extends BasePresenter<ExecuteWorkSearchView> {
    private ExecuteWorkApi model;

    public TemplatePresenter(ExecuteWorkSearchView v) {
        attachView(v);
        model = new ExecuteWorkApi();
    }

    public void loadTemplates(final String templateDiv, final String templateType) {
        getView().showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = model.queryTemplates(templateDiv, templateType);

                // Posted before the result is checked, so loading is hidden on each of the three
                // outcomes below.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                    }
                });

                if (result != null && result.isSuccess()) {
                    // Held as final so the posted Runnable can read desc later on the main thread.
                    final ApiResponse response = result.data;
                    if (!response.isSuccess()) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showError(response.desc);
                            }
                        });
                    } else {
                        // The cast is unchecked; the view receives whatever list getConvertedData
                        // returns, with no local entries added.
                        final List data = (List) response.getConvertedData();
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showData(data);
                            }
                        });
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showError(ResourceHelper.getString2(R.string.wangluolianjieshibai));
                        }
                    });
                }
            }
        });
    }
}
