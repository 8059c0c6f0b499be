/*
 * Decides which tabs a report screen offers, based on the factor template for an execution.
 * loadFactors first posts onBack to the view, then sends the execution id and type code to the
 * factors endpoint. It maps the template's flags to the three booleans passed to setupTabs. Any
 * unsuccessful response or transport failure falls back to false, true and the plugin switch.
 */
package com.talnodex.schedule.report.presenter;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.view.ReportTypeTabsView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitTemplate;
import com.loopj.android.http.RequestParams;

public class ReportFactorPresenter extends BasePresenter<ReportTypeTabsView> {

    public ReportFactorPresenter(ReportTypeTabsView view) {
        attachView(view);
    }

    public void loadFactors(final String executeId, final String type) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Queued to the main thread before the request is sent, so it happens whatever the
                // outcome.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onBack();
                    }
                });
                RequestBuilder builder = RequestBuilder.create();
                // A null or empty id is sent as "0".
                builder.put("executeId", TextUtils.isEmpty(executeId) ? "0" : executeId);
                // The caller's type string is sent as the code that TemplateManager maps it to.
                builder.put("type", TemplateManager.getTypeCode(type));

                RequestParams params = builder.buildParams();

                SOSApplication.getInstance().getHttpClient().post(getActivity(), ApiUrls.getFactorsV2Url(), params, new ApiResponseHandler<VisitTemplate>() {
                    @Override
                    protected void onSuccess(ApiResponse<VisitTemplate> response, String rawData) {
                        //noinspection unchecked
                        final ApiResponse<VisitTemplate> apiResponse = (ApiResponse) response;
                        if (apiResponse.isSuccess()) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // First flag: there are factors, or nothingForAuthority is
                                    // set. Second: other templates are allowed, or there are no
                                    // factors. Third: the second flag and the plugin switch
                                    // together. Example: 3 factors with other templates disallowed
                                    // gives (true, false, false); no factors with the plugin
                                    // switch on gives (false, true, true).
                                    getView().setupTabs(
                                            !CollectionUtils.isEmpty(apiResponse.getConvertedData().getFactors()) || apiResponse.getConvertedData().isNothingForAuthority(),
                                            apiResponse.getConvertedData().isAllowOtherTemplate() || CollectionUtils.isEmpty(apiResponse.getConvertedData().getFactors()),
                                            (apiResponse.getConvertedData().isAllowOtherTemplate() || CollectionUtils.isEmpty(apiResponse.getConvertedData().getFactors())) && PluginSwitch.isEnabled());
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fallback gives the same tabs as an empty template
                                    // without nothingForAuthority: no factor tab, and the
                                    // other-template tab shown.
                                    getView().setupTabs(false, true, PluginSwitch.isEnabled());
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int failedReason, boolean triggerByControl, String desc) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A transport failure gets the same fallback as an unsuccessful
                                // response.
                                getView().setupTabs(false, true, PluginSwitch.isEnabled());
                            }
                        });
                    }
                });
            }
        });
    }
}
