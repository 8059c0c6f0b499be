/*
 * Runs the screen shown after an order is placed: it takes the order passed in the launch intent,
 * hands it to an `OrderPaymentPresenter`, and then only reacts to the presenter's view callbacks
 * and to clicks, which it forwards back to the presenter. The presenter decides which payment
 * channels to show, and which QR content and panels to display, through the `OrderPaymentView`
 * methods. QR images are encoded with ZXing on demand and cached per content string for the
 * activity's lifetime. `initData` must create the presenter before `initListeners` calls
 * `loadOrderInfo`, and `initLayout` must bind the views before any callback touches them. While
 * started, the activity listens on the default EventBus, and an event of type 1034 makes the
 * presenter refresh the payment status.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.ImageResult;
import com.talnodex.commodity.entity.OnlinePaySetting;
import com.talnodex.commodity.entity.OrderRecord;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commodity.presenter.OrderPaymentPresenter;
import com.talnodex.commodity.view.OrderPaymentView;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.PrintContentActivity;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.dialog.CancelMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Hashtable;

public class NewOrderSucessActvity extends BaseActivity implements OrderPaymentView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_zhifubao)
    TextView tvZhifubao;
    @BindView(R.id.iv_erweima)
    ImageView ivErweima;
    @BindView(R.id.tv_chakan)
    TextView tvChakan;
    @BindView(R.id.tv_fenxiang)
    TextView tvFenxiang;
    @BindView(R.id.tv_dayin)
    TextView tvDayin;
    @BindView(R.id.tv_new_order_again)
    TextView tvNewOrderAgain;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.v_weixin)
    View vWeixin;
    @BindView(R.id.v_zhifubao)
    View vZhifubao;
    @BindView(R.id.ll_pay_buttons)
    LinearLayout llPayButtons;
    @BindView(R.id.ll_pay_btn_index)
    LinearLayout llPayBtnIndex;
    @BindView(R.id.v_down_btn)
    View vDownBtn;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.ll_pay_result)
    RelativeLayout llPayResult;

    /**
     * Maps QR content to its encoded bitmap so switching back and forth between payment tabs
     * reuses the image instead of re-encoding it; only non-null bitmaps are ever stored.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Stays null until `initData` runs, which is why `onEventMainThread` checks it before use.
     */
    private OrderPaymentView.OrderResultPresenter presenter;

    public static void start(Activity fromActivity, OrderRecord orderRecord) {
        Intent intent = new Intent(fromActivity, NewOrderSucessActvity.class);
        // The key "order_result" must match the one `initData` reads back with
        // `getSerializableExtra`.
        intent.putExtra("order_result", (ImageResult) orderRecord);
        fromActivity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // If the extra is absent this is null, and the presenter receives null as its order.
        final OrderRecord orderRecord = (OrderRecord) getIntent().getSerializableExtra("order_result");

        presenter = new OrderPaymentPresenter(this);
        presenter.setOrder(orderRecord);
    }

    @Override
    public void initLayout() {
        // `ButterKnife.bind` has to come after `setContentView`, because the bound views only
        // exist once the layout is inflated; before it every `@BindView` field is null.
        setContentView(R.layout.activity_new_order_sucess);
        ButterKnife.bind(this);
        topLeftText.setVisibility(View.GONE);
        topActivityName.setText(R.string.xiadanchenggong);
        topRightText.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Depends on `presenter` already being set by `initData`; loading ends in callbacks such
        // as `showOrderInfo` and `showPayChannels`.
        presenter.loadOrderInfo();
    }

    @Override
    public void showOrderInfo(OrderRecord orderRecord) {
        // Writes the raw order total; `showPayMoney` may later overwrite the same `TextView` with
        // the amount prefixed by the currency icon string.
        tvOrderMoney.setText(ResourceHelper.getString2(R.string.daizhifu)
                + ":" + orderRecord.getOrderSumMoney());
        tvCustomerName.setText(orderRecord.getOrderCustomerName());
    }

    @Override
    public void showPayMoney(float payMoney) {
        // A zero or negative amount hides the label with `INVISIBLE`, so its space is kept; for
        // example 0 hides it, while 12.5 shows daizhifu text + ":" + icon_yuan text + "12.5".
        if (payMoney <= 0) {
            tvOrderMoney.setVisibility(View.INVISIBLE);
        } else {
            tvOrderMoney.setVisibility(View.VISIBLE);
            tvOrderMoney.setText(ResourceHelper.getString2(R.string.daizhifu)
                    + ":" + ResourceHelper.getString2(R.string.icon_yuan) + payMoney);
        }
    }

    @Override
    public void onFinishOrder(String orderCustomerName) {
        // Posts an event of type 1032 to the default bus before closing, so other subscribers are
        // told the order flow ended; the `tv_finish` button closes without this post.
        EventBus.getDefault().post(new EventBusObject(1032));
        finish();
    }

    @Override
    public void openOrderDetail(String orderCode) {
        OrderDetailActivity.start(this, orderCode, 0);
        // Closing here means Back from the detail screen does not return to this page.
        finish();
    }

    @Override
    public void shareCard(ImCard card) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("start_mode", "start_mode_card");
        intent.putExtra("shareactivity_hide_othercompany_group", true);
        // The card travels as a Gson JSON string, so `ShareActivity` has to parse it back from
        // "im_card".
        intent.putExtra("im_card", new Gson().toJson(card));
        startActivity(intent);
    }

    @Override
    public void printOrder(String orderCode) {
        PrintContentActivity.launchTemplatePrint(this, orderCode);
    }

    @Override
    public void showPayResult() {
        // Swaps the payment panel for the result panel; `INVISIBLE` keeps the payment panel's
        // space in the layout.
        llPay.setVisibility(View.INVISIBLE);
        llPayResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayResultPanel() {
        llPay.setVisibility(View.INVISIBLE);
        llPayResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayChannels(OnlinePaySetting conf) {
        // Four cases: no config, or neither channel enabled, collapses the whole pay area with
        // `GONE`; otherwise each branch sets all nine pay views, so a repeated call fully replaces
        // the previous tab state.
        if (conf == null || !(conf.isEnableWeixinPay() || conf.isEnableZhifubaoPay())) {
            llPayButtons.setVisibility(View.GONE);
            llPayBtnIndex.setVisibility(View.GONE);
            ivErweima.setVisibility(View.GONE);
            vDownBtn.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
        } else if (conf.isEnableWeixinPay() && conf.isEnableZhifubaoPay()) {
            llPay.setVisibility(View.VISIBLE);
            llPayButtons.setVisibility(View.VISIBLE);
            llPayBtnIndex.setVisibility(View.VISIBLE);
            vDownBtn.setVisibility(View.VISIBLE);
            ivErweima.setVisibility(View.VISIBLE);
            tvZhifubao.setVisibility(View.VISIBLE);
            tvWeixin.setVisibility(View.VISIBLE);
            vZhifubao.setVisibility(View.VISIBLE);
            vWeixin.setVisibility(View.VISIBLE);
        } else if (conf.isEnableWeixinPay()) {
            llPay.setVisibility(View.VISIBLE);
            llPayButtons.setVisibility(View.VISIBLE);
            llPayBtnIndex.setVisibility(View.VISIBLE);
            vDownBtn.setVisibility(View.VISIBLE);
            ivErweima.setVisibility(View.VISIBLE);
            tvZhifubao.setVisibility(View.GONE);
            tvWeixin.setVisibility(View.VISIBLE);
            vZhifubao.setVisibility(View.GONE);
            vWeixin.setVisibility(View.VISIBLE);
        } else if (conf.isEnableZhifubaoPay()) {
            llPay.setVisibility(View.VISIBLE);
            llPayButtons.setVisibility(View.VISIBLE);
            llPayBtnIndex.setVisibility(View.VISIBLE);
            vDownBtn.setVisibility(View.VISIBLE);
            ivErweima.setVisibility(View.VISIBLE);
            tvZhifubao.setVisibility(View.VISIBLE);
            tvWeixin.setVisibility(View.GONE);
            vZhifubao.setVisibility(View.VISIBLE);
            vWeixin.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectWeixinPay(String qrContent) {
        // Highlights the WeChat tab's underline and text and resets the Alipay tab; if `qrContent`
        // is null or empty, `getQrBitmap` returns null and the QR image is cleared.
        vWeixin.setBackgroundResource(R.color.main_red);
        vZhifubao.setBackgroundResource(R.color.transparent);
        tvWeixin.setTextColor(Color.parseColor("#e15151"));
        tvZhifubao.setTextColor(Color.parseColor("#666666"));
        ivErweima.setImageBitmap(getQrBitmap(qrContent));
    }

    @Override
    public void selectZhifubaoPay(String qrContent) {
        // Mirror of `selectWeixinPay`, with the highlight moved to the Alipay tab.
        vWeixin.setBackgroundResource(R.color.transparent);
        vZhifubao.setBackgroundResource(R.color.main_red);
        tvWeixin.setTextColor(Color.parseColor("#666666"));
        tvZhifubao.setTextColor(Color.parseColor("#e15151"));
        ivErweima.setImageBitmap(getQrBitmap(qrContent));
    }


    private Bitmap getQrBitmap(String qrContent) {
        Bitmap qrInstance;
        // Null results are not cached, so empty content or a failed encoding is attempted again on
        // every call.
        qrInstance = this.bitmapCache.containsKey(qrContent)
                ? this.bitmapCache.get(qrContent)
                : this.createQrBitmap(qrContent);
        if (qrInstance != null) {
            this.bitmapCache.put(qrContent, qrInstance);
        }
        return qrInstance;
    }

    private Bitmap createQrBitmap(String content) {
        Bitmap bitmap = null;
        // Null or empty content returns null without calling the encoder.
        if (content == null || "".equals(content) || content.length() < 1) {
            return bitmap;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Tells ZXing to encode the content bytes as UTF-8, so non-ASCII text in the payment
            // content survives.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The 250dp square is converted to pixels, and the matrix is requested at that size so
            // each matrix cell maps to exactly one bitmap pixel.
            int width = CommonUtils.dp2px(this, 250.0F);
            int height = CommonUtils.dp2px(this, 250.0F);

            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major buffer indexed `y * width + x`; with width 500, point (3, 2) lands at
            // index 1003. Set cells become opaque black and the rest opaque white.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // The stride equals `width` because the buffer rows are packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (WriterException e) {
            // On an encoding failure the method falls through and returns null, so no image is
            // shown and nothing is cached.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.tv_weixin, R.id.tv_zhifubao, R.id.iv_erweima, R.id.tv_chakan,
            R.id.tv_fenxiang, R.id.tv_dayin, R.id.tv_new_order_again,
            R.id.tv_finish, R.id.ll_head})
    public void onClick(View view) {
        // Dispatches on view id for the nine views wired in the generated binding; `tv_chakan` and
        // `ll_head` both lead to the order detail.
        switch (view.getId()) {
            case R.id.tv_weixin:
                presenter.switchToWeixinPay();
                break;
            case R.id.tv_zhifubao:
                presenter.switchToAliPay();
                break;
            case R.id.iv_erweima:
                // Tapping the QR image asks the presenter to re-check whether payment has arrived.
                presenter.refreshPayStatus();
                break;
            case R.id.tv_chakan: {
                presenter.viewOrderDetail();
                break;
            }
            case R.id.ll_head: {
                presenter.viewOrderDetail();
                break;
            }
            case R.id.tv_fenxiang:

                String[] shareItemArray = new String[]{
                        ResourceHelper.getString2(R.string.fenxiaodaoliaotian),
                        ResourceHelper.getString2(R.string.fenxiaodaoqitayingyong)
                };
                // The choice is handled by item index, not by text; index 0 shares the order into
                // chat.
                new CancelMenuDialog(this)
                        .setItems(shareItemArray)
                        .setItemListener(new CancelMenuDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(String cancelTxt, int position) {
                                if (position == 0) {
                                    presenter.shareOrder();
                                } else {
                                    presenter.printOrder();
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_dayin:
                presenter.printOrder();
                break;
            case R.id.tv_new_order_again:
                presenter.reorder();
                break;
            case R.id.tv_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between `onStart` and `onStop`, so a 1034 event posted while the
        // screen is stopped is missed here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * With greenrobot EventBus, the method name `onEventMainThread` makes delivery happen on the
     * UI thread, so the presenter can update views directly.
     */
    public void onEventMainThread(EventBusObject event) {
        if (event.getType() == 1034 && this.presenter != null) {
            this.presenter.refreshPayStatus();
        }
    }

}
