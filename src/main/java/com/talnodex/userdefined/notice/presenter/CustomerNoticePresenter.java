/*
 * Loads one notice's customer filter from the server and reports it to a CustomerNoticeView.
 * loadNotice shows loading, sends the notice id on the IO executor, hides loading, and then calls
 * either showError once or showDescription followed by showCustomers. buildDescription turns the
 * filter's customer types and areas into one sentence built from string resources. The customer
 * list is passed straight from the filter's getCustCode.
 */
package com.talnodex.userdefined.notice.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.ResourceHelper;
import com.talnodex.userdefined.notice.payload.CustomerFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class CustomerNoticePresenter extends BasePresenter<CustomerNoticePresenter.CustomerNoticeView> {
    public CustomerNoticePresenter(CustomerNoticeView view) {
        attachView(view);
    }

    /**
     * The view attached in the constructor receives every callback; every call after showLoading
     * runs on the executor thread, not on the caller's thread.
     */
    public void loadNotice(final String noticeId) {
        getView().showLoading();
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestBuilder builder = new RequestBuilder();
                builder.putIfNotNull("noticeId", noticeId);
                HttpResult result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getNoticeCustInfoUrl()
                        , builder.buildParams()
                        , CustomerFilter.class
                );
                // Loading is hidden before the result is examined, so it ends on every path,
                // failures included.
                getView().hideLoading();
                // Three cases share R.string.fuwuqichuwentile: no successful result, no response
                // body, or no converted filter; only a response marked unsuccessful shows its own
                // getDesc text.
                if (null != result && result.isSuccess()) {
                    ApiResponse data = result.data;
                    if (null == data) {
                        getView().showError(ResourceHelper.getString2(R.string.fuwuqichuwentile));
                    } else if (!data.isSuccess()) {
                        getView().showError(data.getDesc());
                    } else {
                        // The cast relies on CustomerFilter.class being passed as the conversion
                        // type in the request above.
                        final CustomerFilter filter = (CustomerFilter) data.getConvertedData();
                        if (null == filter) {
                            getView().showError(ResourceHelper.getString2(R.string.fuwuqichuwentile));
                        } else {
                            getView().showDescription(buildDescription(filter));
                            getView().showCustomers(filter.getCustCode());
                        }
                    }
                } else {
                    getView().showError(ResourceHelper.getString2(R.string.fuwuqichuwentile));
                }
            }
        });
    }

    private String buildDescription(CustomerFilter filter) {
        // Example: types named A and B plus one area X give the jieshoucigonggaodekehubaohan
        // prefix, then the fenleiwei text filled with "A、B", then the qieguishuxiaoshouquyuzaikehu
        // text filled with "X".
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceHelper.getString2(R.string.jieshoucigonggaodekehubaohan));
        final List<HashMap<String, String>> custType = filter.getCustType();
        if (!CollectionUtils.isEmpty(custType)) {
            List<String> list = CollectionUtils.map(custType, new CollectionUtils.Converter<HashMap<String, String>, String>() {
                @Override
                public String convert(int index, HashMap<String, String> data) {
                    return data.get("name");
                }
            });
            // Names are joined with the ideographic comma, so a single type yields just its name
            // with no separator.
            builder.append(String.format(ResourceHelper.getString2(R.string.fenleiwei), StringUtils.join(list, "、")));
        }

        List<HashMap<String, String>> area = filter.getArea();
        if (!CollectionUtils.isEmpty(area)) {
            List<String> list = CollectionUtils.map(area, new CollectionUtils.Converter<HashMap<String, String>, String>() {
                @Override
                public String convert(int index, HashMap<String, String> data) {
                    return data.get("name");
                }
            });
            // The area clause chooses its format string by whether a type clause was already
            // written; when both lists are empty, only the prefix is returned.
            if (CollectionUtils.isEmpty(custType)) {
                builder.append(String.format(ResourceHelper.getString2(R.string.guishuxiaoshouquyuzaikehu), StringUtils.join(list, "、")));
            } else {
                builder.append(String.format(ResourceHelper.getString2(R.string.qieguishuxiaoshouquyuzaikehu), StringUtils.join(list, "、")));
            }

        }
        return builder.toString();
    }

    public interface CustomerNoticeView {
        void showCustomers(List<HashMap<String, String>> customers);

        void showDescription(String description);

        void showLoading();

        void showError(String string);

        void hideLoading();
    }
}
