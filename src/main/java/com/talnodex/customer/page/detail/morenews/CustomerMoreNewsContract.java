/*
 * View callbacks through which news and nearby-customer results, messages and loading state reach
 * the customer news screen.
 */
package com.talnodex.customer.page.detail.morenews;

import android.support.annotation.Nullable;

import com.talnodex.customer.data.entity.Customer;
import com.talnodex.dao.News;

import java.util.List;

/**
 * Description : 附近客户
 */
public interface CustomerMoreNewsContract {
    interface CustomerNewsView {

        void onNewsLoaded(boolean success, List<News> news);

        /**
         * customers may be null; serverUpdating tells a server-side update apart from an ordinary
         * failure.
         */
        void onNearbyLoaded(boolean success, @Nullable List<Customer> customers, boolean serverUpdating);

        void showMessage(String message);
        void hideLoading();
        void showLoading();
    }
}
