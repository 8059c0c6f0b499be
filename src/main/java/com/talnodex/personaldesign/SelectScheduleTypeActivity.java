/*
 * Lets the user pick any of four schedule types and returns the picks to the launching activity.
 * The caller passes the codes already chosen. initData builds the four entries with those codes
 * marked selected, and initLayout binds the views, wires the title bar and fills the list. A tap
 * on a row flips that entry's selection in place. Confirm filters the selected entries into a
 * parcelable result list, while back finishes with no result set.
 */
package com.talnodex.personaldesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.entity.schedule.ScheduleTypeSelectable;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 选择日程类型
 */
public class SelectScheduleTypeActivity extends BaseActivity {

    /**
     * putIntegerArrayListExtra needs an ArrayList, so the codes are copied, and a null list fails
     * here. The picks come back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, List<Integer> codes) {
        Intent intent = new Intent(activity, SelectScheduleTypeActivity.class);
        intent.putIntegerArrayListExtra("param_codes", new ArrayList<Integer>(codes));
        activity.startActivityForResult(intent, requestCode);
    }


    @BindView(R.id.title_bar_view)
    TitleBarView titleBarView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ScheduleTypeAdapter adapter;
    /**
     * Backing list shared with the adapter: taps change its entries and confirm reads them back.
     */
    private ArrayList<ScheduleTypeSelectable> scheduleTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initLayout hands scheduleTypes to the adapter, so this list must be built first. If the
        // activity is opened without start, the extra is absent and codes.contains throws.
        ArrayList<Integer> codes = getIntent().getIntegerArrayListExtra("param_codes");
        scheduleTypes = new ArrayList<>();
        // Each entry gets a display name, a type code from 1 to 4 matching AutoShareSetting's type
        // values, and whether that code was passed in. For example, codes [2, 4] mark the task and
        // training entries selected.
        scheduleTypes.add(new ScheduleTypeSelectable(ResourceHelper.getString(R.string.baifang), 1, codes.contains(1)));
        scheduleTypes.add(new ScheduleTypeSelectable(ResourceHelper.getString(R.string.renwu), 2, codes.contains(2)));
        scheduleTypes.add(new ScheduleTypeSelectable(ResourceHelper.getString(R.string.huiyi), 3, codes.contains(3)));
        scheduleTypes.add(new ScheduleTypeSelectable(ResourceHelper.getString(R.string.peixun), 4, codes.contains(4)));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_schedule_type);
        ButterKnife.bind(this);
        titleBarView.setLeftClickListener(new BackClickListener(this));
        titleBarView.setRightClickListener(new ConfirmClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScheduleTypeAdapter(scheduleTypes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap changes the shared entry in place, so confirm later sees the change, and
                // only this row is redrawn.
                ScheduleTypeSelectable selectable = (ScheduleTypeSelectable) SelectScheduleTypeActivity.this.adapter.getItem(position);
                selectable.setSelected(!selectable.isSelected());
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * No result is set, so the caller receives RESULT_CANCELED.
     */
    final void onBackClicked(View view) {
        finish();
    }

    final void onConfirmClicked(View view) {
        // Keeps only the entries whose flag is set now, in their fixed order, whatever codes the
        // caller first passed.
        List<ScheduleTypeSelectable> list = CollectionUtils.filter(scheduleTypes, new CollectionUtils.CollectionFilter<ScheduleTypeSelectable>() {
            @Override
            public boolean isFit(int index, ScheduleTypeSelectable entry) {
                return entry.isSelected();
            }
        });
        Intent intent = new Intent();
        // The caller must read this exact key string, and it receives whole entries rather than
        // bare codes.
        intent.putParcelableArrayListExtra("reuslt_data", new ArrayList<ScheduleTypeSelectable>(list));
        setResult(RESULT_OK, intent);
        finish();
    }
}
