/*
 * Runs a camera barcode scanner that adds scanned goods to the cart of one cart type, and acts as
 * the presenter's view. The static start method asks for camera permission and launches the screen
 * for a result only once it is granted, passing the cart request and a promotion flag as extras.
 * onCreate reads those extras, builds the cart calculator and presenter, binds the views and wires
 * the scanner. Each non-empty scan suspends later scans and hands the code to the presenter.
 * Results from child screens and EventBus events can close the screen, sometimes with RESULT_OK.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talnodex.commodity.model.CommodityModel;
import cn.qrcode.core.QRCodeView;
import cn.qrcode.core.ZBarView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.display.CartValidator;
import com.talnodex.purchase_sale_stock.order.page.cart.purchase.CartPurchaseActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 单条扫码购物车
 */
public class GoodsCodeScan4OrderActivity extends UserTrackActivity implements GoodsCodeScanContract.CodeScanView {

    /**
     * Request code for the goods-result screen. onActivityResult acts on its result codes 101 and
     * 103.
     */
    private static final int REQUEST_CODE_GOODS_SCAN_RESULT = 1001;
    /**
     * Request code for manual barcode entry. Only result code 103 is acted on for it.
     */
    private static final int REQUEST_CODE_INPUT_BARCODE = 1003;
    /**
     * start and loadIntentExtras both use these keys. If they differ, cartType is left null, and
     * initViews dereferences it.
     */
    private static final String EXTRA_CART_REQUEST = "carttype";
    private static final String EXTRA_PROMOTION = "promotion";

