/*
 * Drives an order-request screen: it gathers order settings and the customer's context, keeps what
 * the user picks, handles attachment uploads and submits the order, while the view only displays
 * results and opens pickers. prepareOrder starts a chain of callbacks, each run from the previous
 * one's success: freight, invoice setting, delivery-date and cargo-price flags, receipt infos,
 * then optionally customer detail and follower, and finally the order detail, which fills the
 * whole screen. The setters for receipt info and invoice info store the choice on the shared
 * orderRequest and ask for the detail again. submitOrder checks the required fields and that every
 * attachment has finished uploading before sending orderRequest. View calls are wrapped in
 * postToMainThread because most of this work runs on pooled threads or in repository callbacks.
 */
package com.talnodex.commodity.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.CommodityAttribute;
import com.talnodex.commodity.entity.FreightSettings;
import com.talnodex.commodity.entity.ImageResult;
import com.talnodex.commodity.entity.InvoiceInfo;
import com.talnodex.commodity.entity.InvoiceSettings;
import com.talnodex.commodity.entity.InvoiceSetting;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.OrderRequest;
import com.talnodex.commodity.entity.OrderRequest2;
import com.talnodex.commodity.entity.OrderRequestCommodity;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;
import com.talnodex.commodity.entity.SpecialOffer;
import com.talnodex.commodity.entity.SpecialOffer2;
import com.talnodex.commodity.order.cache.memory.CartCommodityCache;
import com.talnodex.commodity.util.PermissionUtil;
import com.talnodex.commodity.view.OrderRequestView;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.im.send.impl.AttachmentUploader;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialog.InfoDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method except the constructor expects prepareOrder to have created orderRequest
 * first, because each one reads or writes that object without a null check.
 */
