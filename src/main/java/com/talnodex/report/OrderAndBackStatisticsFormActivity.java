/*
 * Shows order and return statistics for one department and lets the user drill down through its
 * sub-departments. start packs a department code, name and time range into the launch intent.
 * initContent seeds a breadcrumb fragment with that department and creates the statistics table
 * fragment with the same values as arguments. The table reports in-place drill-downs through
 * onLevelSelected, which appends a breadcrumb level, and breadcrumb taps return through
 * onLevelClick, which reloads the table for the tapped level. Back navigation pops breadcrumb
 * levels first and closes the screen only when none can be popped.
 */
package com.talnodex.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.ui.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.adapter.DeptEntry;
import com.talnodex.report.adapter.SiftItem;

public class OrderAndBackStatisticsFormActivity extends BaseActivity implements HorizontalLevelFragment.LevelSelectListener
        , HorizontalLevelFragment.LevelClickListener {

    @Nullable
    @BindView(R.id.top_activity_name)
    TextView mTvTitle;

    @Nullable
    @BindView(R.id.tv_top_left)
    TextView mTvTopLeft;

    @BindView(R.id.iv_menu_pop)
    ImageView ivMenuPop;

    private HorizontalLevelFragment levelFragment;
    private OrderAndBackStatisticsFormFragment formFragment;

    /**
     * The four extra keys must match those read back in initContent, where a missing time comes
     * back as 0.
     */
    public static void start(Context context, String deptCode, String deptName, long start, long end) {
        Intent intent = new Intent(context, OrderAndBackStatisticsFormActivity.class);
        intent.putExtra("key_code", deptCode);
        intent.putExtra("key_name", deptName);
        intent.putExtra("key_start_time", start);
        intent.putExtra("key_end_time", end);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initContent();
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.act_report_order_and_back_form;
    }

    protected void initContent() {
        mTvTitle.setText(R.string.anbumenchakan);

        Intent intent = getIntent();
        String deptCode = intent.getStringExtra("key_code");
        String deptName = intent.getStringExtra("key_name");
        long start = intent.getLongExtra("key_start_time", 0);
        long end = intent.getLongExtra("key_end_time", 0);

        FragmentManager fm = getSupportFragmentManager();

        levelFragment = (HorizontalLevelFragment) fm.findFragmentById(R.id.level_fragment);
        // The launching department becomes the first breadcrumb level.
        levelFragment.addLevel(new DeptEntry(deptName, deptCode));
        levelFragment.setListener(this);

        // Looking the fragment up by tag first means a recreated activity keeps the fragment the
        // manager restored instead of adding a second one, so the arguments are only set on first
        // creation.
        formFragment = (OrderAndBackStatisticsFormFragment) fm.findFragmentByTag("key_form_fragment");
        if (formFragment == null) {
            formFragment = new OrderAndBackStatisticsFormFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_code", deptCode);
            bundle.putString("key_name", deptName);
            bundle.putLong("key_start_time", start);
            bundle.putLong("key_end_time", end);
            formFragment.setArguments(bundle);

            fm.beginTransaction().replace(R.id.report_form_layout, formFragment, "key_form_fragment").commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.tv_top_left)
    void onBackClick() {
        // A false result from goBack means no level was popped, so the screen closes; a null level
        // fragment also closes it.
        if (levelFragment == null || !levelFragment.goBack()) {
            finish();
        }
    }

    @OnClick(R.id.tv_top_close)
    void onCloseClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routing the system back key through onBackClick makes it pop breadcrumb levels the same
        // way the top-left button does.
        onBackClick();
    }

    @Override
    public void onLevelSelected(SiftItem item) {
        levelFragment.addLevel(item);
    }

    @Override
    public void onLevelClick(SiftItem item, int type) {
        formFragment.setKeyword(item.getCode());
        formFragment.refresh();
    }
}
