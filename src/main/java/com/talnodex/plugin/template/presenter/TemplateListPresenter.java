/*
 * Loads template lists for a TemplateListView from one of three endpoints, picked on each call by
 * the mode flags fixed at construction: visit mode goes first, then the paged used-template list
 * when search mode is off, and otherwise an unpaged search. The paged branches share pageNumber.
 * Each call either advances it or restarts it at 1, and a failed load-more request rolls it back.
 * Results and errors reach the view through showTemplates and showMessage, and the success paths
 * are posted to the main thread.
 */
package com.talnodex.plugin.template.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.plugin.template.event.TemplatePage;
import com.talnodex.plugin.template.view.TemplateListView;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class TemplateListPresenter extends BasePresenter<TemplateListView> {

    /**
     * When true and visitMode is false, loadTemplates sends an unpaged search request and leaves
     * pageNumber untouched.
     */
    private boolean searchMode;

    /**
     * Checked before searchMode in loadTemplates, so when set it always selects the visit template
     * endpoint.
     */
    private boolean visitMode;

    /**
     * Page sent by the paged branches; it starts at 1 and is shared by the used-list and visit
     * branches.
     */
    private int pageNumber = 1;

    /**
     * Sent with visit requests only, and only when it is not null.
     */
    private String executeId;

    public TemplateListPresenter(TemplateListView view, boolean searchMode){
        attachView(view);
        this.searchMode = searchMode;
    }

    public TemplateListPresenter(TemplateListView view, boolean searchMode, boolean visitMode){
        attachView(view);
        this.searchMode = searchMode;
        this.visitMode = visitMode;
    }

    public void setExecuteId(String executeId){
        this.executeId = executeId;
    }

    public String getExecuteId(){
        return this.executeId;
    }

    /**
     * With reset true the paged branches move to the next page and the view is told not to replace
     * its list, since showTemplates gets !reset. With reset false they restart at page 1 and the
     * view replaces its list. fieldType is the search text in every branch.
     */
    public void loadTemplates(String fieldType, boolean reset, String templateType){
        if (visitMode){
            loadVisitTemplates(fieldType, reset);
        } else if(!searchMode){

            if(reset){
                pageNumber ++;
            } else{
                pageNumber = 1;
            }

            RequestBuilder builder = RequestBuilder.create();

            builder.put("templateType", templateType);
            builder.put("searchKey", fieldType);
            builder.put("pageNum", pageNumber);
            // Captured so a failure only rolls back the page it asked for: if a later call has
            // already moved pageNumber, the rollback check fails and the newer value stays.
            // Example: page 2 fails while still current, so pageNumber goes back to 1 and the next
            // load-more asks for 2 again.
            final int requestedPage = pageNumber;
            builder.put("pageSize", 20);

            RequestParams params = builder.buildParams();

            SOSApplication.getInstance().getHttpClient().post(
                    ApiUrls.getUsedTemplateListUrl(), params, new ApiResponseHandler<List<TemplateEntity>>() {

                        @Override
                        protected void onSuccess(final ApiResponse<List<TemplateEntity>> result, final String responseString) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.isSuccess()) {
                                        List<TemplateEntity> list = result.getConvertedData();
                                        getView().showTemplates(list, !reset);
                                    } else {
                                        // Only load-more requests roll back; a failed restart
                                        // keeps pageNumber at 1.
                                        if (reset && pageNumber == requestedPage) { pageNumber--; }
                                        getView().showMessage("获取列表失败:" + result.getDesc());
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onFailure(final int i, final boolean isServerError, final String responseString) {
                            // Same rollback as the server-error path, here for a transport
                            // failure.
                            if (reset && pageNumber == requestedPage) { pageNumber--; }
                            getView().showMessage("获取列表失败,请检查网络");
                        }

            });
        } else {
            // The search branch has no paging: each key is sent only when not null, and a failure
            // changes no state.
            RequestParams params = RequestBuilder.create().putIfNotNull("searchKey", fieldType)
                    .putIfNotNull("templateType", templateType).buildParams();

            SOSApplication.getInstance().getHttpClient().post(
                    ApiUrls.getTemplatesByFieldTypeUrl(), params, new ApiResponseHandler<List<TemplateEntity>>() {

                        @Override
                        protected void onSuccess(final ApiResponse<List<TemplateEntity>> result, final String responseString) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.isSuccess()) {
                                        List<TemplateEntity> list = result.getConvertedData();
                                        getView().showTemplates(list, !reset);
                                    } else {
                                        getView().showMessage("获取列表失败:" + result.getDesc());
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onFailure(final int i, final boolean isServerError, final String responseString) {
                            getView().showMessage("获取列表失败,请检查网络");
                        }

                    });
        }
    }

    /**
     * Same paging and rollback as the used-list branch, but with its own parameter names
     * (pageIndex, templateName), a fixed template type and the optional executeId.
     */
    private void loadVisitTemplates(String fieldType, boolean reset){
        if(reset){
            pageNumber ++;
        } else{
            pageNumber = 1;
        }

        RequestBuilder builder = RequestBuilder.create();

        builder.put("templateType", "visit");
        builder.put("orderFieldsType", "1");
        builder.put("templateName", fieldType);
        builder.put("pageIndex", pageNumber);
        final int requestedPage = pageNumber;
        builder.put("pageSize", 20);
        builder.putIfNotNull("executeId", executeId);

        RequestParams params = builder.buildParams();

        SOSApplication.getInstance().getHttpClient().post(
                ApiUrls.getTemplateListV2Url(), params, new ApiResponseHandler<TemplatePage<TemplateEntity>>() {
                    @Override
                    protected void onSuccess(ApiResponse<TemplatePage<TemplateEntity>> result, String responseString) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result.isSuccess()) {
                                    TemplatePage<TemplateEntity> templatePage = result.getConvertedData();
                                    // The visit endpoint wraps the list in a TemplatePage; only
                                    // its records are passed to the view.
                                    List<TemplateEntity> list = templatePage.getRecords();
                                    getView().showTemplates(list, !reset);
                                } else {
                                    if (reset && pageNumber == requestedPage) { pageNumber--; }
                                    getView().showMessage("获取列表失败:" + result.getDesc());
                                }
                            }
                        });
                    }
                    @Override
                    protected void onFailure(int i, boolean isServerError, String responseString) {
                        if (reset && pageNumber == requestedPage) { pageNumber--; }
                        getView().showMessage("获取列表失败,请检查网络");
                    }
        });

    }

}
