/*
 * Storage contract for the workbench list: saving returns a Completable and loading returns a
 * Maybe.
 */
package com.talnodex.usercenter.module.repository;

import com.talnodex.usercenter.module.entity.AppListInfo;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * 用户中心/工作台
 * <p>
 * 工作台数据加载器
 */
public interface AppListRepository {

    Completable save(AppListInfo appListInfo);

    Maybe<AppListInfo> load();

}