public class OrderRequestPresenter extends BasePresenter<OrderRequestView>
        implements OrderRequestView.Presenter {
    /**
     * Every network call in the preparation chain and submitOrder goes through this proxy, and
     * each reports back through a DataCallback.
     */
    private CommerceApi orderRepository;
    private final CustomerRepository customerRepository;
    /**
     * The selected consignee; whenever it is set, its id is also copied into orderRequest as the
     * consignee id, which submitOrder requires.
     */
    private ReceiptInfo receiptInfo;
    private InvoiceInfo invoiceInfo;
    private SpecialOffer specialOffer;
    private OrderRequest orderRequest;
    private FreightSetting freightSetting;
    private InvoiceSetting invoiceSetting;
    private boolean cargoPriceEnabled;
    private boolean deliveryDateEnabled;
    /**
     * Attachments are appended in addAttachments and removed in removeAttachment, both on the main
     * thread; upload tasks change only each item's status, progress and uploaded path.
     */
    private ArrayList<Attachment> attachments;
    /**
     * Stays null until loadReceiptInfoList or loadReceiptInfo succeeds; updateCustomerView uses
     * whether it is empty to choose between creating a new receipt info and picking from a list.
     */
    private ArrayList<ReceiptInfo2> receiptInfoList;
    /**
     * Passed to the repository to fetch receipt infos and order detail, and stored on the
     * OrderRequest2 when prepareOrder creates it, so setCustomerCode2 must be called before
     * prepareOrder.
     */
    private String customerCode;
    private CustomerDetail customerDetail;
    private Department belongDepartment;
    /**
     * Filled with the logged-in user by loadFollower when nothing was restored or picked, and
     * replaced by setFollowerByLoginId.
     */
    private CustomerFollower belongFollower;

    /**
     * Attaches the view before the repositories exist, so the view is available to everything
     * posted later; the attachment list starts empty rather than null, so submitOrder and
     * saveState can iterate it right away.
     */
    public OrderRequestPresenter(OrderRequestView view) {
        attachView(view);
        orderRepository = new CommerceApiProxy();
        customerRepository = CustomerRepository.newInstance();
        attachments = new ArrayList<>();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Restores each saved value into both the presenter field and orderRequest, then posts a
        // view update for that value alone, so only keys that saveState actually wrote are
        // applied.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("receiptInfo")) {
                // saveState stores whatever instance the field holds, and this cast assumes it was
                // a ReceiptInfo2. The same applies to the CommodityAttribute and SpecialOffer2 casts
                // below.
                receiptInfo = (ReceiptInfo2) savedInstanceState.getSerializable("receiptInfo");
                // Copying the id back is what lets submitOrder pass its consignee check after a
                // restore without reloading receipt infos.
                orderRequest.setRequestCustomerConsigneeId(receiptInfo.getReceiptInfoId());
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showReceiptInfo(receiptInfo);
                    }
                });
            }
            if (savedInstanceState.containsKey("invoiceInfo")) {
                invoiceInfo = (CommodityAttribute) savedInstanceState.getSerializable("invoiceInfo");
                orderRequest.setOrderRequestInvoiceInfo(invoiceInfo);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showInvoiceInfo(orderRequest.getOrderRequestInvoiceInfo(), invoiceSetting);
                    }
                });
            }
            if (savedInstanceState.containsKey("specialOffer")) {
                specialOffer = (SpecialOffer2) savedInstanceState.getSerializable("specialOffer");
                orderRequest.setOrderRequestSpecialOffer(specialOffer);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSpecialOffer(specialOffer, cargoPriceEnabled);
                    }
                });
            }
            // A delivery date is stored only when it is greater than zero, so the default of 0
            // here is never used for a key that is present.
            if (savedInstanceState.containsKey("deliveryDate")) {
                orderRequest.setOrderRequestDeliveryDate(
                        savedInstanceState.getLong("deliveryDate", 0));
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showDeliveryTime(orderRequest.getOrderRequestDeliveryDate());
                    }
                });
            }
            if (savedInstanceState.containsKey("remark")) {
                orderRequest.setOrderRequestComment(
                        savedInstanceState.getString("remark"));
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showRemark(orderRequest.getOrderRequestComment());
                    }
                });
            }
            if (savedInstanceState.containsKey("belongDepartment")) {
                belongDepartment = (Department)
                        savedInstanceState.getSerializable("belongDepartment");
                // Calling the setter rather than just assigning the field also posts
                // showBelongDep; a restored follower below gets its own post.
                setBelongDepartment(belongDepartment);
            }
            if (savedInstanceState.containsKey("belongFollower")) {
                belongFollower = (CustomerFollower)
                        savedInstanceState.getSerializable("belongFollower");
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showBelongPeople(belongFollower.getEmployeeName());
                    }
                });
            }
            // Restored attachments keep the status, progress and uploaded path they had when
            // saved; no upload is started for them here.
            if (savedInstanceState.containsKey("attachments")) {
                attachments = (ArrayList<Attachment>)
                        savedInstanceState.getSerializable("attachments");
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showAttachments(attachments);
                    }
                });
            }
        }
    }

    /**
     * Writes only values that are set: null fields, a delivery date of zero or less, an empty
     * remark and an empty attachment list are all left out, so restoreState skips them as well.
     */
    @Override
    public void saveState(Bundle outState) {
        if (outState != null) {
            if (receiptInfo != null) {
                outState.putSerializable("receiptInfo", (Serializable) receiptInfo);
            }
            if (invoiceInfo != null) {
                outState.putSerializable("invoiceInfo", (Serializable) invoiceInfo);
            }
            if (specialOffer != null) {
                outState.putSerializable("specialOffer", (Serializable) specialOffer);
            }
            if (orderRequest.getOrderRequestDeliveryDate() > 0) {
                outState.putLong("deliveryDate", orderRequest.getOrderRequestDeliveryDate());
            }
            if (!TextUtils.isEmpty(orderRequest.getOrderRequestComment())) {
                outState.putString("remark", orderRequest.getOrderRequestComment());
            }
            if (belongDepartment != null) {
                outState.putSerializable("belongDepartment", belongDepartment);
            }
            if (belongFollower != null) {
                outState.putSerializable("belongFollower", belongFollower);
            }
            if (!CollectionUtils.isEmpty(attachments)) {
                outState.putSerializable("attachments", attachments);
            }
        }
    }

    /**
     * Fetches one receipt info by id on a pooled thread and makes it the selection; an empty id
     * does nothing and shows no loading indicator.
     */
    @Override
    public void loadReceiptInfo(final String receiptInfoId) {
        if (!TextUtils.isEmpty(receiptInfoId)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });

            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    orderRepository.getReceiptInfo(receiptInfoId, new DataCallback<ReceiptInfo2>() {
                        @Override
                        public void onSuccess(final ReceiptInfo2 receiptInfo) {
                            // A null result only hides the loader, so the current selection and
                            // receiptInfoList stay as they were.
                            if (receiptInfo == null) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                    }
                                });
                                return;
                            }
                            // Replacing the list with this single item makes updateCustomerView
                            // open the list picker instead of the new-entry editor.
                            receiptInfoList = new ArrayList<>();
                            receiptInfoList.add(receiptInfo);
                            OrderRequestPresenter.this.receiptInfo = receiptInfo;
                            orderRequest.setRequestCustomerConsigneeId(receiptInfo.getReceiptInfoId());

                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showReceiptInfo(receiptInfo);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, final String errMsg) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(),
                                            ResourceHelper.getString2(R.string.shouhuodizhi) +
                                                    "("
                                                    +ResourceHelper.getString2(R.string.shezhi) +
                                                    ")" + errMsg);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the new receipt info editor when receiptInfoList is null or empty, for example when
     * loadReceiptInfoList returned nothing; otherwise it opens the list with the current selection
     * passed along so it can be marked.
     */
    @Override
    public void updateCustomerView() {
        if (CollectionUtils.isEmpty(receiptInfoList)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().openNewReceiptInfo(orderRequest.getRequestCustomerId(),
                            orderRequest.getRequestCustomerName());
                }
            });
        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().openReceiptInfoList(orderRequest.getRequestCustomerId(),
                            orderRequest.getRequestCustomerName(), receiptInfo);
                }
            });
        }
    }

    /**
     * Stores the chosen receipt info, then asks for the order detail again with the new consignee
     * id. The id is copied before anything else runs, so a submit made while the refresh is still
     * pending already uses the new consignee.
     */
    @Override
    public void setReceiptInfo(final ReceiptInfo receiptInfo) {
        this.receiptInfo = receiptInfo;
        orderRequest.setRequestCustomerConsigneeId(receiptInfo.getReceiptInfoId());
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showReceiptInfo(receiptInfo);
            }
        });

        // refreshOrder calls the repository without a full load, so only showOrderRequest is
        // redrawn when the detail comes back.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                refreshOrder();
            }
        });

    }

    @Override
    public void showInvoice() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openInvoiceInfoEditor(orderRequest.getRequestCustomerId(),
                        orderRequest.getOrderRequestInvoiceInfo());
            }
        });
    }


    /**
     * Stores the invoice choice and asks for the order detail again, because loadOrderInfo sends
     * the invoice type derived from this field to the server.
     */
    @Override
    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
        orderRequest.setOrderRequestInvoiceInfo(invoiceInfo);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showInvoiceInfo(orderRequest.getOrderRequestInvoiceInfo(), invoiceSetting);
            }
        });

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                refreshOrder();
            }
        });

    }

    /**
     * Recomputes the pay amount on the client only when a special offer is set: the offer price
     * plus the current freight amount. For example, an offer of 100 and freight of 12.5 give
     * 112.5. Without an offer it does nothing, and the amount comes from the order detail.
     */
    private void calculatePayAmount() {
        BigDecimal totalAmount = new BigDecimal(0);

        if (specialOffer != null) {
            BigDecimal freightAmount = orderRequest.getOrderRequestFreightAmount();
            totalAmount = totalAmount.add(specialOffer.getSpecialOfferPrice()).add(freightAmount);
            orderRequest.setOrderRequestPayAmount(totalAmount);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showTotalMoney(
                            NumberFormatUtil.formatMoney(orderRequest
                            .getOrderRequestPayAmount())+ "");
                    getView().showCommodityListSummary(orderRequest.getOrderRequestCommodityListStatistics());
                }
            });
        }
    }


    @Override
    public void setCustomerCode2(String customerCode) {
        this.customerCode = customerCode;
    }


    /**
     * Creates the OrderRequest2 only once, so calling this again, as after a restore, keeps the
     * values already gathered and only reruns the loading chain.
     */
    @Override
    public void prepareOrder() {

        if (orderRequest == null) {
            orderRequest = new OrderRequest2();
            ((OrderRequest2)orderRequest).setCustomerCode(customerCode);
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        // settings load one after another: freight, invoice, delivery date, special offer, receipt infos
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadFreightSetting();
            }
        });
    }

    /**
     * Used after a receipt info or invoice change, when the settings and the belong fields are
     * already on screen.
     */
    private void refreshOrder() {
        final boolean fullLoad = false;
        loadOrderInfo(fullLoad);
    }

    /**
     * Asks for the order detail for the customer, consignee and invoice type, stores it on
     * orderRequest, then redraws. With fullLoad every setting row is drawn as well; without it
     * only the order body is. A failure hides the loader and shows the server message.
     */
    private void loadOrderInfo(final boolean fullLoad) {
        String consigneeId = receiptInfo == null ? null : receiptInfo.getReceiptInfoId();
        int isUseInvoice;
        // Maps the invoice choice to the number the detail request expects: no invoice info, or
        // one that does not use an invoice, gives 0; a value-added invoice gives 1; any other
        // invoice gives 2. showSubmitInfo uses the same mapping.
        if (invoiceInfo == null || invoiceInfo.isNotUseInvoice()) {
            isUseInvoice = 0;
        } else if (invoiceInfo.isUseValueAddedInvoice()) {
            isUseInvoice = 1;
        } else {
            isUseInvoice = 2;
        }
        orderRepository.getDetail(customerCode, consigneeId, isUseInvoice, new
                DataCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                orderRequest.setOrderInfo(orderInfo);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();

                        if (fullLoad) {
                            getView().setWeightVisible(PurchaseSaleCache.getCommodityConfig()
                                    .isEnableCommodityWegith());
                            getView().showFreight(freightSetting);
                            getView().showInvoiceInfo(orderRequest.getOrderRequestInvoiceInfo(),
                                    invoiceSetting);
                            getView().setDeliveryTimeIconVisible(deliveryDateEnabled);
                            getView().showSpecialOffer(orderRequest.getOderRequestSpecialOffer(),
                                    cargoPriceEnabled);
                            getView().showReceiptInfo(receiptInfo);
                            // When belong info is enabled, loadCartCommodities has gone through
                            // loadCustomerInfo and loadFollower, which fill belongDepartment and
                            // belongFollower if they are null, so both can be read here without a
                            // check.
                            if (!PermissionUtil.isOrderBelongEnabled()) {
                                getView().showBelongDepAndPeople(false, null, null);
                            } else {
                                getView().showBelongDep(belongDepartment.getName());
                                getView().showBelongPeople(belongFollower.getEmployeeName());
                            }
                        }
                        // Drawn on both full and partial loads, and always after the full-load
                        // rows.
                        getView().showOrderRequest(orderRequest, invoiceSetting, cargoPriceEnabled);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, final String message) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity2(), message);
                    }
                });
            }
        });
    }

    /**
     * Last step of the preparation chain: with belong info disabled it goes straight to the full
     * order load; otherwise it first fills the department and follower defaults.
     */
    private void loadCartCommodities() {
        if (!PermissionUtil.isOrderBelongEnabled()) {
            loadOrderInfo(true);
        } else {
            loadCustomerInfo();
        }
    }

    /**
     * Loads the customer detail to use the customer's department as the default belong department.
     * A department that is already set, for example one restored from saved state, is kept. A
     * failure ends the chain, so the order detail is never requested.
     */
    private void loadCustomerInfo() {
        customerRepository.loadCustomerDetail(orderRequest.getRequestCustomerId(), new
                DataCallback<CustomerDetail>() {
            @Override
            public void onSuccess(CustomerDetail customerDetail) {
                OrderRequestPresenter.this.customerDetail = customerDetail;
                if (belongDepartment == null) {
                    belongDepartment = new Department();
                    belongDepartment.setCode(customerDetail.getDeptCode());
                    belongDepartment.setName(customerDetail.getDeptName());
                }
                loadFollower();
            }

            @Override
            public void onFailure(int i, final String s) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string
                                .kehuxiangqing) + ":" + s);
                    }
                });
            }
        });
    }

    /**
     * Defaults the follower to the logged-in user's code and name only when none was restored or
     * picked, then starts the full order load.
     */
    private void loadFollower() {
        if (belongFollower == null) {
            belongFollower = new CustomerFollower();
            belongFollower.setEmployeeCode(UserInfo.getUserInfo().getEmpCode());
            belongFollower.setEmployeeName(UserInfo.getUserInfo().getName());
        }
        loadOrderInfo(true);
    }

    /**
     * The flag returned by canExport becomes deliveryDateEnabled, which controls the delivery-time
     * icon and makes a date required in submitOrder. Like every step in the chain, a failure hides
     * the loader, shows a toast and stops the chain.
     */
    private void loadDeliveryDateSetting() {
        orderRepository.canExport(new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                deliveryDateEnabled = aBoolean;
                loadCargoPriceSetting();
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string
                                .jiaohuoriqi)+"("+ResourceHelper.getString2(R.string.shezhi)+")"
                                + errMsg);
                    }
                });
            }
        });
    }

    /**
     * First step of the chain; the settings returned here are shown in the freight row only after
     * the final full load.
     */
    private void loadFreightSetting() {
        orderRepository.getExport(new DataCallback<FreightSettings>() {
            @Override
            public void onSuccess(FreightSettings freightSetting) {
                OrderRequestPresenter.this.freightSetting = freightSetting;
                loadInvoiceSetting();
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string
                                .yunfei)+"("+ResourceHelper.getString2(R.string.shezhi)+")"
                                + errMsg);
                    }
                });
            }
        });
    }

    /**
     * The flag returned by canEdit becomes cargoPriceEnabled, which is passed to every
     * showSpecialOffer and showOrderRequest call.
     */
    private void loadCargoPriceSetting() {
        orderRepository.canEdit(new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                cargoPriceEnabled = aBoolean;
                loadReceiptInfoList();
            }

            @Override
            public void onFailure(int i, final String s) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.huopitejia)+"("+ResourceHelper.getString2(R.string.shezhi)+")" + s);
                    }
                });
            }
        });
    }

    /**
     * A null invoice setting from the server is replaced by an InvoiceSettings whose isOpen is
     * "1", so the later showInvoiceInfo calls always get a non-null setting.
     */
    private void loadInvoiceSetting() {
        orderRepository.getConfig(new DataCallback<InvoiceSetting>() {
            @Override
            public void onSuccess(InvoiceSetting data) {
                invoiceSetting = data;
                if (invoiceSetting == null) {
                    invoiceSetting = new InvoiceSettings();
                    ((InvoiceSettings)invoiceSetting).setIsOpen("1");
                }

                loadDeliveryDateSetting();
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.fapiaoxinxi)+"("+ResourceHelper.getString2(R.string.shezhi)+")"
                                + errMsg);
                    }
                });
            }
        });
    }

    /**
     * Stores the customer's receipt infos and, if no receipt info was chosen or restored yet,
     * selects the first entry marked as default. If none is marked as default, nothing is selected
     * and submitOrder will ask for receipt info.
     */
    private void loadReceiptInfoList() {
        orderRepository.getReceiptInfos(customerCode, new DataCallback<ArrayList<ReceiptInfo2>>() {
            @Override
            public void onSuccess(ArrayList<ReceiptInfo2> data) {
                receiptInfoList = data;
                if (!CollectionUtils.isEmpty(data)) {
                    if (OrderRequestPresenter.this.receiptInfo == null) {
                        for (ReceiptInfo receiptInfo : data) {
                            if (receiptInfo.isDefaultReceiptInfo()) {
                                OrderRequestPresenter.this.receiptInfo = receiptInfo;
                                orderRequest.setRequestCustomerConsigneeId(receiptInfo
                                        .getReceiptInfoId());
                                break;
                            }
                        }
                    }
                }
                loadCartCommodities();
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        ToastUtils.showToast(getActivity2(),
                                ResourceHelper.getString2(R.string.shouhuodizhi)+"("+ResourceHelper.getString2(R.string.shezhi)+")"
                                        + errMsg);
                    }
                });
            }
        });
    }

    /**
     * Sets the pay amount, checks the required fields and attachments, attaches the belong data
     * and sends the request on a pooled thread. Each failed check shows a toast and returns before
     * the loading indicator appears.
     */
    @Override
    public void submitOrder() {
        // Same formula as calculatePayAmount, an offer price of 100 plus freight of 12.5 giving
        // 112.5; without an offer, the amount computed with the order detail is copied instead.
        if (specialOffer != null) {
            BigDecimal freightAmount = orderRequest.getOrderRequestFreightAmount();
            BigDecimal payAmount = new BigDecimal(0).add(specialOffer.getSpecialOfferPrice())
                    .add(freightAmount);
            orderRequest.setOrderRequestPayAmount(payAmount);
        } else {
            orderRequest.setOrderRequestPayAmount(orderRequest.getOrderRequestOrderPayAmount());
        }


        // The consignee id is checked first, then a delivery date is required only when
        // deliveryDateEnabled is true and the stored date is zero or less.
        if (TextUtils.isEmpty(orderRequest.getRequestCustomerConsigneeId())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.shouhuoxinxi) + ResourceHelper.getString2(R.string.haimeiyoushuruneirongni));
                }
            });
            return;
        } else if (deliveryDateEnabled && orderRequest.getOrderRequestDeliveryDate() <= 0) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.jiaohuoriqi) + ResourceHelper.getString2(R.string.haimeiyoushuruneirongni));
                }
            });
            return;
        }


        // Stops at the first attachment that is not usable, so one failed or pending upload blocks
        // the whole submit. Status 1 is the only status uploadAttachment sets on a successful
        // upload.
        ArrayList<OrderInfo.Attachment> attachments1 = new ArrayList<>();
        // 是否上传成功
        for (final Attachment a : attachments) {
            // Statuses 2 and 3 are set by uploadAttachment when an upload fails or a file is too
            // large; any other value, including the 0 set at the start of an upload, is treated as
            // still uploading.
            if (1 != a.getStatus()) {
                if (2 == a.getStatus()
                        || 3 == a.getStatus()) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(),
                                    ResourceHelper.getString2(R.string.shangchuanshibai));
                        }
                    });
                    return;
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(),
                                    ResourceHelper.getString2(R.string.fujianzhengzaishangchuan_qingshaodeng));
                        }
                    });
                    return;
                }
            }

            // A status of 1 alone is not enough: the path returned by the uploader must also be
            // present, because it becomes the file path sent with the order.
            if (TextUtils.isEmpty(a.getAliyun())) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity2(), a + ResourceHelper.getString2(R.string.shangchuanshibai));
                    }
                });
                return;
            }
            OrderInfo.Attachment attachment = new OrderInfo.Attachment();
            attachment.setFileName(a.getName());
            attachment.setFilePath(a.getAliyun());
            // The size is sent as a decimal string of the byte count, for example 2048 becomes
            // "2048".
            attachment.setFileSize(a.getSize() + "");
            attachments1.add(attachment);
        }
        // The list is rebuilt from scratch on each submit, so an attachment removed after a failed
        // submit does not stay in the request.
        orderRequest.setOrderRequestAttachmentList(attachments1);

        orderRequest.setBelongDepartment(belongDepartment);
        orderRequest.setBelongFollower(belongFollower);

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        // The cast holds because prepareOrder always creates an OrderRequest2.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                orderRepository.getImageInfo((OrderRequest2)orderRequest, new
                        DataCallback<ImageResult>() {
                    @Override
                    public void onSuccess(final ImageResult imageResult) {
                        // On success an event with code 1031, carrying the new order id, is posted
                        // on the default EventBus from the callback thread before the view is told
                        // the order was submitted.
                        EventBusObject object = new EventBusObject(1031);
                        object.setObj(imageResult.getOrderId());
                        EventBus.getDefault().post(object);

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().onOrderSubmitted(imageResult);

                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Copies the cached cart into the order's commodity list, taking only comment, commodity id,
     * unit id, model id and quantity from each item. With no cached summary the existing list on
     * orderRequest is left unchanged.
     */
    @Override
    public void loadCartCommodities2() {
        CartSummary cartSummary = CartCommodityCache.getInstance().load();
        if (cartSummary != null) {
            List<CartItem> cartItemList = cartSummary.modelList;
            List<OrderRequestCommodity> orderRequestCommodityList = new ArrayList<>();
            for (CartItem cartItem : cartItemList) {
                OrderRequestCommodity orderRequestCommodity = new OrderRequestCommodity();
                orderRequestCommodity.setComment(cartItem.getComment());
                orderRequestCommodity.setCommodityId(cartItem.getCommodityId());
                orderRequestCommodity.setUnitId(cartItem.getUnitId());
                orderRequestCommodity.setModelId(cartItem.getModelId());
                orderRequestCommodity.setNum(cartItem.getNum());
                orderRequestCommodityList.add(orderRequestCommodity);
            }
            orderRequest.setOrderRequestCommodityList(orderRequestCommodityList);
        }
    }

    @Override
    public void showSpecialOffer() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openSpecialOffer(orderRequest.getOderRequestSpecialOffer());
            }
        });
    }

    /**
     * Unlike the receipt and invoice setters, this does not ask the server again; the pay amount
     * is recomputed locally from the offer price and the freight already loaded.
     */
    @Override
    public void setSpecialOffer(final SpecialOffer specialOffer) {
        this.specialOffer = specialOffer;
        orderRequest.setOrderRequestSpecialOffer(specialOffer);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showSpecialOffer(specialOffer, cargoPriceEnabled);
            }
        });
        calculatePayAmount();
    }

    @Override
    public void showDeliveryDate() {

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showDatePicker(orderRequest.getOrderRequestDeliveryDate());
            }
        });
    }

    /**
     * Only stores and shows the date; whether it is required is checked in submitOrder against
     * deliveryDateEnabled.
     */
    @Override
    public void setDeliveryDate(final long time) {
        orderRequest.setOrderRequestDeliveryDate(time);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showDeliveryTime(time);
            }
        });
    }

    @Override
    public void showComment() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openRemarkInput(orderRequest.getOrderRequestComment());
            }
        });
    }

    /**
     * Checks each path on a pooled thread, builds an attachment for every file that exists and is
     * not empty, and hands it to the main thread, which rejects duplicates and starts the upload.
     * Missing or empty files get a toast and are skipped without stopping the loop.
     */
    @Override
    public void addAttachments(final List<String> paths) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A one-element array so the main-thread tasks for later files can see that an
                // earlier one hit a duplicate; an anonymous class cannot assign to a local
                // variable.
                final boolean[] stopped = new boolean[1];
                for (final String path : paths) {
                    if (path == null) {
                        return;
                    }
                    final File file = new File(path);
                    if (!file.exists()) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity2(),
                                        ResourceHelper.getString2(R.string.File_does_not_exist)
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });

                        continue;
                    }

                    if (file.length() == 0) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity2(),
                                        ResourceHelper.getString2(R.string.The_file_cannot_by_empty)
                                        , Toast.LENGTH_SHORT).show();
                            }
                        });
                        continue;
                    }

                    final Attachment attachment = new Attachment();
                    attachment.setName(file.getName());
                    attachment.setSize(file.length());
                    // The object key comes from FileUtils2.getMd5 of the file, so two copies of
                    // the same content at different paths count as duplicates.
                    attachment.setObjectKey(FileUtils2.getMd5(file));
                    attachment.setStatus(0);
                    attachment.setLocalPath(path);
                    attachment.setProcess(0);

                    // The list itself is only read and changed on the main thread; after a
                    // duplicate the remaining files are skipped, and those added before it are
                    // still shown.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (stopped[0]) {
                                return;
                            }
                            // Comparing against the current list means a file added by an earlier
                            // call, or earlier in this call, also counts as a duplicate.
                            for (Attachment a : attachments) {
                                if (attachment.getObjectKey().equals(a.getObjectKey())) {
                                    stopped[0] = true;
                                    new InfoDialog(getActivity2()).setTitleText(ResourceHelper.getString2(R
                                            .string.wenxintishi)).setContentText(ResourceHelper.getString2(R.string.The_file_cannont_repeat) +
                                            file.getName()).setConfirmText(ResourceHelper.getString2(R.string.zhidaole)).show();
                                    return;
                                }
                            }
                            // Added before its upload starts, so the row shows at once with status
                            // 0 and its progress updates come through refreshAttachments.
                            attachments.add(attachment);
                            ThreadPools.getCachedExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    uploadAttachment(attachment);
                                }
                            });
                        }
                    });
                }
                // Posted after every per-file task, so the view receives the list with all the
                // files accepted in this call.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showAttachments(attachments);
                    }
                });
            }
        });
    }

    /**
     * Uploads one attachment and records the result on it, refreshing the view after each change.
     * A file over the limit is marked 3 and never uploaded; success with a returned path marks 1
     * and stores that path; an empty result or an error marks 2. If the local file no longer
     * exists, nothing changes.
     */
    private void uploadAttachment(final Attachment attachment) {
        final File file = new File(attachment.getLocalPath());
        if (file.exists()) {
            // The limit is 200 MiB: 200 × 1024 × 1024 = 209,715,200 bytes, so a file of exactly
            // that size is still uploaded.
            if (file.length() > 200 * 1024 * 1024) {
                attachment.setStatus(3);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().refreshAttachments();
                    }
                });
                return;
            }
            // Resetting to 0 matters when retryUpload restarts an attachment that was marked 2, so
            // submitOrder treats it as pending again.
            attachment.setStatus(0);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().refreshAttachments();
                }
            });

            AttachmentUploader uploader = new AttachmentUploader(true);
            uploader.uploadFile(attachment.getLocalPath(), new UploadHelper.UploadCallback() {
                @Override
                public void onUploadSuccess(List<String> list) {
                    // Only the first returned path is kept; success with a null or empty list
                    // counts as a failure but still sets progress to 100.
                    if (list != null && list.size() > 0) {
                        attachment.setAliyun(list.get(0));
                        attachment.setStatus(1);
                        attachment.setProcess(100);
                    } else {
                        attachment.setStatus(2);
                        attachment.setProcess(100);
                    }

                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().refreshAttachments();
                        }
                    });
                }

                // Resets progress to 0 along with the failure status, unlike the empty-result case
                // above, which leaves it at 100.
                @Override
                public void onUploadFailedWithMessage(int i, String s) {
                    attachment.setStatus(2);
                    attachment.setProcess(0);

                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().refreshAttachments();
                        }
                    });
                }

                // This callback records only the progress value it receives and redraws; the
                // status is left unchanged.
                @Override
                public void onUploadFailed(int process) {
                    attachment.setProcess(process);
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().refreshAttachments();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setComment(final String comment) {
        orderRequest.setOrderRequestComment(comment);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showRemark(comment);
            }
        });
    }

    /**
     * Indexes at or past the end of the list are ignored. An upload already running for the
     * removed item keeps going, but that item no longer reaches the order because submitOrder
     * reads only this list.
     */
    @Override
    public void removeAttachment(final int index) {
        if (index < attachments.size()) {
            attachments.remove(index);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showAttachments(attachments);
                }
            });
        }
    }

    /**
     * Restarts the upload of the attachment at that index on a pooled thread, whatever its current
     * status; indexes at or past the end are ignored.
     */
    @Override
    public void retryUpload(final int index) {
        if (index < attachments.size()) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    uploadAttachment(attachments.get(index));
                }
            });
        }

    }

    /**
     * Opens the commodity list with the same context the order detail used: customer, consignee,
     * the 0/1/2 invoice type, whether a special offer is set, and its price as a double, or 0.0
     * when there is none.
     */
    @Override
    public void showSubmitInfo() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                int useInvoiceType;
                if (invoiceInfo == null) {
                    useInvoiceType = 0;
                } else {
                    if (invoiceInfo.isNotUseInvoice()) {
                        useInvoiceType = 0;
                    } else if (invoiceInfo.isUseValueAddedInvoice()) {
                        useInvoiceType = 1;
                    } else {
                        useInvoiceType = 2;
                    }
                }

                getView().openCommodityList(orderRequest.getRequestCustomerId(),
                        orderRequest.getRequestCustomerConsigneeId(),
                        useInvoiceType,
                        orderRequest.getOderRequestSpecialOffer() != null,
                        orderRequest.getOderRequestSpecialOffer() == null ? 0.0
                                : orderRequest.getOderRequestSpecialOffer().getSpecialOfferPrice()
                                .doubleValue());
            }
        });
    }

    /**
     * Both pickers open only when belong info is enabled, and pass the current code, or null, so
     * the picker can mark it.
     */
    @Override
    public void showDepartment() {
        if (PermissionUtil.isOrderBelongEnabled()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().openDepartmentPicker(belongDepartment == null ? null : belongDepartment.getCode());
                }
            });
        }
    }

    @Override
    public void showFollower() {
        if (PermissionUtil.isOrderBelongEnabled()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().openMemberPicker(belongFollower == null ? null : belongFollower.getEmployeeCode());
                }
            });
        }
    }

    /**
     * Null is stored without a view update, so the row keeps showing the previous name; the field
     * is still read later for saveState and submitOrder.
     */
    @Override
    public void setBelongDepartment(Department belongDepartment) {
        this.belongDepartment = belongDepartment;
        if (this.belongDepartment != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showBelongDep(OrderRequestPresenter.this.belongDepartment.getName());
                }
            });
        }
    }

    /**
     * Looks up the employee by login id on a pooled thread and makes that employee the follower,
     * showing only their name; the follower is assigned on that thread before the view is updated
     * on the main thread.
     */
    @Override
    public void setFollowerByLoginId(final String loginId) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
                CustomerFollower follower = new CustomerFollower();
                follower.setEmployeeCode(employee.getCode());
                follower.setEmployeeName(employee.getName());
                belongFollower = follower;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showBelongPeople(belongFollower.getEmployeeName());
                    }
                });
            }
        });
    }
}
