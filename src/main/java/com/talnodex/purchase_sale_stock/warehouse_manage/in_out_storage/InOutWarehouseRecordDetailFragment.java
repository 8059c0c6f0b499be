/*
 * Shows the detail of one stock-in or stock-out record. An inOutType of 1 selects the in-storage
 * wording, and any other value selects the out-storage wording. The view from createEmptyView
 * holds the record-level fields: serial number, status, warehouse and time, creator, manager and
 * remark. The view from createHeaderView holds the list title and kind count, and
 * StorageRecordDetailAdapter renders the commodity rows. bindData is the entry point: once both
 * data and view are ready, it pins the commodity matching modelId to the top, inserts a summary
 * row, and then fills both header views through setupListeners and fillNestedHeader. Taps on the
 * creator, the manager or the linked number in the remark open other screens.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.RecordDetailBaseFragment;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class InOutWarehouseRecordDetailFragment extends RecordDetailBaseFragment<RecordDetailBean> implements View.OnClickListener {
    private TextView tvSerialNum, tvRecordStatus, tvWarehouse, tvCreateBy, tvManager, tvMark;
    private final String indentText = "        ";
    private int inOutType;
    private TextView nestedLeftText;
    private TextView nestedRightText;
    private View headerNestedView;
    private long modelId;
    private boolean hasTargetModel = false;
    private View headerView;
    private Employee createByEmployee;
    private Employee managerEmployee;

    /**
     * The arguments go into the Bundle under IN_OUT and MODELID so that onCreate can read them
     * back, including after the system recreates the fragment.
     */
    public static InOutWarehouseRecordDetailFragment newInstance(int inOutType, long modelId) {
        Bundle args = new Bundle();
        InOutWarehouseRecordDetailFragment fragment = new InOutWarehouseRecordDetailFragment();
        args.putInt("IN_OUT", inOutType);
        args.putLong("MODELID", modelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments fall back to type 1 and modelId 0. modelId is the commodity that
        // bindData moves to the top of the list.
        inOutType = args.getInt("IN_OUT", 1);
        modelId = args.getLong("MODELID", 0);
        GrowingIO.getInstance().setPageName(this, inOutType == 1 ? "商品入库记录详情" : "商品出库记录详情");
    }

    @Override
    public View createEmptyView() {
        // The record-level views are kept in fields because setupListeners fills them later, only
        // after bindData has data to show.
        headerView = View.inflate(activity, R.layout.item_head_inout_storage_detail, null);
        tvSerialNum = (TextView) headerView.findViewById(R.id.tv_serial_num);

        tvRecordStatus = (TextView) headerView.findViewById(R.id.tv_record_status);
        tvWarehouse = (TextView) headerView.findViewById(R.id.tv_warehouse);
        tvCreateBy = (TextView)headerView.findViewById(R.id.tv_createby);
        tvManager = (TextView)headerView.findViewById(R.id.tv_manager);
        tvMark = (TextView) headerView.findViewById(R.id.tv_mark);
        return headerView;
    }

    @Override
    public View createHeaderView() {
        // These title and kind-count views are written by fillNestedHeader.
        headerNestedView = View.inflate(activity, R.layout.item_nested_head_inout_storage_detail, null);
        nestedLeftText = (TextView) headerNestedView.findViewById(R.id.tv_nested_head_left);
        nestedRightText = (TextView) headerNestedView.findViewById(R.id.tv_nested_head_right);
        return headerNestedView;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // The adapter gets inOutType at construction, so onCreate must already have read it.
        return new StorageRecordDetailAdapter(inOutType);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommodityItem commodity = (CommodityItem) adapter.getItem(position);
        // Type 0 rows are commodities. Type 1 rows are the summary rows inserted in bindData
        // and do not navigate.
        if (commodity.getItemType() == 0) {
            CommodityDetailNavigator.openCommodityDetail(activity, String.valueOf(commodity.getModelId()), null);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public void fillNestedHeader() {
        // With a pinned target commodity, the title is built from several string resources around
        // the in or out label. Without one, a single resource per record type is used.
        if (hasTargetModel) {
            String inOut = ResourceHelper.getString(inOutType == 1 ? R.string.ruku : R.string.chuku);
            nestedLeftText
                    .setText(ResourceHelper.getString(R.string.tongshiersheng) + inOut + ResourceHelper.getString(R.string.de) + ResourceHelper.getString(R.string.qita) + ResourceHelper.getString(R.string.shangpin));

        } else {
            String title = ResourceHelper.getString(inOutType == 1 ? R.string.rukumingxi : R.string.chukumingxi);
            nestedLeftText.setText(title);
        }
        String totalCount = String.valueOf(data.getTotalModelKind());
        // When the target is pinned first, the count covers only the other kinds, so one is
        // subtracted: 5 kinds with a target gives "4".
        if (hasTargetModel) {
            totalCount = String.valueOf(data.getTotalModelKind() - 1);
        }
        String rightText = ResourceHelper.getString(R.string.gong) + totalCount + ResourceHelper.getString(R.string.zhongshangpin);
        SpannableString styledText = new SpannableString(rightText);
        // The colour and size spans cover only the number. indexOf finds where "4" starts inside
        // prefix + "4" + suffix, and the span ends totalCount.length() characters later.
        styledText.setSpan(new ForegroundColorSpan(0xffe15151), rightText.indexOf(totalCount), rightText.indexOf(totalCount) + totalCount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size is converted from 15 dp to pixels because the one-argument AbsoluteSizeSpan
        // constructor takes pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ViewUtils.dpToPx(SOSApplication.getAppContext(), 15.0F));
        styledText.setSpan(sizeSpan, rightText.indexOf(totalCount), rightText.indexOf(totalCount) + totalCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nestedRightText.setText(styledText);
    }

    public void setupListeners() {
        // Requires data to be set. bindData calls this only after the list has been built.
        tvSerialNum.setText(ResourceHelper.getString(R.string.danhao) + ":" + data.getSerialNum());
        tvRecordStatus.setText(data.getTypeName(inOutType));
        String warehouseRawText = ResourceHelper.getString(R.string.cangku_);
        String timeRawText = ResourceHelper.getString(inOutType == 1 ? R.string.rukushijian_ : R.string.chukushijian_);
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append(warehouseRawText).append(data.getWarehouseName()).append("\n").append(timeRawText)
                .append(DateUtils2.formatDateTime(data.getStorageOn()));
        String warehouseText = descBuilder.toString();
        SpannableString warehouseStyledText = new SpannableString(warehouseText);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(0xff999999);
        // Only the two label parts of the two-line text are recoloured. The warehouse name and the
        // formatted storage time keep the default colour.
        warehouseStyledText.setSpan(grayColorSpan, warehouseText.indexOf(warehouseRawText), warehouseText.indexOf(warehouseRawText) + warehouseRawText
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        warehouseStyledText.setSpan(new ForegroundColorSpan(0xff999999), warehouseText.indexOf(timeRawText), warehouseText.indexOf(timeRawText) + timeRawText
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWarehouse.setText(warehouseStyledText);

        // 经手人
        createByEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, data.getCreateBy());
        String name = createByEmployee == null ? "" : ImMessageUtil.getEmployeeDisplayName(createByEmployee);
        tvCreateBy.setText(name);

        // 仓管员
        managerEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, data.getManagerCode());
        String managerName = managerEmployee == null ? "" : ImMessageUtil.getEmployeeDisplayName(managerEmployee);
        tvManager.setText(managerName);

        // 备注
        tvMark.setMovementMethod(LinkMovementMethod.getInstance());
        tvMark.setText(buildRemarkText());
        // Deleted employees get the plain text colour and no listener, so their names cannot be
        // tapped.
        if (createByEmployee != null && createByEmployee.isDeleted()) {
            tvCreateBy.setTextColor(ResourceHelper.getColorValue(R.color.common_text));
        } else {
            tvCreateBy.setOnClickListener(this);
        }

        if (managerEmployee != null && managerEmployee.isDeleted()) {
            tvManager.setTextColor(ResourceHelper.getColorValue(R.color.common_text));
        } else {
            tvManager.setOnClickListener(this);
        }
    }

    private CharSequence buildRemarkText() {
        String remark = data.getRemark();
        String numText = data.getAssociateBizNum();
        // The remark is returned unchanged when the remark or the number is empty, when the number
        // does not appear in the remark, or when the associate type is -1. Otherwise, the first
        // occurrence of the number becomes a link.
        if (TextUtils.isEmpty(remark) || TextUtils.isEmpty(numText)) {
            return remark;
        }
        int start = remark.indexOf(numText);
        if (start < 0 || start >= remark.length()) {
            return remark;
        }
        if (data.getAssociateTypeNumber() == -1) {
            return remark;
        }
        // Example: remark "ref X123" with number "X123" gives start 4 and a span over characters 4
        // to 8.
        SpannableString spanRemark = new SpannableString(remark);
        spanRemark.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Types 1 and 2 open a commodity detail by the associated id, and type 3 opens a
                // transfer detail. Any other type makes the link do nothing.
                switch (data.getAssociateTypeNumber()) {
                    case 1:
                    case 2:
                        CommodityDetailNavigator.openCommodityDetailById(getActivity(), Long.valueOf(data.getAssociateBizId()));
                        break;
                    case 3:
                        WarehouseTransferDetailActivity.start3(getActivity(), 0, data.getAssociateBizId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set. Because super is not called, the underline that
                // ClickableSpan draws by default is left out.
                ds.setColor(ResourceHelper.getColorValue(R.color.light_blue));
            }
        }, start, start + numText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanRemark;
    }

    @Override
    public void bindData(RecordDetailBean record) {
        // The record and the ready flag are stored first. If the view is not ready yet, nothing
        // else happens here.
        this.data = record;
        dataReady = true;
        if (viewReady) {
            // The method works on a copy, so removing and inserting rows leaves
            // record.getDetails() unchanged.
            List<CommodityItem> list = new ArrayList<>(record.getDetails());

            hasTargetModel = false;
            // The first detail whose modelId matches moves to index 0. Example: ids [7, 9, 3] with
            // modelId 9 become [9, 7, 3].
            for (int i = 0; i < list.size(); i++) {
                CommodityItem recordDetail = list.get(i);
                if (modelId == recordDetail.getModelId()) {
                    CommodityItem temp = list.remove(i);
                    list.add(0, temp);
                    hasTargetModel = true;
                    break;
                }
            }

            if (hasTargetModel) {
                // 有目标商品的记录，需要排序，并且头部要插入一条显示统计的item
                if (list.size() > 1) {
                    // The summary row (type 1) goes right after the pinned commodity and becomes
                    // the sticky row: [9, summary, 7, 3] with sticky position 1. A record whose
                    // only detail is the target gets no summary row and no sticky position.
                    list.add(1, new CommodityItem(1, this.data.getTotalModelKind()));
                    setListData(list);
                    setStickyPosition(1);
                } else if (list.size() == 1) {
                    setListData(list);
                }
            } else {
                // 没有目标商品的记录，不需要排序，但是头部需要插入一条显示统计的item
                list.add(0, new CommodityItem(1, this.data.getTotalModelKind()));
                setListData(list);
                setStickyPosition(0);
            }
            ((StorageRecordDetailAdapter) adapter).setSummaryMode(hasTargetModel);

            // Runs after hasTargetModel is final, because fillNestedHeader reads it.
            setupListeners();
            fillNestedHeader();
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches check again for null and deleted employees, because setupListeners
        // attaches a listener even when the employee lookup returned null.
        switch (v.getId()) {
            case R.id.tv_createby:
                // 点击经手人
                if (createByEmployee != null && !createByEmployee.isDeleted()) {
                    ContactInfoActivity.start(getActivity(), createByEmployee.getCode());
                }
                break;
            case R.id.tv_manager:
                // 点击经仓管员
                if (managerEmployee != null && !managerEmployee.isDeleted()) {
                    ContactInfoActivity.start(getActivity(), managerEmployee.getCode());
                }
                break;
            default:
                break;
        }
    }
}
