/*
 * Renders one scanned goods row with name, spec, code, a unit selector and a count picker, and
 * reports the user's edits upward through three listener interfaces that the owner sets. bind
 * fills every view from the row's ModelSingleUnitWrapper and captures the row position in each
 * callback. bindPayloads only refreshes count and unit from a payload DataItem. currentUnitIndex
 * is kept in step with the unit selector so the number dialog opened from the picker's text field
 * can show the current count with the checked unit's name.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;

import com.talnodex.application.SOSApplication;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.NumberPicker;
import com.talnodex.widget.dialogfragment.DialogChangeNumberFragment;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.select.SelectBar;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public class GoodsCodeScanSingleUnitViewHolder extends ItemViewHolder {
    /** 视图相关 */
    private FragmentActivity fragmentActivity;
    private final LayoutInflater inflater;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.np_count)
    NumberPicker npCount;
    @BindView(R.id.sb_unit)
    SelectBar sbUnit;
    /** 数据相关 */

    private OnCountChangeListener countListener;
    private OnDeleteListener deleteListener;
    private OnUnitChangeListener unitListener;
    /** 当前选中的单位下标 */
    private int currentUnitIndex;

    public GoodsCodeScanSingleUnitViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        inflater = LayoutInflater.from(context);
        if (context instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) context;
        }
    }

    @Override
    protected void bind(final DataItem dataWrapper, final int position) {
        //获取商品信息
        final ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) dataWrapper.getRaw();
        // count and unitIndex are captured at bind time. The dialog title below reads the current
        // picker value and the currently checked unit instead.
        final CommodityModel model = wrapper.getModel();
        final BigDecimal count = wrapper.getCount();
        final int unitIndex = wrapper.getUnitIndex();
        currentUnitIndex = unitIndex;
        //绑定数据
        tvName.setText(model.getCommodityName());
        // The spec and code lines are hidden when empty, so rows without them collapse.
        String spec = GoodsModelConverter.joinSpecNames(model.getSpecList());
        if(TextUtils.isEmpty(spec)) {
            tvSpec.setVisibility(View.GONE);
        } else {
            tvSpec.setVisibility(View.VISIBLE);
            tvSpec.setText(spec);
        }
        if(TextUtils.isEmpty(model.getCode())) {
            tvNumber.setVisibility(View.GONE);
        } else {
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(model.getCode());
        }
        //删除
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null) {
                    // Reports the position captured at bind time, which changes only when bind
                    // runs again for this holder.
                    deleteListener.onDelete(position);
                }
            }
        });
        //单位
        sbUnit.setItems(CollectionUtils.convertAll(model.getUnitList(), new CollectionUtils.Converter<CommodityUnit, String>() {
            @Override
            public String convert(int position, CommodityUnit item) {
                return item.getUnitName();
            }
        }));
        sbUnit.setItemChecked(unitIndex, true);
        sbUnit.setItemCheckChangedListener(new SelectBar.OnItemCheckChangedListener() {
            @Override
            public void onItemCheckChanged(int index, boolean isChecked, Set<Integer> allCheckedIndexes) {
                // Only a check updates currentUnitIndex, but the listener is told about unchecks
                // too, and isChecked is not passed on.
                if(isChecked) {
                    currentUnitIndex = index;
                }
                if(unitListener != null) {
                    unitListener.onUnitChanged(position, index, dataWrapper);
                }
            }
        });
        //数量
        npCount.setMaxScale(PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal());
        npCount.setValue(count);
        npCount.setOnChangeListener(new NumberPicker.OnChangeListener() {
            @Override
            public void onChange(BigDecimal newValue) {
                if(countListener != null) {
                    countListener.onCountChanged(position, newValue, dataWrapper);
                }
            }
        });
        npCount.setEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragmentHelper.showChangeNumber(
                        fragmentActivity.getSupportFragmentManager(),
                        String.valueOf(npCount.getValue()) + model.getUnitList().get(currentUnitIndex).getUnitName(),
                        new DialogChangeNumberFragment.ResultCallback() {
                            @Override
                            public void onResult(int operation, BigDecimal value) {
                                BigDecimal oldValue;
                                BigDecimal newValue;
                                // Case 0 adds the entered value, 1 subtracts it, 2 replaces the
                                // count and 3 resets it to zero. Any other operation leaves the
                                // count unchanged.
                                switch (operation) {
                                    case 0:
                                        newValue = npCount.getValue().add(value);
                                        npCount.setValue(newValue, true);
                                        break;
                                    case 1:
                                        oldValue = npCount.getValue();
                                        newValue = oldValue.subtract(value);
                                        // A subtraction may not go below zero. 5 minus 7 gives -2,
                                        // so the count is set to 0 and a toast is shown, while 5
                                        // minus 5 gives 0 and is accepted.
                                        boolean isValid = newValue.compareTo(BigDecimal.ZERO) >= 0;
                                        npCount.setValue(isValid ? newValue : BigDecimal.ZERO, true);
                                        if(!isValid) {
                                            ToastUtils.showToast(SOSApplication.getAppContext(), R.string.shuliangbunengweifushu);
                                        }
                                        break;
                                    case 2:
                                        npCount.setValue(value, true);
                                        break;
                                    case 3:
                                        npCount.setValue(BigDecimal.ZERO, true);
                                        break;
                                }
                            }
                        }
                );
            }
        });

    }

    /**
     * 重新绑定payloads
     */
    @Override
    protected void bindPayloads(List<Object> payloads) {
        super.bindPayloads(payloads);
        // Only the first payload is read, and it must be a DataItem wrapping a
        // ModelSingleUnitWrapper. Name, spec, code and all listeners keep what bind set.
        final DataItem dataWrapper = (DataItem) payloads.get(0);
        final ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) dataWrapper.getRaw();
        npCount.setValue(wrapper.getCount());
        sbUnit.setItemChecked(wrapper.getUnitIndex(), true);
        currentUnitIndex = wrapper.getUnitIndex();
    }

    /**
     * Listeners are read when an event fires, so setting one after bind still takes effect, and a
     * null listener drops that event.
     */
    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCountListener(OnCountChangeListener countListener) {
        this.countListener = countListener;
    }

    public void setUnitListener(OnUnitChangeListener unitListener) {
        this.unitListener = unitListener;
    }

    /**
     * position is the row's bound position and model is the row's DataItem, not the unwrapped
     * ModelSingleUnitWrapper.
     */
    public interface OnCountChangeListener {
        void onCountChanged(int position, BigDecimal newCount, DataItem model);
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
    public interface OnUnitChangeListener {
        void onUnitChanged(int position, int newUnitIndex, DataItem model);
    }
}
