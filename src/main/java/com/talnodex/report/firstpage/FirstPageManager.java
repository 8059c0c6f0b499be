/*
 * Keeps the ordered list of report entries shown on the first page and stores it as JSON through
 * PreferenceHelper. A singleton is built from saved preferences in initItems, which fills in
 * defaults on first use, drops entries the current permissions forbid, refreshes customer type
 * names, and writes the result back and uploads settings. The mutators change the in-memory list
 * and then save it again. buildAvailableItems, together with refreshCustomerTypes and the shared
 * customerTypes3/customerTypes4 lists, works out which entries can still be added.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;
import com.talnodex.report.chart.LocationUtil;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.ReportMenuFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FirstPageManager {

    /**
     * Holds the single code "27", the same code that initItems and buildAvailableItems gate on
     * canViewHqtSaleWorkExecution.
     */
    public static final String[] DEFAULT_CODES = {"27"};

    /**
     * Shared singleton, created lazily by getInstance and replaced or cleared by createInstance,
     * releaseInstance and reset.
     */
    private static FirstPageManager instance = null;

    /**
     * Live, ordered list of first page entries; getItems hands this list itself to callers, so
     * their changes reach the manager.
     */
    private ArrayList<FirstPageItem> items = new ArrayList<>();

    /**
     * Customer types not yet used by any code "3" entry; it stays empty until refreshCustomerTypes
     * fills it.
     */
    private ArrayList<CustomerType> customerTypes3 = new ArrayList<>();

    /**
     * Customer types not yet used by any code "4" entry, filled the same way as customerTypes3.
     */
    private ArrayList<CustomerType> customerTypes4 = new ArrayList<>();

    private ArrayList<FirstPageItem> pendingItems = new ArrayList<>();

    /**
     * Construction runs initItems, so each new instance reads preferences, writes the cleaned list
     * back and uploads settings.
     */
    private FirstPageManager(Context context) {
        initItems();
    }

    /**
     * Returns the existing instance if there is one; the context is only used when the first
     * instance is built.
     */
    public static FirstPageManager getInstance(Context context) {
        if (instance == null) {
            instance = new FirstPageManager(context);
        }
        return instance;
    }

    private static void saveSettings() {
        UserSettingsUploadAndSaveUtil.uploadReportFormEntity();
    }

    /**
     * Always builds a fresh instance from preferences, dropping any in-memory changes held by the
     * old one.
     */
    public static FirstPageManager createInstance(Context context) {
        instance = new FirstPageManager(context);
        return instance;
    }

    /**
     * After this, the next getInstance call rebuilds the list from the saved preferences.
     */
    public static void releaseInstance() {
        instance = null;
    }

    /**
     * Reads the main saved list; initItems and buildAvailableItems call size() on the result and
     * iterate it directly.
     */
    public static List<FirstPageItem> loadItems() {
        String itemStr = PreferenceHelper.getFirstPageItems();
        return JsonUtils.fromJsonList(itemStr, FirstPageItem.class);
    }

    public static List<FirstPageItem> loadSecondaryItems() {
        String itemStr = PreferenceHelper.getSecondaryFirstPageItems();
        return JsonUtils.fromJsonList(itemStr, FirstPageItem.class);
    }

    public static List<FirstPageItem> loadTertiaryItems() {
        String itemStr = PreferenceHelper.getTertiaryFirstPageItems();
        return JsonUtils.fromJsonList(itemStr, FirstPageItem.class);
    }

    /**
     * Stores the list as the extra items; a null list leaves the stored value untouched.
     */
    public static void saveItems(List<FirstPageItem> list) {
        if(list != null){
            PreferenceHelper.setExtraFirstPageItems(JsonUtils.toJson(list));
        }
    }

    /**
     * Fixed items decide which plugin entries (code "14") initItems keeps, and they feed the tail
     * of buildAvailableItems.
     */
    public static List<FirstPageItem> loadFixedItems() {
        String itemStr = PreferenceHelper.getFixedFirstPageItems();
        return JsonUtils.fromJsonList(itemStr, FirstPageItem.class);
    }

    /**
     * A null list is ignored, as in saveItems.
     */
    public static void saveExtraItems(List<FirstPageItem> list) {
        if(list != null){
            PreferenceHelper.setSecondaryExtraFirstPageItems(JsonUtils.toJson(list));
        }
    }

    /**
     * Saves the items, keeps the plugin items that are not among them, and saves the settings if asked.
     * @param list
     * @param needsUpload
     */
    public static void saveItemsAndSettings(List<FirstPageItem> list, boolean needsUpload) {
        saveItemsSynced(list, needsUpload, true);
    }

    /**
     * Saves the items; optionally keeps the plugin items that are not among them and saves the settings.
     * @param list
     * @param needsUpload
     * @param syncExtra
     */
    public static void saveItemsSynced(List<FirstPageItem> list, boolean needsUpload, boolean syncExtra) {
        // A null list skips everything, including the upload.
        if(list != null){
        	PreferenceHelper.setFirstPageItems(JsonUtils.toJson(list));
        	if(syncExtra) {
	            // Every type-1 plugin becomes a code "14" candidate; removing the ones equal to an
	            // entry of list leaves the plugins missing from the page, and these are stored as
	            // extra items.
	            List<FirstPageItem> plugins = buildPluginItems();
	            plugins.removeAll(list);
	            saveItems(plugins);
        	}
            // Upload happens after the local writes, so the uploaded settings see the new JSON.
            if (needsUpload) {
                saveSettings();
            }
        }
    }

    /**
     * Same idea as saveItemsSynced, but it writes the pruned-items preference, always rebuilds the
     * extras and always uploads.
     */
    public static void saveAndPruneExtras(List<FirstPageItem> list) {
        if (list != null) {
            PreferenceHelper.setPrunedFirstPageItems(JsonUtils.toJson(list));
            //排除配置项
            List<FirstPageItem> plugins = buildPluginItems();
            plugins.removeAll(list);

            //保存不在正常排列里面的附加项
            saveItems(plugins);
            saveSettings();
        }
    }

    /**
     * The local list read from preferences shadows the field; it is filtered in several passes,
     * and only the entries that survive are copied into this.items.
     */
    private void initItems() {
        int j ;

        List<FirstPageItem> items = loadItems();
        // Defaults are built only while this flag is set and nothing has been saved; the flag is
        // cleared in both cases, so defaults are built at most once.
        boolean flag = PreferenceHelper.isFirstPageDefaultsPending();
        LocationUtil.isGpsEnabled();
        if(flag){
            // Default items when nothing has been saved yet
            if (items.size() == 0) {

                // The sales edition gets five fixed entries (6, 2, 7, 3, 4) with orders 1 to 5 and
                // no permission check; codes 3 and 4 carry R.string.quanbu as their type and name.
                if(ApiUrls.isSalesEdition()){
                    String[] codes = {"6", "2", "7", "3", "4"};
                    String[] types = {null,null,null,
                            ResourceHelper.getString2(R.string.quanbu),ResourceHelper.getString2(R.string.quanbu) };
                    String[] names = {null,null,null,
                            ResourceHelper.getString2(R.string.quanbu),ResourceHelper.getString2(R.string.quanbu) };

                    // Orders start at 1 because i is zero-based.
                    for (int i = 0; i < codes.length; i++) {
                        items.add(new FirstPageItem(codes[i], types[i], names[i], i + 1));
                    }
                } else {
                    // j numbers only the permitted entries, so orders stay consecutive: if only 6
                    // and 2 are allowed they get orders 1 and 2.
                    j = 1;
                    if (ReportPermissions.isSubordinatesPlanViewOnly()) {
                        items.add(new FirstPageItem("11", null, null, j++));
                    }
                    if (ReportPermissions.canViewWorkTrack()) {
                        items.add(new FirstPageItem("6", null, null, j++));
                    }
                    if (ReportPermissions.canViewVisitsStatis()) {
                        items.add(new FirstPageItem("2", null, null, j++));
                    }
                    if (ReportPermissions.canViewVisitedCustomers()) {
                        items.add(new FirstPageItem("7", null, null, j++));
                    }
                    if (ReportPermissions.canViewAttendanceStatis()) {
                        items.add(new FirstPageItem("10", null, null, j++));
                    }
                    if (ReportPermissions.canViewNewCustomers()) {
                        items.add(new FirstPageItem("3", ResourceHelper.getString2(R.string.quanbu), ResourceHelper.getString2(R.string.quanbu), j++));
                    }
                    if (ReportPermissions.canViewAllCustomers()) {
                        items.add(new FirstPageItem("4", ResourceHelper.getString2(R.string.quanbu), ResourceHelper.getString2(R.string.quanbu), j++));
                    }
                    if(ReportPermissions.canViewVisitRankings()) {
                        items.add(new FirstPageItem("8",null,null, j++));
                    }
                    if(ReportPermissions.canViewNewCustomerRankings()) {
                        items.add(new FirstPageItem("9",null,null, j++));
                    }
                    // Codes 12 and 13 are gated by isHiddenCode instead of a direct permission
                    // call.
                    if (!isHiddenCode("13")) {
                        items.add(new FirstPageItem("13",null,null,j++));
                    }
                    if (!isHiddenCode("12")) {
                        items.add(new FirstPageItem("12",null,null,j++));
                    }
                    if(ReportPermissions.canViewPsiOrderStatis()) {
                        items.add(new FirstPageItem("15",null,null, j++));
                    }
                    if(ReportPermissions.canViewPsiOrderStatisReport()) {
                        items.add(new FirstPageItem("16",null,null, j++));
                    }
                    if(ReportPermissions.canViewPsiReceiptStatis()) {
                        items.add(new FirstPageItem("18", null, null, j++));
                    }
                    if(ReportPermissions.canViewPsiCustomerOrderStatis()) {
                        items.add(new FirstPageItem("21", null, null, j++));
                    }
                    if(ReportPermissions.canViewPsiSaleStatis()) {
                        items.add(new FirstPageItem("22", null, null, j++));
                    }
                    if(ReportPermissions.canViewPsiSaleProfitStatis()) {
                        items.add(new FirstPageItem("17", null, null, j++));
                    }
                    if(ReportPermissions.canViewPsiCustomerOrderSummary()) {
                        items.add(new FirstPageItem("19", null, null, j++));
                    }
                    if(ReportPermissions.canManagePsiStoreSumCheck()) {
                        items.add(new FirstPageItem("20", null, null, j++));
                    }
                    if(ReportPermissions.canViewPsi()) {
                        items.add(new FirstPageItem("24", null, null, j++));
                    }
                    if(ReportPermissions.hasNoAccess()) {
                        items.add(new FirstPageItem("23", null, null, j++));
                    }
                    if(ReportPermissions.canViewPsiCustomerOrderReport()) {
                        items.add(new FirstPageItem("25", null, null, j++));
                    }
                    if(ReportPermissions.canViewPsiSaleStatisReport()) {
                        items.add(new FirstPageItem("26", null, null, j++));
                    }
                    if(ReportPermissions.canViewHqtSaleWorkExecution()) {
                        items.add(new FirstPageItem("27", null, null, j++));
                    }
                }



            }
            // Cleared even when saved items already existed, so a later empty list does not bring
            // the defaults back.
            PreferenceHelper.setFirstPageDefaultsPending(false);
        }

        // Drop the items that are no longer allowed
        for(Iterator<FirstPageItem> iter = items.iterator(); iter.hasNext();) {
            // One else-if chain removes an entry when its code's permission is gone; codes not in
            // the chain, such as 2, 3, 4 and 7, pass unchanged, and 12 or 13 fall through to
            // isHiddenCode.
            FirstPageItem f = iter.next();

            if("6".equals(f.getType()) && !ReportPermissions.canViewWorkTrack()) {
                iter.remove();
            } else if("8".equals(f.getType()) && !ReportPermissions.canViewVisitRankings()) {
                iter.remove();
            } else if("9".equals(f.getType()) && !ReportPermissions.canViewNewCustomerRankings()) {
                iter.remove();
            } else if("11".equals(f.getType()) && !ReportPermissions.isSubordinatesPlanViewOnly()) {
                iter.remove();
            } else if("10".equals(f.getType()) && !ReportPermissions.canViewAttendanceStatis()) {
                iter.remove();
            } else if("15".equals(f.getType()) && !ReportPermissions.canViewPsiOrderStatis()) {
                iter.remove();
            } else if("16".equals(f.getType()) && !ReportPermissions.canViewPsiOrderStatisReport()) {
                iter.remove();
            } else if("18".equals(f.getType()) && !ReportPermissions.canViewPsiReceiptStatis()) {
                iter.remove();
            } else if("21".equals(f.getType()) && !ReportPermissions.canViewPsiCustomerOrderStatis()) {
                iter.remove();
            } else if("22".equals(f.getType()) && !ReportPermissions.canViewPsiSaleStatis()) {
                iter.remove();
            } else if("17".equals(f.getType()) && !ReportPermissions.canViewPsiSaleProfitStatis()) {
                iter.remove();
            } else if("19".equals(f.getType()) && !ReportPermissions.canViewPsiCustomerOrderSummary()) {
                iter.remove();
            } else if("20".equals(f.getType()) && !ReportPermissions.canManagePsiStoreSumCheck()) {
                iter.remove();
            } else if("24".equals(f.getType()) && !ReportPermissions.canViewPsi()) {
                iter.remove();
            }else if ("26".equals(f.getType()) && !ReportPermissions.canViewPsiSaleStatisReport()) {
                iter.remove();
            }else if ("25".equals(f.getType()) && !ReportPermissions.canViewPsiCustomerOrderReport()) {
                iter.remove();
            }else if ("23".equals(f.getType()) && !ReportPermissions.hasNoAccess()) {
                iter.remove();
            }else if ("27".equals(f.getType()) && !ReportPermissions.canViewHqtSaleWorkExecution()) {
                iter.remove();
            }
            else if (isHiddenCode(f.getType())) {
                // Reached only for codes not matched above, so isHiddenCode's own code check
                // limits it to 12 and 13.
                iter.remove();
            }
        }

        // Plugin entries must also appear in the fixed items, compared with contains and so by
        // FirstPageItem equality.
        List<FirstPageItem> fixed = loadFixedItems();
        for (Iterator<FirstPageItem> iter = items.iterator(); iter.hasNext();) {
            FirstPageItem f = iter.next();
            // Plugin items are kept only while they are among the fixed items
            if ("14".equals(f.getType()) && !fixed.contains(f)) {
                iter.remove();
            }
        }

        // Updates the item names to latest
        HashMap<String, CustomerType> map = getCustomerTypeMap();


        // Only recognised codes are copied into the field; an empty code or any code not listed
        // below is dropped.
        for (FirstPageItem f : items) {
            String code = f.getType();

            if (TextUtils.isEmpty(code)) {
                continue;
            }

            // These codes carry no customer type, so they are kept as they are.
            if (code.equals("2") || code.equals("14") || code.equals("6") || code.equals("7")
                    || code.equals("8") || code.equals("9") || code.equals("10") || code.equals("11")
                    || code.equals("13") || code.equals("12") || code.equals("15") || code.equals("16")
                    || code.equals("18") || code.equals("21") || code.equals("22") || code.equals("17")
                    || code.equals("19") || code.equals("20") || code.equals("24") || code.equals("23")
                    || code.equals("25") || code.equals("26") || code.equals("27")) {
                this.items.add(f);
            } else if (code.equals("3") || code.equals("4")) {
                // Codes 3 and 4 are keyed by customer type code; for example, an entry with
                // subtype "A" and text "Old", where the map has "A" named "New", is renamed to
                // "New" and kept, and an entry whose subtype is not in the map is dropped.
                CustomerType type = map.get(f.getDisplaySubType());

                if (type != null) {
                    if (!type.getName().equals(f.getSubTypeText())) {
                        f.setSubTypeText(type.getName());
                    }
                    this.items.add(f);
                }
            }
        }

        // Persists the cleaned list, rebuilds the extra plugin items and uploads, so preferences
        // match what is shown.
        saveItemsAndSettings(this.items, true);
    }

    /**
     * @param code
     * @return whether the code is "12" or "13" and its report is not permitted
     */
    private boolean isHiddenCode(String code) {
        // Returns false for any code other than 12 and 13, so callers can pass every code through
        // it.
        if (! "12".equals(code) && ! "13".equals(code)) {
            return false;
        } else {
            // Code 12 is hidden without the employee geo fence permission; code 13 is hidden
            // without the employee track permission.
            if ("12".equals(code)) {
                return ReportPermissions.canViewEmployeeGeoFence() ? false : true;
            } else {
                return ReportPermissions.canViewEmployeeTrack() ? false : true;
            }
        }
    }

    public List<FirstPageItem> getItems() {
        // The field is replaced by the filtered list, so the filter's effect lasts for the later
        // calls that read items.
        items = ReportMenuFilter.filterMenuItems(items);
        return items;
    }

    /**
     * Maps each plugin entry's display subtype to the entry; if two entries share a subtype, the
     * later one wins.
     */
    public HashMap<String, FirstPageItem> getPluginItemMap() {
        HashMap<String, FirstPageItem> map = new HashMap<String, FirstPageItem>();
        if (items != null && items.size() > 0) {
            for (FirstPageItem item : items) {
                if ("14".equals(item.getType())) {
                    map.put(item.getDisplaySubType(), item);
                }
            }
        }
        return map;
    }

    public static List<FirstPageItem> buildPluginItems() {
        // Plugins of type 1 are the ones offered as first page entries, both here and in
        // getMissingPluginItems.
        List<PluginApp> apps = PluginManager.getInstance().getPluginsByType(1);
        List<FirstPageItem> list = new ArrayList<>();
        FirstPageItem fi;
        for (PluginApp app : apps) {
            // Order -1 marks these as built candidates rather than placed entries; the app id
            // becomes the subtype and the app name becomes the name.
            fi = new FirstPageItem("14",String.valueOf(app.getAppid()), app.getAppname(),-1);
            list.add(fi);
        }
        return list;
    }

    /**
     * Lists type-1 plugins that have no code "14" entry on the page, matched by app id against
     * getPluginItemMap keys.
     */
    public List<FirstPageItem> getMissingPluginItems() {
        List<FirstPageItem> list = new ArrayList<>();
        final HashMap<String, FirstPageItem> itemMap = getPluginItemMap();
        List<PluginApp> apps = PluginManager.getInstance().getPluginsByType(1);
        if (apps != null && apps.size() > 0) {
            FirstPageItem fi;
            String id;
            boolean found;
            for (PluginApp app : apps) {
                id = String.valueOf(app.getAppid());
                found = itemMap.containsKey(id);
                if (!found) {
                    // Uses the constructor without an order, as the other candidates in
                    // buildAvailableItems do.
                    fi = new FirstPageItem("14",id,app.getAppname());
                    list.add(fi);
                }
            }
        }
        return list;
    }

    /**
     * Appends after the last entry: if the last order is 5, the new entry gets 6; with an empty
     * list it gets 1. The order comes from the last element, not the largest.
     */
    public void addItem(String code, String type, String name ) {

        int order = 1;
        if(items.size() > 0) {
            order = items.get(items.size() - 1).getOrder() + 1;
        }
        FirstPageItem item = new FirstPageItem(code, type, name, order);
        // Duplicates, judged by FirstPageItem equality, are ignored and nothing is saved.
        if (! items.contains(item)) {
            items.add(item);

            saveItemsAndSettings(this.items, true);
        }
    }

    /**
     * Adds a copy of the given item with a new order after the last entry; duplicates are skipped
     * as in addItem.
     */
    public void addExistingItem(FirstPageItem item ) {

        int order = 1;
        if(items.size() > 0) {
            order = items.get(items.size() - 1).getOrder() + 1;
        }
        // The parameter is reassigned to a new item built from it and the computed order.
        item = new FirstPageItem(item, order);
        if (! items.contains(item)) {
            items.add(item);

            saveItemsAndSettings(this.items, true);
        }


    }

    /**
     * The name comes from the cached customer type with this code and stays null if no such type
     * exists; the order rule is the same as in addItem.
     */
    public void addItemWithType(String code ,String type) {

        CustomerType customerType = getCustomerTypeMap().get(type);

        String name = null;
        if(customerType != null){
            name = customerType.getName();
        }

        int order = 1;
        if(items.size() > 0) {
            order = items.get(items.size() - 1).getOrder() + 1;
        }
        FirstPageItem item = new FirstPageItem(code, type, name, order);
        if (! items.contains(item)) {
            items.add(item);

            saveItemsAndSettings(this.items, true);
        }
    }


    /**
     * Out-of-range indexes are ignored and nothing is saved.
     */
    public void removeItemAt(int index) {

        if(index < items.size() && index >= 0) {
            FirstPageItem item = items.get(index);
            items.remove(index);
            saveItemsAndSettings(this.items, true);
        }
    }

    /**
     * Saves even when the item was not in the list.
     */
    public void removeItem(FirstPageItem item) {
        if(items != null) {
            items.remove(item);
            saveItemsAndSettings(this.items, true);
        }
    }

    /**
     * Indexes outside the list make ArrayList.get throw before anything changes.
     */
    public void swapItems(int index1, int index2) {
        FirstPageItem item1 = items.get(index1);
        FirstPageItem item2 = items.get(index2);
        if ((item1 != null) && (item2 != null)) {
            // Order values are swapped along with positions, so orders stay ascending by position:
            // swapping order 1 at index 0 with order 3 at index 2 leaves order 1 at index 0 and
            // order 3 at index 2.
            int j = item1.getOrder();
            item1.setOrder(item2.getOrder());
            item2.setOrder(j);
            items.set(index1, item2);
            items.set(index2, item1);
            // Extras are not rebuilt, because a swap does not change which plugins are on the
            // page.
            FirstPageManager.saveItemsSynced(this.items, true, false);
        }
    }

    /**
     * Returns the live field; call refreshCustomerTypes first to get current contents.
     */
    public List<CustomerType> getCustomerTypes3() {
        return customerTypes3;
    }

    public List<CustomerType> getCustomerTypes4() {
        return customerTypes4;
    }

    /**
     * Same effect as releaseInstance.
     */
    public static void reset() {
        releaseInstance();
    }

    /**
     * Items that can still be added to the first page.
     */
    public ArrayList<FirstPageItem> buildAvailableItems() {

        // Candidates are added only when permitted, then those already on the page are removed,
        // the menu filter is applied, and unplaced fixed items are appended.
        ArrayList<FirstPageItem> list = new ArrayList<FirstPageItem>();

        // These four are built before the permission checks so the removal loop can refer to them
        // whichever checks passed.
        FirstPageItem sign = new FirstPageItem("2", null, null);
        FirstPageItem cusDistribute = new FirstPageItem("3", null, null);
        FirstPageItem locDistribute = new FirstPageItem("4", null, null);
        FirstPageItem report = new FirstPageItem("7", null, null);

        FirstPageItem skillItem = null;
        if (ReportPermissions.isSubordinatesPlanViewOnly()) {
            skillItem = new FirstPageItem("11", null, null);
            list.add(skillItem);
        }

        FirstPageItem photoItem = null;
        if (ReportPermissions.canViewWorkTrack()) {
            photoItem = new FirstPageItem("6", null, null);
            list.add(photoItem);
        }

        if (ReportPermissions.canViewVisitsStatis()) {
            list.add(sign);
        }

        if (ReportPermissions.canViewVisitedCustomers()) {
            list.add(report);
        }

        FirstPageItem signHolidayItem = null;
        if (ReportPermissions.canViewAttendanceStatis()) {
            signHolidayItem = new FirstPageItem("10", null, null);
            list.add(signHolidayItem);
        }

        if (ReportPermissions.canViewNewCustomers()) {
            list.add(cusDistribute);
        }

        if (ReportPermissions.canViewAllCustomers()) {
            list.add(locDistribute);
        }

        FirstPageItem mobileWareHouse = null;
        if(ReportPermissions.canViewVisitRankings()) {
            mobileWareHouse = new FirstPageItem("8", null, null);
            list.add(mobileWareHouse);
        }

        FirstPageItem erpTouchItem = null;
        if(ReportPermissions.canViewNewCustomerRankings()) {
            erpTouchItem = new FirstPageItem("9", null, null);
            list.add(erpTouchItem);
        }

        FirstPageItem visitFrequenceItem = null;
        if(ReportPermissions.canViewPsiOrderStatis()) {
            visitFrequenceItem = new FirstPageItem("15", null, null);
            list.add(visitFrequenceItem);
        }

        FirstPageItem imSatelliteItem = null;
        if (ReportPermissions.canViewPsiOrderStatisReport()) {
            imSatelliteItem = new FirstPageItem("16", null, null);
            list.add(imSatelliteItem);
        }

        FirstPageItem dailyReportsItem = null;
        if (ReportPermissions.canViewPsiReceiptStatis()) {
            dailyReportsItem = new FirstPageItem("18", null, null);
            list.add(dailyReportsItem);
        }

        FirstPageItem dailyReportVisit = null;
        if ( ReportPermissions.canViewPsiCustomerOrderStatis()) {
            dailyReportVisit = new FirstPageItem("21", null, null);
            list.add(dailyReportVisit);
        }

        FirstPageItem dailyReportTelephone = null;
        if ( ReportPermissions.canViewPsiSaleStatis()) {
            dailyReportTelephone = new FirstPageItem("22", null, null);
            list.add(dailyReportTelephone);
        }

        FirstPageItem visitAndSignTrackItem = null;
        if (ReportPermissions.canViewPsiSaleProfitStatis()) {
            visitAndSignTrackItem = new FirstPageItem("17", null, null);
            list.add(visitAndSignTrackItem);
        }

        FirstPageItem visitTrack = null;
        if(ReportPermissions.canViewPsiCustomerOrderSummary()) {
            visitTrack = new FirstPageItem("19", null, null);
            list.add(visitTrack);
        }

        FirstPageItem visitSignin = null;
        if(ReportPermissions.canManagePsiStoreSumCheck()) {
            visitSignin = new FirstPageItem("20", null, null);
            list.add(visitSignin);
        }

        FirstPageItem visitActivity = null;
        if(ReportPermissions.canViewPsi()) {
            visitActivity = new FirstPageItem("24", null, null);
            list.add(visitActivity);
        }

        FirstPageItem contactMail = null;
        if(ReportPermissions.hasNoAccess()) {
            contactMail = new FirstPageItem("23", null, null);
            list.add(contactMail);
        }

        FirstPageItem contactCall = null;
        if(ReportPermissions.canViewPsiCustomerOrderReport()) {
            contactCall = new FirstPageItem("25", null, null);
            list.add(contactCall);
        }

        FirstPageItem contactMessage = null;
        if(ReportPermissions.canViewPsiSaleStatisReport()) {
            contactMessage = new FirstPageItem("26", null, null);
            list.add(contactMessage);
        }

        FirstPageItem activity_djc = null;
        if(ReportPermissions.canViewHqtSaleWorkExecution()) {
            activity_djc = new FirstPageItem("27", null, null);
            list.add(activity_djc);
        }

        //插件应用
        List<FirstPageItem> hiddenItems = getMissingPluginItems();
        // Plugin candidates come already without the ones on the page, so code "14" needs no case
        // in the removal loop.
        for (FirstPageItem item : hiddenItems) {
            list.add(item);
        }

        // Codes 13 and 12 are offered unless isHiddenCode hides them.
        FirstPageItem phoneReportItem = new FirstPageItem("13", null, null);
        if (! isHiddenCode(phoneReportItem.getType())) {
            list.add(phoneReportItem);
        }

        FirstPageItem questionnaireItem = new FirstPageItem("12", null, null);
        if (! isHiddenCode(questionnaireItem.getType())) {
            list.add(questionnaireItem);
        }

        /******************去掉已用的项********************/
        refreshCustomerTypes();

        // Removal uses List.remove with the candidate object, which removes the first equal
        // element; if that candidate was never added, nothing happens.
        for (FirstPageItem f : items) {
            String code = f.getType();

            // Here code must not be null, because equals is called on it.
            if (code.equals("2")) {
                list.remove(sign);
            } else if (code.equals("6")) {
                if (photoItem != null) {
                    list.remove(photoItem);
                }
            } else if (code.equals("7")) {
                if (report != null) {
                    list.remove(report);
                }
            } else if(code.equals("8")) {
                if(mobileWareHouse != null) {
                    list.remove(mobileWareHouse);
                }
            } else if(code.equals("9")) {
                if(erpTouchItem != null) {
                    list.remove(erpTouchItem);
                }
            } else if(code.equals("10")) {
                if(signHolidayItem != null) {
                    list.remove(signHolidayItem);
                }
            } else if(code.equals("11")) {
                if(skillItem != null) {
                    list.remove(skillItem);
                }
            } else if(code.equals("12")) {
                if(questionnaireItem != null) {
                    list.remove(questionnaireItem);
                }
            } else if(code.equals("13")) {
                if(phoneReportItem != null) {
                    list.remove(phoneReportItem);
                }
            } else if(code.equals("15")) {
                if(visitFrequenceItem != null) {
                    list.remove(visitFrequenceItem);
                }
            } else if(code.equals("16")) {
                if(imSatelliteItem != null) {
                    list.remove(imSatelliteItem);
                }
            } else if(code.equals("18")) {
                if(dailyReportsItem != null) {
                    list.remove(dailyReportsItem);
                }
            } else if(code.equals("21")) {
                if(dailyReportVisit != null) {
                    list.remove(dailyReportVisit);
                }
            } else if(code.equals("22")) {
                if(dailyReportTelephone != null) {
                    list.remove(dailyReportTelephone);
                }
            } else if(code.equals("17")) {
                if(visitAndSignTrackItem != null) {
                    list.remove(visitAndSignTrackItem);
                }
            } else if(code.equals("19")) {
                if(visitTrack != null) {
                    list.remove(visitTrack);
                }
            } else if(code.equals("20")) {
                if(visitSignin != null) {
                    list.remove(visitSignin);
                }
            } else if(code.equals("24")) {
                if(visitActivity != null) {
                    list.remove(visitActivity);
                }
            } else if(code.equals("25")) {
                if(contactCall != null) {
                    list.remove(contactCall);
                }
            } else if(code.equals("26")) {
                if(contactMessage != null) {
                    list.remove(contactMessage);
                }
            } else if(code.equals("23")) {
                if(contactMail != null) {
                    list.remove(contactMail);
                }
            } else if(code.equals("27")) {
                if(activity_djc != null) {
                    list.remove(activity_djc);
                }
            } else if (code.equals("3")) {
                // Customer distribution stays available while a customer type is left
                if (customerTypes3.size() == 0) {
                    // Codes 3 and 4 may appear many times, once per customer type, so they are
                    // removed only when refreshCustomerTypes has left no unused type.
                    list.remove(cusDistribute);
                }
            } else if (code.equals("4") && customerTypes4.size() == 0) {
                list.remove(locDistribute);
            }
        }


        // The menu filter is applied only to the built candidates, not to the fixed items added
        // after it.
        ArrayList<FirstPageItem> hiddenOnes = ReportMenuFilter.filterMenuItems(list);
        // Fixed items already in the saved main list are taken out, using the list stored in
        // preferences rather than the in-memory field.
        List<FirstPageItem> fixedItems = loadFixedItems();
        List<FirstPageItem> orderedFixedItems = loadItems();
        //只从fixedItems中取没有包含在orderedFixedItems中的菜单项
        if(!CollectionUtils.isEmpty(orderedFixedItems)) {
            fixedItems.removeAll(orderedFixedItems);
        }
        // Fixed items that are still unplaced are appended after the filtered candidates.
        hiddenOnes.addAll(fixedItems);
        return hiddenOnes;
    }

    /**
     * Both lists are rebuilt from scratch on each call, so repeated calls give the same result for
     * the same items.
     */
    public void refreshCustomerTypes() {
        customerTypes3.clear();
        customerTypes4.clear();

        // Both lists start with every cached type, and the types used by entries are removed
        // below.
        List<CustomerType> types = CustomerTypeCache.getInstance().getTypes(true);
        customerTypes3.addAll(types);
        customerTypes4.addAll(types);

        HashMap<String, CustomerType> map = getCustomerTypeMap();
        for (FirstPageItem item : items) {
            String code = item.getType();

            // Codes without a customer type are skipped; other codes, such as 12, 13 and 14, fall
            // through but change neither list.
            if (code.equals("2") || code.equals("6") || code.equals("7") || code.equals("8")
                    || code.equals("9") || code.equals("10") || code.equals("11") || code.equals("15")
                    || code.equals("16") || code.equals("18") || code.equals("21") || code.equals("22")
                    || code.equals("17") || code.equals("19") || code.equals("20") || code.equals("24")
                    || code.equals("23") || code.equals("25") || code.equals("26") || code.equals("27")) {
                continue;
            }

            // For codes 3 and 4 the display subtype is the customer type code used as the map key.
            String type = item.getDisplaySubType();

            // Customer types already used are no longer offered
            if ("3".equals(code)) {
                // Removal relies on CustomerType equality between the map value and the elements
                // copied from the cache.
                customerTypes3.remove(map.get(type));
            } else if ("4".equals(code)) {
                customerTypes4.remove(map.get(type));
            }
        }

        pendingItems.clear();
        PluginManager.getInstance().getPluginsByType(1);
    }

    /**
     * Builds a map from customer type code to type from the cache; if codes repeat, the later type
     * wins.
     */
    public static HashMap<String, CustomerType> getCustomerTypeMap() {
        List<CustomerType> customerTypes = CustomerTypeCache.getInstance().getTypes(true);

        HashMap<String, CustomerType> map = new HashMap<String, CustomerType>();
        for (CustomerType type : customerTypes) {
            map.put(type.getCode(), type);
        }
        return map;
    }

}
