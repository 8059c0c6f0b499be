/*
 * Declares the home page data operations that a local and a remote source both implement: cards,
 * subscription settings and three module lists. Card results arrive through a ResultCallback with
 * onResult and onComplete, the rest through success and failure methods on DataCallback or
 * SimpleCallback.
 */
package com.talnodex.homepage.data.repository;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.homepage.data.entity.CardQueryParams;
import com.talnodex.homepage.data.entity.HomepageCards;
import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionSetting;

import java.util.List;

public interface HomePageDataSource {

    /**
     * 获取订阅内容
     */

    void fetchSubscriptionList(CardQueryParams param, ResultCallback<HomepageCards> callback);

    /**
     * 获取配置
     */

    void fetchSettings(DataCallback<SubscriptionSetting> callback);

    /**
     * 保存配置
     */
    void saveSettings(SubscriptionSetting setting, SimpleCallback callback);

    /**
     * 新增订阅
     * 获取模块列表;
     */
    void fetchModuleList(DataCallback<List<HomepageEntry>> callback);

    void fetchFullModuleList(DataCallback<List<HomepageEntry>> callback);

    void fetchPsiModuleList(DataCallback<List<HomepageEntry>> callback);
}
