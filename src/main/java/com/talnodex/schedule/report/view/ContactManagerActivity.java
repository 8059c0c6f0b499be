/*
 * Lists ContactManagerEntity items fetched by an EmployeeListPresenter and is opened from the
 * fragment's contact link. initLayout inflates the layout, binds the views, hides the top-right
 * header text, sets up the list and asks the presenter to refresh. The presenter answers through
 * showReportTypes, which shows the received list, or showError, which toasts any non-empty
 * message. Tapping the top-left header text closes the screen.
 */
package com.talnodex.schedule.report.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.report.presenter.EmployeeListPresenter;
import com.talnodex.schedule.report.entity.ContactManagerEntity;
import com.talnodex.schedule.report.view.adapter.ContactManagerAdapter;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class ContactManagerActivity extends BaseActivity implements ReportTypeListView{
    /**
     * Typed only as the refresh callback; initLayout assigns it before calling onRefresh.
     */
    ReportTypeListView.RefreshCallback presenter;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.managers)
    RecyclerView managers;
    ContactManagerAdapter adapter;
    /**
     * Starts the screen from any Context with no extras.
     */
    public static void  start(Context context)
    {
        Intent intent = new Intent(context,ContactManagerActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_contact_manager);
        // Binding must follow setContentView so the bound ids exist in the view tree.
        ButterKnife.bind(this);
        presenter = new EmployeeListPresenter(this);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.guanliyuan_);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        managers.setLayoutManager(llm);

        DividerItemDecoration2 divider =
                new DividerItemDecoration2(
                        ViewUtils.dpToPx(this, 0.5f),
                        Color.parseColor("#dddddd")
                ).setMarginLeft(
                        ViewUtils.dpToPx(this, 60F)

                );
        managers.addItemDecoration(divider);
        managers.setVerticalScrollBarEnabled(false);
        // Refresh is requested only after the list is configured, so results land in a ready
        // RecyclerView.
        presenter.onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @OnClick(R.id.top_left_text)
    public void onClick() {
        finish();
    }
    @Override
    public void showReportTypes(ArrayList<ContactManagerEntity>  list) {
      // A new adapter is made on each result, so each call replaces the earlier list instead of
      // adding to it.
      adapter = new ContactManagerAdapter(this,list);
      managers.setAdapter(adapter);
      adapter.notifyDataSetChanged();
    }
    @Override
    public void showError(String message)
    {
        // Null or empty messages produce no toast.
        if(!TextUtils.isEmpty(message)){
            ToastUtils.showToast(this,message);
        }
    }
}
