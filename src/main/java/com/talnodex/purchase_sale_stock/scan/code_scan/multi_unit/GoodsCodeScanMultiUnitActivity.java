/*
 * Scans bar codes with the camera and builds a list of scanned commodities, each with a chosen
 * unit and count, for the caller. start asks for camera permission and launches the screen only
 * once it is granted. onCreate creates a ScanMultiUnitPresenter with op, binds the views and
 * mounts a DataListFragment whose rows forward deletes, count changes and unit changes to the
 * presenter. Codes from the camera or from manual entry go to presenter.onCodeScanned. The
 * presenter then drives the screen through the View methods here: choosing a model or unit,
 * changing rows, and finishing with returnWrappers.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit;

import android.app.Activity;
import android.content.DialogInterface;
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
import cn.talnodex.commodity.model.CommodityUnit;
import cn.qrcode.core.QRCodeView;
import cn.qrcode.core.ZBarView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.flags.BitFlags;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.purchase_sale_stock.scan.InputBarCodeActivity;
import com.talnodex.purchase_sale_stock.scan.choose.CommodityModelChooseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.ItemsDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫码识别（多单位）
 */
public class GoodsCodeScanMultiUnitActivity extends UserTrackActivity
        implements ScanMultiUnitContract.View {

    private BitFlags flags;
    /**
     * Read from the "op" extra, defaulting to 0, and passed to the presenter.
     */
    private int op;
    /**
     * Label for the confirm button; null when the caller passed none, because getStringExtra
     * returns null for a missing extra.
     */
    private String confirmText;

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

    /**
     * Created in initPresenter before initViews, because initList and the scan delegate both call
     * it.
     */
    private ScanMultiUnitContract.Presenter presenter;

    private FragmentManager fragmentManager;
    private DataListFragment listFragment;
    private DataListAdapter adapter;

    /**
     * The same object as this. The holder factory uses it to build holders.
     */
    private Activity activity;

    /**
     * Throws IllegalStateException unless the activity is a FragmentActivity, because the
     * permission request runs through its support FragmentManager. The intent is built only in
     * onGranted. On denial a short toast appears and nothing starts, so the caller receives no
     * activity result.
     */
    public static void start(final Activity activity,
                             final int requestCode,
                             String confirmText,
                             final int op) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("activity 必须是 FragmentActivity 的实现类");
        }

        PermissionHelper.requestPermissionsInFragment(
                ((FragmentActivity) activity).getSupportFragmentManager(),
                PermissionConstants.CAMERA,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        Intent intent = new Intent();
                        intent.setClass(activity, GoodsCodeScanMultiUnitActivity.class);
                        intent.putExtra("confirmText", confirmText);
                        intent.putExtra("op", op);
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDenied) {
                        Toast toast = Toast
                                .makeText(
                                        activity,
                                        ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyong),
                                        Toast.LENGTH_SHORT);
                        toast.show();
                    }
                },
                "camera"
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter must come before initViews, since initList hands the list fragment to the
        // presenter.
        if (!readExtras(savedInstanceState)) {
            finish();
        } else {
            initPresenter();
            initViews();
            initEmpty();
        }
    }

    private boolean readExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        confirmText = intent.getStringExtra("confirmText");
        op = intent.getIntExtra("op", 0);
        return true;
    }

    private void initPresenter() {
        activity = this;
        // fragmentManager must be set here, because initList uses it to find or add the list
        // fragment.
        fragmentManager = this.getSupportFragmentManager();
        presenter = new ScanMultiUnitPresenter(this, op);
    }

    private void initViews() {
        // The layout is inflated and bound before startScanLineAnimation, initList and the
        // delegate touch the bound views.
        setContentView(R.layout.activity_bar_code_scan_multi_unit_new);

        ButterKnife.bind(this);

        startScanLineAnimation();

        initList();

        tvConfirm.setText(confirmText);

        mZBarView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String code) {
                // Null or empty decoded strings are dropped, so the presenter only sees non-empty
                // codes.
                if (!TextUtils.isEmpty(code)) {
                    presenter.onCodeScanned(code);
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {

            }
        });

        // Posting defers the work until after layout, because the capture frame's bounds and the
        // title bar's height are still 0 before the first layout pass. The rect is shifted up by
        // the title bar height. For example, a frame top of 300 with a 120-pixel title bar gives a
        // recognition top of 180.
        flCapture.post(new Runnable() {
            @Override
            public void run() {
                Rect frame = new Rect(
                        flCapture.getLeft(),
                        flCapture.getTop() - rlTitleBar.getHeight(),
                        flCapture.getRight(),
                        flCapture.getBottom() - rlTitleBar.getHeight()
                );
                //设置扫码框 识别区域
                mZBarView.setRect(frame);
            }
        });
    }

    private void startScanLineAnimation() {
        flags = new BitFlags();
        flags.addFlags(2);
        // X stays fixed while Y runs from 0 to 0.999 of the parent's height over 2.5 seconds. The
        // animation then restarts from the top, endlessly.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.999f);
        animation.setDuration(2500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        ivScanLine.startAnimation(animation);
    }

    @Override
    protected void onStart() {
        // The camera opens on every start and is released in onStop, so it is not held while the
        // screen is hidden. startSpot begins recognition.
        super.onStart();
        // 启动扫码控件
        mZBarView.startCamera();
        mZBarView.showScanRect();
        mZBarView.startSpot();
    }

    @Override
    protected void onStop() {
        // 停止扫码控件
        mZBarView.stopCamera();
        // The camera is stopped before the superclass call, while the view is still in its started
        // state.
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //销毁二维码扫描控件
        mZBarView.onDestroy();
        super.onDestroy();
    }

    private void initList() {
        // An existing list fragment in the container, such as one the FragmentManager restored
        // after recreation, is reused so that a second one is not stacked on top.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }
        listFragment.setRefreshing(false);
        // Pull-to-refresh is turned off; rows come only from the presenter through insertItem and
        // the other View methods.
        listFragment.setRefreshEnabled(false);
        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_code_scan_list_multi_unit_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int type) {
                        GoodsCodeScanMultiUnitViewHolder holder
                                = new GoodsCodeScanMultiUnitViewHolder(activity, itemView);
                        holder.setDeleteListener(new GoodsCodeScanMultiUnitViewHolder.OnDeleteListener() {
                            @Override
                            public void onDelete(int position) {
                                presenter.onItemDeleted(position);
                            }
                        });
                        holder.setUnitCountListener(new GoodsCodeScanMultiUnitViewHolder.OnUnitCountChangeListener() {
                            @Override
                            public void onUnitCountChanged(int position, int unitIndex, BigDecimal unitCount, DataItem item) {
                                presenter.onUnitCountChanged(position, unitIndex, unitCount, item);
                            }
                        });
                        holder.setUnitSelectListener(new GoodsCodeScanMultiUnitViewHolder.OnUnitSelectListener() {
                            @Override
                            public void onUnitSelected(int position, int unitIndex, DataItem item) {
                                presenter.onUnitIndexChanged(position, unitIndex, item);
                            }
                        });
                        return holder;
                    }
                });
        listFragment.setAdapter(adapter);

        // The presenter receives the fragment only after its adapter has been set.
        presenter.setupDataList(listFragment);
    }

    private void initEmpty() {

    }

    @OnClick({R.id.iv_back, R.id.tv_input, R.id.tv_confirm})
    public void onClick(View v) {
        // The three views share this handler and are told apart by id.
        int id = v.getId();

        if (id == R.id.iv_back) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();

        } else if (id == R.id.tv_input) {
            // Manual entry comes back under 1003 and is handled in onActivityResult the same way
            // as a scanned code.
            InputBarCodeActivity.start(this, 1003);

        } else if (id == R.id.tv_confirm) {
            // Focus is cleared from the list first, so any focused view in the rows gives it up
            // before the presenter gathers the data.
            View view = listFragment.getView();
            if (view != null) {
                view.clearFocus();
            }
            presenter.onDataReady();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the model chooser opened by refreshCommodityList; 1003 is manual bar code entry.
        // Cancelled results, or results without data, are ignored.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK && data != null) {
                    CommodityModel model = (CommodityModel) data.getSerializableExtra("model");
                    presenter.onCommoditySelected(model);
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK && data != null) {
                    String code = data.getStringExtra("bar_code");
                    presenter.onCodeScanned(code);
                }
                break;
        }
    }

    /**
     * The number of units decides the path. With 0 units nothing is added and scanning resumes.
     * With 1 unit it is added at index 0 right away. With 2 or more, a dialog of unit names opens;
     * for units [box, piece], tapping the second calls addWrapper(model, 1). Scanning then resumes
     * when the dialog is dismissed. Nothing happens, and scanning is not resumed, once the
     * activity is no longer alive.
     */
    @Override
    public void startGoodsChoose(final CommodityModel model) {
        if (isActivityAlive()) {
            List<CommodityUnit> unitList = model.getUnitList();
            int unitListSize = CollectionUtils.size(unitList);
            if (unitListSize == 0) {
                hideLoading();
            } else if (unitListSize == 1) {
                presenter.addWrapper(model, 0);
                hideLoading();
            } else {
                final List<String> unitNames = CollectionUtils.convert(unitList,
                        new CollectionUtils.Converter<CommodityUnit, String>() {
                            @Override
                            public String convert(int index, CommodityUnit item) {
                                return item.getUnitName();
                            }
                        });
                ItemsDialog unitDialog = new ItemsDialog(this)
                        .setItems(unitNames)
                        .setOnItemClickListener(
                                new ItemsDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ItemsDialog dialog,
                                                             int position,
                                                             String item) {
                                        presenter.addWrapper(model, position);
                                    }
                                }
                        );
                unitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideLoading();
                    }
                });
                unitDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Guards against calls that arrive before the views are bound.
        if (mZBarView != null) {
            // startSpot restarts recognition.
            mZBarView.startSpot();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void insertItem(final int position,
                              DataItem item) {
        adapter.insertItem(position, item);
    }

    @Override
    public void updateItem(int position, ModelMultiUnitWrapper wrapper) {
        // The wrapper is passed as the change payload, so the row can be partly rebound with it
        // instead of fully redrawn.
        adapter.notifyItemChanged(position, wrapper);
    }

    @Override
    public void moveItem(final int from, final int to) {
        adapter.moveItem(from, to);
    }

    @Override
    public void refreshCommodityList(List<CommodityModel> modelList) {
        // Opens the chooser with op 0, so it returns the picked model under 1001, and
        // onActivityResult passes it to onCommoditySelected.
        CommodityModelChooseActivity.start(this, 1001, modelList, 0);
    }

    @Override
    public void removeItem(final int position) {
        adapter.removeItem(position);
    }

    @Override
    public void setListVisible(boolean visible) {
        // The confirm button and the list are shown or hidden together.
        tvConfirm.setVisibility(visible? View.VISIBLE: View.GONE);
        flFragmentContainer.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    @Override
    public void returnCommodity(CommodityModel model) {
        // Opens the detail page and leaves this screen running, unlike returnWrappers, which
        // finishes it.
        CommodityDetailNavigator.openDetail(this, String.valueOf(model.getId()), null);
    }

    @Override
    public void returnWrappers(List<ModelMultiUnitWrapper> wrapperList) {
        Intent intent = new Intent();
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one; the
        // caller reads it under "model_wrappers".
        intent.putParcelableArrayListExtra("model_wrappers", new ArrayList<>(wrapperList));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void scrollToPosition(int position) {
        listFragment.scrollToPosition(position);
    }




}
