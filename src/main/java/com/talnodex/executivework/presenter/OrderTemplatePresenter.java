/*
 * Loads order templates for an ExecuteWorkListView and puts local entries for creating orders and
 * refunds in front when the user has those rights. loadTemplates shows loading, runs the query on
 * a cached pool thread, and posts each later view update back to the main thread: hide loading
 * first, then either an error or the data. A failed ApiResponse shows its desc, while a null or
 * failed HttpResult shows the network failure string. The two local entries use templateDiv "3"
 * with pluginName "31" or "32".
 */
package com.talnodex.executivework.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.executivework.entity.ExecutiveWorkTemplate;
import com.talnodex.executivework.api.ExecuteWorkApi;
import com.talnodex.executivework.view.ExecuteWorkListView;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class OrderTemplatePresenter extends BasePresenter<ExecuteWorkListView> {
    private ExecuteWorkApi model;

    public OrderTemplatePresenter(ExecuteWorkListView v) {
        attachView(v);
        model = new ExecuteWorkApi();
    }

    public void loadTemplates(final String templateDiv, final String templateType) {
        // Runs on the calling thread, unlike the later view calls, which all go through
        // postToMainThread.
        getView().showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = model.queryTemplates(templateDiv, templateType);

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                    }
                });

                // Success is checked twice: first the HTTP result, then the ApiResponse inside it;
                // each failure shows its own message.
                if (result != null && result.isSuccess()) {
                    final ApiResponse response = result.data;
                    if (!response.isSuccess()) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showError(response.desc);
                            }
                        });
                    } else {
                        // The list is changed in place by the add calls below, so getConvertedData
                        // must return a mutable list.
                        final List data = (List) response.getConvertedData();
                        // Refund goes to index 0 first and new order to index 0 after it, so with
                        // both rights the list starts new order, refund, then the server items.
                        if (AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "REFUND_CREATE")){
                            data.add(0, createRefundTemplate());
                        }
                        if (AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "CREATE")){
                            data.add(0, createNewOrderTemplate());
                        }
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showData(data);
                            }
                        });
                    }
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showError(ResourceHelper.getString2(R.string.wangluolianjieshibai));
                        }
                    });
                }
            }
        });
    }

    private ExecutiveWorkTemplate createNewOrderTemplate() {
        ExecutiveWorkTemplate orderTemplate = new ExecutiveWorkTemplate();
        orderTemplate.setTemplateDiv("3");
        orderTemplate.setPluginName("31");
        // namePy "0" makes getSortLetter return "0"; the refund entry's "1" returns "1", keeping
        // the two apart from letter-sorted items.
        orderTemplate.setNamePy("0");
        orderTemplate.setTemplateName(ResourceHelper.getString2(R.string.xinjiandingdan));
        orderTemplate.setTemplateIcon("2130838640");
        orderTemplate.setTemplateDesc(ResourceHelper.getString2(R.string.yuangongdaikehuxiadandinghuo));
        orderTemplate.setTemplateType(ResourceHelper.getConcatenatedString(new int[]{R.string.excute_work_item_order_function_belong}));
        return orderTemplate;
    }

    private ExecutiveWorkTemplate createRefundTemplate() {
        ExecutiveWorkTemplate refundTemplate = new ExecutiveWorkTemplate();
        refundTemplate.setTemplateDiv("3");
        refundTemplate.setPluginName("32");
        refundTemplate.setNamePy("1");
        refundTemplate.setTemplateName(ResourceHelper.getString2(R.string.xinjiantuidan));
        refundTemplate.setTemplateIcon("2130838641");
        refundTemplate.setTemplateDesc(ResourceHelper.getString2(R.string.yuangongdaikehufaqituihuoshenqing));
        refundTemplate.setTemplateType(ResourceHelper.getConcatenatedString(new int[]{R.string.excute_work_item_order_function_belong}));
        return refundTemplate;
    }
}
