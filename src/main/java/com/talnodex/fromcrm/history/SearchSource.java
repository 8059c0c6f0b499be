package com.talnodex.fromcrm.history;

import java.util.List;

public interface SearchSource<T> {

    /**
     * Preference key under which BaseSearchSource stores this source's search history.
     */
    String getKey();

    /**
     * 加载列表
     *
     * @param keyword 搜索关键字
     * @param page    页码索引
     * @return 列表
     */
    List<T> loadPage(String keyword, int page);

    /**
     * Total result count. CRMBasicSearchActivity keeps refresh enabled while its adapter holds
     * fewer items than this.
     */
    int getCount();

    /**
     * 历史搜索关键词
     */
    List<String> getHistory();

    /**
     * 添加至历史搜索记录
     *
     * @param keyword 关键字
     */
    void addHistory(String keyword);

    /**
     * 清空历史搜索记录
     */
    void clearHistory();

}
