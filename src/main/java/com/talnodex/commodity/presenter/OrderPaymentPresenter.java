/*
 * Drives an order payment screen that holds the order, a pay channel config and cached QR codes
 * for two scan-to-pay modes, and asks CommerceApi for the order's pay status on a cached executor.
 * A status result either shows the paid result, which also cancels a pending timeout, or puts the
 * cached QR code for the current mode on the view. switchToWeixinPay and switchToAliPay fetch a
 * missing code first, and the fetch result then calls them again. While an order stays unpaid,
 * queryPayStatus arms a one-hour daemon Timer that posts an EventBus event when it fires. The
 * other methods share the order as an IM card, open its detail page or print it, so setOrder must
 * be called before any of them.
 */
package com.talnodex.commodity.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.OnlinePaySetting;
import com.talnodex.commodity.entity.OrderRecord;
import com.talnodex.commodity.entity.PayConfig;
import com.talnodex.commodity.entity.PaymentInfo;
import com.talnodex.commodity.view.OrderPaymentView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.settings.PrintSettings;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.print.WebViewPrintHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import de.greenrobot.event.EventBus;

public class OrderPaymentPresenter extends BasePresenter<OrderPaymentView> implements OrderPaymentView.OrderResultPresenter {

    /**
     * Declared as the OnlinePaySetting interface but built as a PayConfig; its isEnableWeixinPay
     * and isEnableZhifubaoPay flags decide what refreshPayStatus and queryPayStatus ask for.
     */
    private OnlinePaySetting payConfig;
    /**
     * Set only through setOrder; every method that reads order.getOrderId assumes it is already
     * non-null.
     */
    private OrderRecord order;

    //是否是微信支付模式 false-支付宝支付模式
    private boolean weixinMode = true;

    /**
     * Cached QR code for the weixin mode; filled only from an unpaid status response and never
     * cleared, so once it is non-empty switchToWeixinPay shows it without a new request.
     */
    private String weixinQrCode;
    /**
     * Same caching rule for the ali mode, read by switchToAliPay.
     */
    private String aliQrCode;

    private CommerceApi orderService;

    /**
     * Null when no timeout is pending; read and written only inside the two synchronized methods
     * below.
     */
    private Timer paymentTimer;

    public OrderPaymentPresenter(OrderPaymentView view) {
        attachView(view);
        orderService = new CommerceApiProxy();
        // Both channel values start at 0; the casts reach the PayConfig setters through the
        // field's declared interface type.
        payConfig = new PayConfig();
        ((PayConfig) payConfig).setAliPay(0);
        ((PayConfig) payConfig).setWxinPay(0);
    }

    @Override
    public void setOrder(OrderRecord order) {
        this.order = order;
    }

