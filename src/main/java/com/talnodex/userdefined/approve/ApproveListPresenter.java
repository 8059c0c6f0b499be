/*
 * Loads paged lists of approval items from the server for several tabs, plus a count of pending
 * approvals, and reports each result to the view as a Message through the inherited mHandler. The
 * public entry points pick a loader by tab key. Each loader runs its request inside a Callable
 * handed to runWithCallback, builds the message's what code from the page state and the outcome,
 * and sends the collected TemplateItem list as the message object. The pageNo field is shared by
 * every list loader: it sets the page requested and whether the result counts as a first or a
 * further page, and only a handled server response moves it forward.
 */
package com.talnodex.userdefined.approve;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.TemplateDetailDao;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.plugin.template.EntityMapper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ApproveListPresenter extends TaskRunner {
    /**
     * Next page to request, starting at 1. Each loader reads it when its task runs and increments
     * it after any server response, whether accepted or rejected; onFailure leaves it unchanged,
     * so the same page is asked for again. It is not kept per type, so switching tabs without
     * openApproveItem or setPageNo continues from the previous tab's page.
     */
    private int pageNo = 1;

    public ApproveListPresenter(BaseView view) {
        super(view);
    }

    /**
     * Lets the caller restart paging, for example setting 1 before a refresh; the next load then
     * reports its result as a first page (base 1).
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Starts a tab from its first page: pageNo goes back to 1 before the tabKey dispatch. Key "4"
     * goes to the pending loader and "5" to the flow loader. Every other key, null included, goes
     * to loadApproveList as the deal flag.
     */
    public void openApproveItem(final ApproveActivity.FilterState state) {
        this.pageNo = 1;
        if ("4".equals(state.tabKey)) {
            loadPendingList(state.tabKey);
        } else if ("5".equals(state.tabKey)) {
            loadFlowList(state.tabKey);
        } else {
            loadApproveList(state.tabKey);
        }
    }

    /**
     * Same routing as openApproveItem but keeps pageNo, so repeated calls fetch the following
     * pages. For example, after two handled loads of type "1" the next call asks for page 3 and
     * reports base 2.
     */
    public void loadByType(final String type) {
        if ("4".equals(type)) {
            loadPendingList(type);
        } else if ("5".equals(type)) {
            loadFlowList(type);
        } else {
            loadApproveList(type);
        }
    }

    /**
     * Reads local approval drafts from the database: rows of template type "examine" with no
     * detailId, newest createTime first, each mapped to a TemplateItem. Returns an empty list, not
     * null, when nothing matches.
     */
    public List<TemplateItem> loadLocalDrafts() {
        List<TemplateDetail> details = getTemplateDao()
                .queryBuilder()
                .where(TemplateDetailDao.Properties.templateType.eq("examine"))
                .where(TemplateDetailDao.Properties.detailId.isNull())
                .orderDesc(TemplateDetailDao.Properties.createTime)
                .list();
        List<TemplateItem> list = new ArrayList<>();
        if (details != null && details.size() > 0) {
            for (TemplateDetail item : details) {
                TemplateItem entity = EntityMapper.convert(item, TemplateItem.class);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Loads the general approval list, sending dealType as the server's dealFlag. A new result
     * list is created on each call, so each page is delivered on its own and the receiver has to
     * append it.
     */
    private void loadApproveList(final String dealType) {
        runWithCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                // 1: first page, 2: further page; combined with 4 (loaded) or 8 (failed)
                final int base = pageNo == 1 ? 1 : 2;
                final List<TemplateItem> items = new ArrayList<>();
                // Drafts lead the list. Types "0" and "1" only get them on the first page, so
                // later pages do not repeat them.
                if (("0".equals(dealType) || "1".equals(dealType)) && base == 1) {
                    items.addAll(loadLocalDrafts());
                }
                // Page size is fixed at 20. pageNo is read when the task runs, not when this
                // method was called.
                RequestParams params = RequestBuilder.create()
                        .put("dealFlag", dealType)
                        .put("pageSize", 20)
                        .put("pageNo", pageNo)
                        .buildParams();
                SOSApplication.getInstance().getSyncHttpClient()
                        .post(ApiUrls.getSysExamineByFlagUrl(), params,
                                new ApiResponseHandler<TemplateChangeMessage>() {
                                    @Override
                                    protected void onSuccess(ApiResponse<TemplateChangeMessage> response, String msg) {
                                        if (response.isSuccess() && response.getConvertedData() != null) {
                                            // A response without a type is labelled "examine"
                                            // before dispatch, the same template type the local
                                            // draft query selects.
                                            if (TextUtils.isEmpty(response.getConvertedData().type)) {
                                                response.getConvertedData().type = "examine";
                                            }
                                            TemplateChangeMessage changeMessage = response.getConvertedData();
                                            // Hands the whole change message to TemplateManager
                                            // before the items are extracted; the pending and flow
                                            // loaders skip this step.
                                            TemplateManager.getInstance().dispatch(changeMessage);
                                            items.addAll(changeMessage.getAsList(TemplateItem.class));
                                            // Worked example: pageNo 1 and an accepted response
                                            // give what 4|1 = 5; pageNo 3 gives 4|2 = 6. The items
                                            // list already holds any drafts, so they come before
                                            // the server rows.
                                            sendResult(4 | base, dealType, items);
                                        } else {
                                            // A rejected response gives 8|1 = 9 or 8|2 = 10, and
                                            // any drafts collected earlier still go out with it.
                                            sendResult(8 | base, dealType, items);
                                        }
                                        // The page advances even after a rejected response, so the
                                        // next call moves on instead of retrying.
                                        ++pageNo;
                                    }

                                    @Override
                                    protected void onFailure(int statusCode, boolean accessible, String content) {
                                        // 12: network error
                                        mHandler.obtainMessage(12).sendToTarget();
                                        // Two messages go out: the bare 12 first, then the load
                                        // result. 12 never equals a result code, since those can
                                        // only be 5, 6, 9 or 10.
                                        sendResult(8 | base, dealType, items);
                                    }
                                });
                return null;
            }
        }, null);
    }

    /**
     * Loads the items awaiting action from the sub-examine endpoint. The request always sends
     * dealFlag "0"; dealType only labels the result bundle, so the receiver sees "4" as the type.
     */
    private void loadPendingList(final String dealType) {
        runWithCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                final int base = pageNo == 1 ? 1 : 2;
                final List<TemplateItem> items = new ArrayList<TemplateItem>();
                RequestParams params = RequestBuilder.create()
                        .put("dealFlag", "0")
                        .put("pageSize", 20)
                        .put("pageNo", pageNo)
                        .buildParams();
                SOSApplication.getInstance().getSyncHttpClient()
                        .post(ApiUrls.getSysSubExamineUrl(), params,
                                new ApiResponseHandler<TemplateChangeMessage>() {
                                    @Override
                                    protected void onSuccess(ApiResponse<TemplateChangeMessage> response, String msg) {
                                        if (response.isSuccess() && response.getConvertedData() != null) {
                                            if (TextUtils.isEmpty(response.getConvertedData().type)) {
                                                response.getConvertedData().type = "examine";
                                            }
                                            TemplateChangeMessage changeMessage = response.getConvertedData();
                                            items.addAll(changeMessage.getAsList(TemplateItem.class));
                                            sendResult(4 | base, dealType, items);
                                        } else {
                                            sendResult(8 | base, dealType, items);
                                        }
                                        ++pageNo;
                                    }

                                    @Override
                                    protected void onFailure(int statusCode, boolean accessible, String content) {
                                        mHandler.obtainMessage(12).sendToTarget();
                                        sendResult(8 | base, dealType, items);
                                    }
                                });
                return null;
            }
        }, null);
    }

    /**
     * Sends the list as the message object with loadState as what, and attaches the tab key under
     * "type" in a data Bundle so the receiver can tell which tab the page belongs to.
     * loadByEmployee sends its results without this bundle.
     */
    private void sendResult(int loadState, String type, List<TemplateItem> list) {
        Message message = mHandler.obtainMessage(loadState, list);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Loads the approvals tied to one employee code, using the same shared pageNo and the same
     * result codes as the tab loaders. Like loadApproveList it dispatches the response to
     * TemplateManager. Its results carry no "type" bundle.
     */
    public void loadByEmployee(final String employeeId) {

        runWithCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                final int base = pageNo == 1 ? 1 : 2;
                final List<TemplateItem> items = new ArrayList<>();
                RequestParams params = RequestBuilder.create()
                        .put("empCode", employeeId)
                        .put("pageSize", 20)
                        .put("pageNo", pageNo)
                        .buildParams();
                SOSApplication.getInstance().getSyncHttpClient()
                        .post(ApiUrls.getExaminesByEmpCodeUrl(), params,
                                new ApiResponseHandler<TemplateChangeMessage>() {
                                    @Override
                                    protected void onSuccess(ApiResponse<TemplateChangeMessage> response, String msg) {
                                        if (response.isSuccess() && response.getConvertedData() != null) {
                                            if (TextUtils.isEmpty(response.getConvertedData().type)) {
                                                response.getConvertedData().type = "examine";
                                            }
                                            TemplateChangeMessage changeMessage = response.getConvertedData();
                                            TemplateManager.getInstance()
                                                    .dispatch(changeMessage);
                                            items.addAll(changeMessage.getAsList(TemplateItem.class));
                                            mHandler.obtainMessage(4 | base, items).sendToTarget();
                                        } else {
                                            mHandler.obtainMessage(8 | base, items).sendToTarget();
                                        }
                                        ++pageNo;
                                    }

                                    @Override
                                    protected void onFailure(int statusCode, boolean accessible, String content) {
                                        mHandler.obtainMessage(12).sendToTarget();
                                        mHandler.obtainMessage(8 | base, items).sendToTarget();
                                    }
                                });
                return null;
            }
        }, null);
    }

    /**
     * Asks for the number of pending approvals with an empty parameter set. It neither reads nor
     * changes pageNo.
     */
    public void loadPendingCount() {
        runWithCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                RequestParams params = RequestBuilder.create().buildParams();
                SOSApplication.getInstance().getSyncHttpClient()
                        .post(ApiUrls.getPendingExamineCountUrl(), params, new ApiResponseHandler<Map<String, Integer>>() {
                            @Override
                            protected void onSuccess(ApiResponse<Map<String, Integer>> response, String msg) {
                                if (response.isSuccess() && response.getConvertedData() != null) {
                                    // Reads the "count" entry as an int; the message then carries
                                    // it boxed as an Integer object.
                                    int count = response.getConvertedData().get("count");
                                    // 20: count loaded, 21: count not available
                                    mHandler.obtainMessage(20, count).sendToTarget();
                                } else {
                                    mHandler.obtainMessage(21, "").sendToTarget();
                                }
                            }

                            // A transport failure sends nothing here, unlike the list loaders, so
                            // neither 12 nor 21 reaches the handler.
                            @Override
                            protected void onFailure(int statusCode, boolean accessible, String content) {

                            }
                        });
                return null;
            }

        }, null);
    }

    /**
     * Single accessor for the TemplateDetail DAO used by the draft query.
     */
    private static TemplateDetailDao getTemplateDao() {
        return DaoManager.getInstance().getTemplateDetailDao();
    }

    /**
     * Loads the flow list with fixed filters dealFlag "0", flowStatus "0" and isSub 0. As in the
     * pending loader, dealType only labels the result, as "5" when routed from a tab.
     */
    private void loadFlowList(final String dealType) {
        runWithCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                final int base = pageNo == 1 ? 1 : 2;
                final List<TemplateItem> items = new ArrayList<TemplateItem>();
                RequestParams params = RequestBuilder.create()
                        .put("dealFlag", "0")
                        .put("flowStatus", "0")
                        .put("isSub", 0)
                        .put("pageSize", 20)
                        .put("pageNo", pageNo)
                        .buildParams();
                SOSApplication.getInstance().getSyncHttpClient()
                        .post(ApiUrls.getExamineFlowUrl(), params, new ApiResponseHandler<TemplateChangeMessage>() {
                            @Override
                            protected void onSuccess(ApiResponse<TemplateChangeMessage> response, String msg) {
                                if (response.isSuccess() && response.getConvertedData() != null) {
                                    if (TextUtils.isEmpty(response.getConvertedData().type)) {
                                        response.getConvertedData().type = "examine";
                                    }
                                    TemplateChangeMessage changeMessage = response.getConvertedData();
                                    items.addAll(changeMessage.getAsList(TemplateItem.class));
                                    sendResult(4 | base, dealType, items);
                                } else {
                                    sendResult(8 | base, dealType, items);
                                }
                                ++pageNo;
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean accessible, String content) {
                                mHandler.obtainMessage(12).sendToTarget();
                                sendResult(8 | base, dealType, items);
                            }
                        });
                return null;
            }
        }, null);
    }
}
