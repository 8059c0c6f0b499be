/*
 * Runs a project screen's work in two ways: it reads projects from a local ProjectRepository, and
 * it calls the server to create, change, archive, delete and list projects and their files. Each
 * local read is wrapped in a Callable and handed to the inherited runWithMessage with its own
 * integer code. The pageIndex field keeps the paging position between the first-page and next-page
 * loads. Each server operation checks the network, builds RequestParams with RequestBuilder and
 * posts to an ApiUrls endpoint. Its handler changes the local repository only when the reply's
 * isSuccess flag is set, then reports to the view through a Message code on the inherited
 * mHandler; addEmployees reports through a SimpleCallback instead.
 */
package com.talnodex.work.items;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Project;
import com.talnodex.db.repository.ProjectRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.upload.UploadManager;
import com.talnodex.util.TimeUtils;
import com.talnodex.work.entity.ProjectFile;
import com.talnodex.work.entity.ProjectFileResponse;
import com.talnodex.work.entity.ProjectPageResult;
import com.talnodex.work.entity.WorkListQuery;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * httpClient, mHandler and runWithMessage are not declared here, so they come from TaskRunner or
 * one of its ancestors. The view given to the constructor is passed up to TaskRunner, and every
 * result code below is sent through the handler it provides.
 */
public class ProjectLogicManager extends TaskRunner
        implements UploadManager.OnRequestQueuedListener {
    /**
     * One-based page counter shared by loadFirstPage and loadNextPage. Only the initial value and
     * resetPageIndex set it back to 1. loadNextPage changes it inside a Callable, so the value
     * moves when runWithMessage runs that Callable, not when loadNextPage returns.
     */
    private int pageIndex = 1;
    /**
     * The local project store. Every server handler that gets a successful reply writes through
     * it, and the local load methods read from it.
     */
    private ProjectRepository projectDao;
    /**
     * Presenter built over the same view as the superclass. It is used only by sendNotification.
     */
    private ProjectListPresenter notifier;

    /**
     * The view goes both to TaskRunner and to the presenter, so both report to the same screen.
     * Each manager gets its own repository instance.
     */
    public ProjectLogicManager(BaseView view) {
        super(view);
        projectDao = new ProjectRepository();
        notifier = new ProjectListPresenter(view);
    }

    /**
     * Loads the page at the current pageIndex, which is 1 only right after construction or
     * resetPageIndex. Call resetPageIndex first if a refresh after paging must start from page 1
     * again. Page size is fixed at 10, and isProject picks the action type: true gives 1, false
     * gives 2. Code 0 goes with this load.
     */
    public void loadFirstPage(final String keyword, final boolean isProject) {
        this.runWithMessage(new Callable<List<Project>>() {
            @Override
            public List<Project> call() throws Exception {
                return queryProjectsPage(keyword, 10, pageIndex, isProject ? 1 : 2);
            }
        }, 0);
    }

    /**
     * pageIndex is raised before the query runs. After a first page at 1, the first call fetches
     * page 2 and the next one fetches page 3. If the query throws, the index stays raised. Code 3
     * goes with this load.
     */
    public void loadNextPage(final String keyword, final boolean isProject) {
        this.runWithMessage(new Callable<List<Project>>() {
            @Override
            public List<Project> call() throws Exception {
                pageIndex++;
                return queryProjectsPage(keyword, 10, pageIndex, isProject ? 1 : 2);
            }
        }, 3);
    }

    /**
     * Unpaged local query by a type string and an edit flag. The keyword argument is passed
     * straight through as that type. Code 900 goes with this load.
     */
    public void loadFiltered(final String keyword, final boolean canEdit) {
        this.runWithMessage(new Callable<List<Project>>() {
            @Override
            public List<Project> call() throws Exception {
                return queryProjects(keyword, canEdit);
            }
        }, 900);
    }

    private List<Project> queryProjects(String type, boolean canEdit) {
        return projectDao.queryByType(type, canEdit);
    }

    /**
     * The argument order changes here: this method takes the page size before the index, while
     * queryPage receives keyword, pageIndex, actionType and then pageSize. A change to either
     * signature has to keep this mapping in step. The pageIndex parameter shadows the field;
     * callers pass the field's current value.
     */
    private List<Project> queryProjectsPage(String keyword, int pageSize, int pageIndex, int actionType) {
        return projectDao.queryPage(keyword, pageIndex,  actionType, pageSize);
    }

    /**
     * Keyword lookup passed to the repository's buildQuery. Code 2001 goes with it, apart from the
     * paged and filtered loads.
     */
    public void loadByKeyword(final String keyword) {
        this.runWithMessage(new Callable<List<Project>>() {
            @Override
            public List<Project> call() throws Exception {
                return projectDao.buildQuery(keyword);
            }
        }, 2001);
    }

    /**
     * Runs at once on the caller's thread. The load methods above instead go through
     * runWithMessage and report by code.
     */
    public Project getProjectById(long projectId) {
        return projectDao.findById(projectId);
    }

    /**
     * Call this before loadFirstPage when a new search or refresh must start from page 1.
     * loadFirstPage does not reset the counter itself.
     */
    public void resetPageIndex() {
        this.pageIndex = 1;
    }

    /**
     * Forwards the id to the presenter's loadProjects. Nothing on this manager changes.
     */
    public void sendNotification(String projectId) {
        notifier.loadProjects(projectId);
    }

    @Override
    public void onRequestQueued(int queueNo, String filePath, String remotePath) {
    }

    /**
     * 功能描述： 创建项目（非模板）
     */
    public void createProject(String projectName, String projectDesc, String employeeList, boolean isCommonGroup, String customerList) {
        // msg is assigned only in the offline branch below. The handler callbacks declare their
        // own Message locals.
        @SuppressWarnings("unused")
        Message msg = null;
        // Offline, no request is made and the handler gets code 4, not the code 2 that most other
        // operations here send.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {

            // isCommonGroup is sent as "1" or "0".
            RequestParams params = RequestBuilder.create()
                    .put("projectName", projectName)
                    .put("projectDesc", projectDesc)
                    .put("employeeList", employeeList)
                    .put("customerList", customerList)
                    .put("havingCommunGroup", isCommonGroup ? "1" : "0")
                    .buildParams();

            // onSuccess receives the server reply as an ApiResponse, and the reply's own isSuccess
            // flag decides between storing the project and reporting the server's text. onFailure
            // is the handler's other outcome and always sends code 5.
            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectAddUrl(),
                    params, new ApiResponseHandler<Project>() {
                        @Override
                        protected void onSuccess(ApiResponse<Project> result, String rawJson) {
                            // handleSuccess is declared inside this anonymous handler and has no
                            // @Override, so it is a local helper that onSuccess forwards to. The
                            // raw ApiResponse cast lets the call compile against its generic
                            // parameter. The same pattern repeats in every handler below.
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<Project> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The project carried in the reply, with whatever fields the
                                // server filled in, is inserted locally before code 6 is sent. A
                                // screen that reloads from the repository when it gets 6 will
                                // therefore find the new row.
                                final Project pData = response.getConvertedData();
                                projectDao.insertProject(pData);
                                Message msg = new Message();
                                msg.what = 6;
                                mHandler.sendMessage(msg);
                            } else {
                                // The server's description goes out as the message object with
                                // code 23, so the screen can show the server's own wording.
                                final String msgbackString = response.getDesc();
                                mHandler.obtainMessage(23, msgbackString).sendToTarget();
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            // Every transport-level outcome maps to code 5, whatever its status or
                            // body; none of the three arguments is read.
                            Message msg = new Message();
                            msg.what = 5;
                            mHandler.sendMessage(msg);
                        }
                    });

        } else {
            msg = new Message();
            msg.what = 4;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 功能描述： 创建项目 （使用模板）
     */
    public void createProjectWithTemplate(String projectName, String projectDesc, String employeeList,
                                          boolean isCommonGroup, String customerList, String tempId, String tempData) {
        @SuppressWarnings("unused")
        Message msg = null;
        // Same flow and codes as createProject: 6 after a local insert, 23 with the server text, 5
        // on failure and 4 when offline. Only the request body differs.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {

            // templateId and configurationJSON are always put here, even when empty. updateProject
            // instead leaves them out when they are empty.
            RequestParams params = RequestBuilder.create()
                    .put("projectName", projectName)
                    .put("projectDesc", projectDesc)
                    .put("employeeList", employeeList)
                    .put("havingCommunGroup", isCommonGroup ? "1" : "0")
                    .put("customerList", customerList)
                    .put("templateId", tempId)
                    .put("configurationJSON", tempData)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectAddUrl(),
                    params, new ApiResponseHandler<Project>() {
                        @Override
                        protected void onSuccess(ApiResponse<Project> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<Project> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The returned project is stored locally before code 6 is sent,
                                // exactly as in the non-template create.
                                final Project pData = response.getConvertedData();
                                projectDao.insertProject(pData);
                                Message msg = new Message();
                                msg.what = 6;
                                mHandler.sendMessage(msg);
                            } else {
                                final String msgbackString = response.getDesc();
                                mHandler.obtainMessage(23, msgbackString).sendToTarget();
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Message msg = new Message();
                            msg.what = 5;
                            mHandler.sendMessage(msg);
                        }
                    });

        } else {
            msg = new Message();
            msg.what = 4;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 项目撤销
     */
    public void revokeProject(final Project project) {
        // Offline sends code 2. A successful reply sets the given project's status to 3, saves it
        // and sends 8. A reply flagged as failed sends 21 and leaves both the object and the
        // repository as they were. A transport failure sends 7.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectStopUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            Logs.debug("ProjectLogicManager", "jdoe--->revoke success!");
                            if (response.isSuccess()) {
                                // This changes the instance that was passed in, so the caller's
                                // reference sees status 3 at once. Archiving sets 2 and recovering
                                // sets 1 in the same way, and all three save the same object
                                // through updateProject.
                                project.setStatus(3);
                                projectDao.updateProject(project);
                                Message msg = new Message();
                                msg.what = 8;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 21;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Logs.debug("ProjectLogicManager", "jdoe--->revoke success!");
                            Message msg = new Message();
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                        }
                    }
            );

        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }


    /**
     * 功能描述： 项目归档
     */
    public void archiveProject(final Project project) {
        // Offline sends code 2. A successful reply sets status 2 on the given project, saves it
        // and sends 9. A failed reply sends 22 and a transport failure sends 10.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectArchiveUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            Logs.debug("ProjectLogicManager", "jdoe--->archive success!");
                            if (response.isSuccess()) {
                                // Status 2 is written to the caller's object and then saved.
                                // recoverProject later writes 1 over it.
                                project.setStatus(2);
                                projectDao.updateProject(project);
                                Message msg = new Message();
                                msg.what = 9;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 22;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBOdy, String s) {
                            Message msg = new Message();
                            msg.what = 10;
                            mHandler.sendMessage(msg);
                        }
                    });

        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }


    /**
     * 功能描述： 恢复已归档项目
     */
    public void recoverProject(final Project project) {

        // Offline sends code 2. A successful reply sets status 1, saves the project and sends 19.
        // A failed reply sends 24 and a transport failure sends 20.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {

            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getRecoverProjectUrl(),
                    params, new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            Logs.debug("ProjectLogicManager", "jdoe---> revover success!");
                            if (response.isSuccess()) {
                                // Recovery writes status 1, the value archiveProject's 2 and
                                // revokeProject's 3 are set back to here, on the caller's
                                // instance.
                                project.setStatus(1);
                                projectDao.updateProject(project);
                                Message msg = new Message();
                                msg.what = 19;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 24;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Logs.debug("ProjectLogicManager", "jdoe---> revover success!");
                            Message msg = new Message();
                            msg.what = 20;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     *功能描述： 设置/取消项目置顶
     */

    public void setTop(final Project project, final String option) {
        // Offline sends code 2 and leaves the top flag unchanged.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {

            // Only the exact string "add" pins the project; any other value, null included, unpins
            // it. Because the literal is on the left, a null option cannot throw here. Example:
            // "add" sends operation "1", and "remove" sends "0".
            String action = "add".equals(option) ? "1" : "0";
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .put("operation", action)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectTopUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The same test is repeated, so the stored isTop, 1 or 0, always
                                // matches the operation that was sent. Success sends 30, a failed
                                // reply 31 and a transport failure 32.
                                project.setIsTop("add".equals(option) ? 1 : 0);
                                projectDao.updateProject(project);
                                Message msg = new Message();
                                msg.what = 30;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 31;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Message msg = new Message();
                            msg.what = 32;
                            mHandler.sendMessage(msg);
                        }

                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }


    /**
     * 功能描述： 上传文件
     */
    public void uploadFiles(final Project project, final List<String> files) {
        // Offline sends code 2 and nothing is uploaded.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {

            // Filled by the file listener with one JSON object per file added, then sent under
            // fileList.
            final JSONArray filelist = new JSONArray();

            RequestBuilder requestBuilder = RequestBuilder.create();
            // In the chain, the listener is set before addFiles and fileList is put after it, so
            // the array object is attached only after the files have been handed to the builder.
            RequestParams params = requestBuilder
                    .setFileListener(new RequestBuilder.OnFileAddedListener() {
                        @Override
                        public void onNew(int i, String filePath, String fileKey, RequestBuilder requestBuilder) {
                            // Each entry maps the builder's key for the file to fileName and the
                            // local file's base name to fileDesc. Example: "/sdcard/docs/plan.pdf"
                            // gives fileDesc "plan.pdf". fileSize is File.length() in bytes, which
                            // is 0 for a path that does not exist.
                            JSONObject jSONObject = new JSONObject();
                            File tempFile = new File(filePath);
                            String fileName = tempFile.getName();

                            try {
                                jSONObject.put("fileName", fileKey);
                                jSONObject.put("fileDesc", fileName);
                                jSONObject.put("fileSize", tempFile.length());
                            } catch (JSONException e) {
                                // A failed put is only printed. The object, possibly missing
                                // fields, is still appended to the list below.
                                e.printStackTrace();
                            }
                            filelist.put(jSONObject);
                        }
                    })
                    .addFiles(files, true)
                    .put("projectId", project.getProjectId())
                    .put("fileList", filelist)
                    .buildParams();

            // This post goes through the application-wide client from SOSApplication rather than
            // the inherited httpClient. The upload URL is passed through appendSecurityZoneFlag
            // before use.
            SOSApplication.getInstance()
                    .getHttpClient()
                    .post(SOSApplication.getAppContext(),
                            ApiUrls.appendSecurityZoneFlag(ApiUrls.getProjectFileUploadUrl()),
                            params,
                            new ApiResponseHandler<List<ProjectFileResponse>>() {

                                @Override
                                protected void onSuccess(ApiResponse<List<ProjectFileResponse>> result, String rawJson) {
                                    handleSuccess((ApiResponse) result, rawJson);
                                }

                                protected void handleSuccess(ApiResponse<List<ProjectFileResponse>> response, String rawJson) {
                                    Logs.debug("ProjectLogicManager", "jdoe----> uploadFile success");
                                    Message msg;
                                    if (response.isSuccess()) {
                                        // The list the server returns for this upload becomes the
                                        // object of code 40; nothing is written to the local
                                        // repository. A failed reply sends 41 and a transport
                                        // failure sends 42.
                                        List<ProjectFileResponse> list = response.getConvertedData();
                                        msg = new Message();
                                        msg.what = 40;
                                        msg.obj = list;
                                        mHandler.sendMessage(msg);
                                    } else {
                                        msg = new Message();
                                        msg.what = 41;
                                        mHandler.sendMessage(msg);
                                    }
                                }

                                @Override
                                protected void onFailure(int i, boolean hasBody, String s) {
                                    Logs.debug("ProjectLogicManager", "jdoe----> uploadFile onFailure");
                                    Message msg = new Message();
                                    msg.what = 42;
                                    mHandler.sendMessage(msg);
                                }
                            }
                    );
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     *功能描述:  图片列表
     */

    public void loadImageUrls(final Project project) {
        // Read-only request. Success puts the converted file list in code 50's object, a failed
        // reply sends 51, a transport failure 52 and offline 2. The repository is never touched.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectFileListUrl(),
                    params,
                    new ApiResponseHandler<List<ProjectFileResponse>>() {
                        @Override
                        protected void onSuccess(ApiResponse<List<ProjectFileResponse>> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<List<ProjectFileResponse>> response, String rawJson) {
                            Logs.debug("ProjectLogicManager", "jdoe---> getProjectImgUrlList success!");
                            if (response.isSuccess()) {
                                Message message = new Message();
                                message.what = 50;
                                message.obj = response.getConvertedData();
                                mHandler.sendMessage(message);
                            } else {
                                Message msg = new Message();
                                msg.what = 51;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Logs.debug("ProjectLogicManager", "jdoe---> getProjectImgUrlList onFailure!");
                            Message msg = new Message();
                            msg.what = 52;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     *功能描述： 文件重命名
     */

    public void renameFile(final Project project, final ProjectFile file, final String newName) {
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            // The server takes a list of renames. This sends a one-element array holding the
            // file's id and its new name.
            JSONArray nameArray = new JSONArray();
            JSONObject nameObj = new JSONObject();

            try {
                nameObj.put("fileId", file.getFileId());
                nameObj.put("fileName", newName);
                nameArray.put(nameObj);
            } catch (JSONException exception) {
                // If a put throws, the array may still be empty, and the request is sent anyway.
                exception.printStackTrace();
            }

            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .put("renameList", nameArray)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectFileRenameUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            Logs.debug("ProjectLogicManager", "jdoe---> getProjectImgUrlList success!");
                            if (response.isSuccess()) {
                                // The new name is the object of code 11. Neither the ProjectFile
                                // nor the repository is changed, so the receiver must apply the
                                // name itself. A failed reply sends 25, a transport failure 12 and
                                // offline 2.
                                mHandler.obtainMessage(11, newName).sendToTarget();
                            } else {
                                Message msg = new Message();
                                msg.what = 25;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Logs.debug("ProjectLogicManager", "jdoe---> getProjectImgUrlList onFailure!");
                            Message msg = new Message();
                            msg.what = 12;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }


    /**
     *功能描述： 删除文件
     */

    public void deleteFile(final Project project, final ProjectFile file) {
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            // fileList here carries a single file id directly, not the JSON array of objects that
            // uploadFiles builds.
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .put("fileList", file.getFileId())
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectFileDeleteUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The ProjectFile that was removed is the object of code 13, so
                                // the receiver can drop that entry. A failed reply sends 26, a
                                // transport failure 14 and offline 2.
                                mHandler.obtainMessage(13, file).sendToTarget();
                            } else {
                                Message msg = new Message();
                                msg.what = 26;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Message msg = new Message();
                            msg.what = 14;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }


    /**
     * 功能描述：　更换负责人
     */
    public void changeManager(final Project project, final String empCode) {
        // Offline sends code 2 and leaves the stored manager unchanged.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .put("projectManager", empCode)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getModifyProjectManagerUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The caller's project gets the new manager code and is saved
                                // before code 60 is sent with that code as its object. A failed
                                // reply sends 61 and a transport failure 62.
                                project.setProjectManager(empCode);
                                projectDao.updateProject(project);
                                mHandler.obtainMessage(60, empCode).sendToTarget();
                            } else {
                                Message msg = new Message();
                                msg.what = 61;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Message msg = new Message();
                            msg.what = 62;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }


    /**
     * 添加参与人员
     */

    public void addEmployees(final String projectId, final String empCode, final SimpleCallback callback){
        // Parsed before the network check, so a null or non-numeric id throws
        // NumberFormatException to the caller and no callback runs. Example: "42" gives 42L, which
        // is both sent and used for the local lookup.
        final long pId = Long.valueOf(projectId);
        // Unlike the other operations, results go to the callback, not to mHandler. Offline calls
        // onError with code 1 and the same resource string as a transport failure.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", pId)
                    .put("employeeList", empCode)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getModifyProjectEmployeeUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The project is read back from the repository by id rather than
                                // passed in, so it has to be stored locally already. Its employee
                                // list is replaced by empCode, the same string that was sent, not
                                // merged with the old list.
                                Project project =  projectDao.findById(pId);
                                project.setEmployeeList(empCode);
                                projectDao.updateProject(project);
                                callback.onDone();
                            } else {
                                // The server's description is passed through as the error text,
                                // with code 1 as for every other error here.
                                callback.onError(1,response.desc);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            callback.onError(1,ResourceHelper.getString2(R.string.caozuoshibai));
                        }
                    });
        } else {
            callback.onError(1,ResourceHelper.getString2(R.string.caozuoshibai));
        }
    }
    /**
     * 功能描述：　设置参与人员
     */
    public void setEmployees(final Project project, final String empCode) {
        // Same endpoint and request as addEmployees, but it takes the project object itself and
        // reports through mHandler. Offline sends code 2.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .put("employeeList", empCode)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getModifyProjectEmployeeUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // employeeList is replaced by the string that was sent. Code 70
                                // carries it in a Bundle under "employeeList" instead of msg.obj.
                                // A failed reply sends 71 and a transport failure 72.
                                project.setEmployeeList(empCode);
                                projectDao.updateProject(project);
                                Message msg = new Message();
                                msg.what = 70;
                                Bundle data = new Bundle();
                                data.putString("employeeList", empCode);
                                msg.setData(data);
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 71;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Message msg = new Message();
                            msg.what = 72;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     *功能描述： 修改项目描述
     */

    public void setDescription(final Project project, final String desc) {
        // Offline sends code 2 and keeps the old description.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .put("projectDesc", desc)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getModifyProjectDescUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The caller's object takes the new description and is saved
                                // before code 80 is sent. A failed reply sends 81 and a transport
                                // failure 82.
                                project.setProjectDesc(desc);
                                projectDao.updateProject(project);
                                Message msg = new Message();
                                msg.what = 80;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 81;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            Message msg = new Message();
                            msg.what = 82;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 功能描述： 解散小组
     */
    public void dissolveGroup(final Project project) {
        // Offline sends code 2. The endpoint is logged before the post is made.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .buildParams();
            Logs.debug("ProjectLogicManager", "jdoe---> dissGroupUrl = " + ApiUrls.getDissGroupUrl());

            httpClient.post(SOSApplication.getAppContext(), ApiUrls.getDissGroupUrl(), params, new ApiResponseHandler<String>() {
                @Override
                protected void onSuccess(ApiResponse<String> result, String rawJson) {
                    handleSuccess((ApiResponse) result, rawJson);
                }

                protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                    if (response.isSuccess()) {
                        // havingCommunGroup is set to 0 and the project saved before code 100;
                        // createGroup sets it back to 1. A failed reply sends 101 and a transport
                        // failure 102.
                        project.setHavingCommunGroup(0);
                        projectDao.updateProject(project);
                        Message msg = new Message();
                        msg.what = 100;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 101;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(int i, boolean b, String s) {
                    Message msg = new Message();
                    msg.what = 102;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 功能描述： 恢复小组
     */
    public void createGroup(final Project project) {
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())){
            RequestParams params = RequestBuilder.create()
                    .put("projectId",project.getProjectId())
                    .buildParams();
            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getRecoveryGroupUrl(),
                    params,
                    new ApiResponseHandler<Project>() {
                        @Override
                        protected void onSuccess(ApiResponse<Project> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<Project> response, String rawJson) {
                            if (response.isSuccess()){
                                // The group id is the only field read from the Project in the
                                // reply. It is stored together with havingCommunGroup 1, then code
                                // 400 carries that id as its object.
                                String groupID = response.getConvertedData().getGroupId();
                                project.setGroupId(groupID);
                                project.setHavingCommunGroup(1);
                                projectDao.updateProject(project);
                                mHandler.obtainMessage(400,groupID).sendToTarget();
                            }else{
                                // A failed reply sends 401 and a transport failure 402, both with
                                // no object.
                                mHandler.obtainMessage(401).sendToTarget();
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            mHandler.obtainMessage(402).sendToTarget();
                        }
                    });
        }else{
            // obtainMessage(2) carries the same code that the other operations send with a new
            // Message whose what is 2.
            mHandler.obtainMessage(2).sendToTarget();
        }

    }

    /**
     * 功能描述： 删除项目
     */
    public void deleteProject(final Project project) {
        // Posts to the quit-project endpoint. Offline sends code 2.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getQuitProjectUrl(),
                    params,
                    new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The local row is removed by id only after a successful reply,
                                // then 90 is sent. A failed reply sends 91 and a transport failure
                                // 92, and in both cases the row is kept.
                                projectDao.deleteById(project.getProjectId());
                                Message msg = new Message();
                                msg.what = 90;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 91;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            Message msg = new Message();
                            msg.what = 92;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            Message message = new Message();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 功能描述： 重命名项目
     */
    public void renameProject(final Project project, final String newName) {
        // Offline sends code 2 and leaves the name unchanged.
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            RequestParams params = RequestBuilder.create()
                    .put("projectId", project.getProjectId())
                    .put("projectName", newName)
                    .buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getModifyProjectNameUrl(),
                    params, new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<String> response, String rawJson) {
                            if (response.isSuccess()) {
                                // The caller's project takes the new name and is saved, then code
                                // 300 carries that name. A failed reply sends 301 and a transport
                                // failure 302.
                                project.setProjectName(newName);
                                projectDao.updateProject(project);
                                mHandler.obtainMessage(300, newName).sendToTarget();
                            } else {
                                mHandler.obtainMessage(301).sendToTarget();
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            mHandler.obtainMessage(302).sendToTarget();
                        }
                    });
        } else {
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 功能描述: 编辑项目
     */
    public void updateProject(final Project oldProject, final String newName,
                              final String desc, final String employeeList, final String manager,
                              final boolean isGroupChat, final String customerList,
                              final String tempId, final String templateData) {
        // msg is assigned only in the offline branch. The failure callback uses its own local.
        @SuppressWarnings("unused")
        Message msg = null;
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {

            RequestBuilder builder = RequestBuilder.create();
            // projectId is sent as a string here, while the other operations put the id as
            // getProjectId returns it.
            builder.put("projectId", oldProject.getProjectId().toString())
                    .put("projectName", newName)
                    .put("projectDesc", desc)
                    .put("employeeList", employeeList)
                    .put("projectManager", manager)
                    .put("havingCommunGroup", isGroupChat ? "1" : "0")
                    .put("customerList", customerList);
            // Template fields are left out of the request when they are null or empty, so an edit
            // without a template sends no blank template values.
            if (!TextUtils.isEmpty(tempId)) {
                builder.put("templateId", tempId);
            }

            if (!TextUtils.isEmpty(templateData)) {
                builder.put("configurationJSON", templateData);
            }

            RequestParams params = builder.buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectModifyUrl(),
                    params, new ApiResponseHandler<JsonElement>() {
                        @Override
                        protected void onSuccess(ApiResponse<JsonElement> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<JsonElement> response, String rawJson) {
                            // A new Project is built from the arguments plus some fields of
                            // oldProject and then saved, so oldProject itself is not changed. Any
                            // Project field not set below keeps the value a fresh Project has. The
                            // emptiness check used for the request does not apply here, so an
                            // empty tempId or templateData is still stored.
                            Project project = new Project();
                            if (response.isSuccess()) {
                                project.setProjectId(oldProject.getProjectId());
                                project.setProjectName(newName);
                                project.setProjectDesc(desc);
                                project.setEmployeeList(employeeList);
                                project.setProjectManager(manager);
                                project.setHavingCommunGroup(isGroupChat ? 1 : 0);
                                project.setCustomerList(customerList);
                                project.setConfigurationJSON(templateData);
                                project.setTemplateId(tempId);
                                // Status, action type, creator, creation time, group id, top flag
                                // and the last-updated fields are copied unchanged. This edit does
                                // not refresh the local last-updated values.
                                project.setStatus(oldProject.getStatus());
                                project.setActionType(oldProject.getActionType());
                                project.setCreatedBy(oldProject.getCreatedBy());
                                project.setCreatedOn(oldProject.getCreatedOn());
                                project.setGroupId(oldProject.getGroupId());
                                project.setIsTop(oldProject.getIsTop());
                                project.setLastUpdatedBy(oldProject.getLastUpdatedBy());
                                project.setLastUpdatedOn(oldProject.getLastUpdatedOn());
                                projectDao.updateProject(project);
                                // The rebuilt project is the object of code 800. A failed reply
                                // sends 801 and a transport failure 802.
                                mHandler.obtainMessage(800, project).sendToTarget();
                            } else {
                                mHandler.obtainMessage(801).sendToTarget();
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean b, String s) {
                            Message msg = new Message();
                            msg.what = 802;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Paged list from the server. Nothing is written to the repository, and isInit only chooses
     * the success code.
     */
    public void loadProjectList(final WorkListQuery query, final boolean isInit) {
        if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            long sTime = query.getStartTime();
            long eTime = query.getEndTime();
            String subEmpCode = query.getSubEmpCode();
            String directOrgList = query.getDirectOrgList();
            String customerList = query.getCustomerList();
            String empCode = query.getEmpCode();
            String projectName = query.getProjectName();
            RequestBuilder builder = RequestBuilder.create();
            // Page size is fixed at 10, as in the local page loads. The page index comes from the
            // query, not from the pageIndex field.
            builder.put("pageSize", 10);
            builder.put("pageIndex", query.getPageIndex());
            builder.put("statusStr", query.getStatusStr());
            builder.put("isSub", query.getIsSub());
            // A time of 0 means no bound, and that parameter is left out. Any other value is sent
            // as a decimal string.
            if (sTime != 0) {
                builder.put("startTime", String.valueOf(sTime));
            }
            if (eTime != 0) {
                builder.put("endTime", String.valueOf(eTime));
            }
            if (!TextUtils.isEmpty(subEmpCode)) {
                builder.put("subEmpCode", subEmpCode);
            }
            if (!TextUtils.isEmpty(directOrgList)) {
                builder.put("directOrgList", directOrgList);
            }
            if (!TextUtils.isEmpty(customerList)) {
                builder.put("customerList", customerList);
            }
            // An empCodeNull set on the query is sent as it stands, and empCode is then never
            // sent. When the query leaves it empty, a non-empty empCode is sent with empCodeNull
            // "0", and an empty one sends only empCodeNull "1". Example: empCodeNull "" with
            // empCode "E01" sends empCode E01 and empCodeNull 0.
            if (TextUtils.isEmpty(query.getEmpCodeNull())) {
                if (!TextUtils.isEmpty(empCode)) {
                    builder.put("empCode", empCode);
                    builder.put("empCodeNull", "0");
                } else {
                    builder.put("empCodeNull", "1");
                }
            } else {
                builder.put("empCodeNull", query.getEmpCodeNull());
            }
            if (!TextUtils.isEmpty(projectName)) {
                builder.put("projectName", projectName);
            }
            RequestParams params = builder.buildParams();

            httpClient.post(SOSApplication.getAppContext(),
                    ApiUrls.getProjectListUrl(),
                    params,
                    new ApiResponseHandler<ProjectPageResult>() {
                        @Override
                        protected void onSuccess(ApiResponse<ProjectPageResult> result, String rawJson) {
                            handleSuccess((ApiResponse) result, rawJson);
                        }

                        protected void handleSuccess(ApiResponse<ProjectPageResult> response, String rawJson) {
                            Logs.info("ProjectLogicManager", "----- onSuccess() ----");
                            if (response.isSuccess()) {
                                ProjectPageResult projectPageResult = response.getConvertedData();
                                List<Project> projectList = projectPageResult.getContents();
                                // A null contents list becomes an empty list, so the receiver
                                // always gets a non-null list, even for a page with no rows.
                                if (projectList == null) {
                                    projectList = new ArrayList<>();
                                }
                                // Code 30000 is for an initial load and 20000 for any later one.
                                // arg1 is the page index and arg2 the total count that the server
                                // reports, and obj is the list. Example: page 2 of 35 results
                                // sends arg1 2 and arg2 35.
                                int what = isInit ? 30000 : 20000;
                                mHandler.obtainMessage(what, projectPageResult.getPageIndex(),
                                        projectPageResult.getTotalCount(), projectList).sendToTarget();
                            } else {
                                // A reply flagged as failed sends 20002, which is kept apart from
                                // the transport failure's 20001 below.
                                mHandler.obtainMessage(20002).sendToTarget();
                            }
                        }

                        @Override
                        protected void onFailure(int i, boolean hasBody, String s) {
                            Logs.info("ProjectLogicManager", "----- onFailure() ----");
                            mHandler.obtainMessage(20001).sendToTarget();
                       }

            });
        } else {
            // Offline sends code 2, the same code most operations in this class send when no
            // network is available.
            mHandler.obtainMessage(2).sendToTarget();
        }
    }
}
