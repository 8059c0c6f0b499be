/*
 * Stores template form data against local schedule drafts and, on submit, queues the draft as an
 * offline schedule execution upload. saveDetail loads the draft by its numeric id, writes and
 * links the TemplateDetail row, and updates both the database and VisitScheduleHelper's draft
 * cache. On submit it then builds the upload params and deletes the draft; otherwise it posts a
 * reload event. queryDetail reads the linked detail back and swaps thumbnails of missing local
 * images, deleteDetail removes both rows and the cache entry, and saveTemplateId and
 * getSavedTemplateId keep the last chosen template per kind in session preferences.
 */
package com.talnodex.plugin.template;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ScheduleDraftDao;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.plugin.bridge.TemplateDetailRequest;
import com.talnodex.plugin.bridge.TemplateSubmitRequest;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.upload.UploadManager;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.state.VisitFlagHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class DraftTemplateHandler extends BaseTemplateDetailHandler {

    private static final String TAG = DraftTemplateHandler.class.getSimpleName();
    /**
     * Fetched once when the handler is created, so DaoManager must be ready by then.
     */
    private ScheduleDraftDao draftDao = DaoManager.getInstance().getScheduleDraftDao();

    @Override
    public void saveDetail(TemplateSubmitRequest request) {
        Logs.error(TAG, "handleSaveDetail runs...");

        // An empty or missing draft id yields no draft, and the save then stops with only a log
        // line.
        ScheduleDraft draft = findDraft(request.draftId);
        if (draft == null) {
            Logs.error(TAG, "draft not found");
            return;
        }

        // Update/insert and link detail to draft.
        draft.setTemplateId(request.data.templateId);
        TemplateDetail detail = draft.getTemplateDetail();
        // The incoming data is mapped into a fresh TemplateDetail. Copying the existing id onto it
        // turns the write into an update of the same row, so one draft keeps at most one detail
        // row.
        TemplateDetail newDetail = EntityMapper.convert(request.data, TemplateDetail.class);
        if (detail != null) {
            newDetail.setId(detail.getId());
            detailDao.update(newDetail);
        } else {
            detailDao.insert(newDetail);
        }
        // Read after the insert or update so the draft links the row just written through the
        // inherited detailDao.
        draft.setTemplateDetailId(newDetail.getId());

        //拜访类型为1且没有ScheduleId时，需要设置。
        if ("1".equals(draft.getVisitType()) && TextUtils.isEmpty(draft.getScheduleId())) {
            String schedulerId = ScheduleNavigator.buildScheduleId(draft.getCustomCode(), null);
            draft.setScheduleId(schedulerId);
        }

        // Update db & cache to make changes available.
        draftDao.update(draft);
        VisitScheduleHelper.getInstance().addDraftCache(draft);

        // Submit sends the draft upstream and removes it locally; a plain save keeps the draft and
        // asks the visit detail screen to reload.
        if (request.isSubmit()) {

            String projectId = "";
            // Only visit type 1 drafts that have both a schedule id and a customer code are
            // compared with the derived target id.
            if (!TextUtils.isEmpty(draft.getScheduleId()) && !TextUtils.isEmpty(draft.getCustomCode())
                    && "1".equals(draft.getVisitType())) {
                String targetScheduleId = ScheduleNavigator.buildScheduleId(draft.getCustomCode(), null);
                String extension1 = draft.getExtension1();
                if (!TextUtils.isEmpty(extension1)) {
                    try {
                        JSONObject extension1Obj = new JSONObject(extension1);
                        // optString gives an empty string when crmProject is absent, and that
                        // value is also sent later as crmProjectId. A malformed extension1 is only
                        // logged, which leaves projectId empty and the target id built without a
                        // project.
                        projectId = extension1Obj.optString("crmProject");
                        targetScheduleId = ScheduleNavigator.buildScheduleId(draft.getCustomCode(), projectId);

                    } catch (JSONException e) {
                        Logs.error(TAG, e.getMessage());
                    }
                }
                //和目标ScheduleId相同时清空
                if (draft.getScheduleId().equals(targetScheduleId)) {
                    draft.setScheduleId("");
                    draft.setExeScheduleId("");
                }
            }

            UploadManager uploadManager = new UploadManager(SOSApplication.getAppContext());
            // The type name is turned into a one-based code by its position in this list: visit
            // gives "1", task "2", meet "3", train "4"; any other name gives -1 + 1, so "0".
            int templateTypeInt = Arrays.asList("visit", "task", "meet", "train").indexOf(request.templateType);
            String tempType = String.valueOf(templateTypeInt + 1);

            // tempId and templateId carry the same template id; tempType holds the numeric code
            // and templateType holds the type name.
            final String TEMP_ID = "tempId";
            final String TEMPLATE_ID = "templateId";
            final String TEMPLATE_TYPE = "tempType";
            final String TEMP_TYPE = "templateType";
            final String SCHEDULE_ID = "scheduleId";
            final String START_TIME = "startTime";
            final String END_TIME = "endTime";
            final String VISIT_TYPE = "visitType";
            final String EXTEND = "extend";
            final String CODE = "code";
            final String CUST_CODE = "custCode";
            final String CRMPROJECT_ID = "crmProjectId";
            try {
                // extend carries the whole submitted data, serialized by Gson and reparsed as a
                // JSONObject; code is the current time in milliseconds.
                RequestBuilder builder = RequestBuilder.create()
                        .put(TEMP_ID, request.data.templateId)
                        .put(TEMPLATE_ID, request.data.templateId)
                        .put(TEMPLATE_TYPE, tempType)
                        .put(TEMP_TYPE, request.templateType)
                        .put(SCHEDULE_ID, draft.getScheduleId())
                        .put(START_TIME, draft.getStartTime())
                        .put(END_TIME, draft.getEndTime())
                        .put(VISIT_TYPE, draft.getVisitType())
                        .put(EXTEND, new JSONObject(new Gson().toJson(request.data)))
                        .put(CODE, System.currentTimeMillis());
                // Customer fields are added only for drafts with a customer code, and crmProjectId
                // is sent even when empty. While TemplateManager reports syncing, the visit is
                // flagged as a follow visit and the template id is remembered under FollowVisit;
                // otherwise it is remembered under TempVisit.
                if (!TextUtils.isEmpty(draft.getCustomCode())) {
                    builder.put(CUST_CODE, draft.getCustomCode());
                    //保存项目编号,如果没有为空
                    builder.put(CRMPROJECT_ID, projectId);
                    if (TemplateManager.getInstance().isSyncing()) {
                        builder.put("isFollowVisit", "1");
                        saveTemplateId("FollowVisit", request.data.templateId);
                    } else {
                        saveTemplateId("TempVisit", request.data.templateId);
                    }

                }

                if (!TextUtils.isEmpty(draft.getExeScheduleId())) {
                    builder.put("exeScheduleId", draft.getExeScheduleId());
                }

                // Each listed path is resolved through CommonUtils.findExistingFile. Only files
                // that exist are attached, by absolute path, and nothing is attached when none of
                // them exist.
                if (request.localFiles != null && request.localFiles.size() > 0) {
                    List<String> exitedList = new ArrayList<>();
                    for (String filePath : request.localFiles) {
                        File checkFile = CommonUtils.findExistingFile("", filePath);
                        if (checkFile.exists()) {
                            exitedList.add(checkFile.getAbsolutePath());
                        }
                    }
                    if (exitedList.size() > 0) {
                        builder.addFiles(exitedList, false);
                    }
                }
                // The params are fully built here, before the draft is deleted below.
                uploadManager.uploadAsync(ApiUrls.getScheduleExecuteUrl(), "schedule_offline_execute", builder.buildParams());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deleteDetail(request.templateType, request.draftId); // This also deletes the related draft.
        } else {
            EventBus.getDefault().post(new VisitDetailActivityNew.ReloadEvent());
        }

        // Posted on both the submit and the plain save path, after any deletion.
        EventBus.getDefault().post(new VisitFlagHolder());
    }

    /**
     * Returns null for a null or empty id; a non-numeric id makes Long.valueOf throw
     * NumberFormatException.
     */
    private ScheduleDraft findDraft(String draftId) {
        ScheduleDraft draft = null;
        if (!TextUtils.isEmpty(draftId)) {
            draft = draftDao.load(Long.valueOf(draftId));
        }
        return draft;
    }

    @Override
    public TemplateItem queryDetail(TemplateDetailRequest request) {
        ScheduleDraft draft = findDraft(request.draftId);
        if (draft == null) {
            return null;
        }
        TemplateDetail detail = draft.getTemplateDetail();
        if (detail == null) {
            return null;
        }
        // The detail row is mapped into a TemplateItem, whose content is then edited in place.
        TemplateItem itemBack = EntityMapper.convert(detail, TemplateItem.class);
        //本地没有图片时，替换缩略图地址
        stripMissingThumbs(itemBack);
        return itemBack;
    }

    @Override
    public void deleteDetail(String templateType, String draftId) {
        // An unknown or empty draft id does nothing; otherwise the detail row goes first, then the
        // draft row, then the cache entry.
        ScheduleDraft draft = findDraft(draftId);
        if (draft == null) {
            return;
        }
        if (draft.getTemplateDetailId() != null) {
            detailDao.deleteByKey(draft.getTemplateDetailId());
        }
        draftDao.delete(draft);
        VisitScheduleHelper.getInstance().removeDraftCache(draft);
    }

    /**
     * 保存跟进或者临时拜访使用的模板ID
     */
    public static void saveTemplateId(String templateType, String templateId) {
        // The key is the fixed prefix plus the kind, e.g. TempVisit gives
        // TEMPLATE_ID_SAVE_PRE_NAME_TempVisit. apply writes asynchronously, and a later call for
        // the same kind overwrites the value.
        String choosenTemplateId = "TEMPLATE_ID_SAVE_PRE_NAME_" + templateType;
        PreferenceHelper.getSessionPrefs().edit().putString(choosenTemplateId, templateId).apply();
    }

    /**
     * 获取保存的id
     */
    public static String getSavedTemplateId(String templateType) {

        String choosenTemplateId = "TEMPLATE_ID_SAVE_PRE_NAME_" + templateType;
        // Returns null when nothing has been saved for the kind.
        String templateId = PreferenceHelper.getSessionPrefs().getString(choosenTemplateId, null);
        return templateId;
    }

    /**
     * 本地图片文件不存在时，把缩略图地址替换为空图片地址
     */
    private void stripMissingThumbs(TemplateItem item) {
        // Expects non-null content; only a top-level JSON object is walked.
        if (item.content.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : item.content.getAsJsonObject().entrySet()) {
                // Only top-level keys starting with visit that hold arrays are scanned. Within
                // them, only object elements that have all three of url, remoteUrl and thumbUrl
                // are treated as images.
                if (entry.getKey().startsWith("visit") && entry.getValue().isJsonArray()) {
                    JsonArray jsonArray = entry.getValue().getAsJsonArray();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        if (jsonArray.get(i).isJsonObject()) {
                            JsonObject obj = jsonArray.get(i).getAsJsonObject();
                            Set<String> keys = new HashSet<>();
                            for (Map.Entry<String, JsonElement> entry2 : obj.entrySet()) {
                                keys.add(entry2.getKey());
                            }
                            //如果是按数组的图片了
                            if (keys.contains("url") && keys.contains("remoteUrl") && keys.contains("thumbUrl")) {
                                String url = obj.get("url").getAsString();
                                if (!TextUtils.isEmpty(url)) {
                                    // The local path is the text after the last filePath= in url,
                                    // e.g. a url ending ?filePath=/sdcard/a.jpg gives
                                    // /sdcard/a.jpg; urls without that marker are left unchanged.
                                    String[] split = url.split("filePath=");
                                    if (split.length > 1) {
                                        String filePath = split[split.length - 1];
                                        File existingFile = CommonUtils.findExistingFile("", filePath);
                                        if (!existingFile.exists()) {
                                            obj.remove("thumbUrl");
                                            // Removing the key first and then adding it leaves a
                                            // single thumbUrl that holds the placeholder preview
                                            // address.
                                            obj.addProperty("thumbUrl", "https://app/imagePreview?filePath=empty");
                                        }
                                    }
                                }

                            }
                        }

                    }

                }
            }
        }
    }

    @Override
    public void handleResult(TemplateChangeMessage message) {
        // Ignore.
    }
}
