/*
 * Lists a customer's receipt entries and lets the user add, edit, delete, mark a default or pick
 * one. A presenter built in initData from the customer code, name and preselected id loads the
 * list and calls back through showReceiptInfos, showEditReceipt, openNewReceipt and
 * finishWithResult. When opened for an order, picking an entry, or a reload that asks for
 * auto-binding, also updates that order's consignee through the presenter. Add and edit screens
 * are opened with request code 101, and any return with that code reloads the list.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.adapter.ReceiptInfoAdapter;
import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;
import com.talnodex.commodity.presenter.ReceiptInfoPresenter2;
import com.talnodex.commodity.view.StockCheckView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class ReceiptInfoListActivity extends BaseActivity implements StockCheckView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.rv_receipt_list)
    RecyclerView rvReceiptList;
    @BindView(R.id.tv_new_receipt_info)
    TextView tvNewReceiptInfo;
    private ReceiptInfoAdapter adapter;

    private StockCheckPresenter presenter;

    /**
     * Index of the entry last marked default; it starts at 0, the first entry, and chooses which
     * entry auto-binding uses.
     */
    private int selectedPosition;
    private boolean fromOrder;
    private long orderId;

    /**
     * A null selectedReceipt is sent as an empty selected_code. The order flag and id are not put,
     * so initData reads them as false and 0.
     */
    public static void start(Activity activity, String customerCode, String customerName,
                             ReceiptInfo selectedReceipt, int requestCode) {
        Intent intent = new Intent(activity, ReceiptInfoListActivity.class);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("customer_name", customerName);
        intent.putExtra("selected_code", selectedReceipt == null ? "" : selectedReceipt.getReceiptInfoId());
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Started through the fragment so the result goes to the fragment's onActivityResult; only
     * this path carries the order flag and order id.
     */
    public static void startFromFragment(Fragment fragment, String customerCode, String customerName,
                                         ReceiptInfo selectedReceipt, int requestCode, boolean fromOrder,long orderId){
        Intent intent = new Intent(fragment.getContext(), ReceiptInfoListActivity.class);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("customer_name", customerName);
        intent.putExtra("selected_code", selectedReceipt == null ? "" : selectedReceipt.getReceiptInfoId());
        intent.putExtra("isFromOrder",fromOrder);
        intent.putExtra("orderId",orderId);
        fragment.startActivityForResult(intent, requestCode);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String customerCode = getIntent().getStringExtra("customer_code");
        String customerName = getIntent().getStringExtra("customer_name");
        String selectedCode = getIntent().getStringExtra("selected_code");
        fromOrder = getIntent().getBooleanExtra("isFromOrder", false);
        // Without these extras the screen behaves as a plain picker: fromOrder is false and
        // orderId is 0.
        orderId = getIntent().getLongExtra("orderId", 0);
        presenter = new ReceiptInfoPresenter2(this);
        presenter.init(customerCode, customerName, selectedCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_receipt_info_list);
        ButterKnife.bind(this);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.shouhuoxinxi);

        adapter = new ReceiptInfoAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvReceiptList.setLayoutManager(llm);
        // 8dp light grey gap between entries.
        DividerItemDecoration2 decoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 8.0f), Color.parseColor("#f4f4f4"));
        rvReceiptList.addItemDecoration(decoration);
        rvReceiptList.setAdapter(adapter);
        adapter.setListener(new ReceiptInfoAdapter.OnReceiptActionListener() {
            @Override
            public void onDelete(int position) {
                presenter.deleteReceiptInfo(position);
            }

            @Override
            public void onEdit(int position) {
                presenter.editReceiptInfo(position);
            }

            @Override
            public void onContainerClick(final int position) {
                // From an order, the tapped entry is first sent as the consignee, and
                // viewReceiptInfo runs only from onDone. Outside an order it runs at once.
                if (fromOrder){
                    // The entry's string id is parsed to a long, the form updateOrderConsignee
                    // takes.
                    final long id =  StringUtils.parseLong(adapter.getItems().get(position).getId());
                    presenter.updateOrderConsignee(ReceiptInfoListActivity.this,
                            orderId,
                            id,
                            new SimpleCallback() {
                                @Override
                                public void onDone() {
                                   presenter.viewReceiptInfo(position);
                                }

                                @Override
                                public void onFailure(int code, String message) {

                                }
                            });
                }else{
                    presenter.viewReceiptInfo(position);
                }
            }

            @Override
            public void onDefaultChecked(int position) {
                // Saved before the presenter call so the reload that follows can auto-bind this
                // same index.
                selectedPosition = position;
                presenter.setDefaultReceipt(position);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadReceiptInfos();
    }

    @OnClick({R.id.top_left_text, R.id.tv_new_receipt_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_new_receipt_info:
                presenter.addReceiptInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add and edit screens use 101, so returning from either reloads the list;
        // resultCode is not checked, so a cancelled screen reloads too.
        if (101 == requestCode) {
            presenter.loadReceiptInfos();
        }
    }

    @Override
    public void showReceiptInfos(final ArrayList<ReceiptInfo2> infos,boolean autoToBind) {
        adapter.setItems(infos);
        // Auto-binding needs an order context, a presenter request and a non-empty list. It sends
        // the entry at selectedPosition with no callback; after the third entry is marked default,
        // index 2 is bound.
        if (fromOrder && autoToBind&&!CollectionUtils.isEmpty(infos)){
            String id = infos.get(selectedPosition).getId();
            presenter.updateOrderConsignee(this,orderId, StringUtils.parseLong(id),null);
        }
    }

    @Override
    public void showEditReceipt(ReceiptInfo info) {
        // The info must be a ReceiptInfo2 or the cast throws; the order flag and id go on to the
        // edit screen.
        NewOrEditReceiptInfoActivity.startForReceipt(this, (ReceiptInfo2) info, 101,fromOrder,orderId);
    }

    @Override
    public void finishWithResult(ReceiptInfo info) {
        Intent intent = new Intent();
        // The chosen entry is returned under the key "result" as a ReceiptInfo2, so the presenter
        // must supply that subtype.
        intent.putExtra("result", (ReceiptInfo2)info);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void openNewReceipt(String code, String name) {
        // A new entry opens without order context, using the same request code 101 so the list
        // reloads on return.
        NewOrEditReceiptInfoActivity.startForCustomer(this, code, name, 101);
    }
}
