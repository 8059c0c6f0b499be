/*
 * Keeps the user's chosen quick-operation shortcuts: saveOperations writes their type codes into
 * default preferences as one string joined by "==", and getOperations reads that string back,
 * matching each code against a freshly built catalog from buildOperations. The catalog is the
 * default list plus training, meeting and, when enabled, CRM-project entries, all gated by
 * FeatureSwitches.isScheduleDisabled, which is queried afresh on each call. When nothing usable is
 * stored, the default list is returned instead, and getRemainingOperations returns the catalog
 * minus the current choice. getScheduleOperations builds a separate set for the schedule screen.
 */
package com.talnodex.quickoperation.model;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.FeatureSwitches;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.schedule5.VisitSwitches;

import java.util.ArrayList;
import java.util.List;

public class QuickOperationManager {
    private static final String TAG = QuickOperationManager.class
            .getSimpleName();
    /**
     * Preference key for the saved order of operation types, for example "1001==1004==1010".
     */
    private static final String PREF_QUICK_OPERATION = "quick_operation";

    /**
     * Version marker written with every save; getOperations reads it, defaulting to v1 when
     * absent.
     */
    private static final String PREF_QUICK_OPERATION_VERSION_KEY = "QUICK_OPERATION_VERSION";
    private static final String PREF_QUICK_OPERATION_VERSION_VALUE = "v1";
    /**
     * Also passed to String.split as a regular expression; "==" holds no special characters, so it
     * splits literally.
     */
    private static final String PREF_ITEM_SEPARATOR = "==";

    /**
     * Type codes persisted in preferences; each must stay unique and unchanged, because saved
     * strings are matched against them by value in getOperations.
     */
    public static final int TYPE_XINJIANBAIFANG = 1001;
    public static final int TYPE_XINJIANRENWU = 1002;
    public static final int TYPE_XINJIANKEHU = 1003;
    public static final int TYPE_KAOQINDAKA = 1004;
    public static final int TYPE_FAQISHENPI = 1005;
    public static final int TYPE_FAQIRIBAO = 1006;
    public static final int TYPE_CHAZHAOKEHU = 1007;
    public static final int TYPE_CHAZHAOTONGSHI = 1008;
    public static final int TYPE_FAQILIAOTIAN = 1009;
    public static final int TYPE_XINJIANPEIXUN = 1010;
    public static final int TYPE_XINJIANHUIYI = 1011;
    public static final int TYPE_XINJIANCRMPROJECT = 1012;

    /**
     * Appears only in getScheduleOperations, not in the saved-shortcut catalog, so a stored 1013
     * is dropped when getOperations reads it back.
     */
    public static final int TYPE_BAIFANGXIANLU = 1013;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance from
     * any thread.
     */
    private static volatile QuickOperationManager mInstance = null;

    private QuickOperationManager() {

    }

    public static QuickOperationManager getInstance() {
        if (mInstance == null) {
            synchronized (QuickOperationManager.class) {
                if (mInstance == null) {
                    mInstance = new QuickOperationManager();
                }
            }
        }
        return mInstance;
    }

    private boolean isVersionValid(String currentVar) {
        return true;
    }


    /**
     * A null or empty list writes nothing, so the previous choice stays in place. Each item
     * contributes only its type code; names and icons are rebuilt from the catalog on read.
     * Example: types 1001, 1004 and 1010 are stored as "1001==1004==1010".
     */
    public void saveOperations(List<QuickOperationItem> items) {
        if (items != null && items.size() > 0) {
            // 记录版本
            PreferenceHelper.getDefaultPrefs().edit().putString(PREF_QUICK_OPERATION_VERSION_KEY, PREF_QUICK_OPERATION_VERSION_VALUE).apply();
            // 保存项类型
            StringBuilder builder = new StringBuilder();
            int size = items.size();
            for (int index = 0; index < size; index++) {
                QuickOperationItem item = items.get(index);
                // The separator goes before every item except the first, so there is none at
                // either end.
                if (index > 0) {
                    builder.append(PREF_ITEM_SEPARATOR);
                }
                builder.append(item.getType());
            }
            PreferenceHelper.getDefaultPrefs().edit().putString(PREF_QUICK_OPERATION, builder.toString()).apply();
        }
    }

