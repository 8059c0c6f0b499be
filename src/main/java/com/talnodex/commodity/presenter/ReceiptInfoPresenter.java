/*
 * Runs a screen for creating or editing one receipt record, keeping a single ReceiptInfo as shared
 * mutable state that the view's setters change and that is redrawn through showReceiptInfo. Which
 * record is used depends on what was set before save(): a non-empty receiptId loads one remotely;
 * otherwise a given ReceiptInfo is kept or a new ReceiptInfo2 is built, then filled from a
 * customer lookup and that customer's address. Repository and network calls run on the cached
 * thread pool, and their callbacks go back to the view through postToMainThread. submit() checks
 * the required fields in a fixed order and then sends the record through one of two CommerceApi
 * calls. updateConsignee is a separate HTTP post for an order.
 */
package com.talnodex.commodity.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.commodity.view.ReceiptInfoView;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerPermission;
import com.talnodex.customer.data.source.CustomerDataRepository;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.customer.data.source.LocalCustomerDataSource;
import com.talnodex.dao.PointInfo;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Bound to its view at construction; every later getView() call in the worker callbacks relies on
 * that attachment.
 */
public class ReceiptInfoPresenter extends BasePresenter<ReceiptInfoView> implements ReceiptInfoView.Presenter {
    /**
     * Used for the remote fetch in save() and for both submit paths.
     */
    private CommerceApi receiptRepository;
    /**
     * Used for the customer lookup by code and for loading the customer permission record that
     * carries the address.
     */
    private CustomerService customerRepository;
    /**
     * Used only by queryArea to resolve a region from its codes.
     */
    private CustomerDataSource areaRepository;

    private String customerCode;
    private String customerName;
    /**
     * Central state of the presenter, null until setReceiptInfo or save() assigns it; every field
     * setter, picker and submit reads it without a null check, so save() must run first.
     */
    private ReceiptInfo receiptInfo;
    /**
     * A non-empty value makes save() take the remote-fetch path and ignore the customer fields.
     */
    private String receiptId;

    /**
     * Holds a contact waiting for the user's choice in the replace dialog; only applyContact sets
     * it and applyPendingContact reads it.
     */
    private CustomerContactItem pendingContact;

    /**
     * Attaches the view before building the data sources, so the view exists for any callback
     * these objects later trigger.
     */
    public ReceiptInfoPresenter(ReceiptInfoView receiptInfoView) {
        attachView(receiptInfoView);
        receiptRepository = new CommerceApiProxy();
        customerRepository = new CustomerRepository();
        areaRepository = new CustomerDataRepository();
    }

    @Override
    public void setCustomer(String customerCode, String customerName) {
        // Only stores the values; save() reads them when it builds a new record or looks the
        // customer up.
        this.customerCode = customerCode;
        this.customerName = customerName;
    }

    @Override
    public void setReceiptInfo(ReceiptInfo info) {
        // A record passed here is kept by save() in the local path and edited in place, but the
        // remote path replaces it.
        this.receiptInfo = info;
    }

    @Override
    public void setReceiptId(String receiptId) {
        // Only stored here; save() checks it first and picks its path from it.
        this.receiptId = receiptId;
    }

