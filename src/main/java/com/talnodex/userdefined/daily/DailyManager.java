/*
 * Loads daily logs for the list screen in pages of 20 from the server, puts local drafts at the
 * top of the first page, and falls back to the local TemplateDetail table when the network fails.
 * Each fetch runs through runWithCallback and reports back with Messages sent to mHandler. List
 * results combine a page kind, 1 or 2, with an outcome, 4 or 8; the other requests use fixed what
 * codes. Paging state lives in lastMaxId: "0" means the first page, and after each page it becomes
 * the last item's detailId. Static helpers find a stored log by id and its neighbour by
 * createTime.
 */
package com.talnodex.userdefined.daily;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.TemplateDetailDao;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.LogPageRequest;
import com.talnodex.plugin.template.EntityMapper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.entity.DailyEmployeeGroup;
import com.talnodex.userdefined.daily.entity.DailyFilter;
import com.talnodex.userdefined.daily.entity.DailyOperation;
import com.talnodex.userdefined.daily.entity.DailyScope;
import com.talnodex.userdefined.daily.entity.EmployeeDailyStatus;
import com.talnodex.util.PreferenceHelper;
import com.loopj.android.http.RequestHandle;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DailyManager extends TaskRunner {

    public static String TAG = "DailyManager";
    /**
     * Holds the handle of the latest status, work-detail, detail-item or template request only;
     * the list fetches do not store theirs, so cancelRequest cannot stop them.
     */
    public RequestHandle requestHandle;
    /**
     * Paging cursor shared by both list fetches and the local fallback query; "0" marks the first
     * page.
     */
    private String lastMaxId = "0";

    public DailyManager(BaseView baseView) {
        super(baseView);
    }

    /**
     * Any value other than "0" makes the next fetch a later page, so drafts are skipped and
     * results are sent with base 2.
     */
    public void setLastMaxId(String lastMaxId) {
        this.lastMaxId = lastMaxId;
    }

    /**
     * Resetting the cursor makes the fetch a first page, so drafts are included and the result
     * code uses base 1.
     */
    public void reload(DailyFilter params) {
        lastMaxId = "0";
        fetchLogs(params);
    }

    public void loadMore(DailyFilter params) {
        fetchLogs(params);
    }

    /**
     * Drafts are "log" rows without a detailId yet, returned newest first and all at once, with no
     * paging.
     */
    public List<TemplateItem> getLocalLogs() {
        final List<TemplateItem> detailItems = new ArrayList<>();
        final List<TemplateDetail> details = getDetailDao().queryBuilder()
            .where(TemplateDetailDao.Properties.templateType.eq("log"))
            .where(TemplateDetailDao.Properties.detailId.isNull())
            .orderDesc(TemplateDetailDao.Properties.createTime).list();
        for (TemplateDetail templateDetail : details) {
            TemplateItem item = EntityMapper.convert(templateDetail, TemplateItem.class);
            detailItems.add(item);
        }
        Logs.debug(TAG, ResourceHelper.getString(R.string.caogaogeshuwei_) + detailItems.size());
        return detailItems;
    }

    public void fetchLogs(final DailyFilter params) {
        runWithCallback(() -> {
            // Computed before the request, from the cursor the request uses; for example, with
            // lastMaxId "905" base is 2, so the result is sent as 2|4=6 on success or 2|8=10 on
            // failure.
            final int base = "0".equals(lastMaxId) ? 1 : 2;
            final List<TemplateItem> logs = new ArrayList<>();
            final String templateId = params.getTemplateId();
            final String status = params.getDailyStatus();
            // 查询所有草稿情况
            if (params.showDraft() && base == 1) {
                // 取出所有草稿
                final List<TemplateItem> localLogs = getLocalLogs();
                // Drafts go into the list first, so they appear above the server items; this only
                // happens on a first page when the filter allows drafts.
                logs.addAll(localLogs);
            }
            // 联网获取情况
            final RequestBuilder builder = RequestBuilder.create();
            builder.put("pageSize", "20");
            builder.put("lastMaxId", lastMaxId);
            // 日志状态
            builder.put("selfDaily", status);
            // 日志类型
            builder.put("templateId", params.getTemplateId());
            // 开始时间
            builder.put("beginTime", params.getStartTime());
            // 结束时间
            builder.put("endTime", params.getEndTime());
            //部门筛选时 && 不是自己发的日志时 协议才加这个入参
            String deptEmployeeCodes = params.getDeptEmployeeCodes();
            // Employee codes are sent only when a non-empty set is present and the status is not
            // SEND_DAILY's code.
            if (!DailyScope.SEND_DAILY.getCode().equals(status) && !TextUtils.isEmpty(deptEmployeeCodes)) {
                builder.put("deptEmployeeCodes", deptEmployeeCodes);
            }
            // The callbacks below fill the same logs list built above and send it from there, so
            // the callable itself returns null.
            SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getDailyListUrl(), builder.buildParams(), new ApiResponseHandler<TemplateChangeMessage>() {
                @Override
                protected void onSuccess(ApiResponse<TemplateChangeMessage> o, String s) {
                    handleResponse((ApiResponse) o, s);
                }

                protected void handleResponse(ApiResponse<TemplateChangeMessage> response, String rawData) {
                    if (response.isSuccess() && response.getConvertedData() != null) {
                        // A message without a type is labelled "log" before it is dispatched, so
                        // TemplateManager always receives a typed message.
                        if (TextUtils.isEmpty(response.getConvertedData().type)) {
                            response.getConvertedData().type = "log";
                        }
                        final TemplateChangeMessage dataMsg = response.getConvertedData();
                        // The cursor moves to the last server item before the result is sent, so
                        // the next loadMore continues after this page.
                        updateLastMaxId(dataMsg.getAsList(TemplateItem.class));
                        // 触发远程拉取回来的日志
                        TemplateManager.getInstance().dispatch(dataMsg);
                        // Server items follow any drafts added earlier in the same list.
                        logs.addAll(dataMsg.getAsList(TemplateItem.class));

                        sendResult(base | 4, status, logs);
                    } else {
                        // The server answered but reported failure or sent no data: the result is
                        // sent as a failure with only the drafts, and the cursor is unchanged.
                        sendResult(base | 8, status, logs);
                    }
                }

                @Override
                protected void onFailure(int errorType, boolean e, String message) {
                    // Message 12 is sent before the fallback result. The local query then reads
                    // and advances lastMaxId, so later pages continue through local rows.
                    DailyManager.this.mHandler.obtainMessage(12).sendToTarget();
                    // 查询本地符合条件的日志
                    logs.addAll(queryLocalLogs(status, templateId, deptEmployeeCodes));
                    sendResult(base | 8, status, logs);
                }
            });
            return null;
        }, null);
    }

    /**
     * Same flow as fetchLogs but driven by raw arguments. Drafts are added on a first page when
     * status is "-1" or "1", employee codes are sent only when status is "0", and no time range is
     * sent.
     */
    public void fetchRemoteLogs(String status, String templateId, String deptCodes) {
        runWithCallback(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final int base = "0".equals(lastMaxId) ? 1 : 2;
                final List<TemplateItem> logs = new ArrayList<>();
                if (("-1".equals(status) || "1".equals(status))) {
                    // 查询自己的草稿
                    if (base == 1) {
                        final List<TemplateItem> localLogs = getLocalLogs();
                        logs.addAll(localLogs);
                    }
                }
                // 联网获取其它情况日志
                final RequestBuilder builder = RequestBuilder.create();
                builder.put("pageSize", "20");
                builder.put("lastMaxId", lastMaxId);
                // 日志状态
                builder.put("selfDaily", status);
                // 日志类型
                builder.put("templateId", templateId);
                if ("0".equals(status) && !TextUtils.isEmpty(deptCodes)) {
                    builder.put("deptEmployeeCodes", deptCodes);
                }

                SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getDailyListUrl(), builder.buildParams(), new ApiResponseHandler<TemplateChangeMessage>() {
                    @Override
                    protected void onSuccess(ApiResponse<TemplateChangeMessage> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(ApiResponse<TemplateChangeMessage> response, String rawData) {
                        if (response.isSuccess() && response.getConvertedData() != null) {
                            if (TextUtils.isEmpty(response.getConvertedData().type)) {
                                response.getConvertedData().type = "log";
                            }
                            final TemplateChangeMessage dataMsg = response.getConvertedData();
                            updateLastMaxId(dataMsg.getAsList(TemplateItem.class));
                            // 触发远程拉取回来的日志
                            TemplateManager.getInstance().dispatch(dataMsg);
                            logs.addAll(dataMsg.getAsList(TemplateItem.class));

                            sendResult(base | 4, status, logs);
                        } else {
                            sendResult(base | 8, status, logs);
                        }
                    }

                    @Override
                    protected void onFailure(int errorType, boolean e, String message) {
                        DailyManager.this.mHandler.obtainMessage(12).sendToTarget();
                        // 查询本地符合条件的日志
                        logs.addAll(queryLocalLogs(status, templateId, deptCodes));
                        sendResult(base | 8, status, logs);
                    }
                });
                return null;
            }
        }, null);
    }


    // what 的低位为 1(首页) 或 2(加载更多)，与 4(成功) 或 8(失败) 组合
    private void sendResult(int what, String status, List<TemplateItem> items) {
        // The list travels as msg.obj and the status as "type" in the data bundle, so the receiver
        // can tell which status the list belongs to.
        final Message message = mHandler.obtainMessage(what, items);
        final Bundle bundle = new Bundle();
        bundle.putString("type", status);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Success sends 30 with the status list, plus gotoRoot and searchOrgCode in the bundle; a
     * reply that is not successful or has no data sends 31 with an empty string; a transport
     * failure sends 33.
     */
    public void fetchDailyStatus(final String templateId, final String searchTime,
                                 final String searchOrgCode, boolean gotoRoot) {
        runWithCallback(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final RequestBuilder builder = RequestBuilder.create().put("templateId", templateId)
                    .put("searchTime", searchTime).put("searchOrgCode", searchOrgCode);
                requestHandle = SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getEntApiBaseUrl() + "daily/queryDailyStatus.do", builder.buildParams(), new ApiResponseHandler<List<EmployeeDailyStatus>>() {
                    @Override
                    protected void onSuccess(ApiResponse<List<EmployeeDailyStatus>> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(ApiResponse<List<EmployeeDailyStatus>> response, String rawData) {
                        if (response.isSuccess() && response.getConvertedData() != null) {
                            final Message msg = mHandler.obtainMessage(30, response.getConvertedData());
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("gotoRoot", gotoRoot);
                            bundle.putString("searchOrgCode", searchOrgCode);
                            msg.setData(bundle);
                            msg.sendToTarget();
                            return;
                        }
                        mHandler.obtainMessage(31, "").sendToTarget();
                    }

                    @Override
                    protected void onFailure(int errorType, boolean e, String message) {
                        mHandler.obtainMessage(33).sendToTarget();
                    }
                });
                return null;
            }
        }, null);
    }

    /**
     * Success sends 40 with the DailyEmployeeGroup; a reply that is not successful or has no data
     * sends 41; a transport failure sends 42.
     */
    public void fetchWorkDetail(final String detailId, String searchTime, String templateId, String status) {
        runWithCallback(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final RequestBuilder builder = RequestBuilder.create().put("detailId", templateId).put("searchTime", searchTime)
                    .put("templateId", templateId).put("detailId", status);
                requestHandle = SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getEntApiBaseUrl() + "work/query.do", builder.buildParams(), new ApiResponseHandler<DailyEmployeeGroup>() {
                    @Override
                    protected void onSuccess(ApiResponse<DailyEmployeeGroup> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(ApiResponse<DailyEmployeeGroup> response, String rawData) {
                        if (response.isSuccess() && response.getConvertedData() != null) {
                            final Message msg = mHandler.obtainMessage(40, response.getConvertedData());
                            msg.sendToTarget();
                            return;
                        }
                        mHandler.obtainMessage(41, "").sendToTarget();
                    }

                    @Override
                    protected void onFailure(int errorType, boolean e, String message) {
                        mHandler.obtainMessage(42).sendToTarget();
                    }
                });

                return null;
            }
        }, null);
    }

    /**
     * Only the first item of a successful reply is sent, as 50; a successful reply with no items
     * sends no message at all. Otherwise 51 or 52 is sent, as in the other fetches.
     */
    public void fetchDetailItem(final String detailId) {
        runWithCallback(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final RequestBuilder builder = RequestBuilder.create().put("detailId", detailId);
                requestHandle = SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getDetailItemUrl(), builder.buildParams(), new ApiResponseHandler<DailyOperation>() {
                    @Override
                    protected void onSuccess(ApiResponse<DailyOperation> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(ApiResponse<DailyOperation> response, String rawData) {
                        if (response.isSuccess() && response.getConvertedData() != null) {
                            if (response.getConvertedData().items != null && !response.getConvertedData().items.isEmpty()) {
                                final Message msg = mHandler.obtainMessage(50, response.getConvertedData().items.get(0));
                                msg.sendToTarget();
                            }
                            return;
                        }
                        mHandler.obtainMessage(51, "").sendToTarget();
                    }

                    @Override
                    protected void onFailure(int errorType, boolean e, String message) {
                        mHandler.obtainMessage(52).sendToTarget();
                    }
                });
                return null;
            }
        }, null);
    }

    // 调用完接口后更新最后一个lastMaxId的值
    private void updateLastMaxId(List<TemplateItem> list) {
        // A null or empty list, or a last item with an empty detailId, leaves the cursor
        // unchanged.
        if (list != null && list.size() > 0) {
            final TemplateItem item = list.get(list.size() - 1);
            if (!TextUtils.isEmpty(item.detailId)) {
                lastMaxId = item.detailId;
            }
        }
    }

    /**
     * Success sends 53 with the template list. Failures reuse 31 and 33, the same codes as
     * fetchDailyStatus, so the what code alone does not tell which request failed.
     */
    public void fetchTemplates() {
        runWithCallback(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final RequestBuilder builder = RequestBuilder.create();
                requestHandle = SOSApplication.getInstance().getSyncHttpClient().post(ApiUrls.getTemplateListUrl(), builder.buildParams(), new
                    ApiResponseHandler() {
                        @Override
                        protected void onSuccess(Object o, String s) {
                            handleResponse((ApiResponse) o, s);
                        }

                        protected void handleResponse(ApiResponse<List<TemplateEntity>> response, String rawData) {
                            if (response.isSuccess() && response.getConvertedData() != null) {
                                final Message msg = mHandler.obtainMessage(53, response.getConvertedData());
                                msg.sendToTarget();
                                return;
                            }
                            mHandler.obtainMessage(31, "").sendToTarget();
                        }

                        @Override
                        protected void onFailure(int errorType, boolean e, String message) {
                            mHandler.obtainMessage(33).sendToTarget();
                        }
                    });
                return null;
            }
        }, null);
    }

    public void cancelRequest() {
        // Only a request still running is cancelled; true allows its thread to be interrupted.
        if (requestHandle != null && !requestHandle.isFinished() && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
    }

    /**
     * 根据请求参数查询本地查询匹配的日志
     */
    private List<TemplateItem> queryLocalLogs(String status, String templateId, String deptCodes) {
        // Long.MAX_VALUE puts no upper bound on a first page, so every synced row qualifies.
        long createTime = Long.MAX_VALUE;
        List<TemplateItem> items = new ArrayList<>();

        // On a later page the cursor row's createTime becomes an exclusive upper bound; if that
        // row is not stored locally, an empty list is returned and the cursor stays. For example,
        // a cursor row with createTime 5000 lets in only rows below 5000.
        if (!"0".equals(lastMaxId)) {
            TemplateItem item = findLocalLog(lastMaxId);
            if (item == null) {
                return items;
            }
            // createTime is stored as text and must parse as a long.
            createTime = Long.parseLong(item.createTime);
        }
        List<TemplateDetail> templates = new ArrayList<>();
        String empcode = UserInfo.getUserInfo().getEmpCode();
        // Only synced rows, those with a detailId, are listed here; drafts come from getLocalLogs
        // instead.
        final QueryBuilder<TemplateDetail> builder = getDetailDao().queryBuilder().where(TemplateDetailDao.Properties.templateType.eq("log"))
            .where(TemplateDetailDao.Properties.detailId.isNotNull())
            .where(TemplateDetailDao.Properties.createTime.lt(createTime));
        if ("1".equals(status)) {//自己的日志
            builder.where(TemplateDetailDao.Properties.empCode.eq(empcode));
        } else if ("0".equals(status)) {//员工日志
            if (!TextUtils.isEmpty(deptCodes)) {
                // The whole deptCodes string is compared as one empCode value.
                builder.where(TemplateDetailDao.Properties.empCode.eq(deptCodes));
            } else {
                // Without employee codes, status "0" lists everyone's logs except the current
                // user's; any status other than "0" or "1" adds no employee condition.
                builder.where(TemplateDetailDao.Properties.empCode.notEq(empcode));
            }
        }
        // "-1" means no template restriction.
        if (!"-1".equals(templateId)) {
            builder.where(TemplateDetailDao.Properties.templateId.eq(templateId));
        }
        // Twenty rows per page, the same size as the server request.
        builder.offset(0).limit(20);
        templates.addAll(builder.orderDesc(TemplateDetailDao.Properties.createTime).list());
        if (templates.size() > 0) {
            for (TemplateDetail templateDetail : templates) {
                TemplateItem item = EntityMapper.convert(templateDetail, TemplateItem.class);
                items.add(item);
            }
        }
        // Moving the cursor through local rows lets the next failed loadMore continue after this
        // batch.
        updateLastMaxId(items);
        return items;
    }

    /**
     * Returns the first "log" row matching the id, converted to a TemplateItem, or null for an
     * empty id or no match.
     */
    public static TemplateItem findLocalLog(String detailId) {
        TemplateItem templateItem = null;
        if (!TextUtils.isEmpty(detailId)) {
            final List<TemplateDetail> details = getDetailDao().queryBuilder().where(TemplateDetailDao.Properties.templateType.eq("log"))
                .where(TemplateDetailDao.Properties.detailId.eq(detailId))
                .list();
            if (!details.isEmpty()) {
                templateItem = EntityMapper.convert(details.get(0), TemplateItem.class);
            }
        }
        return templateItem;
    }

    private static TemplateDetailDao getDetailDao() {
        return DaoManager.getInstance().getTemplateDetailDao();
    }

    /**
     * "Next" means older: rows with a smaller createTime, newest first. "Previous" means newer: a
     * larger createTime, oldest first. Either way the first row returned is the adjacent log.
     * Returns null when the current log is not stored locally or has no neighbour.
     */
    public static TemplateDetail findNeighbor(LogPageRequest request) {
        TemplateDetail template = null;
        String empcode = UserInfo.getUserInfo().getEmpCode();
        TemplateItem item = findLocalLog(request.detailId);
        if (item != null) {
            // 自己的日志
            boolean ishome = item.empCode.equals(empcode);
            long createTime = Long.parseLong(item.createTime);
            QueryBuilder<TemplateDetail> builder = getDetailDao().queryBuilder().where(TemplateDetailDao.Properties.templateType.eq("log"))
                .where(TemplateDetailDao.Properties.detailId.isNotNull());
            if (request.isNext()) {
                builder.where(TemplateDetailDao.Properties.createTime.lt(createTime)).orderDesc(TemplateDetailDao.Properties.createTime);
            } else {
                builder.where(TemplateDetailDao.Properties.createTime.gt(createTime)).orderAsc(TemplateDetailDao.Properties.createTime);
            }
            // The current log's owner decides whether neighbours come from the user's own logs or
            // from everyone else's; the owner's empCode must be non-null.
            if (ishome) {
                builder.where(TemplateDetailDao.Properties.empCode.eq(empcode));
            } else {
                builder.where(TemplateDetailDao.Properties.empCode.notEq(empcode));
            }
            builder.offset(0).limit(20);
            // Up to 20 rows are read, but only the first is used.
            final List<TemplateDetail> list = builder.list();
            if (!list.isEmpty()) {
                template = list.get(0);
            }
        }
        return template;
    }

    /**
     * @param status  日志状态
     * @param request 当前所在的detail
     * @return 筛选日志之后的上一条或者下一条日志
     */
    public static TemplateDetail findFilteredNeighbor(LogPageRequest request, String status, String templateId,
                                                      String deptCodes) {
        // Applies the same status, employee and template rules as queryLocalLogs, so paging
        // through details stays within the list's filter; a status other than "0" or "1" adds no
        // employee condition.
        TemplateDetail template = null;
        String empCode = UserInfo.getUserInfo().getEmpCode();
        TemplateItem item = findLocalLog(request.detailId);
        if (item != null) {
            long createTime = Long.parseLong(item.createTime);
            QueryBuilder<TemplateDetail> builder = getDetailDao().queryBuilder().where(TemplateDetailDao.Properties.templateType.eq("log"))
                .where(TemplateDetailDao.Properties.detailId.isNotNull());
            if (request.isNext()) {
                builder.where(TemplateDetailDao.Properties.createTime.lt(createTime)).orderDesc(TemplateDetailDao.Properties.createTime);
            } else {
                builder.where(TemplateDetailDao.Properties.createTime.gt(createTime)).orderAsc(TemplateDetailDao.Properties.createTime);
            }
            if ("0".equals(status)) {//员工日志
                if (!TextUtils.isEmpty(deptCodes)) {
                    builder.where(TemplateDetailDao.Properties.empCode.eq(deptCodes));
                } else {
                    builder.where(TemplateDetailDao.Properties.empCode.notEq(empCode));
                }
            }
            if ("1".equals(status)) {//自己的日志
                builder.where(TemplateDetailDao.Properties.empCode.eq(empCode));
            }
            if (!"-1".equals(templateId)) {
                builder.where(TemplateDetailDao.Properties.templateId.eq(templateId));
            }
            builder.offset(0).limit(20);
            final List<TemplateDetail> list = builder.list();
            if (!list.isEmpty()) {
                template = list.get(0);
            }
        }
        return template;
    }


    public static boolean isEditSyncEnabled() {
        // Defaults to false until DailyEditSyncTask has stored a value under the same key.
        return PreferenceHelper.getSessionPrefs().getBoolean("DailyEditSyncTask1",false);
    }
}