    /**
     * Result order follows the stored string, not the catalog. A stored code absent from the
     * current catalog is skipped, for example training (1010) while schedules are disabled. A
     * repeated code adds the same catalog item twice.
     */
    public List<QuickOperationItem> getOperations() {
        List<QuickOperationItem> items = new ArrayList<>();
        String value = PreferenceHelper.getDefaultPrefs().getString(PREF_QUICK_OPERATION, "");
        String versionValue = PreferenceHelper.getDefaultPrefs().getString(PREF_QUICK_OPERATION_VERSION_KEY, PREF_QUICK_OPERATION_VERSION_VALUE);
        if (!TextUtils.isEmpty(value) && isVersionValid(versionValue)) {
            List<QuickOperationItem> operationItems = buildOperations();
            // Each token is parsed with Integer.valueOf, so the stored string must hold only
            // decimal codes as written by saveOperations; any other token throws
            // NumberFormatException.
            String[] types = value.split(PREF_ITEM_SEPARATOR);
            for (String type : types) {
                for (QuickOperationItem item : operationItems) {
                    // Unboxes to int, so this is a numeric comparison, not a reference check.
                    if (item.getType() == Integer.valueOf(type)) {
                        items.add(item);
                        break;
                    }
                }
            }
        }

        // Falls back to the defaults when nothing was stored or no stored code matched the
        // catalog.
        if (items == null || items.size() == 0) {
            Log.w(TAG, com.talnodex.ResUtil.getString(R.string.weiduqudaokuaijiecaozuopeizhi) );
            items = getDefaultOperations();
        } else if (FeatureSwitches.isScheduleDisabled()) {
            List<QuickOperationItem> newTempList = new ArrayList<>();
            for (QuickOperationItem item : items) {
                int type = item.getType();
                // Task, training and meeting shortcuts are dropped while schedules are disabled.
                if (!(type == TYPE_XINJIANRENWU || type == TYPE_XINJIANPEIXUN || type == TYPE_XINJIANHUIYI)) {
                    newTempList.add(item);
                }
            }
            items = newTempList;
        }

        return items;
    }

    /**
     * Builds a second catalog and removes the current choices from it; List.remove matches by
     * equals, and the two lists hold separately built objects, so the result depends on how
     * QuickOperationItem defines equality.
     */
    public List<QuickOperationItem> getRemainingOperations() {
        List<QuickOperationItem> operationItems = buildOperations();
        List<QuickOperationItem> items = getOperations();
        for (QuickOperationItem item: items) {
            operationItems.remove(item);
        }

        return operationItems;
    }

    /**
     * Catalog order: the defaults first, then training, meeting and the optional CRM project. When
     * schedules are disabled only the defaults come back, and those already omit the task entry.
     */
    private List<QuickOperationItem> buildOperations() {
        List<QuickOperationItem> items = new ArrayList<>();
        items.addAll(getDefaultOperations());
        if (!FeatureSwitches.isScheduleDisabled()) {
            QuickOperationItem peiXunItem = new QuickOperationItem();
            peiXunItem.setName(com.talnodex.ResUtil.getString(R.string.xinzengpeixun));
            peiXunItem.setIconResId(R.drawable.quick_operation_new_peixun);
            peiXunItem.setType(QuickOperationManager.TYPE_XINJIANPEIXUN);
            peiXunItem.setCode("xzpx");

            QuickOperationItem huiYiItem = new QuickOperationItem();
            huiYiItem.setName(com.talnodex.ResUtil.getString(R.string.xinzenghuiyi));
            huiYiItem.setIconResId(R.drawable.quick_operation_new_huiyi);
            huiYiItem.setType(QuickOperationManager.TYPE_XINJIANHUIYI);
            huiYiItem.setCode("xzhy");

            items.add(peiXunItem);
            items.add(huiYiItem);

            // The CRM-project entry needs schedules enabled and this second switch on.
            if (FeatureSwitches.isCrmProjectEnabled()) {
                QuickOperationItem crmProjectItem = new QuickOperationItem();
                crmProjectItem.setName(com.talnodex.ResUtil.getString(R.string.new_project));
                crmProjectItem.setIconResId(R.drawable.quick_operation_crmproject);
                crmProjectItem.setType(QuickOperationManager.TYPE_XINJIANCRMPROJECT);
                crmProjectItem.setCode("xzcrmxm");
                items.add(crmProjectItem);
            }
        }

        return items;
    }

