/*
 * Presenter for an order detail screen. It loads an order through an HTTP model and turns its
 * consignee, invoice and refund sections into label/value rows for a listener. It also posts edits
 * (attachments, invoice, department and employee, delivery date, refund confirmation) to server
 * endpoints. The attached view gets loading, error and result calls, while a second listener set
 * through openListener receives the loaded order and the built rows. Server replies are passed
 * back with postToMainThread before the view is touched, and a shared attachment list is rebuilt
 * on each load and grows as picked local files are checked by MD5 and uploaded.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.base.ThreadPools;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.InvoiceSettings;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderInfoItem;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.commodity.order.callback.OrderOperateView;
import com.talnodex.commodity.order.request.OrderDetailHttp;
import com.talnodex.exreport.widget.AlertConfig;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.send.impl.AttachmentUploader;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.config.ApiUrls;
import com.talnodex.p.span.NoUnderlineSpan;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundTab;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PhoneDialer;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.Attachment;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderDetailPresenter extends BasePresenter<OrderOperateView> implements OrderOperateView.OrderOperateActions {

    /**
     * Public pattern with minute precision: four-digit year, month, day, then 24-hour hours and
     * minutes.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Rebuilt from the server list by buildAttachments and appended to by openSelectionList; it
     * stays null until a detail load succeeds with a non-null order, and openSelectionList reads
     * it, so a load must come before file picking.
     */
    private List<Attachment> attachments;
    /**
     * Source of the order detail and order payment fetches used by openPageWithFlag and
     * openPageForResult.
     */
    private final OrderDetailHttp detailModel;
    /**
     * Repository created with its default setup; only openRelatedOrder uses it, to look up refunds
     * tied to an order.
     */
    private final OrderDataRouter orderRepository;
    /**
     * Listener set through openListener that receives the loaded order and the built rows;
     * openChooser, openItemDetail, openEditor and openPage's success path call it without a null
     * check, so openListener must run before those.
     */
    private OrderOperateView.OrderOperateListener view2;
    private CommerceApi commodityService;

    /**
     * Attaches the view before anything else so getView() returns it in every later call; the
     * collaborators are created fresh for each presenter.
     */
    public OrderDetailPresenter(OrderOperateView view) {
        attachView(view);
        orderRepository = OrderDataRouter.createDefault();
        detailModel = new OrderDetailHttp();
        commodityService = new CommerceApiProxy();
    }

    /**
     * Replaces any earlier listener; passing null stops onSelect calls after detail loads, since
     * those check for null.
     */
    @Override
    public void openListener(OrderOperateView.OrderOperateListener listener) {
        this.view2 = listener;
    }

    /**
     * 获取订单状态
     */
    public static String getStatusText(int orderState) {
        // Several codes share one string (10 and 20; 15, 22 and 24; 16 and 25), and any code not
        // listed, such as 0 or 17, leaves text null, so callers must handle a null result.
        String text = null;
        switch (orderState) {
            case 10:
            case 20:
                text = ResourceHelper.getString2(R.string.yizuofei);
                break;
            case 11:
                text = ResourceHelper.getString2(R.string.daidingdanshenhe);
                break;
            case 12:
                text = ResourceHelper.getString2(R.string.daicaiwushenhe);
                break;
            case 13:
                text = ResourceHelper.getString2(R.string.daichukushenhe);
                break;
            case 14:
                text = ResourceHelper.getString2(R.string.daifahuoqueren);
                break;
            case 15:
                text = ResourceHelper.getString2(R.string.daishouhuoqueren);
                break;
            case 16:
                text = ResourceHelper.getString2(R.string.yiwancheng);
                break;
            case 21:
                text = ResourceHelper.getString2(R.string.daituidanshenhe);
                break;
            case 22:
                text = ResourceHelper.getString2(R.string.daishouhuoqueren);
                break;
            case 23:
                text = ResourceHelper.getString2(R.string.daituikuanqueren);
                break;
            case 24:
                text = ResourceHelper.getString2(R.string.daishouhuoqueren);
                break;
            case 25:
                text = ResourceHelper.getString2(R.string.yiwancheng);
                break;
        }
        return text;
    }

    /**
     * Fetches the order detail; on success it rebuilds attachments, shows the order and forwards
     * it to the listener, with all view work posted to the main thread. The spinner is shown only
     * when fetchDetail is true but hidden on every reply, and a failure also switches the view to
     * its empty state before the toast.
     */
    @Override
    public void openPageWithFlag(Activity activity, String orderId, final boolean fetchDetail) {
        if (fetchDetail) {
            getView().showLoading3();
        }

        detailModel.getOrderDetail(activity, orderId, new DataCallback<OrderInfo>() {
            @Override
            public void onSuccess(final OrderInfo orderInfo) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    // A null order still hides the spinner but leaves the view, attachments and
                    // listener untouched.
                    if (orderInfo != null) {
                        // Attachments are rebuilt before showOperation so anything the view reads
                        // from the list already matches this order.
                        buildAttachments(orderInfo.getAttachmentList());
                        getView().showOperation(orderInfo);
                        if (null != view2) {
                            view2.onSelect(orderInfo);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    getView().showEmpty();
                    showError(activity, message);
                });
            }


        });
    }

    /**
     * Same success path as openPageWithFlag but uses the payment fetch; the spinner is hidden only
     * when it was shown, and a failure shows a toast without switching to the empty state.
     */
    @Override
    public void openPageForResult(Activity activity, String orderId, final boolean fetchDetail) {
        if (fetchDetail) {
            getView().showLoading3();
        }
        detailModel.getOrderPayment(activity, orderId, new DataCallback<OrderInfo>() {
            @Override
            public void onSuccess(final OrderInfo orderInfo) {
                postToMainThread(() -> {
                    if (fetchDetail) {
                        getView().hideLoading3();
                    }
                    if (orderInfo != null) {
                        buildAttachments(orderInfo.getAttachmentList());
                        getView().showOperation(orderInfo);
                        if (null != view2) {
                            view2.onSelect(orderInfo);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                postToMainThread(() -> {
                    if (fetchDetail) {
                        getView().hideLoading3();
                    }
                    showError(activity, message);
                });
            }

        });
    }

    /**
     * Builds consignee rows, skipping blank fields, and hands them with the source object to the
     * listener's onChoose; a null consignee does nothing.
     */
    @Override
    public void openChooser(OrderInfo.ConsigneeInfo consigneeInfo) {

        if (null != consigneeInfo) {
            List<OrderInfoItem> infoItems = new ArrayList<>();
            String customerName = consigneeInfo.getCustomerName();
            SpannableString consigneeName = new SpannableString(consigneeInfo.getConsignee());
            String provinceName = consigneeInfo.getProvinceName();
            String cityName = consigneeInfo.getCityName();
            String phone = consigneeInfo.getPhone();
            String telePhone = consigneeInfo.getTelephone();
            String countyName = consigneeInfo.getCountyName();
            String address = consigneeInfo.getAddress();
            String poiName = consigneeInfo.getPoiName();
            String poiDesc = consigneeInfo.getPoiDesc();

            // the phone number part is clickable and dials that number
            if (TextUtils.isEmpty(phone)) {
                // The telephone field is used only when the phone field is empty; both branches
                // build name, three spaces, then the number. For consignee "Li" (length 2) and
                // number "123" the text has length 8, so the click and color spans cover indices 3
                // to 8: the last two padding spaces and the whole number.
                consigneeName = new SpannableString(consigneeInfo.getConsignee() + "   " + telePhone);
                // Clicking dials the captured number through the presenter's current activity;
                // getConsignee() must be non-null here because its length sets the span start.
                consigneeName.setSpan(new NoUnderlineSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Dialing happens only when the hosting activity is a BaseActivity.
                        if (getActivity() instanceof BaseActivity) {
                            PhoneDialer.dialPhone(getActivity(), telePhone);
                        }
                    }

                }, consigneeInfo.getConsignee().length() + 1, consigneeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Same range as the click span, so the tappable part is exactly the colored part.
                consigneeName.setSpan(
                        new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_blue)),
                        consigneeInfo.getConsignee().length() + 1, consigneeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                consigneeName = new SpannableString(consigneeInfo.getConsignee() + "   " + phone);
                consigneeName.setSpan(new NoUnderlineSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (getActivity() instanceof BaseActivity) {
                            PhoneDialer.dialPhone(getActivity(), phone);
                        }
                    }

                }, consigneeInfo.getConsignee().length() + 1, consigneeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                consigneeName.setSpan(
                        new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_blue)),
                        consigneeInfo.getConsignee().length() + 1, consigneeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(customerName)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.kehumingcheng), customerName));
            }
            if (!TextUtils.isEmpty(consigneeName)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.shouhuorenyuan), consigneeName));
            }
            // The region row appears only when province, city and county are all present, joined
            // with slashes, e.g. "P/C/X".
            if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(countyName)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.shouhuodiqu), provinceName + "/" + cityName + "/" + countyName));
            }
            if (!TextUtils.isEmpty(address)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.jiedaodizhi), address));
            }
            // At most one location row: name and description joined with "|" when both exist,
            // otherwise whichever one is present, and none when both are blank.
            if (!TextUtils.isEmpty(poiName) && !TextUtils.isEmpty(poiDesc)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.dingweidizhi), poiName + "|" + poiDesc));
            } else if (!TextUtils.isEmpty(poiName) && TextUtils.isEmpty(poiDesc)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.dingweidizhi), poiName));
            } else if (TextUtils.isEmpty(poiName) && !TextUtils.isEmpty(poiDesc)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.dingweidizhi), poiDesc));
            }

            // The listener is called even when every field is blank, then with an empty row list.
            view2.onChoose(infoItems, consigneeInfo);
        }
    }

    /**
     * Builds invoice rows from the attribute and passes both to onConfirm; title, content and
     * taxpayer number appear whenever they are non-blank.
     */
    @Override
    public void openItemDetail(CommodityAttribute commodityAttribute) {

        if (null != commodityAttribute) {
            String title = commodityAttribute.getTitle();
            String content = commodityAttribute.getContent();
            String taxpayerNumber = commodityAttribute.getTaxpayerNumber();
            String address = commodityAttribute.getAddress();
            String phone = commodityAttribute.getPhone();
            String depositBank = commodityAttribute.getDepositBank();
            String bankAccount = commodityAttribute.getBankAccount();
            String invoiceType = commodityAttribute.getInvoiceType();

            List<OrderInfoItem> infoItems = new ArrayList<>();
            if (!TextUtils.isEmpty(title)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.fapiaotaitou), title));
            }
            if (!TextUtils.isEmpty(content)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.fapiaoneirong), content));
            }
            if (!TextUtils.isEmpty(taxpayerNumber)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.nashuirenhao), taxpayerNumber));
            }
            // Address, phone, bank and account rows are added only when invoiceType equals the
            // string "1"; any other value, null included, hides them even if they are filled.
            if (TextUtils.equals("1", invoiceType)) {
                if (!TextUtils.isEmpty(address)) {
                    infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.dizhi), address));
                }
                if (!TextUtils.isEmpty(phone)) {
                    infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.lianxidianhua), phone));
                }
                if (!TextUtils.isEmpty(depositBank)) {
                    infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.kaihuyinhang), depositBank));
                }
                if (!TextUtils.isEmpty(bankAccount)) {
                    infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.yinhangzhanghao), bankAccount));
                }
            }
            view2.onConfirm(commodityAttribute, infoItems);
        }
    }

    /**
     * Builds refund-account rows from the non-blank fields and passes them to onCancel; a null
     * refund info does nothing.
     */
    @Override
    public void openEditor(OrderInfo.RefundInfo refundInfo) {
        if (null != refundInfo) {
            String refundName = refundInfo.getRefundName();
            String accountName = refundInfo.getAccountName();
            String bank = refundInfo.getBank();
            String accountNumber = refundInfo.getAccountNumber();

            List<OrderInfoItem> infoItems = new ArrayList<>();
            if (!TextUtils.isEmpty(refundName)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.tuikuanren), refundName));
            }
            if (!TextUtils.isEmpty(accountName)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.kaihumingcheng), accountName));
            }
            if (!TextUtils.isEmpty(bank)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.kaihuyinhang), bank));
            }
            if (!TextUtils.isEmpty(accountNumber)) {
                infoItems.add(new OrderInfoItem(ResourceHelper.getString2(R.string.yinhangzhanghao), accountNumber));
            }
            view2.onCancel(infoItems);
        }
    }

    /**
     * Reuses one list instance and clears it on later loads, so a null server list leaves it empty
     * rather than keeping the previous order's files.
     */
    private void buildAttachments(List<OrderInfo.Attachment> remoteAttachments) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        } else {
            attachments.clear();
        }

        if (remoteAttachments != null) {
            for (OrderInfo.Attachment a : remoteAttachments) {
                // An http-prefixed path marks a file already on the server: its key is the MD5 of
                // its file name, the URL goes to setAliyun and the local path is blank. Other
                // paths are hashed from file content and kept as local paths, so their key matches
                // what openSelectionList computes for the same file.
                boolean isHttpPath = a.getFilePath().startsWith("http");
                Attachment attachment = new Attachment();
                attachment.setName(a.getFileName());
                attachment.setSize(Long.valueOf(a.getFileSize()));
                attachment.setObjectKey(isHttpPath ? StringUtils.md5(a.getFileName()) : FileUtils2.getMd5(new File(a.getFilePath())));
                // Status -1 tags entries loaded from the order, apart from 0 for newly picked
                // files and 1, 2 or 3 set around upload.
                attachment.setStatus(-1);
                attachment.setLocalPath(isHttpPath ? "" : a.getFilePath());
                attachment.setProcess(0);
                attachment.setAliyun(isHttpPath ? a.getFilePath() : "");
                attachments.add(attachment);
            }
        }
    }

    /**
     * Adds picked files one at a time: each is checked, hashed by content, compared with existing
     * keys, uploaded and appended, and then the view gets the new count.
     */
    @Override
    public void openSelectionList(List<String> selectedPaths) {
        for (String path : selectedPaths) {
            // A null path ends the whole call, so later paths are not processed and showCount is
            // not called.
            if (path == null) {
                return;
            }
            File file = new File(path);
            // Missing or zero-length files get a toast and are skipped, and the remaining paths
            // still run.
            if (!file.exists()) {
                Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.File_does_not_exist), Toast.LENGTH_SHORT).show();
                continue;
            }
            if (file.length() == 0) {
                Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.The_file_cannot_by_empty), Toast.LENGTH_SHORT).show();
                continue;
            }

            Attachment newAttachment = new Attachment();
            newAttachment.setName(file.getName());
            newAttachment.setSize(file.length());
            newAttachment.setObjectKey(FileUtils2.getMd5(file));
            newAttachment.setStatus(0);
            newAttachment.setLocalPath(path);
            newAttachment.setProcess(0);

            // A file whose content hash matches any attachment blocks with a dialog, with
            // AlertConfig disabled until its button is pressed. The return also skips the
            // remaining paths and showCount, while files accepted earlier in the same call stay
            // added and uploading.
            for (Attachment a : attachments) {
                if (newAttachment.getObjectKey().equals(a.getObjectKey())) {
                    AlertConfig.getInstance().setEnabled(false);
                    DialogManager.getInstance(getActivity()).showAlert(ResourceHelper.getString2(R.string.wenxintishi),
                            ResourceHelper.getString2(R.string.The_file_cannont_repeat) + file.getName(),
                            ResourceHelper.getString2(R.string.ok),
                            new DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {
                                    AlertConfig.getInstance().setEnabled(true);
                                }
                            });
                    return;
                }
            }
            // Upload starts before the entry joins the list; both hold the same object, so status
            // and progress set by the upload callbacks show through the list.
            uploadAttachment(newAttachment);
            attachments.add(newAttachment);
        }


        getView().showCount(attachments.size());
    }

    /**
     * 更新附件
     */
    public void updateAttachments(Activity activity, String orderId, List<OrderInfo.Attachment> attachmentList) {
        // Sends the full attachment list for the order, serialized by Gson and parsed into a
        // JSONArray so it goes out as structured JSON. A JSONException is only printed, and the
        // request is still posted with the fields added so far. The loading view is posted to the
        // main thread while the request starts at once on the calling thread.
        postToMainThread(() -> {
            getView().showLoading3();
        });
        RequestBuilder requestBuilder = RequestBuilder.create();
        try {
            requestBuilder.put("orderId", orderId);
            requestBuilder.put("attachments", new JSONArray(new Gson().toJson(attachmentList)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getAddOrderAttachmentUrl(), params, new ApiResponseHandler<OrderInfo>() {
            @Override
            protected void onSuccess(ApiResponse<OrderInfo> response, String rawData) {
                handleResponse((ApiResponse) response, rawData);
            }

            @Override
            protected void onFailure(int statusCode, boolean prodFailure, String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, null);
                });
            }

            protected void handleResponse(final ApiResponse<OrderInfo> response, final String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    // Success responses give no toast and no reload; a non-success response shows
                    // its description, and a transport failure shows the generic network message.
                    if (!response.isSuccess()) {
                        showError(activity, response.getDesc());
                    }
                });
            }

        });
    }

    /**
     * Confirms the return refund for the order. A successful response toasts the success text
     * through showError and tells the listener to dismiss; a non-success response shows its
     * description, and a transport failure shows the generic network message.
     */
    @Override
    public void openPage(Activity activity, String orderId) {
        getView().showLoading3();
        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("orderId", orderId);
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getReturnRefundConfirmUrl(), params, new ApiResponseHandler<OrderInfo>() {
            @Override
            protected void onSuccess(ApiResponse<OrderInfo> response, String rawData) {
                handleResponse((ApiResponse) response, rawData);
            }

            @Override
            protected void onFailure(int statusCode, boolean prodFailure, String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, null);
                });
            }

            protected void handleResponse(final ApiResponse<OrderInfo> response, final String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    if (response.isSuccess()) {
                        showError(activity, ResourceHelper.getString2(R.string.tuikuanchenggong));
                        view2.onDismiss();
                    } else {
                        showError(activity, response.getDesc());
                    }
                });
            }

        });
    }

    /**
     * Uploads one picked attachment; if its file no longer exists, the status set by the caller
     * stays as it is.
     */
    private void uploadAttachment(final Attachment attachment) {
        File file = new File(attachment.getLocalPath());

        if (!file.exists()) {
            return;
        }

        // files larger than 200 MB are not uploaded
        if (file.length() > 200 * 1024 * 1024) {
            // 200 * 1024 * 1024 is 209,715,200 bytes, well within int range; a larger file gets
            // status 3 and no upload, but openSelectionList still appends it.
            attachment.setStatus(3);
        } else {
            attachment.setStatus(0);
            // Uploads with a new AttachmentUploader built with true. A returned URL list sets
            // status 1 and stores the first URL, an empty or null list sets status 2, and both set
            // progress 100 and refresh the item through showVisitOperation.
            new AttachmentUploader(true).uploadFile(attachment.getLocalPath(), new UploadHelper.UploadCallback() {
                @Override
                public void onUploadSuccess(List<String> urls) {
                    if (urls == null || urls.size() <= 0) {
                        attachment.setStatus(2);
                        attachment.setProcess(100);
                    } else {
                        attachment.setAliyun(urls.get(0));
                        attachment.setStatus(1);
                        attachment.setProcess(100);
                    }
                    getView().showVisitOperation(attachment);
                }

                @Override
                public void onUploadFailedWithMessage(int retCode, String message) {
                    // Sets status 2 and progress 0 without telling the view.
                    attachment.setStatus(2);
                    attachment.setProcess(0);
                }


                @Override
                public void onUploadFailed(int process) {
                    // Records the passed value as progress only, leaving status unchanged.
                    attachment.setProcess(process);
                }

            });
        }
    }

    /**
     * Toast helper for every outcome, success texts included; a null or empty message falls back
     * to the generic network-error string.
     */
    private void showError(Activity activity, String message) {
        if (TextUtils.isEmpty(message)) {
            message = ResourceHelper.getString2(R.string.net_error);
        }
        ToastUtil.showToast(activity, message);
    }

    /**
     * Saves the invoice settings for the order, sending customer code, type and every invoice
     * field from the attribute, which must be non-null. A transport failure toasts the raw body,
     * or the network message when it is empty; a non-success response shows its description, and
     * success shows nothing.
     */
    @Override
    public void openPageWithItem(Activity activity, String orderId, CommodityAttribute commodityAttribute) {
        getView().showLoading3();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("orderId", orderId);
        requestBuilder.put("customerCode", commodityAttribute.getCustomerCode());
        requestBuilder.put("invoiceType", commodityAttribute.getInvoiceType());
        requestBuilder.put("title", commodityAttribute.getTitle());
        requestBuilder.put("content", commodityAttribute.getContent());
        requestBuilder.put("taxpayerNumber", commodityAttribute.getTaxpayerNumber());
        requestBuilder.put("address", commodityAttribute.getAddress());
        requestBuilder.put("phone", commodityAttribute.getPhone());
        requestBuilder.put("depositBank", commodityAttribute.getDepositBank());
        requestBuilder.put("bankAccount", commodityAttribute.getBankAccount());

        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getSaveOrderInvoiceUrl(), params, new ApiResponseHandler<InvoiceSettings>() {
            @Override
            protected void onSuccess(ApiResponse<InvoiceSettings> response, String rawData) {
                handleResponse((ApiResponse) response, rawData);
            }

            @Override
            protected void onFailure(int statusCode, boolean prodFailure, String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, rawData);
                });
            }

            protected void handleResponse(final ApiResponse<InvoiceSettings> response, final String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    if (!response.isSuccess()) {
                        showError(activity, response.getDesc());
                    }
                });
            }

        });
    }

    /**
     * Moves the order to a new department and employee; the single id is wrapped in a one-element
     * list and sent as a JSON array under orderIds, e.g. ["A1"]. A JSONException is printed and
     * the request goes out with the fields added so far.
     */
    @Override
    public void openPageWithExtras(Activity activity, String orderId, String newDeptCode, String newEmployeeCode) {
        getView().showLoading3();
        RequestBuilder requestBuilder = new RequestBuilder();
        List<String> list = new ArrayList<>();
        list.add(orderId);
        try {
            requestBuilder.put("orderIds", new JSONArray(new Gson().toJson(list)));
            requestBuilder.put("newDeptCode", newDeptCode);
            requestBuilder.put("newEmployeeCode", newEmployeeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getOrderAffiliationUpdateUrl(), params, new ApiResponseHandler<InvoiceSettings>() {
            @Override
            protected void onSuccess(ApiResponse<InvoiceSettings> response, String rawData) {
                handleResponse((ApiResponse) response, rawData);
            }

            @Override
            protected void onFailure(int statusCode, boolean prodFailure, String rawData) {
                getView().hideLoading3();
                showError(activity, rawData);
            }

            protected void handleResponse(final ApiResponse<InvoiceSettings> response, final String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    // Both outcomes end in a toast: the success resource text or the response
                    // description.
                    if (response.isSuccess()) {
                        showError(activity, ResourceHelper.getString2(R.string.xiugaichenggong));
                    } else {
                        showError(activity, response.getDesc());
                    }
                });
            }

        });
    }

    /**
     * Saves the delivery date string exactly as given, with no parsing here; replies end in a
     * success or description toast after the spinner hides, as in openPageWithExtras.
     */
    public void updateDeliveryDate(Activity activity, String orderId, String deliveryDate) {
        getView().showLoading3();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("orderId", orderId);
        requestBuilder.put("deliveryDate", deliveryDate);
        RequestParams params = requestBuilder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getSaveOrderDeliveryDateUrl(), params, new ApiResponseHandler<InvoiceSettings>() {
            @Override
            protected void onSuccess(ApiResponse<InvoiceSettings> response, String rawData) {
                handleResponse((ApiResponse) response, rawData);
            }

            @Override
            protected void onFailure(int statusCode, boolean prodFailure, String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, rawData);
                });
            }

            protected void handleResponse(final ApiResponse<InvoiceSettings> response, final String rawData) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    if (response.isSuccess()) {
                        showError(activity, ResourceHelper.getString2(R.string.xiugaichenggong));
                    } else {
                        showError(activity, response.getDesc());
                    }
                });
            }

        });
    }

    /**
     * Looks up a refund order linked to orderNo across all refund tabs sorted by time. The query
     * runs on a cached executor thread, and its result comes back to the main thread before the
     * view is touched.
     */
    public void openRelatedOrder(final Activity activity, final String orderNo) {
        getView().showLoading3();

        RefundFilter filter = new RefundFilter();
        filter.setType(RefundTab.ALL);
        filter.setSort(RefundSortField.TIME);
        filter.setAssociateOrderId(orderNo);

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Called with 1 and 1; only the first returned order is read.
                orderRepository.queryRefunds(filter, 1, 1, new DataCallback<List<Order>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        postToMainThread(() -> {
                            getView().hideLoading3();
                            showError(activity, message);
                        });
                    }

                    @Override
                    public void onSuccess(List<Order> data) {
                        postToMainThread(() -> {
                            getView().hideLoading3();
                            // open the related return order if one exists, otherwise reload this order
                            if (CollectionUtils.size(data) >= 1) {
                                ReturnOrderDetailActivity.start(activity, data.get(0).getCode());
                            } else {
                                openPageWithFlag(activity, orderNo, false);
                            }
                        });
                    }
                });
            }
        });
    }
}
