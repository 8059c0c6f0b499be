/*
 * Declares the callback-based contract for commodity, receipt info, draft, permission, setting,
 * payment status, export and order detail calls. Two implementations are shown: CommerceApiProxy
 * forwards each call to a CommodityRemoteRepository, and MockCommerceApi answers with fixed data.
 * Every method returns void. A value arrives through a DataCallback and a bare completion through
 * a SimpleCallback, so follow-up work belongs inside the callback rather than after the call.
 * Nothing in the contract states whether a callback runs on the calling thread or later.
 */
package com.talnodex.commodity.api;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.entity.BelongConfig;
import com.talnodex.commodity.entity.ChargebackOrderRequest2;
import com.talnodex.commodity.entity.ChargebackSubmitResult;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.FreightSettings;
import com.talnodex.commodity.entity.ImageResult;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.MinAmountSettings;
import com.talnodex.commodity.entity.ModelSummary;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderRequest2;
import com.talnodex.commodity.entity.PaymentInfo;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;

import java.util.ArrayList;

/**
 * 与商品相关的统一Api接口
 */
public interface CommerceApi {


    /*************************************************
     ** 基本信息
     *************************************************/
    void getReceiptInfos(String key, DataCallback<ArrayList<ReceiptInfo2>> dataCallback);

    /**
     * Single-record counterpart of getReceiptInfos, looked up by key; the record comes only
     * through dataCallback.
     */
    void getReceiptInfo(String key, DataCallback<ReceiptInfo2> dataCallback);

    /**
     * Reports completion only; no count or removed record comes back through SimpleCallback.
     */
    void deleteReceiptInfo(String key, SimpleCallback simpleCallback);

    void getAttributes(String key, DataCallback<ArrayList<CommodityAttribute>> dataCallback);

    /**
     * Identifies the commodity by a whole ReceiptInfo rather than by a String key, unlike the
     * key-based deletes here.
     */
    void deleteCommodity(ReceiptInfo receiptInfo, SimpleCallback simpleCallback);

    /**
     * The commodity code is delivered as a plain String through dataCallback.
     */
    void getCommodityCode(ReceiptInfo receiptInfo, DataCallback<String> dataCallback);

    void saveDraft(String key, InvoiceInfo info, SimpleCallback simpleCallback);

    void deleteDraft(String key, SimpleCallback simpleCallback);

    /**
     * Takes a ChargebackOrderRequest2 and answers with a ChargebackSubmitResult.
     */
    void getPriceInfo(ChargebackOrderRequest2 request2, DataCallback<ChargebackSubmitResult> dataCallback

    );

    void getConfig(DataCallback<InvoiceSetting> dataCallback);

    void getImageInfo(OrderRequest2 request, DataCallback<ImageResult> dataCallback);

    /*************************************************
     ** 权限
     *************************************************/
    void canEdit(DataCallback<Boolean> dataCallback);

    /**
     * Like canEdit, the Boolean answer arrives through the callback, not as a return value.
     */
    void canDelete(DataCallback<Boolean> dataCallback);

    void canExport(DataCallback<Boolean> dataCallback);

    void canImport(DataCallback<Boolean> dataCallback);

    void getFilter(DataCallback<MinAmountSettings> dataCallback);

    /**
     * The four setters from here each take one boolean and report only completion, so the caller
     * learns no resulting value from them.
     */
    void setAllowNegativeStock(boolean allowable, SimpleCallback simpleCallback);

    void setAllowZeroPrice(boolean allowable, SimpleCallback simpleCallback);

    void setShowImages(boolean allowable, SimpleCallback simpleCallback);

    void setAllowRepeatBarcode(boolean allowable, SimpleCallback simpleCallback);

    void removeFilter(MinAmountSettings settings, SimpleCallback simpleCallback);

    /**
     * The parameter named simpleCallback is a DataCallback carrying a PurchaseChargebackList.
     */
    void getUnit(DataCallback<PurchaseChargebackList> simpleCallback);

    void removeUnit(PurchaseChargebackList list, SimpleCallback simpleCallback);

    /*************************************************
     ** 所属
     *************************************************/
    void getGroup(DataCallback<BelongConfig> dataCallback);

    /**
     * Takes a BelongConfig, the same type that getGroup delivers.
     */
    void removeGroup(BelongConfig config, SimpleCallback simpleCallback);

    /*************************************************
     ** 付款状态
     *************************************************/
    void getStatus(String startTime, boolean includeReturn, boolean includeMake,
                   DataCallback<PaymentInfo> dataCallback);

    /*************************************************
     ** 导出
     *************************************************/
    void getExport(DataCallback<FreightSettings> dataCallback);

    /**
     * Takes a FreightSettings, the same type that getExport delivers.
     */
    void removeExport(FreightSettings settings, SimpleCallback simpleCallback);

    /*************************************************
     ** 订单明细
     *************************************************/
    void getDetail(String startTime, String endTime, int filter,
                   DataCallback<OrderInfo> dataCallback);

    /**
     * Looks up a ModelSummary by key and delivers it through dataCallback.
     */
    void getRecord(String key, DataCallback<ModelSummary> dataCallback);

}
