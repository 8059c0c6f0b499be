/*
 * Saves a visit template that a web page submits into a locally stored schedule draft and, when
 * the page asks for a real submission, posts the draft to the visit-submit API on a background
 * thread. Before either path runs, the draft is loaded by id, its template detail is inserted or
 * updated, and the draft is written back and cached. A plain save only posts EventBus events so
 * listeners can reload. A submission builds a request with optional files; on server success it
 * replies to the page, deletes the draft and its detail, and posts reload and template events.
 * Errors reach the page as string codes through callback.error.
 */
package com.talnodex.plugin.jsaction;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.dao.TemplateDetailDao;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.params.TemplateParams;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.EntityMapper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.state.VisitFlagHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SaveVisitDetailAction extends BaseJsHandler {

    private static final String TAG = SaveVisitDetailAction.class.getSimpleName();
    /**
     * The DAOs are taken once per handler instance from the DaoManager singleton.
     */
    private ScheduleDraftDao scheduleDraftDao = DaoManager.getInstance().getScheduleDraftDao();
    protected TemplateDetailDao templateDetailDao = DaoManager.getInstance().getTemplateDetailDao();

    public SaveVisitDetailAction(String apiStr, WebViewFragment fragment) {
        super(apiStr, fragment);
    }

    /**
     * Returns null for an empty id. A non-numeric id makes Long.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    private ScheduleDraft loadDraft(String draftId) {
        ScheduleDraft scheduleDraft = null;
        if (!TextUtils.isEmpty(draftId)) {
            long queryId = Long.valueOf(draftId);
            scheduleDraft = scheduleDraftDao.load(queryId);
        }
        return scheduleDraft;
    }

    /**
     * Remembers the last used template id for each visit type in session preferences, under the
     * key prefix plus the type, for example "TEMPLATE_ID_SAVE_PRE_NAME_FollowVisit"; apply()
     * writes asynchronously.
     */
    public static void saveTemplateName(String visitType, String templateId) {
        PreferenceHelper.getSessionPrefs().edit().putString("TEMPLATE_ID_SAVE_PRE_NAME_" + visitType, templateId).apply();
    }


    /**
     * templateType is not used; only draftId decides what is removed. The template detail row is
     * removed first, then the draft row, then the in-memory cache entry.
     */
    public void deleteDraft(String templateType, String draftId) {
        ScheduleDraft scheduleDraft = loadDraft(draftId);
        if (scheduleDraft != null) {
            //删除草稿的图片等信息
            if (scheduleDraft.getTemplateDetailId() != null) {
                templateDetailDao.deleteByKey(scheduleDraft.getTemplateDetailId());
            }
            //删除草稿
            scheduleDraftDao.delete(scheduleDraft);
            VisitScheduleHelper.getInstance().removeDraftCache(scheduleDraft);
        }

    }

    @Override
    protected void initCallback() {

        callback = new JsBridge.JsCallback<TemplateSubmitRequest>(false) {
            @Override
            protected JSONObject handle(final TemplateSubmitRequest templateSubmitRequest) {
                Logs.info(TAG, "handleSaveDetail runs...");
                //先更新草稿
                ScheduleDraft scheduleDraft = loadDraft(templateSubmitRequest.draftId);
                if (scheduleDraft == null) {
                    Logs.info(TAG, "draft not found");
                    // A missing draft ends the request with an error before anything is written or
                    // posted.
                    callback.error("ERROR_UNKOWN_ERROR");
                    return null;
                } else {
                    scheduleDraft.setTemplateId(templateSubmitRequest.data.templateId);
                    TemplateDetail oldTempDetail = scheduleDraft.getTemplateDetail();
                    // A new TemplateDetail is mapped from the submitted data on every save;
                    // copying the old id makes the update overwrite the existing row instead of
                    // adding another.
                    TemplateDetail newTempDetail = EntityMapper.convert(templateSubmitRequest.data, TemplateDetail.class);
                    if (oldTempDetail != null) {
                        newTempDetail.setId(oldTempDetail.getId());
                        templateDetailDao.update(newTempDetail);
                    } else {
                        templateDetailDao.insert(newTempDetail);
                    }
                    // This id links the draft to its detail row; on the insert path it is the id
                    // the entity holds after insertion.
                    scheduleDraft.setTemplateDetailId(newTempDetail.getId());

                    //拜访类型且没有scheduleId时，先生成一个scheduleId
                    if ("1".equals(scheduleDraft.getVisitType()) && TextUtils.isEmpty(scheduleDraft.getScheduleId())) {
                        scheduleDraft.setScheduleId(ScheduleNavigator.buildScheduleId(scheduleDraft.getCustomCode(), null));
                    }

                    // The draft is stored and cached only after all changes, so the submit path
                    // below and later loads see the updated template and schedule id.
                    scheduleDraftDao.update(scheduleDraft);
                    VisitScheduleHelper.getInstance().addDraftCache(scheduleDraft);
                }
                if (templateSubmitRequest.isSubmit()) {
                    //真正提交到服务器

                    String crmProjectId  = "";
                    // For a visit draft that has a customer code, the schedule id is compared with
                    // one built from the customer code, or from the customer code plus the
                    // crmProject value in extension1 when that JSON parses; on a match both the
                    // schedule id and the execution schedule id are sent empty.
                    if(!TextUtils.isEmpty(scheduleDraft.getScheduleId())
                            && !TextUtils.isEmpty(scheduleDraft.getCustomCode())
                            && "1".equals(scheduleDraft.getVisitType())) {
                        String scheduleId = ScheduleNavigator.buildScheduleId(scheduleDraft.getCustomCode(), null);
                        String extend = scheduleDraft.getExtension1();

                        if(!TextUtils.isEmpty(extend)) {
                            try {
                                JSONObject object = new JSONObject(extend);
                                // optString returns an empty string when the key is absent, so
                                // crmProjectId is then sent empty.
                                crmProjectId = object.optString("crmProject");

                                scheduleId = ScheduleNavigator.buildScheduleId(scheduleDraft.getCustomCode(), crmProjectId);
                            } catch (JSONException e) {
                                // When extension1 can't be parsed, the comparison uses the id
                                // built without a project and crmProjectId stays empty.
                                Logs.info(TAG, e.getMessage());
                            }
                        }

                        //scheduleId与生成的相同时清空
                        if(scheduleDraft.getScheduleId().equals(scheduleId)) {
                            scheduleDraft.setScheduleId("");
                            scheduleDraft.setExeScheduleId("");
                        }
                    }

                    // Maps the template type to a 1-based code by its position: "visit" gives "1",
                    // "task" "2", "meet" "3" and "train" "4". Any other type, or null, gives
                    // indexOf -1 and so "0".
                    String templateTypeStr = "" + (Arrays.asList(new String[]{
                            "visit",
                            "task",
                            "meet",
                            "train",
                    }).indexOf(templateSubmitRequest.templateType) + 1);

                    try {

                        // tempId and templateId carry the same value, and activityId is left out
                        // when empty. extend serializes the whole submitted data through Gson and
                        // parses it back into JSON, which is where the JSONException can arise.
                        // code is the current time in milliseconds.
                        final RequestBuilder requestBuilder = RequestBuilder.create().put("tempId", templateSubmitRequest.data
                                .templateId)
                                .put("templateId", templateSubmitRequest.data.templateId).putIfNotNull("activityId", TextUtils
                                        .isEmpty(templateSubmitRequest.activityId) ? null : templateSubmitRequest
                                        .activityId)
                                .put("tempType", templateTypeStr)
                                .put("templateType", templateSubmitRequest.templateType)
                                .put("scheduleId", scheduleDraft.getScheduleId())
                                .put("startTime", scheduleDraft.getStartTime())
                                .put("endTime", scheduleDraft.getEndTime())
                                .put("visitType", scheduleDraft.getVisitType())
                                .put("extend", new JSONObject(new Gson().toJson(templateSubmitRequest.data)))
                                .put("code", Long.valueOf(System.currentTimeMillis()));

                        // Customer fields are sent only when the draft has a customer code. The
                        // template is remembered under FollowVisit while TemplateManager reports
                        // syncing, and under TempVisit otherwise.
                        if (!TextUtils.isEmpty(scheduleDraft.getCustomCode())) {
                            requestBuilder.put("custCode", scheduleDraft.getCustomCode());
                            requestBuilder.put("crmProjectId", crmProjectId);
                            if (TemplateManager.getInstance().isSyncing()) {
                                requestBuilder.put("isFollowVisit", "1");
                                saveTemplateName("FollowVisit", templateSubmitRequest.data.templateId);
                            } else {
                                saveTemplateName("TempVisit", templateSubmitRequest.data.templateId);
                            }
                        }

                        if (!TextUtils.isEmpty(scheduleDraft.getExeScheduleId())) {
                            //编辑行程
                            requestBuilder.put("exeScheduleId", scheduleDraft.getExeScheduleId());
                        }

                        if (templateSubmitRequest.localFiles != null && templateSubmitRequest.localFiles.size() > 0) {
                            List<String> localFiles = new ArrayList<String>();
                            for (String uri : templateSubmitRequest.localFiles) {
                                // Attachment URIs whose files don't exist on disk are dropped
                                // without notice; addFiles is called only if at least one file
                                // remains.
                                File file = CommonUtils.findExistingFile("", uri);
                                if (file.exists()) {
                                    localFiles.add(file.getAbsolutePath());
                                }
                            }
                            if (localFiles.size() > 0) {
                                requestBuilder.addFiles(localFiles, false);
                            }
                        }

                        // The blocking postSync runs on a cached pool thread, so callback.success
                        // or error, the draft deletion and the events all happen off the calling
                        // thread.
                        ThreadPools.getCachedExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                HttpResult<ScheduleResponse> response = SOSApplication.getInstance()
                                        .getSyncHttpClient()
                                        .postSync(ApiUrls.getVisitSubmitUrl(), requestBuilder.buildParams(), new TypeToken<ScheduleResponse>() {
                                        });

                                if (response.isSuccess()) {
                                    // HTTP success is not enough: the parsed body must also report
                                    // success and carry data, otherwise the page gets
                                    // ERROR_SERVER_EXCEPTION.
                                    if (response.data != null && response.data.isSuccess() && response.data.getConvertedData()!=null) {
                                        ArrayList<ScheduleEntity> scheduleEntityArrayList = ((ScheduleResponse) response.data.getConvertedData())
                                                .getExeSchedule();
                                        String exeScheduleId = "";
                                        // Only the first returned execution schedule is used. Its
                                        // id goes into the TemplateParams event, and an entry with
                                        // visit type "1" is also broadcast as event type 1022.
                                        if (!CollectionUtils.isEmpty(scheduleEntityArrayList) && scheduleEntityArrayList
                                                .size() > 0) {
                                            exeScheduleId = scheduleEntityArrayList.get(0).getExeScheduleId();
                                            if ("1".equals(scheduleEntityArrayList.get(0)
                                                    .getVisitType())) {
                                                EventBusObject eventBusObject = new EventBusObject();
                                                eventBusObject.setType(1022);
                                                eventBusObject.setObj(scheduleEntityArrayList.get(0));
                                                EventBus.getDefault().post(eventBusObject);
                                            }
                                        }
                                        try {
                                            JSONObject object = new JSONObject();
                                            object.put("data", "1");
                                            // The page's reply is {"data":"1"}, sent before the
                                            // draft is deleted.
                                            callback.success(object);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        deleteDraft(templateSubmitRequest.templateType, templateSubmitRequest
                                                .draftId);

                                        // ReloadEvent carries true and the first execution
                                        // schedule id, or null when the server returned none.
                                        EventBus.getDefault().post(new VisitDetailActivityNew.ReloadEvent(true,
                                                    CollectionUtils.isEmpty(scheduleEntityArrayList) ? null :
                                                            scheduleEntityArrayList.get(0).getExeScheduleId()));

                                        EventBus.getDefault().post(new VisitFlagHolder());
                                        EventBus.getDefault().post(new TemplateParams(templateSubmitRequest.templateType,
                                                templateSubmitRequest.data.templateId, "1", exeScheduleId));
                                    } else {
                                        //失败提醒用户失败了
                                        callback.error("ERROR_SERVER_EXCEPTION");
                                    }
                                } else if (response.isNetworkError()) {
                                    // Network errors are told apart from other failures, so the
                                    // page can show ERROR_NETWORK.
                                    callback.error("ERROR_NETWORK");
                                } else {
                                    callback.error("ERROR_SERVER_EXCEPTION");
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSONException while building the request is reported as
                        // ERROR_BAD_ARGUMENT, and no request is sent.
                        callback.error("ERROR_BAD_ARGUMENT");
                    }
                } else {
                    //状态传递,发送消息给Activity

                    EventBus.getDefault().post(new VisitDetailActivityNew.ReloadEvent());
                    EventBus.getDefault().post(new VisitFlagHolder());
                    // TemplateParams here carries status "0" and no execution schedule id; the
                    // submit path sends "1" with the returned id.
                    EventBus.getDefault().post(new TemplateParams(templateSubmitRequest.templateType, templateSubmitRequest.data
                            .templateId, "0"));
                }
                // Both returns give null; replies reach the page only through callback.success or
                // callback.error, and on the submit path only after the background request ends.
                return null;
            }
        };
    }

    /**
     * Holds the data of the submit response, the list of execution schedules read through
     * getExeSchedule.
     */
    public static class ScheduleResponse implements Serializable {
        private ArrayList<ScheduleEntity> exeSchedule;

        public ArrayList<ScheduleEntity> getExeSchedule() {
            return exeSchedule;
        }
    }


}
