/*
 * Implements CommerceApi by forwarding every call, with its arguments and callback unchanged, to a
 * CommodityRemoteRepository created when the proxy is built. The proxy adds no checks, caching,
 * threading or error handling of its own. Whatever the remote implementation does with nulls,
 * failures and callback timing is exactly what callers see. Each method names realApi directly, so
 * routing calls elsewhere means editing every method.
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

public class CommerceApiProxy implements CommerceApi {

    CommerceApi mockApi = new MockCommerceApi();
    /**
     * Created once per proxy instance, so each CommerceApiProxy has its own
     * CommodityRemoteRepository, and every method in this class delegates to it.
     */
    CommerceApi realApi = new CommodityRemoteRepository();


    /**
     * Passes the ReceiptInfo through as is; the code string arrives only when realApi calls
     * dataCallback.
     */
    @Override
    public void getCommodityCode(ReceiptInfo info, DataCallback<String> dataCallback) {
        realApi.getCommodityCode(info, dataCallback);
    }

    /**
     * The proxy does not look inside receiptInfo, so a null value reaches realApi as null.
     */
    @Override
    public void deleteCommodity(ReceiptInfo receiptInfo, SimpleCallback simpleCallback) {
        realApi.deleteCommodity(receiptInfo, simpleCallback);
    }

    /**
     * The list given to dataCallback comes straight from realApi; the proxy neither filters nor
     * reorders it.
     */
    @Override
    public void getReceiptInfos(String key, DataCallback<ArrayList<ReceiptInfo2>> dataCallback) {
        realApi.getReceiptInfos(key, dataCallback);
    }

    @Override
    public void deleteReceiptInfo(String key, SimpleCallback simpleCallback) {
        realApi.deleteReceiptInfo(key, simpleCallback);
    }

    @Override
    public void getReceiptInfo(String key, DataCallback<ReceiptInfo2> dataCallback) {
        realApi.getReceiptInfo(key, dataCallback);
    }

    /**
     * Forwards the key unchanged; whether a missing draft counts as success is decided by realApi.
     */
    @Override
    public void deleteDraft(String key, SimpleCallback simpleCallback) {
        realApi.deleteDraft(key, simpleCallback);
    }

    @Override
    public void getAttributes(String key, DataCallback<ArrayList<CommodityAttribute>> dataCallback) {
        realApi.getAttributes(key, dataCallback);
    }

    /**
     * key, info and the callback go on in the same order; keeping this order matters, because
     * saveDraft is the only method here that takes both a key and a payload.
     */
    @Override
    public void saveDraft(String key, InvoiceInfo info, SimpleCallback simpleCallback) {
        realApi.saveDraft(key, info, simpleCallback);
    }

    /**
     * Both arguments go to realApi in the same order; request2 is not inspected, so a null request
     * is passed on as null.
     */
    @Override
    public void getPriceInfo(ChargebackOrderRequest2 request2,
                             DataCallback<ChargebackSubmitResult> dataCallback) {
        realApi.getPriceInfo(request2, dataCallback);
    }

    @Override
    public void getConfig(DataCallback<InvoiceSetting> dataCallback) {
        realApi.getConfig(dataCallback);
    }

    @Override
    public void getImageInfo(OrderRequest2 request, DataCallback<ImageResult> dataCallback) {
        realApi.getImageInfo(request, dataCallback);
    }

    /**
     * The four permission checks from here each forward only the callback; the Boolean answer is
     * whatever realApi reports.
     */
    @Override
    public void canEdit(DataCallback<Boolean> dataCallback) {
        realApi.canEdit(dataCallback);
    }

    @Override
    public void canDelete(DataCallback<Boolean> dataCallback) {
        realApi.canDelete(dataCallback);
    }

    @Override
    public void canExport(DataCallback<Boolean> dataCallback) {
        realApi.canExport(dataCallback);
    }

    @Override
    public void canImport(DataCallback<Boolean> dataCallback) {
        realApi.canImport(dataCallback);
    }

    @Override
    public void getFilter(DataCallback<MinAmountSettings> dataCallback) {
        realApi.getFilter(dataCallback);
    }

    /**
     * Forwards the flag unchanged; the proxy keeps no copy of it, so any later reading of this
     * setting comes only from realApi.
     */
    @Override
    public void setAllowNegativeStock(boolean allowable, SimpleCallback simpleCallback) {
        realApi.setAllowNegativeStock(allowable, simpleCallback);
    }

    @Override
    public void setAllowZeroPrice(boolean allowable, SimpleCallback simpleCallback) {
        realApi.setAllowZeroPrice(allowable, simpleCallback);
    }

    @Override
    public void setShowImages(boolean allowable, SimpleCallback simpleCallback) {
        realApi.setShowImages(allowable, simpleCallback);
    }

    @Override
    public void setAllowRepeatBarcode(boolean allowable, SimpleCallback simpleCallback) {
        realApi.setAllowRepeatBarcode(allowable, simpleCallback);
    }

    /**
     * The settings object is passed on by reference, not copied.
     */
    @Override
    public void removeFilter(MinAmountSettings settings, SimpleCallback simpleCallback) {
        realApi.removeFilter(settings, simpleCallback);
    }

    /**
     * The DataCallback named simpleCallback is passed under the same name to realApi's getUnit.
     */
    @Override
    public void getUnit(DataCallback<PurchaseChargebackList> simpleCallback) {
        realApi.getUnit(simpleCallback);
    }

    @Override
    public void removeUnit(PurchaseChargebackList list, SimpleCallback simpleCallback) {
        realApi.removeUnit(list, simpleCallback);
    }

    @Override
    public void getGroup(DataCallback<BelongConfig> dataCallback) {
        realApi.getGroup(dataCallback);
    }

    @Override
    public void removeGroup(BelongConfig config, SimpleCallback simpleCallback) {
        realApi.removeGroup(config, simpleCallback);
    }

    /**
     * startTime and the two include flags pass through unparsed, so any format rule for startTime
     * is applied by realApi, not here.
     */
    @Override
    public void getStatus(String startTime, boolean includeReturn, boolean includeMake,
                          DataCallback<PaymentInfo> dataCallback) {
        realApi.getStatus(startTime, includeReturn, includeMake, dataCallback);
    }

    @Override
    public void getExport(DataCallback<FreightSettings> dataCallback) {
        realApi.getExport(dataCallback);
    }

    @Override
    public void removeExport(FreightSettings settings, SimpleCallback simpleCallback) {
        realApi.removeExport(settings, simpleCallback);
    }

    /**
     * filter is an int passed through untouched; its allowed values are set by realApi.
     */
    @Override
    public void getDetail(String startTime, String endTime, int filter,
                          DataCallback<OrderInfo> dataCallback) {
        realApi.getDetail(startTime, endTime, filter, dataCallback);
    }

    /**
     * Last delegation of the contract; like the others, it returns before or after the callback
     * fires, depending on realApi.
     */
    @Override
    public void getRecord(String key, DataCallback<ModelSummary> dataCallback) {
        realApi.getRecord(key, dataCallback);
    }
}
