/*
 * Reads the purchase-sale-stock settings that the sync tasks store as JSON strings in the session
 * preferences, and turns each one back into an object with Gson. Each getter is paired with one
 * sync task through a shared preference key, so a key renamed on one side must be renamed on the
 * other. Every getter starts from an empty list or a new default object and returns it unchanged
 * when the key is absent, empty or fails to parse. As a result, callers get a default instead of
 * an exception before the first sync. startCommodityTypeSync is the only member that does not
 * read; it refreshes the category list.
 */
package com.talnodex.purchase_sale_stock.cache;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import cn.talnodex.commodity.model.CommodityType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.commodity.entity.ApprovalSetting;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.OrderSettingConfig;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.purchase_sale_stock.sync.CommodityTypeSyncTask;
import com.talnodex.purchase_sale_stock.dinghuo.DinghuoSettings;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：进销存配置缓存类
 * 1.商品品牌列表
 * 2.商品分类列表
 * 3.商品标签列表
 * 4.商品配置信息
 * 5.订单配置信息
 * 6.订单流程
 * 7.是否获得订货授权
 * 8.获取仓库管理的设置开启信息
 *
 */

public class PurchaseSaleCache {

    //企业商品品牌列表
    @WorkerThread
    public static List<CommodityBrand> getCommodityBrands() {
        // This empty list is returned when nothing is stored yet or parsing throws, because a
        // failed fromJson never completes the assignment below.
        List<CommodityBrand> commodityBrands = new ArrayList<>();
        try {
            // CommodityBrandSyncTask writes this key. The empty default lets the isEmpty check
            // skip parsing before any sync has run.
            String brandsStr = PreferenceHelper.getSessionPrefs().getString("commoditybrandlistkey1", "");
            if (!TextUtils.isEmpty(brandsStr)) {
                // The anonymous TypeToken subclass keeps the generic type List<CommodityBrand> at
                // runtime, so Gson builds CommodityBrand elements rather than plain maps.
                commodityBrands = new Gson().fromJson(brandsStr, new TypeToken<List<CommodityBrand>>() {
                }.getType());
            }
        } catch (Exception ex) {
            // Errors are only printed, and the method still returns the empty list.
            ex.printStackTrace();
        }
        return commodityBrands;
    }

    //获取进销存商品分类表
    @WorkerThread
    public static List<CommodityType> getCommodityTypes() {
        List<CommodityType> typeList = new ArrayList<>();
        try {
            // CommodityTypeSyncTask writes this key, from a request sent with parentId -1 and
            // isQueryChild y.
            String typeStr = PreferenceHelper.getSessionPrefs().getString("commoditytypelistkey1", "");
            if (!TextUtils.isEmpty(typeStr)) {
                typeList = new Gson().fromJson(typeStr, new TypeToken<List<CommodityType>>() {
                }.getType());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return typeList;
    }

    //获取进销存商品标签列表
    @WorkerThread
    public static List<CommodityTag> getCommodityTags() {
        List<CommodityTag> tagList = new ArrayList<>();
        try {
            // CommodityTagSyncTask writes this key. Parsing works the same way as for brands, with
            // a TypeToken keeping the element type.
            String tagsStr = PreferenceHelper.getSessionPrefs().getString("commoditytaglistkey1", "");
            if (!TextUtils.isEmpty(tagsStr)) {
                tagList = new Gson().fromJson(tagsStr, new TypeToken<List<CommodityTag>>() {
                }.getType());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tagList;
    }

    //获取进销存商品配置
    @WorkerThread
    public static CommoditySettings getCommodityConfig(){
        // A fresh CommoditySettings is the fallback, so fields keep the entity's defaults until
        // CommodityConfigSyncTask has stored a copy.
        CommoditySettings settings = new CommoditySettings();
        try {
            String configStr = PreferenceHelper.getSessionPrefs().getString("commodityconfigkey_1", "");
            if (!TextUtils.isEmpty(configStr)) {
                settings = new Gson().fromJson(configStr, CommoditySettings.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return settings;
    }

    //获取进销存订单配置
    @WorkerThread
    public static OrderSettingConfig getOrderConfig() {
        OrderSettingConfig configData = new OrderSettingConfig();
        try {
            // Preference keys are case-sensitive, so whatever writes this key must use exactly
            // this upper-case spelling.
            String configStr = PreferenceHelper.getSessionPrefs().getString("ORDERCONFIGKEY1", "");
            if (!TextUtils.isEmpty(configStr)) {
                configData = new Gson().fromJson(configStr, OrderSettingConfig.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return configData;
    }

    //同步商品分类列表
    public static void startCommodityTypeSync() {
        // Calls sync() directly rather than run(), so the blocking request and the preference
        // write finish before this method returns. The task name matches the tag in that task's
        // log lines.
        new CommodityTypeSyncTask("CommodityTypeListTask").sync();
    }

    //获取订单流程
    @WorkerThread
    public static PurchaseChargebackList getOrderFlowConfig() {
        PurchaseChargebackList configs = new PurchaseChargebackList();
        try {
            // OrderFlowSyncTask writes this key after a successful getUnit callback.
            String orderFlowStr = PreferenceHelper.getSessionPrefs().getString("orderflowconfigtaskkey1", "");
            if (!TextUtils.isEmpty(orderFlowStr)) {
                configs = new Gson().fromJson(orderFlowStr, PurchaseChargebackList.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return configs;
    }

    //获取仓库管理的设置信息
    @WorkerThread
    public static WarehouseRuleConfig getWarehouseSettings() {
        WarehouseRuleConfig configs = new WarehouseRuleConfig();
        try {
            // WarehouseSettingsSyncTask writes this key only when the server returned a non-null
            // config.
            String settingsStr = PreferenceHelper.getSessionPrefs().getString("warehousesettingskey1", "");
            if (!TextUtils.isEmpty(settingsStr)) {
                configs = new Gson().fromJson(settingsStr, WarehouseRuleConfig.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return configs;
    }

    //获取订货信息
    @WorkerThread
    public static DinghuoSettings getDinghuoSettings() {
        // On this default object isDingHuoOpen() returns false, because its DingHuo field is null.
        DinghuoSettings dinghuoSettings = new DinghuoSettings();
        try {
            String dinghuoStr = PreferenceHelper.getSessionPrefs().getString("hqorderssettingskey1", "");
            if (!TextUtils.isEmpty(dinghuoStr)) {
                dinghuoSettings = new Gson().fromJson(dinghuoStr, DinghuoSettings.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dinghuoSettings;
    }

    //获取订单审核是否开启，取出的信息是 ApprovalSetting
    @WorkerThread
    public static ApprovalSetting getOrderApprovalConfig() {
        ApprovalSetting settings = new ApprovalSetting();
        try {
            // OrderApprovalSyncTask writes this key. It stores only the approvalOpened flag, which
            // it takes from its callback's Boolean.
            String settingStr = PreferenceHelper.getSessionPrefs().getString("OrderApprovalConfigTask1", "");
            if (!TextUtils.isEmpty(settingStr)) {
                settings = new Gson().fromJson(settingStr, ApprovalSetting.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return settings;
    }
}
