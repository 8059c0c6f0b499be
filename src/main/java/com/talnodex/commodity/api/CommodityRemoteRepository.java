/*
 * Implements CommerceApi as blocking HTTP exchanges: each method fills a RequestBuilder, makes one
 * request to an ApiUrls endpoint through the application's synchronous client, and answers through
 * the DataCallback or SimpleCallback it was given. The request call returns its HttpResult
 * directly, so every method holds its calling thread until the exchange ends. Read methods check
 * three layers in turn (the HttpResult, the ApiResponse inside it, and the converted payload) and
 * report an error at the first one that is missing or failed. Write methods pass the raw JSON
 * result to HttpCallbacks.handleJson instead. Several configuration readers and writers share a
 * key, and the readers fill in fixed defaults when the server sends no value.
 */
package com.talnodex.commodity.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.entity.Approver;
import com.talnodex.commodity.entity.BelongConfig;
import com.talnodex.commodity.entity.ChargebackOrderRequest2;
import com.talnodex.commodity.entity.ChargebackSubmitResult;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.entity.FreightSettings;
import com.talnodex.commodity.entity.FreightTemplate;
import com.talnodex.commodity.entity.ImageResult;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.InvoiceSettings;
import com.talnodex.commodity.entity.MinAmountSettings;
import com.talnodex.commodity.entity.ModelSummary;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderRequest2;
import com.talnodex.commodity.entity.PaymentInfo;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;
import com.talnodex.commodity.entity.ScopedValue;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.response.HttpCallbacks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields of its own. The only per-call context comes from UserInfo, which the configuration
 * readers query for the enterprise code they send as the tenant scope.
 */
public class CommodityRemoteRepository implements CommerceApi {
    @Override
    public void getCommodityCode(ReceiptInfo receiptInfo, final DataCallback<String> callback) {
        // Only ReceiptInfo2 has the getters used below. Any other ReceiptInfo, and null too
        // (instanceof is false for null), is rejected with -251 before a request is made.
        if (!(receiptInfo instanceof ReceiptInfo2)) {
            callback.onError(-251, ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
            return;
        }
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", ((ReceiptInfo2) receiptInfo).getCustomerCode());
        params.put("customerName", ((ReceiptInfo2) receiptInfo).getCustomerName());
        params.put("consignee", ((ReceiptInfo2) receiptInfo).getConsignee());
        params.put("phone", ((ReceiptInfo2) receiptInfo).getPhone());
        params.put("telephone", ((ReceiptInfo2) receiptInfo).getTelephone());
        params.put("province", ((ReceiptInfo2) receiptInfo).getProvince());
        params.put("city", ((ReceiptInfo2) receiptInfo).getCity());
        params.put("county", ((ReceiptInfo2) receiptInfo).getCounty());
        params.put("address", ((ReceiptInfo2) receiptInfo).getAddress());
        params.put("poiName", ((ReceiptInfo2) receiptInfo).getPoiName());
        // poiDesc comes from the base ReceiptInfo accessor, not from a ReceiptInfo2 getter like
        // the other fields.
        params.put("poiDesc", receiptInfo.getReceiptInfoLocDesc());
        params.put("longitude", ((ReceiptInfo2) receiptInfo).getLongitude());
        params.put("latitude", ((ReceiptInfo2) receiptInfo).getLatitude());
        params.put("nation", ((ReceiptInfo2) receiptInfo).getNation());
        // The anonymous TypeToken subclass keeps the IdResponse type at runtime, which is what
        // lets getConvertedData be cast to IdResponse below.
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getAddConsigneeUrl(), params.buildParams(), new TypeToken<IdResponse>() {
        });
        // A null result means no exchange result came back at all. It has to be checked before
        // httpResult.data is read.
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        // When the server replies but marks the call unsuccessful, its own desc text goes to the
        // caller instead of a local message.
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        IdResponse idResponse = (IdResponse) apiResponse.getConvertedData();
        // A successful reply with no payload still counts as an error here.
        if (idResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            // The id itself is not checked, so onSuccess can receive null if the payload had no
            // id.
            callback.onSuccess(idResponse.getId2());
        }
    }

