/*
 * Loads the template list for a picker and hands it to ApproveListView, showing loading before the
 * request and hiding it after each reply. In mode 0 it searches approval templates by name, and in
 * mode 1 it fetches the templates of the given type with an "all" entry added at the top.
 */
package com.talnodex.userdefined.approve.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.approve.ApproveListView;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class TemplateListPresenter extends BasePresenter<ApproveListView> {

    private int mode;
    private String templateType;

    public TemplateListPresenter(ApproveListView approveListView, int mode, String templateType) {
        attachView(approveListView);
        this.mode = mode;
        this.templateType = templateType;
    }

    public void search(final String key) {
        getView().showLoading3();
        // Mode 0 sends a request only when templateType is "examine", and any mode other than 0 or
        // 1 sends nothing.
        if (mode == 0) {
            if ("examine".equals(templateType)) {
                RequestParams params = RequestBuilder.create()
                        .putIfNotNull("searchName", key)
                        .buildParams();
                SOSApplication.getInstance().getHttpClient().post(ApiUrls.getExamineTemplateUrl(), params, new ApiResponseHandler<List<TemplateEntity>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onSuccess(ApiResponse<List<TemplateEntity>> response, String msg) {
                        handleResponse(response, msg);
                    }

                    protected void handleResponse(final ApiResponse<List<TemplateEntity>> result, String msg) {
                        // A success reply is moved to the main thread before the view is touched,
                        // whereas onFailure calls the view directly.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result.isSuccess()) {
                                    List<TemplateEntity> list = result.getConvertedData();
                                    getView().showApproveList(list);
                                } else {
                                    getView().showMessage("获取列表失败:" + result.getDesc());
                                }
                                getView().hideLoading3();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int responseCode, boolean isReLogin, String msg) {
                        getView().showMessage("获取列表失败,请检查网络");
                        getView().hideLoading3();
                    }

                });
            }
        } else if (mode == 1) {
            RequestParams params = RequestBuilder.create()
                    .putIfNotNull("templateType", templateType)
                    .buildParams();
            SOSApplication.getInstance().getHttpClient().post(ApiUrls.getTemplatesByFieldTypeUrl(), params, new ApiResponseHandler<List<TemplateEntity>>() {
                @SuppressWarnings("unchecked")
                @Override
                protected void onSuccess(ApiResponse<List<TemplateEntity>> response, String msg) {
                    handleResponse(response, msg);
                }

                protected void handleResponse(final ApiResponse<List<TemplateEntity>> result, String msg) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.isSuccess()) {
                                List<TemplateEntity> list = result.getConvertedData();
                                // The "all" entry has an empty template id and is added only when
                                // at least one template came back, so an empty result stays empty.
                                if (!CollectionUtils.isEmpty(list)) {
                                    TemplateEntity entity = new TemplateEntity();
                                    entity.setTemplateId("");
                                    entity.setTemplateName(ResourceHelper.getString2(R.string.quanbu));
                                    list.add(0, entity);
                                }
                                getView().showApproveList(list);
                            } else {
                                getView().showMessage("获取列表失败:" + result.getDesc());
                            }
                            getView().hideLoading3();
                        }
                    });
                }

                @Override
                protected void onFailure(int responseCode, boolean isReLogin, String msg) {
                    // Every HTTP failure gives the same message, whatever the response code.
                    getView().showMessage("获取列表失败,请检查网络");
                    getView().hideLoading3();
                }

            });
        }
    }

}
