/*
 * Lets the user type a barcode by hand and returns it to the caller only if it matches at least
 * one commodity. On confirm, the trimmed code is looked up on a pooled background thread through
 * CompositeGoodsDataSource. A match finishes with RESULT_OK and the code in the "bar_code" extra.
 * No match or a failure shows a long toast and leaves the screen open. Back and toggle just finish
 * without setting a result, so the caller receives Android's default RESULT_CANCELED.
 */
package com.talnodex.purchase_sale_stock.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class InputBarCodeActivity extends UserTrackActivity {

    @BindView(R.id.et_input)
    EditText etInput;

    /**
     * The caller gets requestCode back in onActivityResult, together with the "bar_code" extra on
     * success.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, InputBarCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * setContentView must run before ButterKnife.bind, because binding looks up views in the
     * inflated layout.
     */
    private void initViews() {
        setContentView(R.layout.activity_input_bar_code);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all three ids; the binding class routes each click here.
     */
    @OnClick({R.id.iv_back, R.id.tv_toggle, R.id.tv_confirm})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_toggle) {
            finish();
        } else if (id == R.id.tv_confirm) {
            submit();
        }
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty, which shows a short prompt toast
        // and skips the lookup.
        String barCode = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(barCode)) {
            showMessage(ResourceHelper.getString2(R.string.qingshurutiaoxingma));
            return;
        }
        checkBarCode(barCode);
    }

    private void returnResult(String barCode) {
        Intent intent = new Intent();
        intent.putExtra("bar_code", barCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void checkBarCode(final String barCode) {
        // The lookup runs off the main thread through the cached executor.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CompositeGoodsDataSource.create().getGoodsAttributes(barCode, new DataCallback<List<CommodityModel>>() {
                    @Override
                    public void onSuccess(List<CommodityModel> data) {
                        // Zero matches keeps the screen open with a long toast, posted to the UI
                        // thread.
                        if (CollectionUtils.size(data) == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast(InputBarCodeActivity.this,
                                            ResourceHelper.getString2(R.string.zhaobudaopipeideshangpin));
                                }
                            });
                        } else {
                            // Any match accepts the code; only the typed code is returned, not the
                            // matched models.
                            returnResult(barCode);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, final String message) {
                        // The data source's failure message is shown as is, posted to the UI
                        // thread; errorType is not used.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(InputBarCodeActivity.this, message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * A short toast, used for input validation; lookup results use long toasts.
     */
    private void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }
}
