/*
 * Contract for a workbench app list source: an integer type plus an Observable of the list.
 */
package com.talnodex.usercenter.module;

import com.talnodex.usercenter.module.entity.AppListInfo;

import io.reactivex.Observable;

/**
 * 用户中心/工作台
 * <p>
 * 工作台远程数据接口
 */
public interface AppListDataSource {

    int getSourceType();

    Observable<AppListInfo> observeAppList();

}
