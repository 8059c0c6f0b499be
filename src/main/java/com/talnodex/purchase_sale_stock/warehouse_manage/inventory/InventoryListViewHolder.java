/*
 * Fills one inventory record row with the warehouse name, the date, the creating employee's name
 * and a formatted pair of commodity kind counts. Taps on the row go to an optional listener.
 * InventoryListActivity's holder factory creates each holder and sets that listener.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventorySummary;
import com.talnodex.util.DateUtils2;

/**
 * 盘点列表ViewHolder
 */
public class InventoryListViewHolder extends ItemViewHolder {


    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_warehouse_from)
    TextView tv_warehouse_from;
    @BindView(R.id.tv_warehouse_to)
    TextView tv_warehouse_to;

    /**
     * Null until setItemClickListener is called. Until then, taps are ignored.
     */
    private ItemClickListener<InventorySummary> itemClickListener;

    InventoryListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(DataItem wrapper, int position) {
        // The DataItem's raw payload must be an InventorySummary, as InventoryListActivity wraps
        // it; any other payload throws ClassCastException.
        InventorySummary item = (InventorySummary) wrapper.getRaw();
        tvName.setText(item.getWarehouseName()); // 仓库名称
        tvStatus.setText(DateUtils2.formatDate(item.getInventoryOn())); // 日期


        String code = item.getCreatedBy();
        // Looks up the employee by user code. An unknown code shows the placeholder string instead
        // of a name.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
        String empName = employee == null ? ResourceHelper.getString(R.string.wu) : employee.getName();
        tv_warehouse_from.setText(ResourceHelper.getString(R.string.pandianrenyuan) + "：" + empName);
        // The format string gets the out-kind count first and the in-kind count second, so its
        // placeholders must follow that order.
        String desc = String.format(ResourceHelper.getString(R.string.pandianshangpinzhonglei_desc), item.getStorageOutCommodityKind(), item.getStorageInCommodityKind());
        tv_warehouse_to.setText(desc);

        // The listener is replaced on every bind, so a tap reports the current position and item
        // rather than those of a row this holder showed earlier.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener<InventorySummary> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
