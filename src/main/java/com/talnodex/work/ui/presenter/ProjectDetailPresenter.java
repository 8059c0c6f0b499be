/*
 * Loads one project's details for a ProjectDetailView. loadProjectDetail shows a LoadingDialog,
 * posts the project id to the project-detail URL, builds a Project from the response's data
 * object, and passes it to showProject with the caller's permission flag unchanged. A failed
 * request, or a response that is not marked successful or has no JSON data, closes the dialog and
 * calls showError. The view is attached once in the constructor, before any request is made.
 */
package com.talnodex.work.ui.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Project;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.work.ui.contract.ProjectDetailView;
import com.talnodex.work.ui.entity.ProjectRecord;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ProjectDetailPresenter extends BasePresenter<ProjectDetailView> {

    public ProjectDetailPresenter(ProjectDetailView view)
    {
        attachView(view);
    }

    public void loadProjectDetail(long projectId, final Activity activity, final boolean hasImportancePermission) {
        //启动中...
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        RequestParams params = RequestBuilder.create()
                .put("projectId", projectId)
                .buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(ApiUrls.getProjectDetailUrl(), params,
                        new ApiResponseHandler<JsonElement>() {
                            @Override
                            protected void onSuccess(ApiResponse<JsonElement> o, String rawJson) {
                                // Success only hands off to handleResponse, which closes the
                                // dialog first on every path.
                                handleResponse((ApiResponse)o, rawJson);
                            }

                            protected void handleResponse(ApiResponse<JsonElement> o, String rawJson) {
                                loadingDialog.dismiss();
                                // On this path the dialog is dismissed again inside
                                // dismissAndShowError, after the dismiss just above.
                                if (!o.isSuccess() || o.getJsonData() == null) {
                                    dismissAndShowError();
                                    return;
                                } else {
                                    try {
                                        // Fields are read from the raw JSON text, not from the
                                        // parsed JsonElement in o; a JsonException from any of
                                        // these reads lands in the outer catch.
                                        JsonObject2 jsonObject2 = new JsonObject2(rawJson);

                                        JsonObject2 data = jsonObject2.getObject("data");

                                        Project project = new Project();
                                        project.setCreatedOn(data.getLong("createdOn"));
                                        project.setProjectName(data.getString("projectName"));
                                        project.setProjectId(data.getLong("projectId"));
                                        project.setHavingCommunGroup(data.getInt("havingCommunGroup"));
                                        project.setStatus(data.getInt("status"));
                                        project.setProjectManager(data.getString("projectManager"));
                                        project.setEmployeeList(data.getString("employeeList"));
                                        project.setProjectDesc(data.getString("projectDesc"));
                                        project.setGroupId(data.getString("groupId"));
                                        project.setCustomerList(data.getString("customerList"));

                                        //项目记录
                                        try {
                                            // historyLogs has its own try, so a missing or
                                            // malformed array leaves the history unset and the
                                            // project is still shown.
                                            String jsonStr = data.getArray("historyLogs").toString();
                                            Gson gson = new Gson();
                                            List<ProjectRecord> recordList = gson.fromJson(jsonStr, new TypeToken<List<ProjectRecord>>(){}.getType());
                                            project.setHistoryLogs(recordList);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        getView().showProject(project, hasImportancePermission);
                                    } catch (JsonException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(int i, boolean b, String s) {
                                dismissAndShowError();
                            }

                            // Shared by the error cases: closes the dialog and sends a fixed error
                            // message to the view.
                            private void dismissAndShowError(){
                                loadingDialog.dismiss();
                                getView().showError("获取项目详情信息失败");
                            }
                        });
    }
}
