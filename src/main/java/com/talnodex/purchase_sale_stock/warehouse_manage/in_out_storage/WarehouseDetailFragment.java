/*
 * Shows the detail page of one stock transfer record: a header with serial number, outgoing and
 * incoming warehouse lines, manager, creator, remark and status, then a grouped commodity list and
 * a footer that opens the transfer records page. createHeaderView caches the header's text views,
 * and onViewCreated adds the footer to the adapter. showRecord is the entry point for data:
 * bindDetail fills the cached header views, then setListData fills the list. So showRecord must
 * run after createHeaderView. bindDetail stores the looked-up manager and creator employees in
 * fields, and onClick reads them to open a contact page.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.StockRecordDetail;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.StockRecordDetail.StockRecordDetailItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.newbase.GroupedRecordAdapter;
import com.talnodex.purchase_sale_stock.warehouse_manage.newbase.RecordDetailBaseFragment;
import com.talnodex.purchase_sale_stock.warehouse_manage.newbase.StorageDetailAdapter;
import com.talnodex.util.DateUtils2;

public class WarehouseDetailFragment extends RecordDetailBaseFragment<Number, StockRecordDetailItem> implements View.OnClickListener{

    private final String TAG = WarehouseDetailFragment.class.getSimpleName();

    private TextView serialNumView;
    private TextView fromWarehouseView;

    private TextView toWarehouseView;
    private TextView managerView;
    private TextView creatorView;
    private TextView markView;
    private TextView statusView;
    private View headerView3;
    private TextView managerTitleView;
    private LinearLayout managerLayout;
    /**
     * Set by bindDetail from the record's user codes and read by onClick; null when no employee
     * matches the code.
     */
    private Employee managerEmployee;
    private Employee creatorEmployee;

    @Override
    public View createHeaderView() {
        // Inflated without a parent; every header field below is assigned here, and bindDetail
        // writes into them, so bindDetail before this method would hit null views.
        headerView3 = View.inflate(activity, R.layout.item_head_storage_transfter_detail, null);
        serialNumView = (TextView) headerView3.findViewById(R.id.tv_serial_num);
        fromWarehouseView = (TextView) headerView3.findViewById(R.id.tv_warehouse_from);
        toWarehouseView = (TextView) headerView3.findViewById(R.id.tv_warehouse_to);
        managerView = (TextView) headerView3.findViewById(R.id.tv_manager);
        creatorView = (TextView) headerView3.findViewById(R.id.tv_creator);
        markView = (TextView) headerView3.findViewById(R.id.tv_mark);
        statusView = (TextView) headerView3.findViewById(R.id.tv_serial_status);
        managerTitleView = (TextView)headerView3.findViewById(R.id.transfer_manager_title);
        managerLayout = (LinearLayout)headerView3.findViewById(R.id.ll_manager);
        return headerView3;
    }

    private View createFooterView() {
        View headerView3 = View.inflate(activity,R.layout.item_footer_storage_transfter_detail,null);
        // Clicking anywhere on the footer opens the transfer records list for the id passed in the
        // fragment arguments.
        headerView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the argument under the key exactly as spelled here; a missing argument
                // gives 0.
                long recordId = getArguments().getLong("transerId", 0);
                TransferRecordsActivity.start(getActivity(), recordId);
            }
        });
        return headerView3;
    }


    @Override
    public GroupedRecordAdapter<Number, StockRecordDetailItem> createAdapter() {
        return new StorageDetailAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the grouped entry from the fragment's own adapter and unwraps its item; the
        // commodity model id is passed to the detail navigator as a decimal string.
        StockRecordDetailItem item = this.adapter.getItem(position).item;
        long commodityId = item.getModelId();
        CommodityDetailNavigator.start(activity,String.valueOf(commodityId), null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the adapter being in place once super.onViewCreated returns, so the footer is
        // added only after that call.
        adapter.addFooterView(createFooterView());
    }

    private void bindDetail(StockRecordDetail stockRecordDetail) {

        serialNumView.setText(stockRecordDetail.getSerialNum());

        // Builds the outgoing line as formatted out time, then 从, the source warehouse name, then
        // 调出; for example an out date of D and warehouse A gives "D从A调出".
        String fromWarehouse = DateUtils2.formatDate(stockRecordDetail.getOutTime()) + "从"
                + stockRecordDetail.getFromWarehouseName()+"调出";

       // The in time is shown only for state 2; in every other state it stays empty, so the
       // incoming line begins directly with 调入 and the target warehouse name.
       String intime = "";
        if(stockRecordDetail.getState() == 2){
             intime = String.format(DateUtils2.formatDate(stockRecordDetail.getInTime()));
        }

        fromWarehouseView.setText(fromWarehouse);

        toWarehouseView.setText(intime+"调入"+stockRecordDetail.getToWarehouseName());
        // Both employees are resolved by user code from the local employee manager; an unknown
        // code yields null and an empty name.
        managerEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, stockRecordDetail.getManagerCode());
        creatorEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, stockRecordDetail.getCreatorCode());
        String managerName = managerEmployee == null ? "" : ImMessageUtil.getEmployeeDisplayName(managerEmployee);
        String creatorName = creatorEmployee == null ? "" :ImMessageUtil.getEmployeeDisplayName(creatorEmployee);
        // A deleted employee gets the plain text color and no listener; any other case, including
        // a null employee, registers this fragment as listener, and onClick then rejects null and
        // deleted employees.
        if(creatorEmployee!=null && creatorEmployee.isDeleted()){
            creatorView.setTextColor(ResourceHelper.getColorValue(R.color.common_text));
        }else {
            creatorView.setOnClickListener(this);
        }
        if(managerEmployee!=null && managerEmployee.isDeleted()){
            managerView.setTextColor(ResourceHelper.getColorValue(R.color.common_text));
        }else {
            managerView.setOnClickListener(this);
        }
        creatorView.setText(creatorName);
        managerView.setText(managerName);
        markView.setText(stockRecordDetail.getRemark());
        // State 1 to 3 maps to array index 0 to 2, e.g. state 3 reads element 2; any other state
        // leaves the status view with whatever text it already had.
        if (stockRecordDetail.getState() > 0 && stockRecordDetail.getState() <= 3) { // Only valid state value can be bind
            statusView.setText(getContext().getResources().getStringArray(R.array.warehouse_transfer_status)[stockRecordDetail.getState() - 1]);
        }

    }

    public void showRecord(StockRecordDetail stockRecordDetail) {
        bindDetail(stockRecordDetail);
        // Header first, then the list, which receives the total commodity kind count together with
        // the detail entries.
        setListData(stockRecordDetail.getTotalCommodityKind(), stockRecordDetail.getDetail()); // 为刷明细
    }

    @Override
    public void onClick(View view) {
        // The same listener serves both name views, so the view id tells which employee to open;
        // the null and deleted checks are repeated because a null employee still gets the
        // listener.
        switch (view.getId()) {
            case R.id.tv_manager:
                if (managerEmployee!= null&& !managerEmployee.isDeleted()) {
                    ContactInfoActivity.start(getActivity(), managerEmployee.getCode());
                }
                break;
            case R.id.tv_creator:
                if (creatorEmployee != null && !creatorEmployee.isDeleted()) {
                   ContactInfoActivity.start(getActivity(), creatorEmployee.getCode());
                }
                break;
        }
    }
}
