/*
 * Shows a customer's related-work rows in a vertical list and sends each tap to the matching
 * screen. initViews builds static rows from permission checks. When ordering permission is
 * granted, the presenter fetches order and overdue figures and calls showOrderItems and
 * showOverdueItem, which put report rows at the top of the same list. An event of type 1035 reruns
 * that fetch with isEvent true, so the report rows are overwritten in place instead of inserted
 * again.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.page.detail.relatedwork.adapter.CustomerRelatedWorkAdapter;
import com.talnodex.customer.page.detail.relatedwork.entity.OrderStatistics.OrderSummary;
import com.talnodex.data.UserInfo;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusUpdateObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.purchase_sale_stock.order.page.customer_order.CustomerOrContactOrderListActivity;
import com.talnodex.userdefined.approve.CustomerRelateApproveActivity;
import com.talnodex.userdefined.daily.CustomerRelateDailyActivity;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.ui.activity.MyProjectActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerRelatedWorkFragment extends BaseFragment implements CustomerRelatedWorkView {

    @BindView(R.id.items)
    RecyclerView items;
    private CustomerDetail customerDetail;
    /**
     * Backing list shared with the adapter. Report rows occupy the first indexes and the
     * permission rows follow, so the fixed indexes used in the show methods depend on this order.
     */
    private List<WorkItem> workItems;
    private CustomerRelatedWorkPresenter presenter;
    private CustomerRelatedWorkAdapter adapter;
    /**
     * Released in onDestroyView, which clears the bound RecyclerView field.
     */
    Unbinder unbinder;
    /**
     * Request code handed to SelectCommodityActivity.launch for the order-create row.
     */
    private int selectCommodityRequestCode = 101;

    /**
     * Stores the customer under "customer_detail", the key onCreate reads back, so the fragment
     * should be created through this method.
     */
    public static CustomerRelatedWorkFragment newInstance(CustomerDetail customerDetail) {
        Bundle args = new Bundle();
        args.putParcelable("customer_detail", customerDetail);
        CustomerRelatedWorkFragment fragment = new CustomerRelatedWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_customer_relative_work_new, null);
        // Binding must come before initViews, which configures the items RecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, as newInstance does.
        customerDetail = getArguments().getParcelable("customer_detail");
        presenter = new CustomerRelatedWorkPresenter(this);
        // The summary is requested only with the M_PSI permission, the same check that adds the
        // order-create row, so report rows only join a list that already holds that row. The
        // result comes back through postToMainThread and needs workItems and adapter, which
        // initViews creates in onCreateView.
        if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
            presenter.loadOrderSummary(customerDetail.getCode(), false);
        }
        // Pairs with the unregister in onDestroy so events stop reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows are added in a fixed order (order-create, project, approval, journal), each only when
     * its permission is allowed. With none allowed, the list starts empty.
     */
    private void initViews(View view) {
        workItems = new ArrayList<>();
        if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
            WorkItem item = new WorkItem();
            item.setId("F_PSI_ORDER_CREATE");
            item.setName(ResourceHelper.getString(R.string.kedinghuoshangpin));
            item.setIcon(R.drawable.icon_order_commodity);
            workItems.add(item);
        }
        if (AuthorityManager.getInstance().isAllowed("M_PROJECT")) {
            WorkItem item = new WorkItem();
            item.setId("M_PROJECT");
            item.setName(ResourceHelper.getString(R.string.xiangguanxiangmu));
            item.setIcon(R.drawable.new_work_project_btn);
            workItems.add(item);
        }

        if (AuthorityManager.getInstance().isAllowed("M_APPROVAL")) {
            WorkItem item = new WorkItem();
            item.setId("M_APPROVAL");
            item.setName(ResourceHelper.getString(R.string.xiangguanshenpi));
            item.setIcon(R.drawable.new_work_new_approve_btn);
            workItems.add(item);
        }

        if (AuthorityManager.getInstance().isAllowed("M_JOURNEL")) {
            WorkItem item = new WorkItem();
            item.setId("M_JOURNEL");
            item.setName(ResourceHelper.getString(R.string.xiangguanrizhi));
            item.setIcon(R.drawable.new_work_new_work_daily_btn);
            workItems.add(item);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        items.setLayoutManager(layoutManager);
        items.setVerticalScrollBarEnabled(false);
        adapter = new CustomerRelatedWorkAdapter(attachedActivity, this, workItems);
        adapter.setListener(new CustomerRelatedWorkAdapter.OnWorkItemClickListener() {
            @Override
            public void onItemClick(WorkItem item) {
                // Taps do nothing when no customer was passed, since every branch needs it.
                if (customerDetail == null) {
                    return;
                }

                // Dispatch is by row id. The ids F_PSI_ORDER, PSI_RETURN_ORDER and
                // PSI_CUSTOMER_OVERDUE come from the rows added by the show methods.
                if ("M_PROJECT".equals(item.getId())) {
                    Intent intent = new Intent(attachedActivity, MyProjectActivity.class);
                    intent.putExtra("myproject_intent_empcode", UserInfo.getUserInfo().getEmpCode());
                    intent.putExtra("myproject_intent_customer", (Parcelable) customerDetail);
                    startActivity(intent);
                } else if ("M_APPROVAL".equals(item.getId())) {
                    CustomerRelateApproveActivity.start(CustomerRelatedWorkFragment.this, customerDetail);
                } else if ("M_JOURNEL".equals(item.getId())) {
                    CustomerRelateDailyActivity.start(CustomerRelatedWorkFragment.this, customerDetail);
                } else if ("F_PSI_ORDER".equals(item.getId())) {
                    // The boolean picks the list: false here for orders, true in the next branch
                    // for returns.
                    CustomerOrContactOrderListActivity.startCustomerOrderList(attachedActivity, customerDetail.getCode(), false);
                } else if ("PSI_RETURN_ORDER".equals(item.getId())) {
                    CustomerOrContactOrderListActivity.startCustomerOrderList(attachedActivity, customerDetail.getCode(), true);
                } else if ("F_PSI_ORDER_CREATE".equals(item.getId())) {
                    SelectCommodityActivity.launch(getActivity(), selectCommodityRequestCode, new CartRequest(customerDetail.getCode(), true));
                } else if ("PSI_CUSTOMER_OVERDUE".equals(item.getId())) {
                    final Object reportData = item.getData();
                    // The overdue list opens only when the row carries an OrderSummary and its
                    // amount is not the "-" the presenter writes when no overdue money is known.
                    if (reportData instanceof OrderSummary) {
                        OrderSummary orderSummary = (OrderSummary) reportData;
                        if (orderSummary != null && orderSummary.getOrderAmount() != "-") {
                            OverDueListActivity.start(getActivity(), customerDetail.getCode());
                        }
                    }
                }
            }
        });
        items.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showToast(String string) {
        ToastUtils.showToast(attachedActivity, string);
    }

    /**
     * On first load, the purchase row goes in at 0 and the return row at 1, pushing the static
     * rows down by two. The overdue row inserted afterwards at 1 then gives purchase, overdue,
     * return. With isEvent true, positions 0 and 1 are overwritten and only those two are redrawn.
     */
    @Override
    public void showOrderItems(OrderSummary purchaseOrder, OrderSummary returnOrder, boolean isEvent) {
        WorkItem item = new WorkItem();
        item.setId("F_PSI_ORDER");
        item.setFunDiv(WorkItem.TYPE_REPROT);
        item.setData(purchaseOrder);
        if (isEvent) {
            workItems.set(0, item);
        } else {
            workItems.add(0, item);
        }
        WorkItem item2 = new WorkItem();
        item2.setId("PSI_RETURN_ORDER");
        item2.setFunDiv(WorkItem.TYPE_REPROT);
        item2.setData(returnOrder);
        if (isEvent) {
            workItems.set(1, item2);
            adapter.notifyItemRangeChanged(0, 2);
        } else {
            workItems.add(1, item2);
            adapter.notifyItemRangeInserted(0, 2);
        }
    }

    /**
     * Inserts at index 1 on first load, or overwrites index 1 on an event. The presenter calls
     * this after the order rows, so on first load index 1 falls between the purchase and return
     * rows.
     */
    @Override
    public void showOverdueItem(OrderSummary overDue, boolean isEvent) {
        WorkItem item = new WorkItem();
        item.setId("PSI_CUSTOMER_OVERDUE");
        item.setFunDiv(WorkItem.TYPE_REPROT);
        item.setData(overDue);
        if (isEvent) {
            workItems.set(1, item);
            adapter.notifyItemRangeChanged(1, 1);
        } else {
            workItems.add(1, item);
            adapter.notifyItemRangeInserted(1, 1);
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread. Only type 1035 triggers a refresh,
     * with isEvent true so rows are replaced rather than added.
     */
    public void onEventMainThread(EventBusUpdateObject bus) {
        if (1035 == bus.getType() && presenter != null) {
            presenter.loadOrderSummary(customerDetail.getCode(), true);
        }
    }
}
