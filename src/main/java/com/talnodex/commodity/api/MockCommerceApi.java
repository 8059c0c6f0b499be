/*
 * Answers commerce calls with canned data, produced synchronously, so any callback it fires runs
 * before the method returns. getReceiptInfos builds five numbered receipt records, and
 * getCommodityCode delivers an empty code. deleteCommodity, deleteReceiptInfo and deleteDraft
 * report completion at once without changing any state. The remaining methods return without
 * touching their callbacks. No fields are kept, so repeated calls give identical results.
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

public class MockCommerceApi implements CommerceApi {
    /**
     * Calls onSuccess immediately with an empty string, whatever info holds, even null, since info
     * is never read.
     */
    @Override
    public void getCommodityCode(ReceiptInfo info, DataCallback<String> dataCallback) {
        dataCallback.onSuccess("");
    }

    /**
     * Reports completion at once and ignores receiptInfo, so nothing is removed, and a later
     * getReceiptInfos still yields all five records.
     */
    @Override
    public void deleteCommodity(ReceiptInfo receiptInfo, SimpleCallback simpleCallback) {
        simpleCallback.onDone();
    }

    /**
     * key is never read, so every key yields the same records; the list is built anew on each
     * call, so a caller's changes to it do not show up in later calls.
     */
    @Override
    public void getReceiptInfos(String key, DataCallback<ArrayList<ReceiptInfo2>> dataCallback) {
        ArrayList<ReceiptInfo2> list = new ArrayList<>();
        // Exactly five records, with i running from 0 to 4 and each text field ending in i; for i
        // = 3, the record has id "3", address "address + 3" and customer code "100003".
        for (int i = 0; i < 5; i++) {
            ReceiptInfo2 info = new ReceiptInfo2();
            info.setId(i + "");
            // Only the first record, id "0", is marked as the default, so the list always holds
            // exactly one default entry.
            if (i == 0) {
                info.setReceiptInfoDefault(true);
            } else {
                info.setReceiptInfoDefault(false);
            }
            info.setAddress("address + " + i);
            info.setCity("city + " + i);
            info.setConsignee("consignee = " + i);
            info.setCounty("country = " + i);
            // Customer code and customer name share one value per record, "10000" followed by i,
            // for example "100000" for the first record.
            info.setCustomerCode("10000" + i);
            info.setCustomerName("10000" + i);
            info.setLatitude("latitude + " + i);
            info.setLongitude("longitude + " + i);
            info.setPhone("phone + " + i);
            info.setReceiptInfoContactFixLine("fixline + " + i);
            list.add(info);
        }
        // The callback fires with the fully built list before the method returns; there is no
        // failure path.
        dataCallback.onSuccess(list);
    }

    /**
     * Completes immediately without reading key.
     */
    @Override
    public void deleteReceiptInfo(String key, SimpleCallback simpleCallback) {
        simpleCallback.onDone();
    }

    @Override
    public void getReceiptInfo(String key, DataCallback<ReceiptInfo2> dataCallback) {

    }

    /**
     * Same immediate completion as deleteReceiptInfo; saveDraft here stores nothing, so there is
     * nothing to remove.
     */
    @Override
    public void deleteDraft(String key, SimpleCallback simpleCallback) {
        simpleCallback.onDone();
    }

    @Override
    public void getAttributes(String key, DataCallback<ArrayList<CommodityAttribute>> dataCallback) {

    }

    @Override
    public void saveDraft(String key, InvoiceInfo info, SimpleCallback simpleCallback) {

    }

    @Override
    public void getPriceInfo(ChargebackOrderRequest2 request2, DataCallback<ChargebackSubmitResult> dataCallback) {

    }

    @Override
    public void getConfig(DataCallback<InvoiceSetting> dataCallback) {

    }

    @Override
    public void getImageInfo(OrderRequest2 request, DataCallback<ImageResult> dataCallback) {

    }

    @Override
    public void canEdit(DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void canDelete(DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void canExport(DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void canImport(DataCallback<Boolean> dataCallback) {

    }

    @Override
    public void getFilter(DataCallback<MinAmountSettings> dataCallback) {

    }

    @Override
    public void getUnit(DataCallback<PurchaseChargebackList> simpleCallback) {

    }

    @Override
    public void removeUnit(PurchaseChargebackList list, SimpleCallback simpleCallback) {

    }

    @Override
    public void removeFilter(MinAmountSettings settings, SimpleCallback simpleCallback) {

    }


    @Override
    public void setAllowNegativeStock(boolean allowable, SimpleCallback simpleCallback) {

    }

    @Override
    public void setAllowZeroPrice(boolean allowable, SimpleCallback simpleCallback) {

    }

    @Override
    public void setShowImages(boolean allowable, SimpleCallback simpleCallback) {

    }

    @Override
    public void setAllowRepeatBarcode(boolean allowable, SimpleCallback simpleCallback) {

    }


    @Override
    public void getGroup(DataCallback<BelongConfig> dataCallback) {

    }

    @Override
    public void removeGroup(BelongConfig config, SimpleCallback simpleCallback) {

    }

    @Override
    public void getStatus(String startTime, boolean includeReturn, boolean includeMake,
                          DataCallback<PaymentInfo> dataCallback) {

    }

    @Override
    public void getExport(DataCallback<FreightSettings> dataCallback) {

    }

    @Override
    public void removeExport(FreightSettings settings, SimpleCallback simpleCallback) {

    }


    @Override
    public void getDetail(String startTime, String endTime, int filter,
                          DataCallback<OrderInfo> dataCallback) {

    }

    @Override
    public void getRecord(String key, DataCallback<ModelSummary> dataCallback) {

    }
}
