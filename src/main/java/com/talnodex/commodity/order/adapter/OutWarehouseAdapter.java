/*
 * Binds commodity lines for an outbound stock screen and lets the user enter how much of each line
 * goes out this time. convert fills the texts and chooses the out-number click handler from the
 * storage and pending quantities and the selectable and inputEnabled flags. Most branches open
 * showOutDialog, which checks the entered amount against a cap. On confirm, the dialog stores the
 * amount on the line, rebinds the list and calls the OrderCallback given to setStockListener.
 * inputEnabled is set after construction and is read both at bind time and inside the dialog.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.callback.OrderCallback;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.filter.DecimalDigitsInputFilter;
import com.talnodex.widget.dialog.InputDialog2;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品出库的adapter
 */

public class OutWarehouseAdapter extends BaseQuickAdapter<OrderDeliveryInfo.CommodityLine, BaseViewHolder> {
    /**
     * Notified through onComplete after each accepted amount.
     */
    private OrderCallback stockListener;
    private Context context;
    /**
     * When true, storage no longer caps the entry; only the pending amount limits it, unless
     * allowExceed lifts that limit too.
     */
    private boolean inputEnabled;
    /**
     * When false, every row with both quantities opens the dialog and shows its storage views.
     * When true, the storage amount decides which handler is attached.
     */
    private boolean selectable;

    /**
     * Removes the pending-amount cap. With inputEnabled true nothing caps the entry, and with
     * inputEnabled false the storage amount does.
     */
    private final boolean allowExceed;