    /**
     * Nine entries, or eight with the task entry left out when schedules are disabled; each call
     * makes a new list of new objects, so one caller's changes never reach another call.
     */
    private List<QuickOperationItem> getDefaultOperations() {
        List<QuickOperationItem> items = new ArrayList<>();
        QuickOperationItem temporaryVisitationItem = new QuickOperationItem();
        temporaryVisitationItem.setName(com.talnodex.ResUtil.getString(R.string.xinzengbaifang));
        temporaryVisitationItem.setIconResId(R.drawable.quick_operation_temp_visit);
        temporaryVisitationItem.setType(TYPE_XINJIANBAIFANG);
        temporaryVisitationItem.setCode("lsbf");

        QuickOperationItem newTaskItem = new QuickOperationItem();
        newTaskItem.setName(com.talnodex.ResUtil.getString(R.string.xinzengrenwu));
        newTaskItem.setIconResId(R.drawable.quick_operation_new_task);
        newTaskItem.setType(TYPE_XINJIANRENWU);
        newTaskItem.setCode("xzrw");

        QuickOperationItem newCustomerItem = new QuickOperationItem();
        newCustomerItem.setName(com.talnodex.ResUtil.getString(R.string.xinzengkehu));
        newCustomerItem.setIconResId(R.drawable.quick_operation_new_customer);
        newCustomerItem.setType(TYPE_XINJIANKEHU);
        newCustomerItem.setCode("xzkh");

        QuickOperationItem clockInItem = new QuickOperationItem();
        clockInItem.setName(com.talnodex.ResUtil.getString(R.string.kaoqindaka));
        clockInItem.setIconResId(R.drawable.quick_operation_kaoqin);
        clockInItem.setType(TYPE_KAOQINDAKA);
        clockInItem.setCode("kqdk");

        QuickOperationItem checkingItem = new QuickOperationItem();
        checkingItem.setName(com.talnodex.ResUtil.getString(R.string.faqishenpi));
        checkingItem.setIconResId(R.drawable.quick_operation_shenpi);
        checkingItem.setType(TYPE_FAQISHENPI);
        checkingItem.setCode("fqsp");

        QuickOperationItem workDailyItem = new QuickOperationItem();
        workDailyItem.setName(com.talnodex.ResUtil.getString(R.string.faqiribao));
        workDailyItem.setIconResId(R.drawable.quick_operation_work_daily);
        workDailyItem.setType(TYPE_FAQIRIBAO);
        workDailyItem.setCode("fqrb");

        QuickOperationItem findCustomerItem = new QuickOperationItem();
        findCustomerItem.setName(com.talnodex.ResUtil.getString(R.string.chazhaokehu));
        findCustomerItem.setIconResId(R.drawable.quick_operation_find_customer);
        findCustomerItem.setType(TYPE_CHAZHAOKEHU);
        findCustomerItem.setCode("czkh");

        QuickOperationItem colleagueItem = new QuickOperationItem();
        colleagueItem.setName(com.talnodex.ResUtil.getString(R.string.chazhaotongshi));
        colleagueItem.setIconResId(R.drawable.quick_operation_colleague);
        colleagueItem.setType(TYPE_CHAZHAOTONGSHI);
        colleagueItem.setCode("czts");

        QuickOperationItem chatItem = new QuickOperationItem();
        chatItem.setName(com.talnodex.ResUtil.getString(R.string.faqiliaotian));
        chatItem.setIconResId(R.drawable.quick_operation_chat);
        chatItem.setType(TYPE_FAQILIAOTIAN);
        chatItem.setCode("fqlt");

        items.add(temporaryVisitationItem);

        if (!FeatureSwitches.isScheduleDisabled()) {
            items.add(newTaskItem);
        }

        items.add(newCustomerItem);
        items.add(clockInItem);
        items.add(checkingItem);
        items.add(workDailyItem);
        items.add(findCustomerItem);
        items.add(colleagueItem);
        items.add(chatItem);

        return items;
    }

    /**
     * Independent of saved preferences: always visit, task, meeting and training, with the
     * visit-route entry inserted second when VisitSwitches.hasVisitRouteModule() is true, giving
     * four or five items. Names, icons and some codes differ from the shortcut catalog for the
     * same type, for example visit uses "xjbf" here and "lsbf" there.
     */
    public List<QuickOperationItem> getScheduleOperations() {
        List<QuickOperationItem> items = new ArrayList<>();

        QuickOperationItem temporaryVisitationItem = new QuickOperationItem();
        temporaryVisitationItem.setName(com.talnodex.ResUtil.getString(R.string.xinjianbaifang));
        temporaryVisitationItem.setIconResId(R.drawable.schedule_visit);
        temporaryVisitationItem.setType(TYPE_XINJIANBAIFANG);
        temporaryVisitationItem.setCode("xjbf");

        QuickOperationItem visitLineItem = new QuickOperationItem();
        visitLineItem.setName(com.talnodex.ResUtil.getString(R.string.xianlubaifang));
        visitLineItem.setIconResId(R.drawable.schedule_visit_line);
        visitLineItem.setType(TYPE_BAIFANGXIANLU);
        visitLineItem.setCode("bfxl");

        QuickOperationItem newTaskItem = new QuickOperationItem();
        newTaskItem.setName(com.talnodex.ResUtil.getString(R.string.xinjianrenwu));
        newTaskItem.setIconResId(R.drawable.schedule_task);
        newTaskItem.setType(TYPE_XINJIANRENWU);
        newTaskItem.setCode("xzrw");

        QuickOperationItem newMeetingItem = new QuickOperationItem();
        newMeetingItem.setName(com.talnodex.ResUtil.getString(R.string.xinjianhuiyi));
        newMeetingItem.setIconResId(R.drawable.schedule_meeting);
        newMeetingItem.setType(TYPE_XINJIANHUIYI);
        newMeetingItem.setCode("xjhy");

        QuickOperationItem trainItem = new QuickOperationItem();
        trainItem.setName(com.talnodex.ResUtil.getString(R.string.xinjianpeixun));
        trainItem.setIconResId(R.drawable.schedule_train);
        trainItem.setType(TYPE_XINJIANPEIXUN);
        trainItem.setCode("xzpx");

        items.add(temporaryVisitationItem);
        if (VisitSwitches.hasVisitRouteModule()) {
            items.add(visitLineItem);
        }
        items.add(newTaskItem);
        items.add(newMeetingItem);
        items.add(trainItem);

        return items;
    }
}
