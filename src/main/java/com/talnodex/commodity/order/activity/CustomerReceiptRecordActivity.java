/*
 * Shows a customer's receipt records, passed in the launching intent, in a divided list under a
 * header row. The header displays the name given to start. Tapping the bottom bar opens customer
 * detail for the code given to start. onCreate checks isValid, then runs initFields before
 * initViews. initViews relies on the inflater and records that initFields fills.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.ReceiptRecord;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerReceiptRecordActivity extends UserTrackActivity {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;

    private Activity activity;
    private LayoutInflater inflater;
    private String paramName;
    private String paramCode;
    /**
     * Deserialized from the intent; handed to the adapter as is, so the list shown is exactly the
     * one given to start.
     */
    private List<ReceiptRecord> records;

    /**
     * records must not be null, because it is copied into a new ArrayList, whose constructor
     * throws on null. The copy travels as a Serializable extra, so ReceiptRecord must be
     * serializable for the launch to work.
     */
    public static void start(Context context, String paramName,String paramCode, @NonNull List<ReceiptRecord> records) {
        Intent starter = new Intent(context, CustomerReceiptRecordActivity.class);
        starter.putExtra("param_name", paramName);
        starter.putExtra("param_code", paramCode);
        starter.putExtra("param_infos", new ArrayList<>(records));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isValid returns true, so the else branch always runs here.
        if (!isValid()) {
            finish();
        } else {
            initFields();
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isValid() {
        return true;
    }

    private void initFields() {
        activity = this;
        inflater = LayoutInflater.from(this);
        paramName = getIntent().getStringExtra("param_name");
        paramCode = getIntent().getStringExtra("param_code");
        // Unchecked cast, matching the ArrayList that start stores under "param_infos".
        records = (ArrayList<ReceiptRecord>) getIntent().getSerializableExtra("param_infos");
    }

    private void initViews() {
        setContentView(R.layout.activity_customer_receipt_record);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The divider is half a dp, converted to pixels with the application context, so each gap
        // scales with screen density.
        recyclerView.addItemDecoration(new DividerDecoration.Builder(activity)
                .size(ViewUtils.dpToPx(SOSApplication.getAppContext(), 0.5F))
                .drawable(R.drawable.layer_divider)
                .build());

        // Inflated with the list as parent so layout params resolve, but not attached; the adapter
        // adds it as a header row above the records.
        View header = inflater.inflate(R.layout.item_order_customer_receipt_record_header, recyclerView, false);
        ((TextView) header.findViewById(R.id.tv_value)).setText(paramName);
        ReceiptRecordAdapter adapter = new ReceiptRecordAdapter(records);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.fl_bottom)
    public void onViewClicked() {
        // Opens the customer detail flow for the code passed to start.
        CustomerDetailActivity.checkAndStart((Context) this, paramCode);
    }
}
