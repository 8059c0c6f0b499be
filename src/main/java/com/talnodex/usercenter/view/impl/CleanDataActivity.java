/*
 * Storage-cleaning screen that implements CleanDataView for a CacheCleanPresenter. onCreate
 * inflates and binds the layout, then creates the presenter and starts the first scan; the
 * presenter reports back through the view methods. Most of those methods post their work with
 * runOnUiThread, so they may be called from a worker thread. startScanAnimation does not post, and
 * showPieChart sets its items on the calling thread. Tapping clear shows a guide dialog whose
 * listener starts clearing. Success dismisses the progress dialog, shows a toast and starts a
 * fresh scan, while failure only dismisses and toasts.
 */
package com.talnodex.usercenter.view.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.common.CacheCleanPresenter;
import com.talnodex.usercenter.view.CleanDataView;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.PieChartView;

import java.util.ArrayList;

public class CleanDataActivity extends UserTrackActivity implements
        CleanDataView {

    /**
     * Set in initFields to this activity and used for runOnUiThread.
     */
    private Activity activity;
    /**
     * The application context, not the activity.
     */
    private Context context;

    @BindView(R.id.ll_storage_items_bar) LinearLayout llStorageItemsBar;
    @BindView(R.id.ll_storage_scan_result_bar) LinearLayout llStorageScanResultBar; //扫完后的结果显示信息
    @BindView(R.id.bt_clear_data)  Button btClearData; //立即清楚
    @BindView(R.id.iv_scan_storage_progress_img) ImageView ivScanStorageProgressImg; //刷新动效
    @BindView(R.id.tv_scan_storage_progress_text) TextView tvScanStorageProgressText;
    @BindView(R.id.pcv_scan_storage_result) PieChartView pcvScanStorageResult; //扫完后的饼状图
    @BindView(R.id.tv_scan_result) TextView tvScanResult;

    @BindView(R.id.tv_other_space) TextView tvOtherSpace;
    @BindView(R.id.v_other_icon) View vOtherIcon;
    @BindView(R.id.tv_other_text) TextView tvOtherText;
    @BindView(R.id.tv_mgm_space) TextView tvMgmSpace;
    @BindView(R.id.v_mgm_icon) View vMgmIcon;
    @BindView(R.id.tv_mgm_text) TextView tvMgmText;
    @BindView(R.id.tv_usable_space) TextView tvUsableSpace;
    @BindView(R.id.v_usable_icon) View vUsableIcon;
    @BindView(R.id.tv_usable_text) TextView tvUsableText;


    private CacheCleanPresenter presenter;
    /**
     * Built by startScanAnimation. hideScanProgressImage stops the rotation by clearing the view's
     * animation, not through this field.
     */
    private RotateAnimation scanAnimation;
    /**
     * Layout ids handed to DialogManager.showGuideDialog when clear is tapped; the array holds one
     * layout.
     */
    public int[] dialogLayouts = new int[]{
            R.layout.dialog_setting_cleandata1,
    };

    /**
     * The layout must be inflated and bound before the presenter starts calculating, so that any
     * view callback it makes finds the bound fields set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        initPresenter();
    }

    private void initFields() {
        activity = this;
        context = getApplicationContext();
    }

    private void initViews() {
        // ButterKnife.bind looks up views in the inflated layout, so it has to follow
        // setContentView.
        setContentView(R.layout.activity_user_center_clean_data);
        ButterKnife.bind(this);
    }

    private void initPresenter() {
        presenter = new CacheCleanPresenter(this);
        presenter.startCalculate();
    }

    /**
     * Back is routed through the presenter rather than finishing here. Clear only opens the
     * confirmation dialog and does not clear yet.
     */
    @OnClick({R.id.tv_back, R.id.bt_clear_data})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            presenter.back();
        } else if (id == R.id.bt_clear_data) {
            showClearDialog();
        }
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * INVISIBLE keeps the text's space in the layout, unlike the GONE used for the progress image.
     */
    @Override
    public void hideScanProgressText() {
        activity.runOnUiThread(new Runnable() {public void run() {
            tvScanStorageProgressText.setVisibility(View.INVISIBLE);
        }});
    }

    /**
     * Clearing the animation before hiding the image stops the rotation started by
     * startScanAnimation.
     */
    @Override
    public void hideScanProgressImage() {
        activity.runOnUiThread(new Runnable() {public void run() {
            ivScanStorageProgressImg.clearAnimation();
            ivScanStorageProgressImg.setVisibility(View.GONE);
        }});
    }

    @Override
    public void showScanResult() {
        activity.runOnUiThread(new Runnable() {public void run() {
            tvScanResult.setVisibility(View.VISIBLE);
        }});
    }

    @Override
    public void hideScanResult() {
        activity.runOnUiThread(new Runnable() {public void run() {
            tvScanResult.setVisibility(View.INVISIBLE);
        }});
    }

    /**
     * Builds one sentence from the brand name, resource strings and the percentage; for text "35"
     * the figure shows as "35%". The sentence goes into the scan result view, not the progress
     * text view.
     */
    @Override
    public void showScanProgress(final String text) {
        activity.runOnUiThread(new Runnable() {public void run() {
            String s = ResourceHelper.getBrandName() + ResourceHelper.getString2(R.string.jinzhanyong) + text +
                    "%" + ResourceHelper.getString2(R.string.cunchukongjian) + "，" + ResourceHelper.getString2(R.string.jianyiqinglishouji);
            tvScanResult.setText(s);
        }});
    }

    @Override
    public void setClearEnabled(final boolean enabled) {
        activity.runOnUiThread(new Runnable() {public void run() {
            btClearData.setEnabled(enabled);
        }});
    }

    /**
     * Shows the icon, label and size views of all three usage rows together. hideUsageItems
     * reverses this with INVISIBLE, so the layout does not shift.
     */
    @Override
    public void showUsageItems() {
        activity.runOnUiThread(new Runnable() {public void run() {
            vMgmIcon.setVisibility(View.VISIBLE);
            tvMgmText.setVisibility(View.VISIBLE);
            tvMgmSpace.setVisibility(View.VISIBLE);
            vOtherIcon.setVisibility(View.VISIBLE);
            tvOtherSpace.setVisibility(View.VISIBLE);
            tvOtherText.setVisibility(View.VISIBLE);
            vUsableIcon.setVisibility(View.VISIBLE);
            tvUsableSpace.setVisibility(View.VISIBLE);
            tvUsableText.setVisibility(View.VISIBLE);
        }});
    }

    @Override
    public void hideUsageItems() {
        activity.runOnUiThread(new Runnable() {public void run() {
            vMgmIcon.setVisibility(View.INVISIBLE);
            tvMgmText.setVisibility(View.INVISIBLE);
            tvMgmSpace.setVisibility(View.INVISIBLE);
            vOtherIcon.setVisibility(View.INVISIBLE);
            tvOtherSpace.setVisibility(View.INVISIBLE);
            tvOtherText.setVisibility(View.INVISIBLE);
            vUsableIcon.setVisibility(View.INVISIBLE);
            tvUsableSpace.setVisibility(View.INVISIBLE);
            tvUsableText.setVisibility(View.INVISIBLE);
        }});
    }

    @Override
    public void setMgmSpace(final String mgmSpace) {
        activity.runOnUiThread(new Runnable() {public void run() {
            tvMgmSpace.setText(mgmSpace);
        }});
    }

    @Override
    public void setOtherSpace(final String otherSpace) {
        activity.runOnUiThread(new Runnable() {public void run() {
            tvOtherSpace.setText(otherSpace);
        }});
    }

    @Override
    public void setUsableSpace(final String usableSpace) {
        activity.runOnUiThread(new Runnable() {public void run() {
            tvUsableSpace.setText(usableSpace);
        }});
    }

    /**
     * Posted to the UI thread like the other view calls; clearClickListener is passed to the
     * dialog as its click listener.
     */
    public void showClearDialog() {
        activity.runOnUiThread(new Runnable() {public void run() {
            DialogManager.getInstance(CleanDataActivity.this).showGuideDialog(dialogLayouts, ResourceHelper.getString2(R.string.lijiqingchu),clearClickListener);
        }});
    }

    /**
     * The clicked view is cast to TextView, so it must be a TextView or a subclass such as Button.
     * Its label changes to the in-progress string before the presenter starts clearing.
     */
    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((TextView)view).setText(ResourceHelper.getString2(R.string.qinglizhong__));
            presenter.clearCache();
        }
    };

    /**
     * After a successful clear, a new scan starts so the figures and the chart reflect the freed
     * space.
     */
    @Override
    public void onClearSuccess() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DialogManager.getInstance(CleanDataActivity.this).dismissProgressDialog();
                ToastUtil.showToastFromApp(CleanDataActivity.this,ResourceHelper.getString2(R.string.qinglichenggong));
                presenter.startCalculate();
            }
        });
    }

    /**
     * Unlike success, no rescan starts, so the previous figures stay on screen.
     */
    @Override
    public void onClearFailure() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                DialogManager.getInstance(CleanDataActivity.this).dismissProgressDialog();
                ToastUtil.showToastFromApp(CleanDataActivity.this,ResourceHelper.getString2(R.string.qinglishibai));
            }
        });
    }

    /**
     * Runs on the calling thread, so it must be called from the UI thread. The image turns from 0
     * to 359 degrees about its centre every 2000 ms and restarts Integer.MAX_VALUE times, in
     * effect until it is cleared.
     */
    @Override
    public void startScanAnimation() {
        scanAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        scanAnimation.setDuration(2000);
        scanAnimation.setRepeatCount(Integer.MAX_VALUE);
        scanAnimation.setRepeatMode(RotateAnimation.RESTART);
        // 设置插值器，此时是线性插值器（匀速转动）
        scanAnimation.setInterpolator(new LinearInterpolator());
        ivScanStorageProgressImg.startAnimation(scanAnimation);
    }

    /**
     * The items are set on the calling thread; only making the chart visible and drawing it are
     * posted to the UI thread.
     */
    @Override
    public void showPieChart(ArrayList<PieChartView.PieChartItem> PieChartItems) {
        pcvScanStorageResult.setChartItems(PieChartItems);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                pcvScanStorageResult.setVisibility(View.VISIBLE);
                pcvScanStorageResult.showChart();
            }
        });
    }

}