    public OutWarehouseAdapter(Context context, List<OrderDeliveryInfo.CommodityLine> data, boolean selectable, boolean allowExceed) {
        super(R.layout.item_goods_out_warehouse, data);
        this.context = context;
        this.selectable = selectable;
        this.allowExceed = allowExceed;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderDeliveryInfo.CommodityLine item) {
        helper.setText(R.id.name_tv, buildTitle(item));
        helper.setText(R.id.order_tv, item.getCommodityCode());
        helper.setText(R.id.unit3_tv, item.getUnit());

        final OrderDeliveryInfo.Quantity storage = item.getStorage();       // 库存数量
        if (storage != null) {
            helper.setText(R.id.num1_tv, AmountFormat.formatAmount(storage.getAmount()));
            helper.setText(R.id.unit1_tv, storage.getUnit());
        }
        final OrderDeliveryInfo.Quantity pre = item.getPre();             // 待出库数量
        if (pre != null) {
            helper.setText(R.id.num2_tv, AmountFormat.formatAmount(pre.getAmount()));
            helper.setText(R.id.unit2_tv, pre.getUnit());
        }
        final OrderDeliveryInfo.Quantity weight = item.getWeight();       // 重量
        if (weight != null) {
            // The weight is appended after a leading full-width comma.
            helper.setText(R.id.weight_tv, "，" + StringUtils.formatDecimal(weight.getAmount(), true));
            helper.setText(R.id.unit4_tv, weight.getUnit());
        }

        final TextView tvOutNum = (TextView) helper.getView(R.id.tv_out_num);          // 本次出库数量
        // The out amount is shown on every row, even when no click handler is attached below.
        tvOutNum.setText(AmountFormat.formatAmount(item.getAmount()));

        // A click handler is attached only when both storage and pending exist. Otherwise
        // tvOutNum's handler is cleared and the text colours are reset in this bind.
        if (storage != null && pre != null) {
            BigDecimal storeNum = storage.getAmount();
            BigDecimal preNum = pre.getAmount();
            helper.setTextColor(R.id.tv_out_num, Color.parseColor("#333333"));
            helper.setTextColor(R.id.storage_tv, Color.parseColor("#999999"));
            helper.setTextColor(R.id.num1_tv, Color.parseColor("#999999"));
            helper.setTextColor(R.id.unit1_tv, Color.parseColor("#999999"));
            // setGone with false makes the comma and storage views visible for non-selectable
            // rows.
            if (!selectable) {
                tvOutNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showOutDialog(pre, storage, helper, item);
                    }
                });
                helper.setGone(R.id.douhao_tv, false);
                helper.setGone(R.id.storage_tv, false);
                helper.setGone(R.id.num1_tv, false);
                helper.setGone(R.id.unit1_tv, false);
            } else {
                if (!inputEnabled) {            // 不可输入时，必须考虑库存数量
                    // For example, storage 5 with pending 8 colours the storage views with #FC706E
                    // but still opens the dialog, where the cap becomes 5. Storage 10 with pending
                    // 8 opens the dialog with the default colours.
                    if (storeNum != null && storeNum.compareTo(BigDecimal.ZERO) > 0) {    // 当前库存量为正数
                        if (storeNum.compareTo(preNum) < 0) {    // storeNum 小于 preNum
                            helper.setTextColor(R.id.storage_tv, Color.parseColor("#FC706E"));
                            helper.setTextColor(R.id.num1_tv, Color.parseColor("#FC706E"));
                            helper.setTextColor(R.id.unit1_tv, Color.parseColor("#FC706E"));
                            tvOutNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showOutDialog(pre, storage, helper, item);
                                }
                            });
                        } else if (preNum.compareTo(storeNum) <= 0) {
                            tvOutNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showOutDialog(pre, storage, helper, item);
                                }
                            });
                        }
                    } else if (storeNum != null && storeNum.compareTo(BigDecimal.ZERO) < 0) {
                        helper.setTextColor(R.id.storage_tv, Color.parseColor("#FC706E"));
                        helper.setTextColor(R.id.num1_tv, Color.parseColor("#FC706E"));
                        helper.setTextColor(R.id.unit1_tv, Color.parseColor("#FC706E"));
                        tvOutNum.setTextColor(Color.parseColor("#c8c8c8"));
                        tvOutNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtils.showToast(context, R.string.meiyoukucunwufachuku);
                            }
                        });
                    } else {
                        tvOutNum.setOnClickListener(new NoStockClickListener(this));
                    }
                } else {
                    // With input enabled, the dialog opens whatever the storage amount is.
                    tvOutNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showOutDialog(pre, storage, helper, item);
                        }
                    });
                }
            }
        } else {
            tvOutNum.setOnClickListener(null);
            helper.setTextColor(R.id.tv_out_num, Color.parseColor("#333333"));
            helper.setTextColor(R.id.storage_tv, Color.parseColor("#999999"));
            helper.setTextColor(R.id.num1_tv, Color.parseColor("#999999"));
            helper.setTextColor(R.id.unit1_tv, Color.parseColor("#999999"));
        }
    }

    /**
     * Shows the meiyoukucun_chukutixing toast for a row with no storage.
     */
    final void showNoStockTip(View v) {
        // 没有库存
        ToastUtils.showToast(context, ResourceHelper.getString2(R.string.meiyoukucun_chukutixing));
    }


    /**
     * Builds and shows the amount dialog for one line. The tip, the live hint colour and the
     * confirm check all use the same cap. With inputEnabled false, the cap is the pending amount
     * when it does not exceed storage and allowExceed is off, and the storage amount otherwise.
     * With inputEnabled true, the cap is the pending amount, or there is none when allowExceed is
     * on.
     */
    private void showOutDialog(final OrderDeliveryInfo.Quantity pre, final OrderDeliveryInfo.Quantity storage, final BaseViewHolder helper, final OrderDeliveryInfo.CommodityLine item) {
        final BigDecimal storeNum = storage.getAmount();
        final BigDecimal preNum = pre.getAmount();
        final InputDialog2 dialog = new InputDialog2(context);
        dialog.setTitleText(R.string.shuruyaochukudeshuliang);
        dialog.setOutDescText(ResourceHelper.getString2(R.string.daichuku) + AmountFormat.formatAmount(pre.getAmount()) + item.getUnit() + ", " + ResourceHelper.getString2(R.string.kucun) + AmountFormat.formatAmount(storage.getAmount()) + item.getUnit());
        dialog.setLeftButtonText(R.string.quxiao);
        dialog.setRightButtonText(R.string.queding);
        // The default tip is replaced by the _ii tip when input is enabled and exceeding is
        // allowed. It is replaced by the _iii tip when input is disabled and either pending
        // exceeds storage or exceeding is allowed.
        int tipMsgID = R.string.shuruyaochukudeshuliang_;
        if (inputEnabled) {
            if (allowExceed) {
                tipMsgID = R.string.shuruyaochukudeshuliang_ii;
            }
        } else {
            if (preNum.compareTo(storeNum) > 0 || allowExceed) {
                tipMsgID = R.string.shuruyaochukudeshuliang_iii;
            }
        }
        dialog.setHintText(ResourceHelper.getString2(tipMsgID));
        dialog.setInputMaxLength(9);
        dialog.setHintTextColor(Color.parseColor("#e15151"));
        dialog.setHintTextColor(Color.parseColor("#666666"));

        // With zero configured decimals the keyboard offers no decimal point. The filter below
        // also limits the digits after the point to AmountFormat.getAmountDecimals().
        if (AmountFormat.getAmountDecimals() == 0) {
            dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        dialog.getInputView().setFilters(new InputFilter[]{new DecimalDigitsInputFilter(AmountFormat.getAmountDecimals())});
        dialog.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // An empty field, or a lone decimal point, resets the tip to its normal grey
                // without validating.
                if (TextUtils.isEmpty(text) || ".".equals(text)) {
                    dialog.getHintView().setTextColor(Color.parseColor("#666666"));
                    return;
                }

                // Each keystroke recolours the tip against the cap. For example, pending 8 and
                // storage 5 with input disabled make the cap 5, so typing 6 turns the tip #e15151
                // and typing 5 restores #666666.
                if (!inputEnabled) {
                    if (preNum.compareTo(storeNum) <= 0 && !allowExceed) {
                        if (new BigDecimal(text).compareTo(preNum) > 0) {
                            dialog.getHintView().setTextColor(Color.parseColor("#e15151"));
                        } else {
                            dialog.getHintView().setTextColor(Color.parseColor("#666666"));
                        }
                    } else {
                        if (new BigDecimal(text).compareTo(storeNum) > 0) {
                            dialog.getHintView().setTextColor(Color.parseColor("#e15151"));
                        } else {
                            dialog.getHintView().setTextColor(Color.parseColor("#666666"));
                        }
                    }
                } else {
                    if (!allowExceed && new BigDecimal(text).compareTo(preNum) > 0) {
                        dialog.getHintView().setTextColor(Color.parseColor("#e15151"));
                    } else {
                        dialog.getHintView().setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        });
        dialog.setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
            @Override
            public void onCancel(String s) {
            }

            @Override
            public boolean onConfirm(String s) {
                // An empty entry, or a lone decimal point, is stored as 0.
                if (TextUtils.isEmpty(s) || ".".equals(s)) {
                    s = "0";
                }
                // The same cap decides acceptance. Returning false shows a toast and stores
                // nothing, so typing 6 in the example above is rejected with the
                // bencichukushuliangbunengdayukucunshuliang message.
                if (!inputEnabled) {
                    if (preNum.compareTo(storeNum) <= 0 && !allowExceed) {
                        if (new BigDecimal(s).compareTo(preNum) > 0) {
                            ToastUtils.showToast(context, R.string.bencichukushuliangbunengdayudaichukushuliang);
                            return false;
                        }
                    } else {
                        if (new BigDecimal(s).compareTo(storeNum) > 0) {
                            ToastUtils.showToast(context, R.string.bencichukushuliangbunengdayukucunshuliang);
                            return false;
                        }
                    }
                } else {
                    if (!allowExceed && new BigDecimal(s).compareTo(preNum) > 0) {
                        ToastUtils.showToast(context, R.string.bencichukushuliangbunengdayudaichukushuliang);
                        return false;
                    }
                }

                // notifyDataSetChanged rebinds every row, so the new amount appears in tv_out_num
                // before the callback runs.
                item.setAmount(NumberUtils.parseDecimal(s));
                notifyDataSetChanged();
                if (stockListener != null) {
                    stockListener.onComplete();
                }
                return true;
            }
        }).show();
    }

    /**
     * Appends the spec pairs after ' | ', writing each as key-value and joining them with '-'. For
     * example, name Tea with Color Red and Size L gives Tea | Color-Red-Size-L, and the substring
     * drops the single trailing '-'.
     */
    private String buildTitle(OrderDeliveryInfo.CommodityLine commodity) {
        String name = commodity.getCommodityName();
        List<OrderDeliveryInfo.KeyValue> specList = commodity.getSpecList();
        if (!CollectionUtils.isEmpty(specList)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (OrderDeliveryInfo.KeyValue spec : specList) {
                stringBuilder.append(spec.getKey() + "-" + spec.getValue() + "-");
            }
            String notice = stringBuilder.toString();
            name = name + " | " + notice.substring(0, notice.length() - 1);
        }
        return name;
    }


    public void setStockListener(OrderCallback stockListener) {
        this.stockListener = stockListener;
    }

    /**
     * Rows already bound keep their click handlers until the next rebind. An open dialog's tip
     * colour and confirm check read the new value at once.
     */
    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }
}