    @BindView(R.id.fl_capture)
    FrameLayout flCapture;
    @BindView(R.id.zbarview)
    ZBarView mZBarView;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.iv_scan_line)
    ImageView ivScanLine;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.right_red_point)
    TextView rightRedPoint;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_image)
    ImageView rightImage;
    private CartCalculator cartCalculator;
    private Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * Scan results are dropped unless resumed is true and scanSuspended is false. onResume and
     * onPause set resumed, and only setLoading changes scanSuspended.
     */
    boolean resumed;
    boolean scanSuspended;
    private CartRequest cartType;
    private boolean promotionEnabled;
    private GoodsCodeScanContract.CodeInputPresenter presenter;

    /**
     * The activity must be a FragmentActivity because the permission request runs through its
     * support fragment manager. If it is not, this throws before asking for anything.
     */
    public static void start(final Activity activity, final CartRequest cartType, final int requestCode, boolean promotion) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("activity 必须是 FragmentActivity 的实现类");
        }
        PermissionHelper.requestPermissionsInFragment(((FragmentActivity) activity).getSupportFragmentManager(), PermissionConstants.CAMERA, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CART_REQUEST, cartType);
                intent.putExtra(EXTRA_PROMOTION, promotion);
                intent.setClass(activity, GoodsCodeScan4OrderActivity.class);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onDenied(@NonNull List<String> permissions) {
                // On denial only a toast is shown, and the scanner screen is never started.
                Toast toast = Toast.makeText(activity, ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyong), Toast.LENGTH_SHORT);
                toast.show();

            }
        }, "camera");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!loadIntentExtras(savedInstanceState)) {
            finish();
        } else {
            initFields();
            initViews();
            initData();
            // This registration is paired with the unregister call in onDestroy.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera runs only between onStart and onStop. startSpot begins recognition, and each
        // result restarts it.
        mZBarView.startCamera();
        mZBarView.showScanRect();
        mZBarView.startSpot();
    }

    @Override
    protected void onStop() {
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean loadIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        cartType = (CartRequest) intent.getSerializableExtra(EXTRA_CART_REQUEST);
        // A missing promotion extra counts as enabled.
        promotionEnabled = intent.getBooleanExtra(EXTRA_PROMOTION, true);
        return true;
    }

    private void initFields() {
        activity = this;
        cartCalculator = CartCalculator.getInstance(cartType);
        // The presenter gets the same calculator that the red-point count and the right-button
        // validation read.
        presenter = new GoodsCodeScanPresenter(this, cartCalculator, promotionEnabled);
    }

    private void initViews() {
        setContentView(R.layout.activity_bar_code_scan_order);
        ButterKnife.bind(this);
        // Order and complete-order carts show a text label on the right. Every other cart type
        // shows an icon instead.
        if (cartType.isOrder() || cartType.isCompleteOrder()) {
            rightText.setText(R.string.dingdanshangpin);
            rightImage.setVisibility(View.GONE);
        } else {
            rightText.setText("");
            rightImage.setVisibility(View.VISIBLE);
        }
        // initFields must run before this, because refreshRedPoint reads cartCalculator.
        initScanner();
        refreshRedPoint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    private void initScanner() {
        // Each delivered result re-invokes mZBarView.startSpot() on every path, including the dropped one.
        mZBarView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                // A result that arrives while the screen is paused, or while an earlier code is
                // still pending, is discarded, but spotting still restarts.
                if (!resumed || scanSuspended) {
                    mZBarView.startSpot();
                    return;
                }

                // Scanning is suspended before the code is submitted, so later frames are dropped
                // until setLoading(false) is called.
                if (!TextUtils.isEmpty(result)) {
                    setLoading(true);
                    presenter.submitCode(result);
                }
                mZBarView.startSpot();
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
            }
        });
        // The rectangle is computed after layout, because the view bounds are zero before then. It
        // is the capture frame shifted up by the title bar height: with a frame top of 300 and a
        // bar height of 120, the rect top is 180.
        flCapture.post(() -> {
            Rect rect = new Rect(flCapture.getLeft(),
                    flCapture.getTop() - rlTitleBar.getHeight(),
                    flCapture.getRight(),
                    flCapture.getBottom() - rlTitleBar.getHeight());
            mZBarView.setRect(rect);
        });

        // The scan line slides from the top to 0.999 of the parent's height every 2.5 seconds,
        // then jumps back and repeats forever.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.999f
        );
        animation.setDuration(2500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        ivScanLine.startAnimation(animation);
    }

    private void initData() {
    }

    @OnClick({R.id.iv_back, R.id.tv_input, R.id.right_container})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_input:
                InputBarCode4OrderActivity.start(this, REQUEST_CODE_INPUT_BARCODE, cartType, promotionEnabled);
                break;
            case R.id.right_container:
                // An order cart closes with RESULT_OK only if CartValidator accepts its items, and
                // otherwise stays open. A complete-order cart closes right away. Any other type
                // opens the purchase cart screen.
                if (cartType.isOrder()) {
                    if (CartValidator.validateCart(this, cartCalculator, cartCalculator.getModelList())) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    return;
                }
                if (cartType.isCompleteOrder()) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                CartPurchaseActivity.launch(this, cartType);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GOODS_SCAN_RESULT:
                // Code 101 closes without setting a result, and 103 closes with RESULT_OK. Any
                // other code leaves the scanner open for more scans.
                if (resultCode == 101) {
                    finish();
                } else if (resultCode == 103) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_CODE_INPUT_BARCODE:
                if (resultCode == 103) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showGoodsList(List<CommodityModel> goods) {
        GoodsCodeScanResult4OrderActivity.start(this, cartType, REQUEST_CODE_GOODS_SCAN_RESULT, goods, promotionEnabled);
    }

    @Override
    public synchronized void setLoading(boolean isLoading) {
        scanSuspended = isLoading;
    }

    @Override
    public void showLoading() {
        // The dialog is built once, on first use, and reused for every later call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Guards against hideLoading being called before showLoading ever created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void onEventMainThread(CartEvent event) {
        // Events for other cart types are ignored. For this cart, type 1 closes the screen and
        // type 2 refreshes the badge count.
        if (!cartType.equals(event.getCartType())) {
            return;
        }
        switch (event.getType()) {
            case 1:
                finish();
                break;
            case 2:
                refreshRedPoint();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(EventBusObject object) {
        // Only event type 1031 is handled, and it closes the screen with RESULT_OK.
        if (1031 == object.getType()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //刷新小红点
    private void refreshRedPoint() {
        // A count of 3 shows the badge with "3". A count of zero or less hides it.
        int number = cartCalculator.getModelCount();
        if (number > 0) {
            rightRedPoint.setVisibility(View.VISIBLE);
            rightRedPoint.setText(number + "");
        } else {
            rightRedPoint.setVisibility(View.GONE);
        }
    }
}
