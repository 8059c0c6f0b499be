/*
 * Lists schedule types loaded through VisitListPresenter and opens a settings screen for the
 * tapped type. initLayout builds the header and the list, then requests the types.
 * onScheduleLoaded fills the adapter, and returning from settings with result data triggers a
 * reload.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.adapter.ScheduleTypeAdapter;
import com.talnodex.visit.callback.ScheduleListCallback;
import com.talnodex.visit.entity.ScheduleType;
import com.talnodex.visit.presenter.VisitListPresenter;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程类型管理页面
 */
public class ScheduleTypeManagerActivity extends BaseActivity implements View.OnClickListener, ScheduleListCallback {

    private RecyclerView typeRecycler;
    private VisitListPresenter typePresenter;
    private List<ScheduleType> typeList;
    private ScheduleTypeAdapter typeAdapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_schedule_type_manager);
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.richengleixingguanli));
        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);
        typeRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        typeRecycler.setLayoutManager(layoutManager);
        initTypeList();
    }

    private void initTypeList() {
        typeList = new ArrayList<>();
        typeAdapter = new ScheduleTypeAdapter(this, typeList);
        // The raw listener delivers each item as Object, which is cast to ScheduleType. Its string
        // type must parse as an int, or Integer.parseInt throws NumberFormatException.
        typeAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                final ScheduleType scheduleType = (ScheduleType) data;
                Intent intent = new Intent(ScheduleTypeManagerActivity.this, ScheduleManageSettingActivity.class);
                intent.putExtra("type", Integer.parseInt(scheduleType.getType()));
                startActivityForResult(intent, 1);

            }
        });
        typeRecycler.setAdapter(typeAdapter);
        typePresenter = new VisitListPresenter(this);
        // The activity passes itself as the callback, so results arrive in onScheduleLoaded.
        typePresenter.loadVisitList(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        }
    }

    @Override
    public void onScheduleLoaded(List<ScheduleType> list) {
        typeList = list;
        typeAdapter.setItems(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any return from request 1 that carries an Intent, whatever the result code.
        if(data!=null&&requestCode==1){
            typePresenter.loadVisitList(this);
        }
    }
}