    @Override
    public void deleteCommodity(ReceiptInfo receiptInfo, final SimpleCallback callback) {
        if (!(receiptInfo instanceof ReceiptInfo2)) {
            callback.onError(-251, ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
            return;
        }
        RequestBuilder params = new RequestBuilder();
        // The id picks the stored consignee to update. The remaining keys are the same fields
        // getCommodityCode sends when creating one.
        params.put("id", ((ReceiptInfo2) receiptInfo).getId());
        params.put("customerCode", ((ReceiptInfo2) receiptInfo).getCustomerCode());
        params.put("customerName", ((ReceiptInfo2) receiptInfo).getCustomerName());
        params.put("consignee", ((ReceiptInfo2) receiptInfo).getConsignee());
        params.put("phone", ((ReceiptInfo2) receiptInfo).getPhone());
        params.put("telephone", ((ReceiptInfo2) receiptInfo).getTelephone());
        params.put("province", ((ReceiptInfo2) receiptInfo).getProvince());
        params.put("city", ((ReceiptInfo2) receiptInfo).getCity());
        params.put("county", ((ReceiptInfo2) receiptInfo).getCounty());
        params.put("address", ((ReceiptInfo2) receiptInfo).getAddress());
        params.put("poiName", ((ReceiptInfo2) receiptInfo).getPoiName());
        params.put("poiDesc", receiptInfo.getReceiptInfoLocDesc());
        params.put("longitude", ((ReceiptInfo2) receiptInfo).getLongitude());
        params.put("latitude", ((ReceiptInfo2) receiptInfo).getLatitude());
        params.put("nation", ((ReceiptInfo2) receiptInfo).getNation());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getUpdateConsigneeUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        // How the reply maps to onSuccess or onError is left to HttpCallbacks.handleJson, which
        // receives the callback directly.
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getReceiptInfos(String customerCode, final DataCallback<ArrayList<ReceiptInfo2>> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", customerCode);
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getConsigneeListUrl(), params.buildParams(), new TypeToken<ConsigneeListResponse>() {
                });
        // httpResult is read without a null check. A failed exchange passes its HTTP statusCode as
        // the error code, not -256.
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        // The payload is a wrapper object whose list field holds the consignees.
        ConsigneeListResponse getReceiveInfoInfos = (ConsigneeListResponse) apiResponse.getConvertedData();
        if (getReceiveInfoInfos == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        List<ReceiptInfo2> giveOutList = getReceiveInfoInfos.getList();
        // A null list is looped over as an empty one so the loop cannot throw. The value passed to
        // onSuccess is still getList(), so it can be null.
        for (ReceiptInfo2 item : giveOutList != null ? giveOutList : new ArrayList<ReceiptInfo2>()) {
            // For entries whose nation is "1", the nation code and name are copied over the
            // province fields. For example, nation "1" with nationName N ends up as province "1"
            // with provinceName N. Other entries are left as they are.
            if (TextUtils.equals("1", item.getNation())) {
                item.setProvince(item.getNation());
                item.setProvinceName(item.getNationName());
            }
        }
        // The entries were changed in place, so the list delivered here already includes the
        // province rewrite.
        callback.onSuccess(getReceiveInfoInfos.getList());
    }

    @Override
    public void deleteReceiptInfo(String id, final SimpleCallback callback) {
        if (TextUtils.isEmpty(id)) {
            callback.onError(-251, ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
            return;
        }
        RequestBuilder params = new RequestBuilder();
        params.put("id", id);
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getDeleteConsigneeUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getReceiptInfo(String consigneeId, final DataCallback<ReceiptInfo2> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("consigneeId", consigneeId);
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getConsigneeDetailUrl(), params.buildParams(), ReceiptInfo2.class);
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        ReceiptInfo2 receiveInfo2Info = (ReceiptInfo2) apiResponse.getConvertedData();
        // A successful reply with no consignee body is reported as an error rather than delivered
        // as null.
        if (receiveInfo2Info == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(receiveInfo2Info);
    }

    @Override
    public void deleteDraft(String id, final SimpleCallback callback) {
        if (TextUtils.isEmpty(id)) {
            callback.onError(-251, ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
            return;
        }
        RequestBuilder params = new RequestBuilder();
        params.put("id", id);
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSetConsigneeDefaultUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getAttributes(String customerCode, final DataCallback<ArrayList<CommodityAttribute>> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", customerCode);
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getCustomerInvoiceListUrl(), params.buildParams(), new TypeToken<InvoiceListResponse>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        InvoiceListResponse getInvoiceInfos = (InvoiceListResponse) apiResponse.getConvertedData();
        if (getInvoiceInfos == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        // getList can be null when the payload has no list, and it is passed on unchanged.
        callback.onSuccess(getInvoiceInfos.getList());
    }

    @Override
    public void saveDraft(String customerCode, InvoiceInfo invoiceInfo, final SimpleCallback callback) {
        if (TextUtils.isEmpty(customerCode) || invoiceInfo == null) {
            callback.onError(-251, ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
            return;
        }
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", customerCode);
        // invoiceType is "1" when the value-added flag is set and "2" otherwise. getImageInfo
        // sends "0" when an order has no invoice at all.
        params.put("invoiceType", invoiceInfo.isUseValueAddedInvoice() ? "1" : "2");
        params.put("invoiceTitle", invoiceInfo.getInvoiceTitle());
        params.put("invoiceContent", invoiceInfo.getInvoiceContent());
        params.put("taxpayerNumber", invoiceInfo.getInvoiceTaxpayerNumber());
        // Address, phone, deposit bank and bank account are sent only for type "1". For type "2"
        // the request carries just the title, content and taxpayer number, even if the other
        // fields are filled.
        if (invoiceInfo.isUseValueAddedInvoice()) {
            params.put("psiAddress", invoiceInfo.getInvoiceAddress());
            params.put("psiTelephone", invoiceInfo.getInvoicePhone());
            params.put("depositBank", invoiceInfo.getInvoiceDepositBank());
            params.put("bankAccount", invoiceInfo.getInvoiceBankAccount());
        }

        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSaveOrderInvoiceUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getImageInfo(OrderRequest2 orderRequest, final DataCallback<ImageResult> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", orderRequest.getRequestCustomerId());
        params.put("consigneeId", orderRequest.getRequestCustomerConsigneeId());
        // When no invoice is chosen, a fresh CommodityAttribute with invoiceType "0" is sent, so
        // the invoiceInfo key is present in every submission.
        if (orderRequest.getOrderRequestInvoiceInfo() == null) {
            // 不用发票
            CommodityAttribute commodityAttribute = new CommodityAttribute();
            commodityAttribute.setInvoiceType("0");
            params.putObject("invoiceInfo", commodityAttribute);
        } else {
            params.putObject("invoiceInfo", orderRequest.getOrderRequestInvoiceInfo());
        }
        params.putObject("commodityList", orderRequest.getOrderRequestCommodityList());
        params.putObject("attachmentList", orderRequest.getOrderRequestAttachmentList());

        // With a special offer, its type, price, remark and approver codes are sent. Without one,
        // only specialType "0" goes out and the other special keys are left out.
        if (orderRequest.getOderRequestSpecialOffer() != null) {
            params.put("specialType", orderRequest.getOderRequestSpecialOffer().getSpecialOfferType());
            params.put("specialAmount", orderRequest.getOderRequestSpecialOffer().getSpecialOfferPrice());
            params.put("specialComment", orderRequest.getOderRequestSpecialOffer().getSpecialOfferRemark());
            ArrayList<Approver> approverList = orderRequest.getOderRequestSpecialOffer().getApprovers();
            ArrayList<String> returnApprovers = new ArrayList<String>();
            // A null or empty approver list still results in an empty code list under
            // specialExamineCodes. Only approver codes are sent, not the full Approver objects.
            if (!CollectionUtils.isEmpty(approverList)) {
                for (Approver item : approverList) {
                    returnApprovers.add(item.getApproverCode());
                }
            }
            params.putObject("specialExamineCodes", returnApprovers);
        } else {
            params.put("specialType", "0");
        }
        params.put("deliveryDate", orderRequest.getOrderRequestDeliveryDate());
        params.put("comment", orderRequest.getOrderRequestComment());
        params.put("payAmount", orderRequest.getOrderRequestPayAmount());
        // The department code is sent only when the department exists and its code is non-empty,
        // so the server gets no deptCode key rather than a blank one. Employee code follows the
        // same rule.
        if (orderRequest.getBelongDepartment() != null && !TextUtils.isEmpty(orderRequest.getBelongDepartment().getCode())) {
            params.put("deptCode", orderRequest.getBelongDepartment().getCode());
        }
        if (orderRequest.getBelongFollower() != null && !TextUtils.isEmpty(orderRequest.getBelongFollower().getEmployeeCode())) {
            params.put("employeeCode", orderRequest.getBelongFollower().getEmployeeCode());
        }
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSubmitOrderUrl(), params.buildParams(), ImageResult.class);
        // As in the other read methods, httpResult is read without a null check. A failed exchange
        // reports its statusCode.
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        ImageResult imageResult = (ImageResult) apiResponse.getConvertedData();
        if (imageResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            // The result is stamped with the local time in milliseconds when it arrived, taken
            // from System.currentTimeMillis, before it is delivered.
            imageResult.setTime(System.currentTimeMillis());
            callback.onSuccess(imageResult);
        }
    }

    @Override
    public void getPriceInfo(ChargebackOrderRequest2 chargebackOrderRequest2, final DataCallback<ChargebackSubmitResult> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", chargebackOrderRequest2.getRequestCustomerId());
        params.put("commodityList", chargebackOrderRequest2.getOrderRequestCommodityList());
        params.put("attachmentList", chargebackOrderRequest2.getOrderRequestAttachmentList());
        params.putObject("refundInfo", chargebackOrderRequest2.getChargebackRequestRefundInfo());
        params.put("orderAmount", chargebackOrderRequest2.getOrderRequestOrderAmount());
        params.put("comment", chargebackOrderRequest2.getOrderRequestComment());
        params.put("payAmount", chargebackOrderRequest2.getOrderRequestPayAmount());
        params.put("returnAmount", chargebackOrderRequest2.getChargebackRequestReturnAmount());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getAddReturnOrderUrl(), params.buildParams(), ChargebackSubmitResult.class);
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        // The ChargebackSubmitResult arrives directly as the payload, with no wrapper.
        ChargebackSubmitResult chargebackSubmitResult = (ChargebackSubmitResult) apiResponse.getConvertedData();
        if (chargebackSubmitResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            chargebackSubmitResult.setTime(System.currentTimeMillis());
            callback.onSuccess(chargebackSubmitResult);
        }
    }

    @Override
    public void getConfig(final DataCallback<InvoiceSetting> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", "GLOBAL").put("tenantScope",
                com.talnodex.data.UserInfo.getUserInfo().getEntCode()).put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_ORDER_INVOICE_SET");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getObjConfigUrl(), params.buildParams(), new TypeToken<InvoiceSettings>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        // A missing ApiResponse is not treated as an error. Only an explicit unsuccessful reply
        // fails, and every other case goes on to the defaults below.
        if (apiResponse != null && !apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        InvoiceSettings esc = apiResponse == null ? null : (InvoiceSettings) apiResponse.getConvertedData();
        // With no settings returned, the defaults are: isOpen "0", general and tax invoice flags
        // "1", and VAT flag "0".
        if (esc == null) {//默认关闭
            esc = new InvoiceSettings();
            esc.setIsOpen("0");
            esc.setGeneralInvoice("1");
            esc.setTaxInvoice("1");
            esc.setVatInvoice("0");
        }
        // Settings without tax info get a TaxInfo with general and tat set to 0. This applies to
        // both defaulted and received objects, so callers can read getTaxInfo without a null
        // check.
        if (esc.getTaxInfo() == null) {
            InvoiceSettings.TaxInfo taxInfo = new InvoiceSettings.TaxInfo();
            taxInfo.setGeneral(0);
            taxInfo.setTat(0);
            esc.setTaxInfo(taxInfo);
        }
        callback.onSuccess(esc);
    }

    @Override
    public void canEdit(final DataCallback<Boolean> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", "GLOBAL").put("tenantScope",
                com.talnodex.data.UserInfo.getUserInfo().getEntCode()).put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_BARPRICE_SET");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getConfigUrl(), params.buildParams(), new TypeToken<String>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        // An absent ApiResponse falls through to the default instead of failing, as in getConfig.
        if (apiResponse != null && !apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        String esc = apiResponse == null ? null : (String) apiResponse.getConvertedData();
        // An empty or missing value becomes "0", so an unset key reads as false.
        if (TextUtils.isEmpty(esc)) esc = "0";//默认不允许
        // After the default above, esc is never empty, so the result is just "1".equals(esc). "1"
        // gives true, and "0" or any other string gives false.
        callback.onSuccess(TextUtils.isEmpty(esc) ? true : "1".equals(esc));
    }

    @Override
    public void canDelete(final DataCallback<Boolean> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", "GLOBAL").put("tenantScope",
                com.talnodex.data.UserInfo.getUserInfo().getEntCode()).put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_ORDER_APPROVAL_SET");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getConfigUrl(), params.buildParams(), new TypeToken<String>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse != null && !apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        String esc = apiResponse == null ? null : (String) apiResponse.getConvertedData();
        if (TextUtils.isEmpty(esc)) esc = "0";//默认不允许
        callback.onSuccess("1".equals(esc));
    }

    @Override
    public void canExport(final DataCallback<Boolean> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", "GLOBAL").put("tenantScope",
                com.talnodex.data.UserInfo.getUserInfo().getEntCode()).put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_ORDER_DELDATE_SET");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getConfigUrl(), params.buildParams(), new TypeToken<String>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse != null && !apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        String esc = apiResponse == null ? null : (String) apiResponse.getConvertedData();
        if (TextUtils.isEmpty(esc)) esc = "0";//默认不允许
        callback.onSuccess("1".equals(esc));
    }

    @Override
    public void canImport(final DataCallback<Boolean> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", "GLOBAL").put("tenantScope",
                com.talnodex.data.UserInfo.getUserInfo().getEntCode()).put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_PERM_ORDER_RETURN_SET");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getConfigUrl(), params.buildParams(), new TypeToken<String>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse != null && !apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        String esc = apiResponse == null ? null : (String) apiResponse.getConvertedData();
        // Unlike the three readers above, a missing value defaults to "1", so an unset key reads
        // as true. Only an explicit non-"1" value gives false.
        if (TextUtils.isEmpty(esc)) esc = "1";//默认允许
        callback.onSuccess("1".equals(esc));
    }

    @Override
    public void getFilter(final DataCallback<MinAmountSettings> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", "GLOBAL").put("tenantScope",
                com.talnodex.data.UserInfo.getUserInfo().getEntCode()).put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_ORDER_MINAMOUNT_SET");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getObjConfigUrl(), params.buildParams(), new TypeToken<MinAmountSettings>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse != null && !apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        MinAmountSettings esc = apiResponse == null ? null : (MinAmountSettings) apiResponse.getConvertedData();
        // With nothing returned, the defaults are: isOpen "0", minAmount "0", and noValue set so
        // callers can tell the zero was filled in.
        if (esc == null) {//默认关闭
            esc = new MinAmountSettings();
            esc.setIsOpen("0");
            esc.setMinAmount("0");
            esc.setNoValue(true);
        } else if (TextUtils.isEmpty(esc.getMinAmount())) {
            esc.setMinAmount("0");
            esc.setNoValue(true);
        }
        callback.onSuccess(esc);
    }

    @Override
    public void setAllowNegativeStock(boolean allow, final SimpleCallback callback) {
        ScopedValue<String> save = new ScopedValue<String>("GLOBAL_PSI_BARPRICE_SET");
        save.setValue(allow ? "1" : "0");
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", save.getProductScope());
        params.put("tenantScope", save.getTenantScope());
        params.put("userScope", save.getUserScope());
        params.put("key", save.getKey());
        // The flag goes out as a string through put. The object-valued writers use putObject
        // instead.
        params.put("value", save.getValue());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSetConfigUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void setAllowZeroPrice(boolean allow, final SimpleCallback callback) {
        // Writes "1" or "0" under GLOBAL_PSI_ORDER_APPROVAL_SET, the key canDelete reads, using
        // the same ScopedValue steps as setAllowNegativeStock.
        ScopedValue<String> save = new ScopedValue<String>("GLOBAL_PSI_ORDER_APPROVAL_SET");
        save.setValue(allow ? "1" : "0");
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", save.getProductScope());
        params.put("tenantScope", save.getTenantScope());
        params.put("userScope", save.getUserScope());
        params.put("key", save.getKey());
        params.put("value", save.getValue());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSetConfigUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void setShowImages(boolean allow, final SimpleCallback callback) {
        // Writes "1" or "0" under GLOBAL_PSI_ORDER_DELDATE_SET, the key canExport reads.
        ScopedValue<String> save = new ScopedValue<String>("GLOBAL_PSI_ORDER_DELDATE_SET");
        save.setValue(allow ? "1" : "0");
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", save.getProductScope());
        params.put("tenantScope", save.getTenantScope());
        params.put("userScope", save.getUserScope());
        params.put("key", save.getKey());
        params.put("value", save.getValue());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSetConfigUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void setAllowRepeatBarcode(boolean allow, final SimpleCallback callback) {
        // Writes "1" or "0" under GLOBAL_PSI_PERM_ORDER_RETURN_SET, the key canImport reads.
        // Because canImport defaults to true, writing "0" is the only way it returns false.
        ScopedValue<String> save = new ScopedValue<String>("GLOBAL_PSI_PERM_ORDER_RETURN_SET");
        save.setValue(allow ? "1" : "0");
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", save.getProductScope());
        params.put("tenantScope", save.getTenantScope());
        params.put("userScope", save.getUserScope());
        params.put("key", save.getKey());
        params.put("value", save.getValue());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSetConfigUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void removeFilter(MinAmountSettings settings, SimpleCallback callback) {
        ScopedValue<MinAmountSettings> save = new ScopedValue<MinAmountSettings>("GLOBAL_PSI_ORDER_MINAMOUNT_SET");
        save.setValue(settings);
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", save.getProductScope());
        params.put("tenantScope", save.getTenantScope());
        params.put("userScope", save.getUserScope());
        params.put("key", save.getKey());
        params.putObject("value", save.getValue());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSetConfigUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getUnit(final DataCallback<PurchaseChargebackList> callback) {
        RequestBuilder params = new RequestBuilder();
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getPurchaseChargebackUrl(), params.buildParams(), new TypeToken<PurchaseChargebackList>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        PurchaseChargebackList result = (PurchaseChargebackList) apiResponse.getConvertedData();
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void removeUnit(PurchaseChargebackList list, SimpleCallback callback) {
        RequestBuilder params = new RequestBuilder();
        params.putObject("purchase", list.getPurchase());
        params.putObject("return", list.getChargeback());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSavePurchaseChargebackUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getGroup(final DataCallback<BelongConfig> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", "GLOBAL").put("tenantScope",
                com.talnodex.data.UserInfo.getUserInfo().getEntCode()).put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_ORDER_DELONG_SET");
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getObjConfigUrl(), params.buildParams(), new TypeToken<BelongConfig>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse != null && !apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        BelongConfig esc = apiResponse == null ? null : (BelongConfig) apiResponse.getConvertedData();
        if (esc == null) {
            esc = new BelongConfig();
            esc.setBelong("2");
        }
        callback.onSuccess(esc);
    }

    @Override
    public void removeGroup(BelongConfig settings, SimpleCallback callback) {
        ScopedValue<BelongConfig> save = new ScopedValue<BelongConfig>("GLOBAL_PSI_ORDER_DELONG_SET");
        save.setValue(settings);
        RequestBuilder params = new RequestBuilder();
        params.put("productScope", save.getProductScope());
        params.put("tenantScope", save.getTenantScope());
        params.put("userScope", save.getUserScope());
        params.put("key", save.getKey());
        params.putObject("value", save.getValue());
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSetConfigUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getStatus(String orderId,
                          boolean isOnlinePay,
                          boolean isFirstOrderForMonth,
                          final DataCallback<PaymentInfo> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("orderId", orderId);//订单id
        int qrCodeType = 0;// 0 表示不传 qrCodeType
        // The flags map to qrCodeType as follows: both true gives 0, which is not sent; online pay
        // alone gives 1; first order of the month alone gives 2; neither gives 0, which is not
        // sent.
        if (isOnlinePay && isFirstOrderForMonth) {
            // 两者皆为 true 时不传 qrCodeType
        } else if (isOnlinePay) {
            qrCodeType = 1;
        } else if (isFirstOrderForMonth) {
            qrCodeType = 2;
        }
        // qrCodeType 0 is never put in the request, so the server sees no qrCodeType key for those
        // cases.
        if (qrCodeType != 0) params.put("qrCodeType", qrCodeType);
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getPaymentInfoUrl(), params.buildParams(), new TypeToken<PaymentInfo>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        PaymentInfo result = (PaymentInfo) apiResponse.getConvertedData();
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void getExport(final DataCallback<FreightSettings> callback) {
        RequestBuilder params = new RequestBuilder();
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getFreightDetailUrl(), params.buildParams(), new TypeToken<FreightSettings>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        FreightSettings result = (FreightSettings) apiResponse.getConvertedData();
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void removeExport(FreightSettings settings, final SimpleCallback callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("isOpen", settings.isEnableFreight() ? 1 : 0);//-- 是否开启
        // When freight is off, only isOpen 0 is sent. The free-freight and basis settings are left
        // out entirely.
        if (settings.isEnableFreight()) {
            // 开启了运费设置
            params.put("isFullOpen", settings.isEnableFreeFreight() ? 1 : 0);//-- 是否开启满多少包邮
            params.put("fullMoney", settings.getFreeFreightBase());//-- 满多少包邮
            // billingBasis is 1 when the amount is the basis and 2 otherwise.
            params.put("billingBasis", settings.isFreightBasisAsAmount() ? 1 : 2);//-- 计费依据: 1:以金额作为计费依据
            // The cast is unchecked. Every element must really be a FreightTemplate, or the casts
            // in the loop throw ClassCastException.
            List<? extends FreightSetting.FreightSettingBasis> list = (List<? extends FreightSetting.FreightSettingBasis>) settings.getFreightSettingBasis();
            List<FreightTemplate> freightTemplateList = new ArrayList<>();
            for (FreightSetting.FreightSettingBasis item : list) {
                ((FreightTemplate) item).setArea(FreightTemplate.convertSettingAreaToAreaItem(item.getFreightSettingBasisAreas()));
                // Areas are first converted into the template's area field. For a currency basis,
                // that is then replaced with an empty list, so only the other entries carry areas.
                if (item.isCurrencyFreightBasis()) {
                    ((FreightTemplate) item).setArea(new ArrayList<>());
                }
                // The source area list on each item is cleared once converted, leaving setArea as
                // the only holder of that entry's areas.
                item.setFreightSettingBasisAreas(null);
                freightTemplateList.add((FreightTemplate) item);
            }
            // The templates are added with put, not putObject.
            params.put("detail", freightTemplateList);
        }
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .request(ApiUrls.getSaveFreightSettingsUrl(), params.buildParams(), JsonElement.class);
        if (httpResult == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(httpResult, callback);
    }

    @Override
    public void getDetail(String customerCode, String consigneeId,
                          int invoiceType,
                          final DataCallback<OrderInfo> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", customerCode);//顾客编号
        params.put("consigneeId", consigneeId);//收货地址
        params.put("invoiceType", invoiceType);//发票类型
        params.put("withDetail", 1);//是否需要详情 ， 1 需要
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getOrderInfoUrl(),
                params.buildParams(), new TypeToken<OrderInfo>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        // The OrderInfo arrives directly as the payload. A successful reply without one is
        // reported as an error.
        OrderInfo result = (OrderInfo) apiResponse.getConvertedData();
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void getRecord(String customerCode, final DataCallback<ModelSummary> callback) {
        RequestBuilder params = new RequestBuilder();
        params.put("customerCode", customerCode);
        HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getReturnCartCommodityListUrl(),
                params.buildParams(), new TypeToken<ModelSummary>() {
                });
        if (!httpResult.isSuccess()) {
            callback.onError(httpResult.statusCode, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse apiResponse = httpResult.data;
        if (apiResponse == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onError(-256, apiResponse.desc);
            return;
        }
        ModelSummary result = (ModelSummary) apiResponse.getConvertedData();
        if (result == null) {
            callback.onError(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * Payload type for getCommodityCode. It has no setter or constructor argument, so id only gets
     * a value when the response is converted into it.
     */
    public static class IdResponse implements Serializable {
        private String id;

        public String getId2() {
            return id;
        }
    }

    /**
     * Payload wrapper for getAttributes. list is filled from the response's list key and can stay
     * null when that key is absent.
     */
    public static class InvoiceListResponse implements Serializable {
        private ArrayList<CommodityAttribute> list;

        public ArrayList<CommodityAttribute> getList() {
            return list;
        }
    }

    /**
     * Payload wrapper for getReceiptInfos. Its list is what that method loops over and rewrites in
     * place before delivering it.
     */
    public static class ConsigneeListResponse implements Serializable {
        private ArrayList<ReceiptInfo2> list;

        public ArrayList<ReceiptInfo2> getList() {
            return list;
        }
    }

}
