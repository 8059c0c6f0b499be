package com.talnodex.usercenter.module.repository;

import com.talnodex.usercenter.module.entity.AppListInfo;

import io.reactivex.a_2;
import io.reactivex.i_2;

/**
 * 用户中心/工作台
 * <p>
 * 工作台数据加载器
 */
public interface AppListRepository {

    /**
     * Ends with completion or an error; no value is emitted.
     */
    a_2 save(AppListInfo appListInfo);

    i_2<AppListInfo> load();

}