    @Override
    public void save() {
        // 新建、编辑收货信息
        if (TextUtils.isEmpty(receiptId)) {
            // 新建收货信息
            if (receiptInfo == null) {
                // No record was passed in, so the title is switched to the "new" resource and a
                // fresh ReceiptInfo2 is made next.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showTitle(ResourceHelper.getString2(R.string.xinjianshouhuodizhi));
                    }
                });
                // The customer code and name are copied in right away, so the record already
                // carries them even if the lookup below fails.
                receiptInfo = new ReceiptInfo2();
                receiptInfo.setReceiptInfoCustomerName(customerName);
                receiptInfo.setReceiptInfoCustomerCode(customerCode);
            } else { // 编辑收货信息
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A record was passed in, so only the title changes; its fields stay as
                        // given until the lookup below overwrites the customer ones.
                        getView().showTitle(ResourceHelper.getString2(R.string.bianjishouhuoxinxi));
                    }
                });
            }

            // 根据客户编号，获取客户信息
            if (!TextUtils.isEmpty(customerCode)) {

                // 显示进度条
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is shown before the lookup starts; both callbacks below hide it
                        // again.
                        getView().showLoading3();
                    }
                });

                // The keyword lookup runs on the cached pool so the caller is not blocked.
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        customerRepository.loadCustomersByKeyword(customerCode, new DataCallback<List<Customer>>() {
                            @Override
                            public void onSuccess(List<Customer> customers) {
                                // The name is replaced only by the first match; with an empty or
                                // null list the name from setCustomer is kept, e.g.
                                // setCustomer("C01","Old") with no match still yields "Old".
                                if (!CollectionUtils.isEmpty(customers)) {
                                    customerName = customers.get(0).getName();
                                }
                                // Applied in both the new and the edit case, so a passed-in record
                                // gets the current customer code and name.
                                receiptInfo.setReceiptInfoCustomerCode(customerCode);
                                receiptInfo.setReceiptInfoCustomerName(customerName);

                                // 隐藏进度条
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The record is shown before the address merge finishes;
                                        // fillAddressFromCustomer may show it again with the
                                        // street and area filled in.
                                        getView().hideLoading3();
                                        getView().showReceiptInfo(receiptInfo);
                                    }
                                });

                                // 合并客户地址
                                fillAddressFromCustomer();
                            }

                            // On failure the record keeps its values but is not shown, and the
                            // address merge is not started.
                            @Override
                            public void onFailure(int code, final String errorMsg) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        ToastUtils.showToast(getActivity2(), errorMsg);
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a customer code there is nothing to look up, so the record is
                        // shown as it stands.
                        getView().showReceiptInfo(receiptInfo);
                    }
                });
            }
        } else {
            // fetch remote data
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });

            // Remote path: the record is loaded by receiptId, and the customer fields from
            // setCustomer play no part.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    receiptRepository.getReceiptInfo(receiptId, new DataCallback<ReceiptInfo2>() {
                        @Override
                        public void onSuccess(final ReceiptInfo2 receiptInfo2) {
                            // The loaded record becomes the shared state, so later setters and
                            // submit act on the server copy.
                            receiptInfo = receiptInfo2;
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showReceiptInfo(receiptInfo2);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String errorMsg) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), errorMsg);
                                }
                            });
                        }
                    });
                }
            });
        }

    }

    /**
     * 根据客户信息，地址信息合并回调
     */
    private void fillAddressFromCustomer() {
        // Runs on the pool and is started only after a customer lookup succeeds, so customerCode
        // is non-empty here.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                customerRepository.loadCustomerPermission(customerCode, new DataCallback<CustomerPermission>() {
                    @Override
                    public void onSuccess(final CustomerPermission customerPermission) {
                        // Street text is built from the POI address and the plain address, e.g.
                        // "Park","No.3" gives "Park,No.3", only "No.3" gives "No.3", and neither
                        // gives "".
                        StringBuilder sb = new StringBuilder();

                        if (!TextUtils.isEmpty(customerPermission.getPoiAddress())) {
                            sb.append(customerPermission.getPoiAddress());
                            if (!TextUtils.isEmpty(customerPermission.getAddress())) {
                                sb.append(",").append(customerPermission.getAddress());
                            }
                        } else if (!TextUtils.isEmpty(customerPermission.getAddress())) {
                            sb.append(customerPermission.getAddress());
                        }
                        // The street is always overwritten, so an empty result clears any street
                        // the record already had.
                        receiptInfo.setReceiptInfoStreet(sb.toString());

                        boolean existAreaInList = false;
                        // Each entry of the local list is compared by name with the customer's
                        // province; the loop has no early exit, which does not change the result.
                        AreaEntity[] areaEntities = new LocalCustomerDataSource().getCustomers();
                        for (AreaEntity areaEntity : areaEntities) {
                            if (TextUtils.equals(areaEntity.getName(), customerPermission.getProvinceName())) {
                                existAreaInList = true;
                            }
                        }

                        // 客户地址不在省份列表中，直接展示，否则合并客户地址-省市区
                        if (!existAreaInList) {
                            // Province not found, so only the new street is shown and the record's
                            // area is left unchanged.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showReceiptInfo(receiptInfo);
                                }
                            });
                        } else {
                            // Province found, so the area is copied from the customer record;
                            // setArea also sets the nation flag and posts the view update.
                            setArea(customerPermission.getProvinceName(), customerPermission.getProvinceCode(),
                                customerPermission.getCityName(), customerPermission.getCityCode(),
                                customerPermission.getCountyName(), customerPermission.getCountyCode());
                        }
                    }

                    @Override
                    public void onFailure(int code, final String errorMsg) {
                        // On failure only a toast is shown; the street and area are left
                        // untouched.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getActivity2(), errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setContactName(String contactName) {
        // The next three setters change the record only and post no view update, unlike setArea
        // and setLocation.
        receiptInfo.setReceiptInfoContactName(contactName);
    }

    @Override
    public void setContactPhone(String contactPhone) {
        receiptInfo.setReceiptInfoContactPhone(contactPhone);
    }

    @Override
    public void setContactFixLine(String contactFixLine) {
        receiptInfo.setReceiptInfoContactFixLine(contactFixLine);
    }

    /**
     * 设置区域
     */
    @Override
    public void setArea(String province, String provinceCode, String city, String cityCode, String district,
        String districtCode) {
        // The six name and code values are stored together, so the area fields always come from
        // one source.
        receiptInfo.setReceiptInfoArea(province, provinceCode, city, cityCode, district, districtCode);
        // The nation flag is "1" only when provinceCode equals "1"; any other value, null
        // included, gives "0".
        if (TextUtils.equals("1", provinceCode)) {
            receiptInfo.setNation("1");
        } else {
            receiptInfo.setNation("0");
        }

        // Posted because setArea is also called from worker threads in fillAddressFromCustomer and
        // queryArea.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showReceiptInfo(receiptInfo);
            }
        });
    }

    /**
     * 设置街道
     */
    @Override
    public void setStreet(String street) {
        // Replaces the whole street, unlike setLocation, which appends to it.
        receiptInfo.setReceiptInfoStreet(street);
    }

    /**
     * 设置位置信息
     */
    @Override
    public void setLocation(PointInfo pointInfo) {
        // The point is stored and its text is added to the street, e.g. street "Gate 2" with
        // address "X Rd" and POI "Mall" gives "Gate 2\nX Rd,Mall"; an empty street gives "X
        // Rd,Mall".
        receiptInfo.setReceiptInfoLoc(pointInfo);

        // update receipt address
        String street = receiptInfo.getReceiptInfoStreet();
        String newStreet;
        if (TextUtils.isEmpty(street)) {
            newStreet = pointInfo.getAddress() + "," + pointInfo.getPoiName();
        } else {
            // Each call appends another line, so choosing a location twice leaves two lines in the
            // street.
            newStreet = street + "\n" + pointInfo.getAddress() + "," + pointInfo.getPoiName();
        }
        receiptInfo.setReceiptInfoStreet(newStreet);

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showReceiptInfo(receiptInfo);
            }
        });
    }

    /**
     * 根据省市区信息，查询省市区
     */
    @Override
    public void queryArea(final String provinceCode, final String cityCode, final String districtCode) {
        // The lookup runs on the pool; the first argument comes from the quanguo string resource,
        // followed by the three codes as given.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                areaRepository.loadByRegion(ResourceHelper.getString2(R.string.quanguo), provinceCode, cityCode, districtCode, new
                    DataCallback<CustomerPermission>() {
                        @Override
                        public void onSuccess(CustomerPermission customerPermission) {
                            // The resolved names and codes go through setArea, so the nation flag
                            // and view refresh follow the same rules as the customer merge.
                            setArea(customerPermission.getProvinceName(), customerPermission.getProvinceCode(),
                                customerPermission.getCityName(), customerPermission.getCityCode(),
                                customerPermission.getCountyName(), customerPermission.getCountyCode());
                        }

                        @Override
                        public void onFailure(int code, final String errorMsg) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getActivity2(), errorMsg);
                                }
                            });
                        }
                    });
            }
        });
    }

    @Override
    public void setCustomerName(String customerName) {
        // Changes only the record, not the customerName field, so a later save() would still use
        // the value from setCustomer.
        receiptInfo.setReceiptInfoCustomerName(customerName);
    }

    /**
     * 提交收货信息
     */
    @Override
    public void submit() {
        // 检验必填数据
        if (TextUtils.isEmpty(receiptInfo.getReceiptInfoCustomerName())) {
            // The checks run in order and only the first failing one shows a toast; nothing is
            // sent until all of them pass.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.kehumingcheng)
                        + ResourceHelper.getString2(R.string.bunengweikong));
                }
            });
        } else if (TextUtils.isEmpty(receiptInfo.getReceiptInfoContactName())) {
            // A contact name is required even when both phone fields are filled.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.lianxiren)
                        + ResourceHelper.getString2(R.string.bunengweikong));
                }
            });
        } else if (TextUtils.isEmpty(receiptInfo.getReceiptInfoContactFixLine()) && TextUtils.isEmpty
            (receiptInfo.getReceiptInfoContactPhone())) {
            // At least one of mobile and fixed line must be set; past this check at least one of
            // them is non-empty.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.shoujihao) + ","
                        + ResourceHelper.getString2(R.string.gudingdianhua) + ResourceHelper.getString2(R.string
                        .bunengweikong));
                }
            });
        } else if (TextUtils.isEmpty(receiptInfo.getReceiptInfoContactFixLine()) && receiptInfo.getReceiptInfoContactPhone()
            .length() != 11) {
            // The 11-character length is checked only when the fixed line is empty, so "12345"
            // with no fixed line is rejected, but any phone passes once a fixed line is set.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.shoujihaomaxuwei11weishuzi));
                }
            });
        } else if (TextUtils.isEmpty(receiptInfo.getReceiptInfoArea()) || TextUtils.isEmpty(receiptInfo
            .getReceiptInfoStreet())) {
            // The area and the street must both be non-empty; either one missing gives the same
            // address toast.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.shouhuodizhi)
                        + ResourceHelper.getString2(R.string.bunengweikong));
                }
            });
        } else {
            // Every check passed, so loading is shown and the record is sent on the pool.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });

            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The record's own flag picks the call; a record loaded by receiptId goes
                    // through whatever value the server copy carries.
                    if (receiptInfo.isNewReceiptInfo()) {
                        // save new receipt info
                        receiptRepository.getCommodityCode(receiptInfo, new DataCallback<String>() {
                            @Override
                            public void onSuccess(final String id) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 保存成功之后，发送新增收货信息事件
                                        EventBusObject eventBusObject = new EventBusObject(1017);
                                        // The event with code 1017 is posted before the view
                                        // finishes, so subscribers see it while this screen is
                                        // still open.
                                        EventBus.getDefault().post(eventBusObject);

                                        getView().hideLoading3();
                                        // The id string returned by the call is handed to the view
                                        // as the screen's result.
                                        getView().finishWithResult(id);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String errorMsg) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        ToastUtils.showToast(getActivity2(), errorMsg);
                                    }
                                });
                            }
                        });
                    } else {
                        // edit receipt info
                        receiptRepository.deleteCommodity(receiptInfo, new SimpleCallback() {
                            @Override
                            public void onDone() {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        // Unlike the other branch, no event is posted and no id is
                                        // returned; the view's own submit handles what follows.
                                        getView().submit();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String errorMsg) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        ToastUtils.showToast(getActivity2(), errorMsg);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void showAreaPicker() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The record's current province, city and district are passed to the picker as
                // they stand, empty values included.
                getView().openAreaPicker(receiptInfo.getReceiptInfoAreaProvince(), receiptInfo.getReceiptInfoAreaCity(), receiptInfo
                    .getReceiptInfoAreaDistinct());
            }
        });
    }

    @Override
    public void showStreetEditor() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The map editor gets the city, the customer name and the current street from the
                // record.
                getView().openCustomerMap(receiptInfo.getReceiptInfoAreaCity(), receiptInfo.getReceiptInfoCustomerName(),
                    receiptInfo.getReceiptInfoStreet());
            }
        });
    }

    @Override
    public void showCustomerDetail() {
        // With an empty customer code the call does nothing and no message is shown.
        if (!TextUtils.isEmpty(receiptInfo.getReceiptInfoCustomerCode())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().openContactChooser(receiptInfo.getReceiptInfoCustomerCode());
                }
            });
        }
    }

    /**
     * 申请联系人之前预处理
     */
    @Override
    public void applyContact(final CustomerContactItem contact) {
        // A chosen contact is filled in directly only when both contact name and phone are empty;
        // if either is set, the user is asked before anything is replaced.
        if (TextUtils.isEmpty(receiptInfo.getReceiptInfoContactName()) && TextUtils.isEmpty(receiptInfo
            .getReceiptInfoContactPhone())) {
            receiptInfo.setReceiptInfoContactName(contact.getContactName());
            receiptInfo.setReceiptInfoContactPhone(contact.getPhoneNumber());

            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showReceiptInfo(receiptInfo);
                }
            });
        } else {
            // Stored for applyPendingContact, which the view is expected to call once the user
            // confirms the dialog.
            pendingContact = contact;
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showReplaceConsigneeDialog();
                }
            });
        }
    }

    /**
     * 应用联系人数据
     */
    @Override
    public void applyPendingContact() {
        // Requires an earlier applyContact that reached the dialog branch; pendingContact is not
        // cleared, so calling this again applies the same contact.
        receiptInfo.setReceiptInfoContactName(pendingContact.getContactName());
        receiptInfo.setReceiptInfoContactPhone(pendingContact.getPhoneNumber());

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showReceiptInfo(receiptInfo);
            }
        });
    }

    /**
     * 修改订单收货人
     */
    @Override
    public void updateConsignee(final Activity activity, long orderId, long consigneeId) {
        // Called directly rather than posted, so this method expects to be called on the main
        // thread.
        getView().showLoading3();
        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("orderId", Long.valueOf(orderId));
        // Both ids are sent as boxed Long values in the request parameters.
        requestBuilder.put("consigneeId", Long.valueOf(consigneeId));
        RequestParams requestParams = requestBuilder.buildParams();

        // The activity passed in is given to the HTTP client as the request context and is later
        // used for the toasts.
        SOSApplication.getInstance()
            .getHttpClient()
            .post(activity, ApiUrls.getUpdateConsigneeAltUrl(), requestParams, new ApiResponseHandler
                () {
                @Override
                protected void onSuccess(Object o, String responseStr) {
                    // The untyped callback casts the response to ApiResponse and forwards it to
                    // the typed overload below, which is not itself an override.
                    onSuccess((ApiResponse) o, responseStr);
                }

                protected void onSuccess(ApiResponse<OrderInfo> response, String responseStr) {
                    // Loading is hidden at once, whether or not the server reports success.
                    getView().hideLoading3();
                    if (response.isSuccess()) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A sticky refresh event is posted so an order detail subscriber
                                // that registers later still gets it, then the current activity is
                                // closed.
                                EventBus.getDefault().postSticky(OrderRefreshEvent.ORDER_DETAIL_REFRESH);
                                getActivity2().finish();
                            }
                        });
                    } else {
                        // A response that reports failure shows save_failure; a transport failure
                        // shows net_error below instead.
                        showToast(activity, R.string.save_failure);
                    }

                }

                @Override
                protected void onFailure(int statusCode, boolean isCache, String responseStr) {
                    getView().hideLoading3();
                    showToast(activity, R.string.net_error);
                }
            });
    }


    /**
     * Posts a resource-id toast to the main thread for the HTTP callbacks, using the caller's
     * activity rather than getActivity2().
     */
    private void showToast(final Activity activity, final int messageId) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, messageId);
            }
        });
    }

}
