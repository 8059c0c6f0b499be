/*
 * Builds eight sample filter groups and hands them both to CommonFilterFragment attached to this
 * activity's layout and to a FilterLauncher that opens them in a separate screen.
 * buildFilterGroups creates fresh objects on every call, so onCreate gives each path its own list.
 * The test and byactivity handlers open the two variants, and onActivityResult forwards results to
 * the launcher. onFilterChanged, the FilterCallback method, only logs the map it receives.
 */
package com.talnodex.commonfilters.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.OrganizationIntentData;
import com.talnodex.commonfilters.entity.SingleChoiceFilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.activity.ProductSelectActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Demo screen that offers the same filter groups two ways: inline through CommonFilterFragment,
 * and in a separate screen through FilterLauncher. Results arrive in onFilterChanged.
 */
@AuthorityRule("M_APPROVAL")
public class TestFilterActivity extends UserTrackActivity implements FilterCallback{
    /**
     * Two separate buildFilterGroups calls keep the inline fragment and the launcher from sharing
     * and changing the same filter objects, and each call queries the department repository again.
     * showInActivity takes the layout and returns the view that test later shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterView= CommonFilterFragment.showInActivity(this,R.layout.activity_test_filter,buildFilterGroups());

        // The launcher is prepared here, before any click can call startFilter or a result can
        // reach onActivityResult. "test" is the key string passed to it.
        filterHelper=new FilterLauncher();
        filterHelper.prepareForActivity(this,buildFilterGroups(),"test");
    }

    /**
     * Indexes run 0 to 7 in the order the groups are added: sales stage list, contact list,
     * customer area, amount range, date range, organization tree, product, then customer. It reads
     * the current UserInfo org code and the department repository, so both must be available when
     * it is called.
     */
    public static ArrayList<FilterData> buildFilterGroups() {
        ArrayList<FilterData> filters = new ArrayList<>();

        // 销售阶段筛选项
        ListFilterData listData = new ListFilterData();
        // A single list without setMultipleSelected or setItemsPerline, unlike the contact group
        // below.
        listData.setIndex(0);
        listData.setTitle("销售阶段");
        List<ListFilterData.FilterItem> listDatas = new ArrayList();
        ListFilterData.FilterItem item1 = new ListFilterData.FilterItem();
        item1.code = "1";
        item1.name = "建立信任";
        listDatas.add(item1);
        ListFilterData.FilterItem item2 = new ListFilterData.FilterItem();
        item2.code = "2";
        item2.name = "激发需求";
        listDatas.add(item2);
        ListFilterData.FilterItem item3 = new ListFilterData.FilterItem();
        item3.code = "3";
        item3.name = "促成立项";
        listDatas.add(item3);
        ListFilterData.FilterItem item4 = new ListFilterData.FilterItem();
        item4.code = "4";
        item4.name = "引导指标";
        listDatas.add(item4);
        // From item11 through item44, each entry repeats item4's code "4" and name. The finished
        // list holds 39 items, 35 of which share code "4", so anything keyed by code cannot tell
        // them apart.
        ListFilterData.FilterItem item11 = new ListFilterData.FilterItem();
        item11.code = "4";
        item11.name = "引导指标";
        listDatas.add(item11);
        ListFilterData.FilterItem item12 = new ListFilterData.FilterItem();
        item12.code = "4";
        item12.name = "引导指标";
        listDatas.add(item12);
        ListFilterData.FilterItem item13 = new ListFilterData.FilterItem();
        item13.code = "4";
        item13.name = "引导指标";
        listDatas.add(item13);
        ListFilterData.FilterItem item14 = new ListFilterData.FilterItem();
        item14.code = "4";
        item14.name = "引导指标";
        listDatas.add(item14);
        ListFilterData.FilterItem item15 = new ListFilterData.FilterItem();
        item15.code = "4";
        item15.name = "引导指标";
        listDatas.add(item15);
        ListFilterData.FilterItem item16 = new ListFilterData.FilterItem();
        item16.code = "4";
        item16.name = "引导指标";
        listDatas.add(item16);
        ListFilterData.FilterItem item17 = new ListFilterData.FilterItem();
        item17.code = "4";
        item17.name = "引导指标";
        listDatas.add(item17);
        ListFilterData.FilterItem item18 = new ListFilterData.FilterItem();
        item18.code = "4";
        item18.name = "引导指标";
        listDatas.add(item18);
        ListFilterData.FilterItem item19 = new ListFilterData.FilterItem();
        item19.code = "4";
        item19.name = "引导指标";
        listDatas.add(item19);
        ListFilterData.FilterItem item20 = new ListFilterData.FilterItem();
        item20.code = "4";
        item20.name = "引导指标";
        listDatas.add(item20);
        ListFilterData.FilterItem item21 = new ListFilterData.FilterItem();
        item21.code = "4";
        item21.name = "引导指标";
        listDatas.add(item21);
        ListFilterData.FilterItem item22 = new ListFilterData.FilterItem();
        item22.code = "4";
        item22.name = "引导指标";
        listDatas.add(item22);
        ListFilterData.FilterItem item23 = new ListFilterData.FilterItem();
        item23.code = "4";
        item23.name = "引导指标";
        listDatas.add(item23);
        ListFilterData.FilterItem item24 = new ListFilterData.FilterItem();
        item24.code = "4";
        item24.name = "引导指标";
        listDatas.add(item24);
        ListFilterData.FilterItem item25 = new ListFilterData.FilterItem();
        item25.code = "4";
        item25.name = "引导指标";
        listDatas.add(item25);
        ListFilterData.FilterItem item26 = new ListFilterData.FilterItem();
        item26.code = "4";
        item26.name = "引导指标";
        listDatas.add(item26);
        ListFilterData.FilterItem item27 = new ListFilterData.FilterItem();
        item27.code = "4";
        item27.name = "引导指标";
        listDatas.add(item27);
        ListFilterData.FilterItem item28 = new ListFilterData.FilterItem();
        item28.code = "4";
        item28.name = "引导指标";
        listDatas.add(item28);
        ListFilterData.FilterItem item29 = new ListFilterData.FilterItem();
        item29.code = "4";
        item29.name = "引导指标";
        listDatas.add(item29);
        ListFilterData.FilterItem item30 = new ListFilterData.FilterItem();
        item30.code = "4";
        item30.name = "引导指标";
        listDatas.add(item30);
        ListFilterData.FilterItem item31 = new ListFilterData.FilterItem();
        item31.code = "4";
        item31.name = "引导指标";
        listDatas.add(item31);
        ListFilterData.FilterItem item32 = new ListFilterData.FilterItem();
        item32.code = "4";
        item32.name = "引导指标";
        listDatas.add(item32);
        ListFilterData.FilterItem item33 = new ListFilterData.FilterItem();
        item33.code = "4";
        item33.name = "引导指标";
        listDatas.add(item33);
        ListFilterData.FilterItem item34 = new ListFilterData.FilterItem();
        item34.code = "4";
        item34.name = "引导指标";
        listDatas.add(item34);
        ListFilterData.FilterItem item35 = new ListFilterData.FilterItem();
        item35.code = "4";
        item35.name = "引导指标";
        listDatas.add(item35);
        ListFilterData.FilterItem item36 = new ListFilterData.FilterItem();
        item36.code = "4";
        item36.name = "引导指标";
        listDatas.add(item36);
        ListFilterData.FilterItem item37 = new ListFilterData.FilterItem();
        item37.code = "4";
        item37.name = "引导指标";
        listDatas.add(item37);
        ListFilterData.FilterItem item38 = new ListFilterData.FilterItem();
        item38.code = "4";
        item38.name = "引导指标";
        listDatas.add(item38);
        ListFilterData.FilterItem item39 = new ListFilterData.FilterItem();
        item39.code = "4";
        item39.name = "引导指标";
        listDatas.add(item39);
        ListFilterData.FilterItem item40 = new ListFilterData.FilterItem();
        item40.code = "4";
        item40.name = "引导指标";
        listDatas.add(item40);
        ListFilterData.FilterItem item41 = new ListFilterData.FilterItem();
        item41.code = "4";
        item41.name = "引导指标";
        listDatas.add(item41);
        ListFilterData.FilterItem item42 = new ListFilterData.FilterItem();
        item42.code = "4";
        item42.name = "引导指标";
        listDatas.add(item42);
        ListFilterData.FilterItem item43 = new ListFilterData.FilterItem();
        item43.code = "4";
        item43.name = "引导指标";
        listDatas.add(item43);
        ListFilterData.FilterItem item44 = new ListFilterData.FilterItem();
        item44.code = "4";
        item44.name = "引导指标";
        listDatas.add(item44);
        // Code "5" is appended after all the repeats, which makes it the last of the 39 entries.
        ListFilterData.FilterItem item5 = new ListFilterData.FilterItem();
        item5.code = "5";
        item5.name = "屏蔽对手";
        listDatas.add(item5);
        listData.setItems(listDatas);
        filters.add(listData);
        // 联系情况筛选项
        ListFilterData listMultipleData = new ListFilterData();
        // A multi-select list laid out four per line. Its codes are 0, 1, 3, 4 and 5, with no "2".
        listMultipleData.setIndex(1);
        listMultipleData.setItemsPerline(4);
        listMultipleData.setMultipleSelected(true);
        listMultipleData.setTitle("联系情况");
        List<ListFilterData.FilterItem> listDataList = new ArrayList();
        ListFilterData.FilterItem it0 = new ListFilterData.FilterItem();
        it0.code = "0";
        it0.name = "查资料";
        listDataList.add(it0);
        ListFilterData.FilterItem it1 = new ListFilterData.FilterItem();
        it1.code = "1";
        it1.name = "打电话";
        listDataList.add(it1);
        ListFilterData.FilterItem it3 = new ListFilterData.FilterItem();
        it3.code = "3";
        it3.name = "联系到KP";
        listDataList.add(it3);
        ListFilterData.FilterItem it4 = new ListFilterData.FilterItem();
        it4.code = "4";
        it4.name = "完成约访";
        listDataList.add(it4);
        ListFilterData.FilterItem it5 = new ListFilterData.FilterItem();
        it5.code = "5";
        it5.name = "首次拜访";
        listDataList.add(it5);
        listMultipleData.setItems(listDataList);
        filters.add(listMultipleData);
        // 客户位置
        ActivityFilterData areaFilterData = new ActivityFilterData();
        // ActivityFilterData groups are picked in the activity given by setClazz, and the shown
        // value starts as the localized "all" label.
        areaFilterData.setName("客户位置");
        areaFilterData.setValue(ResourceHelper.getString(R.string.quanbu));
        areaFilterData.setIndex(2);
        // Raw Map and List types: the params hold one key, "receive", mapped to a list with the
        // single string "1".
        Map params = new HashMap();
        List receives = new ArrayList();
        receives.add("1");
        params.put("receive", receives);
        areaFilterData.setParams(params);
        areaFilterData.setClazz(AreaChooseActivity.class);
        filters.add(areaFilterData);
        // 销售预测金额
        SingleChoiceFilterData rangeData = new SingleChoiceFilterData();
        // A range-style group with a left label and a right unit label; no initial bounds are set.
        rangeData.setLeftStr("销售预测金额");
        rangeData.setRightStr("单位：万");
        rangeData.setIndex(3);
        filters.add(rangeData);
        // 时间
        DateRangeFilter dataRangeFilter = new DateRangeFilter();
        // The end timestamp is read just after the start, so both mark the moment the groups were
        // built.
        dataRangeFilter.setStartTimeStamp(System.currentTimeMillis());
        dataRangeFilter.setEndTimeStamp(System.currentTimeMillis());
        dataRangeFilter.setIndex(4);
        filters.add(dataRangeFilter);
        // 组织树
        OrganizationIntentData orgFilterData = new OrganizationIntentData();
        // An organization group of type "customer", with its upper title and a scope list filled
        // from the user's departments below.
        orgFilterData.setType("customer");
        orgFilterData.setUpTitle("权限范围内");
        orgFilterData.setIndex(5);
        List<DeptScope> deptScopeList=new ArrayList<>();

        // Fetches departments for the user's single org code. Each one becomes a DeptScope holding
        // only its code, and an empty result leaves the scope list empty.
        List<Department> departments=DepartmentProviderFactory.createDepartmentRepository().getDepartments(Collections.singletonList(UserInfo.getUserInfo().getOrgCode()));
        for (Department department:departments){
            DeptScope deptScope=new DeptScope();
            deptScope.setDeptCode(department.getCode());
            deptScopeList.add(deptScope);
        }
        orgFilterData.setScopeList(deptScopeList);
        filters.add(orgFilterData);
        // 产品
        ActivityFilterData productFilterData = new ActivityFilterData();
        productFilterData.setName("选择产品");
        productFilterData.setValue(ResourceHelper.getString(R.string.quanbu));
        productFilterData.setIndex(6);
        // The product and customer groups pass empty params maps, unlike the area group's
        // "receive" entry.
        productFilterData.setParams(new HashMap());
        productFilterData.setClazz(ProductSelectActivity.class);
        filters.add(productFilterData);
        // 客户
        ActivityFilterData customerFilterData = new ActivityFilterData();
        customerFilterData.setName("选择客户");
        customerFilterData.setValue(ResourceHelper.getString(R.string.quanbu));
        customerFilterData.setIndex(7);
        customerFilterData.setParams(new HashMap());
        customerFilterData.setClazz(CustomerSelectFromNetActivity.class);
        filters.add(customerFilterData);

        // The list and every group in it are new on each call, so the caller may change them
        // freely.
        return filters;
    }
    /**
     * Assigned in onCreate from showInActivity and read by test, so test depends on onCreate
     * having run.
     */
    private View filterView;
    /**
     * The public method taking one View fits a click handler named by a layout's android:onClick
     * attribute. It shows the inline filter view with animation.
     */
    public void test(View v){
        CommonFilterFragment.showWithAnimation(this,filterView);
    }

    /**
     * 筛选结果回调，打印结果
     *
     * @param map 筛选结果
     */
    @Override
    public void onFilterChanged(Map map) {
        // Null maps are skipped, and any other map is logged under the class name tag.
        if (map!=null)
            Logs.info("TestFilterActivity", map.toString());
    }
    /**
     * Created in onCreate; byactivity and onActivityResult both depend on it.
     */
    private FilterLauncher filterHelper;
    public void byactivity(View v){
        // Opens the separate filter screen set up by prepareForActivity in onCreate.
        filterHelper.startFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result, with its request and result codes, goes to the launcher after the
        // superclass sees it; this activity handles none itself.
        filterHelper.onFilterResult(requestCode, resultCode, data);
    }
}