    /**
     * Performs no request: both runnables are posted back to back, so the loading indicator is
     * shown and then hidden straight away, leaving the channels and the order as handed in by
     * setOrder.
     */
    @Override
    public void loadOrderInfo() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().hideLoading3();
                getView().showPayChannels(payConfig);
                getView().showOrderInfo(order);
            }
        });
    }

    /**
     * Fetches the QR codes for just the requested modes; with both flags false it returns without
     * any call or loading indicator.
     */
    private void requestQrCodes(final boolean weixin, final boolean ali) {
        if (weixin || ali) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });

            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    orderService.getStatus(order.getOrderId(), weixin, ali, new DataCallback<PaymentInfo>() {
                        @Override
                        public void onSuccess(final PaymentInfo payment) {
                            // Codes are copied only while the order is unpaid, so a paid response
                            // leaves both caches as they were; a request for weixin alone does not
                            // touch aliQrCode.
                            if (weixin && !payment.isPaySucessed()) {
                                weixinQrCode = payment.getWxin().getQrCode();
                            }
                            if (ali && !payment.isPaySucessed()) {
                                aliQrCode = payment.getAli().getQrCode();
                            }

                            // The unpaid amount is shown for both paid and unpaid results, before
                            // the branch below picks the next screen.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showPayMoney(payment.getUnpaid());
                                }
                            });

                            // weixinMode is read when the response arrives, not when the request
                            // was sent, so a mode switch in between decides which result view
                            // opens.
                            if (payment.isPaySucessed()) {
                                cancelPaymentTimeout();
                                if (weixinMode) {
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showPayResult();
                                        }
                                    });
                                } else {
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showPayResultPanel();
                                        }
                                    });
                                }
                            } else {
                                // The cache was just filled above, so the switch call now finds a
                                // code and posts it instead of asking again; an empty code from
                                // the server gets a toast instead, which stops the switch methods
                                // and requestQrCodes from calling each other in a loop. Example:
                                // switchToAliPay with no cached code calls requestQrCodes(false,
                                // true), the reply stores a code in aliQrCode, and switchToAliPay
                                // then posts selectZhifubaoPay with it.
                                if (weixinMode) {
                                    if (TextUtils.isEmpty(weixinQrCode)) {
                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.weixinsaomazhifu) + ResourceHelper.getString2(R.string.chucuole));
                                            }
                                        });
                                    } else {
                                        switchToWeixinPay();
                                    }
                                } else {
                                    if (TextUtils.isEmpty(aliQrCode)) {
                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.zhifubaosaomazhifu) + ResourceHelper.getString2(R.string.chucuole));
                                            }
                                        });
                                    } else {
                                        switchToAliPay();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // The server message is dropped and a fixed string resource is shown;
                            // the caches and timer are left unchanged.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.jiazaishibai));
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * 订单支付超时
     * */
    private synchronized void schedulePaymentTimeout() {
        // The task only posts the EventBus event from the Timer thread; whatever receives that
        // event decides what the timeout does.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventBusObject(1034));
            }
        };
        // Any earlier timer is cancelled first, so at most one timeout is pending at a time.
        cancelPaymentTimeout();
        // A daemon timer thread does not keep the process alive on its own.
        paymentTimer = new Timer(true);
        // 3600 seconds times 1000 gives 3,600,000 ms, one hour after the latest schedule call.
        long delay = 3600 * 1000;
        paymentTimer.schedule(task, delay);
    }

    private synchronized void cancelPaymentTimeout() {
        if (paymentTimer != null) {
            // Timer.cancel discards the scheduled task, so a paid order never posts the timeout
            // event; nulling the field lets the next schedule call start fresh.
            paymentTimer.cancel();
            paymentTimer = null;
        }
    }

    private void queryPayStatus() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike requestQrCodes, the modes come from payConfig, so both codes are
                // refreshed whenever both channels are enabled.
                orderService.getStatus(order.getOrderId(), payConfig.isEnableWeixinPay(), payConfig.isEnableZhifubaoPay(), new DataCallback<PaymentInfo>() {
                    @Override
                    public void onSuccess(final PaymentInfo payment) {
                        if (payConfig.isEnableWeixinPay() && !payment.isPaySucessed()) {
                            weixinQrCode = payment.getWxin().getQrCode();
                        }
                        if (payConfig.isEnableZhifubaoPay() && !payment.isPaySucessed()) {
                            aliQrCode = payment.getAli().getQrCode();
                        }

                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showPayMoney(payment.getUnpaid());
                            }
                        });

                        if (payment.isPaySucessed()) {
                            // A paid result cancels the timeout here, before the result view is
                            // posted.
                            cancelPaymentTimeout();
                            if (weixinMode) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showPayResult();
                                    }
                                });
                            } else {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showPayResultPanel();
                                    }
                                });
                            }
                        } else {
                            // Same selection as in requestQrCodes: the current mode's cached code
                            // is shown through the switch methods, or a toast appears when the
                            // server sent none.
                            if (weixinMode) {
                                if (TextUtils.isEmpty(weixinQrCode)) {
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.weixinsaomazhifu) + ResourceHelper.getString2(R.string.chucuole));
                                        }
                                    });
                                } else {
                                    switchToWeixinPay();
                                }
                            } else {
                                if (TextUtils.isEmpty(aliQrCode)) {
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.zhifubaosaomazhifu) + ResourceHelper.getString2(R.string.chucuole));
                                        }
                                    });
                                } else {
                                    switchToAliPay();
                                }
                            }

                            // This runs on every unpaid response. Each refresh of an unpaid order
                            // therefore restarts the one-hour timer.
                            schedulePaymentTimeout();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.jiazaishibai));
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void refreshPayStatus() {
        // Nothing happens, not even a loading indicator, when neither channel is enabled.
        if (payConfig.isEnableZhifubaoPay() || payConfig.isEnableWeixinPay()) {
            queryPayStatus();
        }
    }

    @Override
    public void viewOrderDetail() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // payOffline posts the same call, so both actions open the same detail page.
                getView().openOrderDetail(order.getOrderId());
            }
        });
    }

    @Override
    public void reorder() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the order id is passed; the view's onFinishOrder handles the rest.
                getView().onFinishOrder(order.getOrderId());
            }
        });
    }

    @Override
    public void switchToWeixinPay() {
        // The mode is set before any request, so the response handler, which reads weixinMode,
        // treats the reply as a weixin result.
        weixinMode = true;

        // A null or empty cache triggers a fetch of the weixin code only; requestQrCodes then
        // calls back into this method, which takes the other branch once the code is cached.
        if (TextUtils.isEmpty(weixinQrCode)) {
            requestQrCodes(true, false);
        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().selectWeixinPay(weixinQrCode);
                }
            });
        }
    }

    @Override
    public void switchToAliPay() {
        weixinMode = false;

        // Same fetch-or-show rule as switchToWeixinPay, applied to the ali code and
        // selectZhifubaoPay.
        if (TextUtils.isEmpty(aliQrCode)) {
            requestQrCodes(false, true);
        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().selectZhifubaoPay(aliQrCode);
                }
            });
        }
    }

    @Override
    public void shareOrder() {
        // The card is built on the calling thread and only the share call is posted; the card is
        // final so the runnable can capture it.
        final ImCard card = new ImCard();
        // The action "10", the type 1002 set on both card and content, and the "oa" message type
        // are fixed values passed as they stand.
        card.setAction("10");
        card.setCreateon(new Date().getTime());
        // A fresh random UUID string gives each shared card its own code.
        String mCards = UUID.randomUUID().toString();
        card.setUid(UserInfo.getUserInfo().getEmpCode());
        card.setCode(mCards);
        card.setMsgtype("oa");
        card.getContent().getBody().getSignature().setAuthor("");
        // The signature date is the current time in milliseconds, turned into a string by
        // concatenating it with an empty string.
        card.getContent().getBody().getSignature().setDate("" + System.currentTimeMillis());
        card.setType(1002);
        card.getContent().setType(1002);
        card.setDetailId(order.getOrderId());
        card.getContent().setDetailId(order.getOrderId());
        // The title joins a string resource, a hyphen and the order's customer name, and is used
        // as both the content head and the body title.
        String title = ResourceHelper.getString2(R.string.dingdan)+ "-" +order.getOrderCustomerName();
        card.getContent().setHead(title);
        card.getContent().getBody().setTitle(title);
        card.getContent().getBody().setForm(buildOrderFormItems());

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().shareCard(card);
            }
        });
    }

    /**
     * Builds five key/value rows in a fixed order: amount, order number, current user's name,
     * order time and a fixed order-way value, with every key taken from a string resource.
     */
    private List<ImCard.FormItem> buildOrderFormItems() {
        List<ImCard.FormItem> items = new ArrayList<ImCard.FormItem>();
        ImCard.FormItem order1 = new ImCard.FormItem();
        order1.setKey(ResourceHelper.getString2(R.string.jine));
        order1.setValue(order.getOrderSumMoney());
        items.add(order1);

        ImCard.FormItem order2 = new ImCard.FormItem();
        order2.setKey(ResourceHelper.getString2(R.string.dingdanbianhao));
        order2.setValue(order.getOrderNumber());
        items.add(order2);

        ImCard.FormItem file3 = new ImCard.FormItem();
        file3.setKey(ResourceHelper.getString2(R.string.xiandanren));
        // This row takes the logged-in user's name from UserInfo, not a field of the order.
        file3.setValue(UserInfo.getUserInfo().getName());
        items.add(file3);

        ImCard.FormItem file4 = new ImCard.FormItem();
        file4.setKey(ResourceHelper.getString2(R.string.xiadanshijian));
        // The order time in milliseconds is rendered three ways and joined with single spaces: a
        // year-month-day pattern, the weekday name from DateUtils3.getXingqiName, and an
        // hour:minute pattern.
        String createTime = DateUtils3.formatMillis(order.getOrderTime(), "yyyy年MM月dd日") + " " + DateUtils3.getXingqiName(new Date(order.getOrderTime())) + " " + DateUtils3.formatMillis(order.getOrderTime(), "HH:mm");
        file4.setValue(createTime);
        items.add(file4);

        ImCard.FormItem file5 = new ImCard.FormItem();
        file5.setKey(ResourceHelper.getString2(R.string.xiadanfangshi));
        // The value is a fixed string resource, the same for every order.
        file5.setValue(ResourceHelper.getString2(R.string.daixiadan));
        items.add(file5);

        return items;
    }

    @Override
    public void payOffline() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().openOrderDetail(order.getOrderId());
            }
        });
    }

    @Override
    public void printOrder() {
        // Print type 2 and mode 0 are stored in PrintSettings before the print call, so they are
        // in place when the helper runs.
        PrintSettings.setPrintType(2);
        PrintSettings.setPrintMode(0);

        // getActivity2 is cast to FragmentActivity, so calling this from any other activity type
        // throws ClassCastException; the printed page is the URL built from the order id.
        WebViewPrintHelper.print((FragmentActivity)getActivity2(), ApiUrls.getOrderPrintDhdPageUrl(order.getOrderId()));
    }
}
