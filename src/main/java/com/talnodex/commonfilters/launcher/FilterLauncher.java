/*
 * Prepares and launches the filter screen, CommonFilterActivity, and turns the Intent it returns
 * into a callback. One of the prepare methods must run first: it checks the list and type, records
 * the area filter's index, stores the host and callback, and wraps the list in a FilterGroup with
 * scroll position 0. startFilter or startFilterForResult then sends that group as the "entity"
 * extra. The host must pass its onActivityResult arguments to onFilterResult, which for result
 * codes 1 and 2 stores the returned group so the next launch restores its state.
 */
package com.talnodex.commonfilters.launcher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterGroup;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.commonfilters.ui.FilterCallback;

import java.util.List;
import java.util.Map;

public class FilterLauncher {
    private Activity activity;
    private Fragment fragment;
    private FilterCallback resultCallback;
    private FilterGroup filterEntity;
    private int areaIndex = -1;

    /**
     * activity持有监听
     */
    public void prepareForActivity(Activity activity, List<FilterData> filterDataList, String activityType) {
        if (filterDataList == null || filterDataList.isEmpty() || TextUtils.isEmpty(activityType)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        findAreaFilterIndex(filterDataList);
        // The activity itself must implement FilterCallback, otherwise this cast throws
        // ClassCastException.
        this.resultCallback = (FilterCallback) activity;
        this.activity = activity;
        this.filterEntity = new FilterGroup();
        filterEntity.setScrollY(0);
        filterEntity.setData(filterDataList);
        filterEntity.setType(activityType);
    }

    /**
     * Fragment类型, 没有返回activity， 需external监听
     */
    public void prepareForFragment(Fragment fragment, FilterCallback listener, List<FilterData> filterDataList, String activityType) {
        if (filterDataList == null || filterDataList.isEmpty() || TextUtils.isEmpty(activityType)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        findAreaFilterIndex(filterDataList);
        this.resultCallback = listener;
        this.fragment = fragment;
        this.filterEntity = new FilterGroup();
        filterEntity.setScrollY(0);
        filterEntity.setData(filterDataList);
        filterEntity.setType(activityType);
    }

    public void prepareForActivityWithCallback(Activity activity, FilterCallback callback, List<FilterData> entities, String type) {
        if (entities == null || entities.isEmpty() || TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        findAreaFilterIndex(entities);
        this.resultCallback = callback;
        this.activity = activity;
        this.filterEntity = new FilterGroup();
        filterEntity.setScrollY(0);
        filterEntity.setData(entities);
        filterEntity.setType(type);
    }

    /**
     * Records the index of the first area-choosing filter and clears the area cache so a previous
     * selection is not reported. areaIndex is reset here, so it stays -1 if this
     * list has no area filter.
     */
    private void findAreaFilterIndex(List<FilterData> dataList) {
        areaIndex = -1;
        for (FilterData filterData : dataList) {
            if (filterData instanceof ActivityFilterData) {
                if (((ActivityFilterData) filterData).getClazz().equals(AreaChooseActivity.class)) {
                    areaIndex = filterData.getIndex();
                    //清除上次选择
                    AreaChooseActivity.clearCache();
                    break;
                }
            }
        }
    }

    public void startFilter() {
        // Having both hosts set means activity and fragment prepare methods were both called on
        // this launcher, and that is rejected.
        if (fragment != null && activity != null) {
            throw new IllegalArgumentException("CommonFilter 参数设置错误");
        }
        Intent intent = new Intent();
        intent.putExtra("entity", filterEntity);
        if (fragment == null) {
            intent.setClass(activity, CommonFilterActivity.class);
            // Request code 1 is fixed here; use startFilterForResult when the host needs to tell
            // this result apart from others.
            activity.startActivityForResult(intent, 1);
            // Passing 0 for both animations turns off the window transition, so the user sees the
            // activity's own slide-in animation instead.
            activity.overridePendingTransition(0, 0);
        } else {
            intent.setClass(fragment.getActivity(), CommonFilterActivity.class);
            fragment.startActivityForResult(intent, 1);
            //右侧flter出现不执行动画
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

    public void startFilterForResult(int requestCode) {
        if (fragment != null && activity != null) {
            throw new IllegalArgumentException("CommonFilter 参数设置错误");
        }
        Intent intent = new Intent();
        intent.putExtra("entity", this.filterEntity);
        if (fragment == null) {
            intent.setClass(activity, CommonFilterActivity.class);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(0, 0);
        } else {
            intent.setClass(fragment.getActivity(), CommonFilterActivity.class);
            fragment.startActivityForResult(intent, requestCode);
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

    public void onFilterResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Result code 2 only refreshes the stored group without calling back; code 1 also delivers
        // the selections; any other code is ignored.
        if(resultCode == 2) {
            filterEntity = (FilterGroup)data.getSerializableExtra("entity");
        } else if (resultCode == 1) {
            Map map = (Map) data.getSerializableExtra("result");
            //如果有区域FilterItem,将区域选择缓存置入map
            if (areaIndex != -1 && map.get(areaIndex) != null) {
                map.remove(areaIndex);
                map.put(areaIndex, AreaChooseActivity.getCachedItems());
            }

            // Keeps the returned group, including its scroll position, so the next startFilter
            // reopens the screen where the user left it.
            filterEntity = (FilterGroup)data.getSerializableExtra("entity");
            if (resultCallback != null) {
                resultCallback.onFilterChanged(map);
            }
        }
    }

    public FilterGroup getEntity(){
        return filterEntity;
    }
}
