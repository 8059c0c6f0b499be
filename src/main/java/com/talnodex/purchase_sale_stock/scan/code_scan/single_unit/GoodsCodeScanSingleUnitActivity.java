/*
 * Runs a camera barcode scanner that collects scanned goods into an editable list and returns the
 * resulting unit wrappers to the caller. Callers go through start or startWithModels, which first
 * obtain camera permission and then pass the button text, the operation code and any preselected
 * wrappers as extras. onCreate reads those extras, builds a SingleUnitScanPresenter, binds the
 * views and installs a DataListFragment whose rows forward delete, count and unit edits to the
 * presenter. Camera scans, manually typed codes and goods picked from a chooser all go to the
 * presenter, which calls back through the SingleUnitView methods to update rows, open other
 * screens or finish with a result.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

import com.talnodex.ResUtil;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.flags.BitFlags;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.scan.InputBarCodeActivity;
import com.talnodex.purchase_sale_stock.scan.choose.CommodityModelChooseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsCodeScanSingleUnitActivity extends UserTrackActivity implements SingleUnitContract.SingleUnitView {

    /**
     * @param confirmButtonText 确定按钮的文字
     * @param op 操作类型
     */
    public static void start(final Activity activity, final int requestCode, final String confirmButtonText, int op) {
        // Same as startWithModels with no preselected list, so the scanner opens with an empty
        // list.
        startWithModels(activity, requestCode, confirmButtonText, op, null);
    }

    /**
     * Requires a FragmentActivity because the permission request runs in a fragment of its support
     * FragmentManager, and any other Activity throws IllegalStateException before anything is
     * requested. The scanner is started only from onGranted with requestCode, so the caller's
     * onActivityResult receives the "model_wrappers" list that showUnitList sets.
     */
    public static void startWithModels(final Activity activity, final int requestCode, final String confirmButtonText, final int op, final List<ModelSingleUnitWrapper> models) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("activity 必须是 FragmentActivity 的实现类");
        }
        PermissionHelper.requestPermissionsInFragment(
                ((FragmentActivity) activity).getSupportFragmentManager(),
                PermissionConstants.CAMERA,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        final Intent intent = new Intent();
                        intent.setClass(activity, GoodsCodeScanSingleUnitActivity.class);
                        intent.putExtra("confirmText", confirmButtonText);
                        intent.putExtra("op", op);
                        if (models != null) {
                            // putParcelableArrayListExtra needs an ArrayList, so the given List is
                            // copied. A null list adds no extra, and readIntent then reads null.
                            ArrayList<ModelSingleUnitWrapper> arrayList = new ArrayList<>(models);
                            intent.putParcelableArrayListExtra("ModelSingleUnitWrapper", arrayList);
                        }
                        activity.startActivityForResult(intent, requestCode);
                    }
                    @Override
                    public void onDenied(@NonNull List<String> permissionsDenied) {
                        // On denial only a toast is shown and no activity is started, so the
                        // caller gets no result for requestCode.
                        Toast toast = Toast.makeText(activity, ResUtil.getString(R.string.baoqian_ninweishouquangaiyingyong), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                },
                "camera");
    }

    private Activity activity;
    private FragmentManager fragmentManager;
    @BindView(R.id.zbarview)
    ZBarView mZBarView;
    @BindView(R.id.iv_scan_line)
    ImageView ivScanLine;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.fl_capture)
    FrameLayout flCapture;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;

    /** 列表相关 */
    private DataListFragment listFragment;
    private DataListAdapter adapter;
    /** 逻辑处理相关 */
    private SingleUnitContract.SingleUnitPresenter presenter;
    private String confirmText;
    private int opType;
    /**
     * Null when the caller passed no models, and handed as it is to the presenter.
     */
    private List<ModelSingleUnitWrapper> selectedWrappers;

    private BitFlags scanHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (readIntent(savedInstanceState)) {
            // Order matters: initPresenter runs first because initViews uses fragmentManager in
            // initList, calls presenter.setView, and installs a scan delegate that calls the
            // presenter.
            initPresenter();
            initViews();
            initExtras();
        } else {
            finish();
        }
    }

    private boolean readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        confirmText = intent.getStringExtra("confirmText");
        opType = intent.getIntExtra("op", 0);
        selectedWrappers = intent.getParcelableArrayListExtra("ModelSingleUnitWrapper");
        return true;
    }

    private void initPresenter() {
        this.activity = this;
        this.fragmentManager = getSupportFragmentManager();
        presenter = new SingleUnitScanPresenter(this, opType, selectedWrappers);
    }

    private void initViews() {
        setContentView(R.layout.activity_bar_code_scan_multi_unit_new);
        // Binding must follow setContentView so that the ViewBinding finds zbarview, tv_confirm
        // and the other ids, and initScanAnimation and initList rely on those bound fields.
        ButterKnife.bind(this);
        initScanAnimation();
        initList();
        tvConfirm.setText(confirmText);
        mZBarView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                // Empty results are ignored, but startSpot is called either way so that scanning
                // resumes after each result.
                if (!TextUtils.isEmpty(result)) {
                    presenter.searchGoods(result);
                }
                mZBarView.startSpot();
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
            }
        });
        // 设置扫码区域 (矩形)
        flCapture.post(new Runnable() {
            @Override
            public void run() {
                // Shifts the capture frame's bounds up by the title bar's height. For example, a
                // frame with top 300 and bottom 900 under a 120-pixel bar gives a rect from 180 to
                // 780. The work is posted so the sizes are read after layout.
                Rect scanRect = new Rect(flCapture.getLeft(), flCapture.getTop() - rlTitleBar.getHeight(), flCapture.getRight(), flCapture.getBottom() - rlTitleBar.getHeight());
                mZBarView.setRect(scanRect);
            }
        });


    }

    private void initScanAnimation() {
        scanHelper = new BitFlags();
        scanHelper.addFlags(2);
        // Moves the scan line vertically from the top of its parent to 99.9% of the parent's
        // height, with no horizontal movement.
        TranslateAnimation lineAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.999f
        );
        lineAnimation.setDuration(2500);
        // -1 is Animation.INFINITE, so with RESTART the line jumps back to the top every 2500 ms.
        lineAnimation.setRepeatCount(-1);
        lineAnimation.setRepeatMode(Animation.RESTART);
        ivScanLine.startAnimation(lineAnimation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens in onStart and is released in onStop, so it is held only while the
        // screen is visible, and startSpot begins recognition.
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
        super.onDestroy();
    }

    private void initList() {
        // After recreation the FragmentManager restores the list fragment in
        // fl_fragment_container, so that fragment is reused instead of a second one being added.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }
        // The list has no pull-to-refresh and only shows what the presenter pushes into it.
        listFragment.setRefreshing(false);
        listFragment.setRefreshEnabled(false);
        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_code_scan_list_single_unit_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        // Each holder gets the activity as its context because its number dialog
                        // needs a FragmentActivity's fragment manager.
                        final GoodsCodeScanSingleUnitViewHolder holder = new GoodsCodeScanSingleUnitViewHolder(activity, itemView);
                        holder.setDeleteListener(new GoodsCodeScanSingleUnitViewHolder.OnDeleteListener() {
                            @Override
                            public void onDelete(int position) {
                                // Delete is reported to the presenter by position and nothing is
                                // removed here. showSelectedUnit is what removes a row from the
                                // adapter.
                                GoodsCodeScanSingleUnitActivity.this.presenter.selectUnit(position);
                            }
                        });
                        holder.setCountListener(new GoodsCodeScanSingleUnitViewHolder.OnCountChangeListener() {
                            @Override
                            public void onCountChanged(int position, BigDecimal count, DataItem item) {
                                // Count edits go to presenter.updatePrice and unit changes go to
                                // presenter.updateCount, each with the row position and its
                                // DataItem.
                                GoodsCodeScanSingleUnitActivity.this.presenter.updatePrice(position, count, item);
                            }
                        });
                        holder.setUnitListener(new GoodsCodeScanSingleUnitViewHolder.OnUnitChangeListener() {
                            @Override
                            public void onUnitChanged(int position, int unitIndex, DataItem item) {
                               GoodsCodeScanSingleUnitActivity.this.presenter.updateCount(position, unitIndex, item);
                            }
                        });
                        return holder;
                    }
                });
        listFragment.setAdapter(adapter);
        //Presenter也addView
        presenter.setView(listFragment);
    }

    private void initExtras() {
    }

    @OnClick({
            R.id.iv_back,
            R.id.tv_input,
            R.id.tv_confirm,
    })
    public void onClick(View v) {
        // Clicks arrive here through the ViewBinding's debounced listeners for iv_back, tv_input
        // and tv_confirm.
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_input) {//手动输入
            // Request code 1003 matches the branch in onActivityResult that passes the typed
            // "bar_code" to presenter.searchGoods, the same path a camera scan takes.
            InputBarCodeActivity.start(this, 1003);
        } else if (viewId == R.id.tv_confirm) {
            // Focus is cleared from the list before presenter.refresh so that a row field still
            // being edited gives up focus first.
            View parentView = listFragment.getView();
            if (parentView != null) {
                parentView.clearFocus();
            }
            presenter.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    String barcode = data.getStringExtra("bar_code");//扫描结果
                    presenter.searchGoods(barcode);
                }
                break;
            case 1001:
                // 1001 is the request code showGoodsList uses, so this is the model picked in the
                // chooser, and it is added to the list through presenter.addGoods.
                if(resultCode == Activity.RESULT_OK && data != null) {
                    CommodityModel model = (CommodityModel) data.getSerializableExtra("model");
                    //更新商品列表数据
                    presenter.addGoods(model);
                }
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showPrice(int index, DataItem item) {
        // Passes the DataItem as payload. The row's bindPayloads reads it as the first element to
        // refresh count and unit without a full rebind.
        adapter.notifyItemChanged(index, item);
    }

    @Override
    public void showUnit(int index, ModelSingleUnitWrapper model) {
        adapter.notifyItemChanged(index, model);
    }

    @Override
    public void showCount(int index, int count) {
        adapter.moveItem(index, count);
    }

    @Override
    public void showGoodsList(List<CommodityModel> results) {
        // Opens the chooser with request code 1001 for the matching goods, and the pick comes back
        // in onActivityResult.
        CommodityModelChooseActivity.start(this, 1001, results, 0);
    }

    @Override
    public void showSelectedUnit(int position) {
        adapter.removeItem(position);
    }

    @Override
    public void setLoading(boolean isLoading) {
        tvConfirm.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        flFragmentContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGoods(CommodityModel model) {
        // Opens the goods detail page using the model id converted to a string.
        CommodityDetailNavigator.open(this, String.valueOf(model.getId()), null);
    }

    @Override
    public void showUnitList(List<ModelSingleUnitWrapper> models) {
        // Finishes with RESULT_OK and the list, copied to an ArrayList, under "model_wrappers" for
        // the activity that called startWithModels.
        Intent data = new Intent();
        ArrayList<ModelSingleUnitWrapper> arrayList = new ArrayList<>(models);
        data.putParcelableArrayListExtra("model_wrappers", arrayList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void removeUnit(int index) {
        // Only scrolls the list to index and leaves the adapter unchanged.
        listFragment.scrollToPosition(index);
    }
}
