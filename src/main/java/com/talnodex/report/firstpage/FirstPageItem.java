/*
 * Describes one entry on the configurable first page: a report type code, an optional sub-type,
 * and, for type "14", a service id and service name. A static map from type codes to localized
 * titles is shared by all instances and is built or refreshed in every constructor, so getTypeText
 * and lookupTypeText depend on at least one instance having been created first. equals and
 * hashCode identify an item by its type plus either its serviceId (type "14") or its subType, so
 * order, texts and selection state never affect identity. isListedType checks the type against a
 * fixed list of codes.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.NoProguard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@NoProguard
public class FirstPageItem {

    public static String TYPE_PLUIGIN = "5";

    public static final String CATEGORY_CODE_ALL = "-1";
    public static final String CATEGORY_CODE = "category_code";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    private String type;
    private String subType;
    private String subTypeText;
    private int order;
    private String serviceId;
    private String serviceName;
    /**
     * Defaults to 3; the copy constructor does not copy it, nor isOpened or
     * firstPageLoadParamsMap, so copies start from these defaults.
     */
    private int selectedIndex = 3;

    private Map<String, Object> firstPageLoadParamsMap;

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    /**
     * Whether the entry is shown opened; false until setOpened is called.
     */
    private boolean isOpened = false;

    public FirstPageItem() {
        initTypeTextMap();
    }

    /**
     * Copies the identity fields and texts from item but takes the given order, so the copy equals
     * the source while sitting at a new position.
     */
    public FirstPageItem(FirstPageItem item, int order) {
        this.type = item.type;
        this.subType = item.subType;
        this.subTypeText = item.subTypeText;
        this.serviceId = item.serviceId;
        this.serviceName = item.serviceName;
        this.order = order;
        initTypeTextMap();
    }

    public FirstPageItem(String type, String subType, String subTypeText) {
        this.type = type;
        this.subType = subType;
        this.subTypeText = subTypeText;
        initTypeTextMap();
    }

    public FirstPageItem(String type, String subType, String subTypeText, int order) {
        this.type = type;
        this.subType = subType;
        this.subTypeText = subTypeText;
        this.order = order;
        initTypeTextMap();
    }

    /**
     * The first call fills the map from string resources; later calls compare the current text for
     * key "2" with the stored one and rewrite every entry only when they differ, which is how a
     * language switch is picked up. Only key "2" is checked as the sentinel. Codes "1" and "5" get
     * no entry, so their type text is null.
     */
    private static void initTypeTextMap() {
        if (typeToTypeTextMap == null) {
            //如果为null
            typeToTypeTextMap = new HashMap<>();
            typeToTypeTextMap.put("2", ResourceHelper.getString2(R.string.baifangtongji));
            typeToTypeTextMap.put("3", ResourceHelper.getString2(R.string.xinzengkehutongji));
            typeToTypeTextMap.put("4", ResourceHelper.getString2(R.string.kehuzongliangtongji));
            typeToTypeTextMap.put("14", ResourceHelper.getString2(R.string.baobiaochajian));
            typeToTypeTextMap.put("6", ResourceHelper.getString2(R.string.gongzuoguiji));
            typeToTypeTextMap.put("7", ResourceHelper.getString2(R.string.kehubeibaifang));
            typeToTypeTextMap.put("8", ResourceHelper.getString2(R.string.baifangpaixingbang));
            typeToTypeTextMap.put("9", ResourceHelper.getString2(R.string.xinzengkehupaixingbang));
            typeToTypeTextMap.put("11", ResourceHelper.getString2(R.string.project_report_title));
            typeToTypeTextMap.put("10", ResourceHelper.getString2(R.string.kaoqintongji));
            typeToTypeTextMap.put("12", ResourceHelper.getString2(R.string.yuangongdianziweilan));
            typeToTypeTextMap.put("13", ResourceHelper.getString2(R.string.yuangongdingweiguiji));
            typeToTypeTextMap.put("15", ResourceHelper.getString2(R.string.dingdantongji));
            typeToTypeTextMap.put("16", ResourceHelper.getString2(R.string.tuidantongji));
            typeToTypeTextMap.put("18", ResourceHelper.getString2(R.string.dingdanshoukuantongji));
            typeToTypeTextMap.put("21",ResourceHelper.getString2(R.string.fenleikehudinghuozhanbi));
            typeToTypeTextMap.put("22",ResourceHelper.getString2(R.string.shangpinfenleixiaoshoutongji));
            typeToTypeTextMap.put("17",ResourceHelper.getString2(R.string.xiaoshoumaolitongji));
            typeToTypeTextMap.put("19",ResourceHelper.getString2(R.string.kedajiafenxi));
            typeToTypeTextMap.put("20", ResourceHelper.getString2(R.string.shangpinshoufahuizong_));
            typeToTypeTextMap.put("24",ResourceHelper.getString2(R.string.dingdanchulizhuangtai));
            typeToTypeTextMap.put("23",ResourceHelper.getString2(R.string.gediqudingdanzhanbi));
            typeToTypeTextMap.put("25",ResourceHelper.getString2(R.string.kehudinghuopaihangbang));
            typeToTypeTextMap.put("26",ResourceHelper.getString2(R.string.shangpinxiaoshoutongji));//商品销售统计
            typeToTypeTextMap.put("27",ResourceHelper.getString2(R.string.xiaoshougongzuozhixing));
        } else {
            //如果切换语言了
            if(!TextUtils.equals(ResourceHelper.getString2(R.string.baifangtongji),
                    typeToTypeTextMap.get("2"))) {
                typeToTypeTextMap.put("2", ResourceHelper.getString2(R.string.baifangtongji));
                typeToTypeTextMap.put("3", ResourceHelper.getString2(R.string.xinzengkehutongji));
                typeToTypeTextMap.put("4", ResourceHelper.getString2(R.string.kehuzongliangtongji));
                typeToTypeTextMap.put("14", ResourceHelper.getString2(R.string.baobiaochajian));
                typeToTypeTextMap.put("6", ResourceHelper.getString2(R.string.gongzuoguiji));
                typeToTypeTextMap.put("7", ResourceHelper.getString2(R.string.kehubeibaifang));
                typeToTypeTextMap.put("8", ResourceHelper.getString2(R.string.baifangpaixingbang));
                typeToTypeTextMap.put("9", ResourceHelper.getString2(R.string.xinzengkehupaixingbang));
                typeToTypeTextMap.put("11", ResourceHelper.getString2(R.string.project_report_title));
                typeToTypeTextMap.put("10", ResourceHelper.getString2(R.string.kaoqintongji));
                typeToTypeTextMap.put("12", ResourceHelper.getString2(R.string.yuangongdianziweilan));
                typeToTypeTextMap.put("13", ResourceHelper.getString2(R.string.yuangongdingweiguiji));
                typeToTypeTextMap.put("15", ResourceHelper.getString2(R.string.dingdantongji));
                typeToTypeTextMap.put("16", ResourceHelper.getString2(R.string.tuidantongji));
                typeToTypeTextMap.put("18", ResourceHelper.getString2(R.string.dingdanshoukuantongji));
                typeToTypeTextMap.put("21",ResourceHelper.getString2(R.string.fenleikehudinghuozhanbi));
                typeToTypeTextMap.put("22",ResourceHelper.getString2(R.string.shangpinfenleixiaoshoutongji));
                typeToTypeTextMap.put("17",ResourceHelper.getString2(R.string.xiaoshoumaolitongji));
                typeToTypeTextMap.put("19",ResourceHelper.getString2(R.string.kedajiafenxi));
                typeToTypeTextMap.put("20", ResourceHelper.getString2(R.string.shangpinshoufahuizong_));
                typeToTypeTextMap.put("24",ResourceHelper.getString2(R.string.dingdanchulizhuangtai));
                typeToTypeTextMap.put("23",ResourceHelper.getString2(R.string.gediqudingdanzhanbi));
                typeToTypeTextMap.put("25",ResourceHelper.getString2(R.string.kehudinghuopaihangbang));
                typeToTypeTextMap.put("26",ResourceHelper.getString2(R.string.shangpinxiaoshoutongji));
                typeToTypeTextMap.put("27",ResourceHelper.getString2(R.string.xiaoshougongzuozhixing));
            }
        }
    }

    /**
     * Stays null until the first constructor runs initTypeTextMap.
     */
    private static Map<String, String> typeToTypeTextMap = null;

    public Map<String, Object> getFirstPageLoadParamsMap() {
        return firstPageLoadParamsMap;
    }

    /**
     * The map is kept as the same reference that was passed in.
     */
    public void setFirstPageLoadParamsMap(Map<String, Object> firstPageLoadParamsMap) {
        this.firstPageLoadParamsMap = firstPageLoadParamsMap;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns null for a type with no map entry; calling it before any FirstPageItem has been
     * constructed throws, because the map is still null.
     */
    public String getTypeText() {
        return typeToTypeTextMap.get(this.type);
    }

    /**
     * Sub-types stored as either the Chinese or the English spelling of "All" or "Not Categorized"
     * are shown in the current language; any other value is returned unchanged.
     */
    public String getDisplaySubType() {
        if(TextUtils.equals("全部",subType) || TextUtils.equals("All",subType)){
            return ResourceHelper.getString2(R.string.quanbu);
        }
        if(TextUtils.equals("未分类",subType) || TextUtils.equals("Not Categorized",subType)){
            return ResourceHelper.getString2(R.string.weifenlei);
        }
        return subType;
    }

    public String getSubTypeText() {
        return subTypeText;
    }

    public void setSubTypeText(String subTypeText) {
        this.subTypeText = subTypeText;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    /**
     * Type "14" is titled by its service name; otherwise the title is the type text, followed by
     * the sub-type text in parentheses when a subType is set. The check is on subType while the
     * text shown is subTypeText, e.g. type "15" with subTypeText "A" gives the order statistics
     * title plus "(A)".
     */
    public String getTitle() {
        if (TextUtils.equals("14", getType())) {
            return getServiceName();
        }
        if (this.subType == null) {
            return getTypeText();
        }
        return getTypeText() + "(" + getSubTypeText() + ")";
    }


    /**
     * Static lookup on the same shared map; returns null for unknown codes or if no instance has
     * been constructed yet.
     */
    public static String lookupTypeText(String bizCode) {
        return typeToTypeTextMap.get(bizCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FirstPageItem that = (FirstPageItem) o;

        // type must be non-null here and in hashCode, or a NullPointerException is thrown.
        if (!type.equals(that.type)) return false;


        // For type "14" only serviceId is compared and subType is ignored; for other types subType
        // is compared and serviceId is ignored.
        if (TextUtils.equals("14", type)) { //对于插件类型判断serviceid是否相等
            return TextUtils.equals(serviceId, that.serviceId);
        } else {                           //对于需要二级类型的判断二级类型
            if (subType != null ? !subType.equals(that.subType) : that.subType != null)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors the branches in equals, so two items that are equal always produce the same
        // hash.
        int result = type.hashCode();
        if (TextUtils.equals("14", type)) {
            result = 31 * result + (serviceId != null ? serviceId.hashCode() : 0);
        } else {
            result = 31 * result + (subType != null ? subType.hashCode() : 0);
        }
        return result;
    }

    /**
     * The code list is rebuilt on each call. Map codes "2", "3", "4", "7", "8" and "9" are not
     * listed, so items of those types return false, as does a null type.
     */
    public boolean isListedType() {
        String[] typeInUse = {"11", "6", "14", "10", "12", "13", "19", "17", "15","16","21","23","22","24","18","20","25","26","27"};
        return Arrays.asList(typeInUse).contains(type);
    }
}
