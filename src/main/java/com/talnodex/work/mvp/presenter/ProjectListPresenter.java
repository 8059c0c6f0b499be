/*
 * Loads the projects linked to a customer code from the server and hands them to the attached
 * ProjectListView. loadProjects shows a loading dialog, posts the customer code as a form
 * parameter, and in both callbacks dismisses the dialog before posting the view update to the main
 * thread. A response flagged as successful goes to showProjects; otherwise a failure message is
 * shown, with the server's description or a network hint. The view must be attached through the
 * constructor before loadProjects runs, since the dialog and result steps all call getView().
 */
package com.talnodex.work.mvp.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Project;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.mvp.view.ProjectListView;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Description :
 * <p>
 *     关联项目列表
 * </p>
 */
public class ProjectListPresenter extends BasePresenter<ProjectListView> {

    public ProjectListPresenter(ProjectListView view) {
        attachView(view);
    }

    public void loadProjects(String customerCode) {

       // The dialog opens before the request is sent, and both onSuccess and onFailure dismiss it,
       // so it closes on either outcome.
       getView().createDialog(ResourceHelper.getString2(R.string.wenxintishi),
               ResourceHelper.getString2(R.string.zhengzaijiazaishuju));

        RequestParams params = RequestBuilder.create()
                .put("customerCode", customerCode)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getProjectByCustomerCodeUrl(), params, new ApiResponseHandler<List<Project>>() {
            @Override
            protected void onSuccess(ApiResponse<List<Project>> o, String originalJson) {
                handleResult(o, originalJson);

            }

            // Every server response comes through here; a response that was received can still
            // carry a failed result.
            protected void handleResult(final ApiResponse<List<Project>> response, String originalJson) {
                getView().dismissDialog();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccess reports the server's own result flag, and getDesc carries the
                        // server's explanation when that flag is not set.
                        if (response.isSuccess()) {
                            List<Project> list = response.getConvertedData();
                            getView().showProjects(list);
                        } else {
                            getView().showMessage("获取关联项目列表失败:" + response.getDesc());
                        }
                    }
                });
            }

            // Called when no usable response arrives; its arguments are not used, so every such
            // case shows the same network hint.
            @Override
            protected void onFailure(int i, boolean b, String s) {
                getView().dismissDialog();
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showMessage("获取关联项目列表失败,请检查网络");
                    }
                });
            }
        });
    }
}
