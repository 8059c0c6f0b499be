/*
 * Describes the sort choices for the customer list as six shared instances created at class load,
 * each pairing a code with a show-count flag and a separate sortType number. getText and
 * getLoadingText switch on the code to fetch localized labels through ResourceHelper, and
 * getSortTypeTexts maps a list of instances to their labels. The code and the sortType number
 * differ for every instance, so callers have to pick the right one.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表排序类型
 */
public class CustomerSortType {
    //最新动态
    public static final int SORT_TYPE_LAST_ACTIVITY = 1;

    //长期未跟进
    public static final int SORT_TYPE_NO_FOLLOW = 3;

    //最新创建
    public static final int SORT_TYPE_CREATE_TIME = 2;

    //名称排序
    public static final int SORT_TYPE_NAME = 0;

    //最近查看
    public static final int SORT_TYPE_RECENTLY_VIEW = 4;

    //距离排序
    public static final int SORT_TYPE_DISTANCE = 5;

    // 最新动态
    public final static CustomerSortType ACTIVITY = new CustomerSortType(SORT_TYPE_LAST_ACTIVITY, true, 2);

    // 长期未跟进
    public final static CustomerSortType NO_FOLLOW = new CustomerSortType(SORT_TYPE_NO_FOLLOW, true, 4);

    // 最新创建
    public final static CustomerSortType CREATE_TIME = new CustomerSortType(SORT_TYPE_CREATE_TIME, true, 3);

    // 名称排序
    public final static CustomerSortType NAME = new CustomerSortType(SORT_TYPE_NAME, true, 1);

    // 最近查看
    public final static CustomerSortType RECENTLY_VIEW = new CustomerSortType(SORT_TYPE_RECENTLY_VIEW, false, 5);

    //距离排序
    public final static CustomerSortType DISTANCE = new CustomerSortType(SORT_TYPE_DISTANCE, false, 6);

    //code
    private int code;

    //是否显示数量
    private boolean isShowCount;
    // 排序字段
    private int sortType;

    /**
     * Private, so the six constants are the only instances. The setters still change them in
     * place, and because every caller shares the same objects, a change is seen everywhere.
     */
    private CustomerSortType(int code, boolean isShowCount, int sortType) {
        this.code = code;
        this.isShowCount = isShowCount;
        this.sortType = sortType;
    }

    /**
     * Returns one of the SORT_TYPE_* values, which getText and getLoadingText switch on. It is not
     * the sortType number.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Set to true for ACTIVITY, NO_FOLLOW, CREATE_TIME and NAME, and to false for RECENTLY_VIEW
     * and DISTANCE.
     */
    public boolean isShowCount() {
        return isShowCount;
    }

    public void setShowCount(boolean isShowCount) {
        this.isShowCount = isShowCount;
    }

    /**
     * Separate from code: NAME has code 0 but sortType 1, and ACTIVITY has code 1 but sortType 2.
     */
    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public String toString() {
        return "CustomerSortType{" +
                "code=" + code +
                ", sortType='" + sortType + '\'' +
                '}';
    }

    /**
     * Chooses a label by code. A code matching none of the six constants, which is possible after
     * setCode, returns an empty string rather than null.
     */
    public String getText() {
        String str = "";
        switch (this.code) {
            case SORT_TYPE_LAST_ACTIVITY:
                str = ResourceHelper.getString2(R.string.zuixindongtai);
                break;
            case SORT_TYPE_NO_FOLLOW:
                str = ResourceHelper.getString2(R.string.changqiweigenjin);
                break;
            case SORT_TYPE_CREATE_TIME:
                str = ResourceHelper.getString2(R.string.zuixinchuangjian);
                break;
            case SORT_TYPE_NAME:
                str = ResourceHelper.getString2(R.string.mingchengpaixu);
                break;
            case SORT_TYPE_RECENTLY_VIEW:
                str = ResourceHelper.getString2(R.string.zuijinchakan);
                break;
            case SORT_TYPE_DISTANCE:
                str = ResourceHelper.getString2(R.string.fujinkehu);
                break;
        }
        return str;
    }

    /**
     * Same mapping as getText but gives the text shown while a sort is loading, with the same
     * empty-string fallback.
     */
    public String getLoadingText(){
        String str = "";
        switch (this.code) {
            case SORT_TYPE_LAST_ACTIVITY:
                str = ResourceHelper.getString2(R.string.zhengzaianzhaodongtaishijianpaixu);
                break;
            case SORT_TYPE_NO_FOLLOW:
                str = ResourceHelper.getString2(R.string.zhengzaianzhaochangqiweigenjinpaixu);
                break;
            case SORT_TYPE_CREATE_TIME:
                str = ResourceHelper.getString2(R.string.zhengzaianzhaochuangjianshijianpaixu);
                break;
            case SORT_TYPE_NAME:
                str = ResourceHelper.getString2(R.string.zhengzaianzhaomingchengpaixu);
                break;
            case SORT_TYPE_RECENTLY_VIEW:
                str = ResourceHelper.getString2(R.string.zhengzaianzhaozuijinchakanjinxingpaixu);
                break;
            case SORT_TYPE_DISTANCE:
                str = ResourceHelper.getString2(R.string.zhengzaisousuofujindekehu);
                break;
        }
        return str;
    }

    /**
     * Produces one label per input entry, in order, writing an empty string for a null entry so
     * positions still line up with the input. A null or empty list gives an empty, non-null list.
     */
    public static List<String> getSortTypeTexts(List<CustomerSortType> list) {
        List<String> strList = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(list)) {
            for (CustomerSortType sortType : list) {
                strList.add(sortType != null ? sortType.getText() : "");
            }
        }
        return strList;
    }
}
