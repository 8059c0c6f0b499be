/*
 * Screen for typing a bar code while building a cart. It reads the cart request and promotion flag
 * from its launch intent, gets the CartCalculator for that cart, and hands typed codes to
 * GoodsCodeScanPresenter while a loading dialog is shown. Matches open
 * GoodsCodeScanResult4OrderActivity with request code 1001, and that screen's result codes 101 and
 * 103 close this one. While it is alive, it listens on EventBus for cart events that close it or
 * refresh the cart count badge, and for an event that ends it with RESULT_OK.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartEvent;
import com.talnodex.purchase_sale_stock.order.display.CartValidator;
import com.talnodex.purchase_sale_stock.order.page.cart.purchase.CartPurchaseActivity;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 手动输入条形码页面
 *
 */
public class InputBarCode4OrderActivity extends UserTrackActivity implements GoodsCodeScanContract.CodeScanView {

    /**
     * The extra keys "carttype" and "promotion" must match the ones initData reads. The caller
     * receives this screen's result under requestCode.
     */
    public static void start(Activity activity, int requestCode, CartRequest cartRequest, boolean promotion) {
        Intent intent = new Intent();
        intent.putExtra("carttype", cartRequest);
        intent.putExtra("promotion", promotion);
        intent.setClass(activity, InputBarCode4OrderActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * initView, onClick and onEventMainThread use this without a null check, so the "carttype"
     * extra must be present.
     */
    private CartRequest cartType;
    private CartCalculator calculator;

    private boolean promotion;

    private GoodsCodeScanPresenter presenter;
    private LoadingDialog loadingDialog;

    @BindView(R.id.et_input)
    EditText etInput;

    @BindView(R.id.right_red_point)
    TextView rightRedPoint;

    @BindView(R.id.right_text)
    TextView rightText;

    @BindView(R.id.right_image)
    ImageView rightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView reads cartType and refreshRedPoint reads
        // calculator.
        initData();
        initView();

        // Registered after the views are bound, since the event handlers update rightRedPoint. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        cartType = (CartRequest) intent.getSerializableExtra("carttype");
        // Defaults to true when the extra is missing.
        promotion = intent.getBooleanExtra("promotion", true);

        calculator = CartCalculator.getInstance(cartType);
        presenter = new GoodsCodeScanPresenter(this, calculator, promotion);
    }

    private void initView() {
        setContentView(R.layout.activity_input_bar_code_order);
        ButterKnife.bind(this);

        // Order and complete-order carts show a text label and hide the image. Every other cart
        // clears the text and shows the image.
        if (cartType.isOrder() || cartType.isCompleteOrder()) {
            rightText.setText(R.string.dingdanshangpin);
            rightImage.setVisibility(View.GONE);
        } else {
            rightText.setText("");
            rightImage.setVisibility(View.VISIBLE);
        }
        refreshRedPoint();
    }

    @OnClick({R.id.iv_back, R.id.tv_toggle, R.id.tv_confirm, R.id.right_container})
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and toggle both close the screen without setting a result.
            case R.id.iv_back:
            case R.id.tv_toggle:
                finish();
                break;
            case R.id.tv_confirm:
                onConfirm();
                break;
            // An order cart returns 103 only after CartValidator accepts the cart. A
            // complete-order cart returns 103 at once. Any other cart opens CartPurchaseActivity
            // and keeps this screen open.
            case R.id.right_container:
                if (cartType.isOrder()) {
                    if (CartValidator.validateCart(this, calculator, calculator.getModelList())) {
                        setResult(103);
                        finish();
                    }
                } else if (cartType.isCompleteOrder()) {
                    setResult(103);
                    finish();
                } else {
                    CartPurchaseActivity.launch(this, cartType);
                }
                break;
            default:
                break;
        }
    }

    private void onConfirm() {
        // Trimmed first, so input made only of spaces counts as empty and shows the prompt without
        // a lookup.
        String code = etInput.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            showMessage(ResourceHelper.getString(R.string.qingshurutiaoxingma));
            return;
        }

        presenter.submitCode(code);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showGoodsList(List<CommodityModel> goodsList) {
        GoodsCodeScanResult4OrderActivity.start(this, cartType, 1001, goodsList, promotion);
    }

    /**
     * Left empty; the loading state is shown only through showLoading and hideLoading.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showLoading() {
        // Created lazily on first use and reused afterwards. The dismiss listener does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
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
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Events for another cart are ignored. Type 1 closes the screen, type 2 refreshes the badge,
     * and other types do nothing.
     */
    public void onEventMainThread(CartEvent event) {
        if (cartType.equals(event.getCartType())) {
            switch (event.getType()) {
                case 1:
                    finish();
                    break;
                case 2:
                    refreshRedPoint();
                    break;
            }
        }
    }

    /**
     * Only type 1031 acts: it ends the screen with RESULT_OK.
     */
    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            case 1031:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * For example, a count of 3 shows "3" in the badge; a count of 0 or less hides it.
     */
    private void refreshRedPoint() {
        int count = calculator.getModelCount();
        if (count > 0) {
            rightRedPoint.setVisibility(View.VISIBLE);
            rightRedPoint.setText("" + count);
        } else {
            rightRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * From the result screen, 101 closes this screen without a result and 103 is passed on to this
     * screen's caller. Any other code leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == 101) {
                    finish();
                } else if (resultCode == 103) {
                    setResult(103);
                    finish();
                }
                break;
        }
    }
}
