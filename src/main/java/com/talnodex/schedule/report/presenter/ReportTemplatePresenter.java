/*
 * Loads the templates offered for a report and the statement and factors that go with them, then
 * hands everything to the view in one call. For a visit report, when the user may create orders or
 * refunds, it first fetches PSI templates. It keeps only the types the user may create and
 * converts them into ReportFactorEntity entries in templates. The factor request follows whether
 * that fetch succeeded, failed or was skipped. Its success passes templates to showTemplates
 * together with the statement and factors, and its failure shows a message.
 */
package com.talnodex.schedule.report.presenter;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.entity.ReportTemplate;
import com.talnodex.schedule.report.view.TemplateListView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ReportFactorEntity;
import com.talnodex.visit.entity.VisitTemplate;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collection;

public class ReportTemplatePresenter extends BasePresenter<TemplateListView> {

    /**
     * Read when the statement arrives. It is cleared at the start of each load, so only entries
     * from the current load remain.
     */
    public ArrayList<ReportFactorEntity> templates = new ArrayList<>();

    public ReportTemplatePresenter(TemplateListView view) {
        attachView(view);
    }

    public void loadTemplates(final String executeId, final String reportType) {
        templates.clear();
        // The type must equal "visit" exactly (a null type fails this check safely). Either
        // permission is enough to start the PSI fetch.
        if ("visit".equals(reportType) &&
                (AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "CREATE") ||
                        AuthorityManager.getInstance().isActionAllowed("F_PSI_REFUND", "REFUND_CREATE"))) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The PSI template request carries no parameters.
                    RequestBuilder builder = RequestBuilder.create();
                    SOSApplication.getInstance().getHttpClient().post(getActivity(), ApiUrls.getSchedulePsiTemplateUrl(), builder.buildParams(), new ApiResponseHandler<ArrayList<ReportTemplate>>() {
                        @Override
                        protected void onSuccess(ApiResponse<ArrayList<ReportTemplate>> response, String rawData) {
                            //noinspection unchecked
                            final ApiResponse<ArrayList<ReportTemplate>> apiResponse = (ApiResponse) response;
                            if (apiResponse.isSuccess()) {
                                // A failed or empty template response leaves templates empty.
                                if (!CollectionUtils.isEmpty((Collection) apiResponse.getConvertedData())) {
                                    //根据权限过滤psi模式
                                    ArrayList<ReportTemplate> list = apiResponse.getConvertedData();
                                    // Clears again right before filling, so only this response's
                                    // entries are kept.
                                    templates.clear();
                                    for (ReportTemplate t : list) {
                                        // Example: a user with only the order permission who
                                        // receives [order type, return type] keeps only the order
                                        // template. A template of neither type is always dropped.
                                        if ((t.isPsiOrderType() && AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "CREATE")) ||
                                                (t.isPsiReturnOrderType() && AuthorityManager.getInstance().isActionAllowed("F_PSI_REFUND", "REFUND_CREATE"))) {
                                            ReportFactorEntity tem = new ReportFactorEntity();
                                            tem.setType(t.getTemplateType());
                                            tem.setName(t.getTemplateName());
                                            // The id is turned into text, so 12 becomes "12".
                                            tem.setId(t.getId() + "");
                                            templates.add(tem);
                                        }
                                    }
                                }
                            }
                            //不管上一步是否成功都继续下一步
                            loadStatement(executeId, reportType);
                        }

                        @Override
                        protected void onFailure(int failedReason, boolean triggerByControl, String desc) {
                            //不管上一步是否成功都继续下一步
                            loadStatement(executeId, reportType);
                        }
                    });
                }
            });
        } else {
            // Without the PSI step, templates stays empty from the clear at the start.
            loadStatement(executeId, reportType);
        }
    }

    /**
     * Sends the same factors request as ReportFactorPresenter.loadFactors, but keeps the statement
     * and factors rather than only their flags.
     */
    private void loadStatement(final String executeId, final String type) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestBuilder builder = RequestBuilder.create();
                // A null or empty id is sent as "0".
                builder.put("executeId", TextUtils.isEmpty(executeId) ? "0" : executeId);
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
                                    // The view receives the templates field itself, so a later
                                    // loadTemplates clears the same list the view was given.
                                    getView().showTemplates(
                                            apiResponse.getConvertedData().getStatement(),
                                            apiResponse.getConvertedData().getFactors(),
                                            templates,
                                            apiResponse.getConvertedData().isAllowOtherTemplate(),
                                            apiResponse.getConvertedData().isNothingForAuthority());
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Passes the server's description when the response is
                                    // unsuccessful.
                                    getView().showMessage4(apiResponse.getDesc());
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int failedReason, boolean triggerByControl, String desc) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes null on a transport failure, so the view can tell it
                                // apart from a server message.
                                getView().showMessage4(null);

                            }
                        });
                    }
                });
            }
        });
    }

}
