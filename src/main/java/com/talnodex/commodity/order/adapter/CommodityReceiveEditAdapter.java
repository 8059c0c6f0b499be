/*
 * Backs a list of goods entries in which the user edits the received count, unit price and total
 * of each line against the values that were sent, and writes every edit straight back into the
 * CommodityEntity objects held in the adapter's list. getView binds each entry with bindView, then
 * attaches one CalcTextWatcher and one MaxValueTextWatcher to each edit field. The calc watchers
 * keep count × price = total in step, rounding to the decimal places read from PurchaseSaleCache,
 * and color each field by whether it still equals the sent value. DecimalInputFilter caps the
 * fraction digits typed, and the shared focus listener swaps a lone "0" for empty text while the
 * user edits.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.order.activity.UploadCommodityCommentActivity;
import com.talnodex.commodity.order.adapter.viewholder.ReceiveGoodsViewHolder;
import com.talnodex.commodity.order.entity.CommodityEntity;
import com.talnodex.commodity.order.widgets.ExtendedEditText;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.StringUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommodityReceiveEditAdapter extends BaseAdapter {

    /**
     * Upper bound for the received count, while HUNDRED_MILLION bounds price and total; both reach
     * MaxValueTextWatcher as doubles.
     */
    private static final BigDecimal TEN_MILLION = new BigDecimal(10000000);
    private static final BigDecimal HUNDRED_MILLION = new BigDecimal(100000000);
    Context context;
    LayoutInflater inflater;
    List<CommodityEntity> items = new ArrayList<>();
    private final int priceDecimal;
    private final int amountDecimal;
    private final InputFilter[] priceFilters;
    private final InputFilter[] amountFilters;
    private int selectedPosition = -1;
    private int focusedPosition = 0;
    private final NumberFormat numberFormat;
    private boolean sendMode = true;
    private String billType;
    private String billId;
    /**
     * Shared by all three edit fields of every row. Gaining focus clears a lone "0" so typing
     * starts fresh, and otherwise moves the caret to the end. Losing focus with empty text writes
     * "0" back. Both setText calls run the field's text watchers, which treat empty text as zero.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean isFocus) {

            if (v instanceof EditText) {
                String text = ((EditText) v).getText().toString();
                if (isFocus) {
                    if ("0".equals(text)) {
                        ((EditText) v).setText("");
                    } else {
                        ((EditText) v).setSelection(text.length());
                    }
                } else {
                    if (TextUtils.isEmpty(text)) {
                        ((EditText) v).setText("0");
                    }
                }
            }

        }
    };

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Decimal places for count and price are read from PurchaseSaleCache once, here, so the input
     * filters and rounding in every row use the same values for the adapter's lifetime. sendMode
     * only picks the label of the sent column.
     */
    public CommodityReceiveEditAdapter(Context context, boolean sendMode, String billType, String billId) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        priceDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();
        amountDecimal = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        priceFilters = new InputFilter[]{new DecimalInputFilter(priceDecimal)};
        amountFilters = new InputFilter[]{new DecimalInputFilter(amountDecimal)};
        numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        this.billType = billType;
        this.billId = billId;
        this.sendMode = sendMode;
    }

    /**
     * Sets the remark on the first entry whose modelSendId equals the given id and refreshes the
     * list. Entries with a null id are skipped, and nothing changes when no entry matches.
     */
    public void updateRemark(String remark, String modelSendId) {
        for (CommodityEntity item : items) {
            if (item.getModelSendId() != null && item.getModelSendId().equals(modelSendId)) {
                item.setRemark(remark);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends rather than replaces, so adding the same list twice shows each entry twice.
     */
    public void addItems(@NonNull List<CommodityEntity> itemList) {
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, whose entities the watchers update as the user types, so
     * reading it gives the edited received values.
     */
    public List<CommodityEntity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CommodityEntity getEntity(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when entries shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ReceiveGoodsViewHolder holder;

        // Filters and the focus listener are set only when a row view is first inflated; recycled
        // views keep them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_edit_receivegood, parent, false);

            holder = new ReceiveGoodsViewHolder();

            holder.goodsImage = (ImageView) convertView.findViewById(R.id.img_goods);

            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);

            holder.numLabel = (TextView) convertView.findViewById(R.id.tv_num_lable);
            holder.sendLabel = (TextView) convertView.findViewById(R.id.tv_fahuo_lable);
            //发货
            holder.sendNum = (TextView) convertView.findViewById(R.id.tv_fahuo_num);
            holder.sendPrice = (TextView) convertView.findViewById(R.id.tv_fahuo_price);
            holder.sendTotal = (TextView) convertView.findViewById(R.id.tv_fahuo_total);

            //收货

            holder.receiveNum = (ExtendedEditText) convertView.findViewById(R.id.et_shouhuo_num);

            holder.receivePrice = (ExtendedEditText) convertView.findViewById(R.id.et_shouhuo_price);

            holder.receiveTotal = (ExtendedEditText) convertView.findViewById(R.id.et_shouhuo_total);

            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_beizhu);

            holder.remarkEdit = (ImageView) convertView.findViewById(R.id.iv_editremark);

            holder.receiveNum.setFilters(amountFilters);
            holder.receivePrice.setFilters(priceFilters);
            holder.receiveTotal.setFilters(priceFilters);
            holder.receiveNum.setOnFocusChangeListener(focusChangeListener);
            holder.receivePrice.setOnFocusChangeListener(focusChangeListener);
            holder.receiveTotal.setOnFocusChangeListener(focusChangeListener);


            // When position is past the end of the list, the view is returned unbound, and a newly
            // inflated view gets no holder tag.
            if (items != null && items.size() > position) {
                bindView(holder, items.get(position));
                convertView.setTag(holder);
            } else {
                return convertView;
            }
        } else {
            holder = (ReceiveGoodsViewHolder) convertView.getTag();
            if (items != null && items.size() > position) {
                // Clearing the earlier watchers before bindView keeps its setText calls from being
                // handled as user edits for the entry this view showed before.
                holder.receiveNum.clearTextWatchers();
                holder.receivePrice.clearTextWatchers();
                holder.receiveTotal.clearTextWatchers();
                bindView(holder, items.get(position));
            } else {
                return convertView;
            }
        }

        holder.receiveNum.setTag(position);
        holder.receivePrice.setTag(position);
        holder.receiveTotal.setTag(position);
        // Each field gets its own CalcTextWatcher that knows all three fields of the row; the
        // first field passed is the one being watched. The count rounds to amountDecimal places,
        // while price and total round to priceDecimal places.
        CalcTextWatcher numberWatcher = new CalcTextWatcher(position, amountDecimal, holder.receiveNum, holder.receiveNum, holder.receivePrice, holder.receiveTotal);
        CalcTextWatcher priceWatcher = new CalcTextWatcher(position, priceDecimal, holder.receivePrice, holder.receiveNum, holder.receivePrice, holder.receiveTotal);
        CalcTextWatcher totalWatcher = new CalcTextWatcher(position, priceDecimal, holder.receiveTotal, holder.receiveNum, holder.receivePrice, holder.receiveTotal);

        MaxValueTextWatcher numWatcher = new MaxValueTextWatcher(holder.receiveNum, TEN_MILLION.doubleValue());
        MaxValueTextWatcher priceMaxValueTextWatcher = new MaxValueTextWatcher(holder.receivePrice, HUNDRED_MILLION.doubleValue());
        MaxValueTextWatcher totalMaxValueTextWatcher = new MaxValueTextWatcher(holder.receiveTotal, HUNDRED_MILLION.doubleValue());


        // Calc watchers are added before the max-value watchers. An oversized entry is therefore
        // first computed as typed, then computed again after MaxValueTextWatcher replaces it with
        // the cap.
        holder.receiveNum.addTextChangedListener(numberWatcher);
        holder.receivePrice.addTextChangedListener(priceWatcher);
        holder.receiveTotal.addTextChangedListener(totalWatcher);

        holder.receiveNum.addTextChangedListener(numWatcher);
        holder.receivePrice.addTextChangedListener(priceMaxValueTextWatcher);
        holder.receiveTotal.addTextChangedListener(totalMaxValueTextWatcher);


        holder.remarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRemarkEditor(position);
            }
        });

        holder.remarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRemarkEditor(position);
            }
        });

        return convertView;
    }

    /**
     * Does nothing unless the context is an Activity. Otherwise it starts
     * UploadCommodityCommentActivity with the entry's current remark and modelSendId under request
     * code 10001.
     */
    private void openRemarkEditor(int position) {
        if (context instanceof Activity) {
            CommodityEntity commodityEntity = items.get(position);
            UploadCommodityCommentActivity.start((Activity) context, billType, billId, commodityEntity.getRemark(), commodityEntity.getModelSendId(), 10001);
        }
    }

    private void bindView(ReceiveGoodsViewHolder holder, CommodityEntity item) {
        //商品图片

        ImageLoader.with(context)
                .load(item.getImageUrl())
                .defaultImage(R.drawable.default_image)
                .into(holder.goodsImage);


        //商品名称
        List<CommodityEntity.CommoditySpec> spec = item.getSpecList();
        // Builds the title from the name, then the spec values joined by "-" inside 【】 when there
        // are specs, then the code in parentheses. For example, Shirt with specs Red and L and
        // code A01 gives "Shirt【Red-L】(A01)".
        StringBuilder name = new StringBuilder();
        name.append(item.getCommodityName());

        if (ObjectUtils.isNotEmpty(spec)) {
            name.append("【");
            name.append(StringUtils.join(spec, "-", new StringUtils.Converter() {
                @Override
                public String convert(Object o) {
                    return specValue((CommodityEntity.CommoditySpec) o);
                }

                public String specValue(CommodityEntity.CommoditySpec s) {
                    return s.getValue();
                }
            }));
            name.append("】");
        }
        name.append("(" + item.getCommodityCode() + ")");
        holder.goodsName.setText(name.toString());

        //商品发货
        NumberFormat nf = NumberFormat.getInstance();
        // Sent values are display-only, so they use the default locale with grouping. The count
        // keeps NumberFormat's default fraction digits, while price and total below are fixed at
        // priceDecimal places.
        nf.setGroupingUsed(true);
        holder.numLabel.setText(ResourceHelper.getString2(R.string.shuliang0) + "(" + item.getUnitName() + ")");
        holder.sendLabel.setText(sendMode ? ResourceHelper.getString2(R.string.fahuo) : ResourceHelper.getString2(R.string.tuihuo));
        //商品数量
        holder.sendNum.setText(item.getSendNum() != null ? nf.format(item.getSendNum()) : "0");

        //商品单价

        nf.setMaximumFractionDigits(priceDecimal);
        // With priceDecimal 2, a sent price of 1234.5 shows as 1,234.50 in a locale that groups
        // with commas.
        nf.setMinimumFractionDigits(priceDecimal);
        holder.sendPrice.setText(item.getSendUnitPrice() != null ? nf.format(item.getSendUnitPrice()) : "0");

        //商品总价
        holder.sendTotal.setText(item.getSendAmount() != null ? nf.format(item.getSendAmount()) : "0");


        // Received values are parsed back with new BigDecimal in the watchers, so they are written
        // with Locale.US, no grouping and no forced trailing zeros. For example, 1234.50 with
        // priceDecimal 2 becomes "1234.5".
        nf = NumberFormat.getInstance(Locale.US);
        nf.setGroupingUsed(false);

        nf.setMaximumFractionDigits(amountDecimal);
        nf.setMinimumFractionDigits(0);
        //收货数量
        holder.receiveNum.setText(item.getReceiveNum() != null ? nf.format(item.getReceiveNum()) : "0");

        //商品单价

        nf.setMaximumFractionDigits(priceDecimal);
        nf.setMinimumFractionDigits(0);
        holder.receivePrice.setText(item.getReceiveUnitPrice() != null ? nf.format(item.getReceiveUnitPrice()) : "0");

        //商品总价
        holder.receiveTotal.setText(item.getReceiveAmount() != null ? nf.format(item.getReceiveAmount()) : "0");

        holder.remarkText.setText(item.getRemark());

    }

    /**
     * Drops a typed character when the cursor sits after the decimal point and the existing
     * fraction part already has decimalPlaces digits. With 2 places and "3.14" in the field,
     * typing at the end returns "" and the character is lost, while typing before the point is
     * accepted. A "." typed into an empty field becomes "0.".
     */
    private static class DecimalInputFilter implements InputFilter {

        private int decimalPlaces = 0;

        public DecimalInputFilter(int decimalPlaces) {
            this.decimalPlaces = decimalPlaces;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // source表示你输入的字符 dest 表示原本的字符 dstart表示光标所在位置
            if (dest.length() == 0 && source.equals(".")) {
                return "0.";
            }
            String msg = dest.toString();
            //验证小数位精度是否正确
            String[] data = msg.split("\\.");
            // Without a point, indexOf gives -1 and split yields one part, so whole-number input
            // is never limited here.
            if (dstart > msg.indexOf('.') && data.length > 1) {
                if (data[1].length() >= decimalPlaces) {
                    return "";
                }
            }
            // null accepts the input unchanged.
            return null;
        }
    }

    /**
     * Keeps one row's count, price and total consistent and stores them on the entity at position.
     * The watched field decides the direction: editing the total derives the price, and editing
     * the count or the price derives the total.
     */
    private class CalcTextWatcher implements TextWatcher {

        protected NumberFormat format;
        protected int scale = 1;
        protected int position;
        protected ExtendedEditText numField;
        protected ExtendedEditText priceField;
        protected ExtendedEditText amountField;
        protected ExtendedEditText currentField;

        public CalcTextWatcher(int position, int scale, ExtendedEditText currentField, ExtendedEditText numField, ExtendedEditText price, ExtendedEditText amount) {
            this.position = position;
            this.scale = scale;
            this.numField = numField;
            priceField = price;
            amountField = amount;
            this.currentField = currentField;
            // The US locale without grouping keeps derived text parseable by BigDecimal.
            format = NumberFormat.getInstance(Locale.US);
            format.setGroupingUsed(false);
            // Colors the three fields once at creation, so a freshly bound row already shows which
            // values differ from the sent ones.
            updateTextColor(numField, items.get(position).getSendNum());
            updateTextColor(price, items.get(position).getSendUnitPrice());
            updateTextColor(amount, items.get(position).getSendAmount());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * 输入内容非法时重置为0，小数位数超出精度时四舍五入
         */
        private void limitScale() {
            String text = currentField.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                text = "0";
            }
            BigDecimal bigDecimal;
            try {
                bigDecimal = new BigDecimal(text);
            } catch (Exception e) {
                ToastUtils.showToast(context, ResourceHelper.getString2(R.string.shurubuhefa));
                bigDecimal = BigDecimal.ZERO;
                currentField.setText("0");
                e.printStackTrace();
            }
            // setScale(scale, 4) rounds half-up, so with 2 places "1.005" becomes "1.01". The
            // setText re-enters this watcher, and the second pass finds the scale in range.
            if (bigDecimal.scale() > scale) {
                BigDecimal newValue = bigDecimal.setScale(scale, 4);
                currentField.setText(newValue.toString());
            }
        }

        /**
         * 数量 * 单价 = 金额；修改金额时按数量反算单价
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The other field's watchers are cleared before it is written, so the write does not
            // start that field's calc watcher and send the change back; afterTextChanged attaches
            // new ones.
            if (currentField == amountField) {
                priceField.clearTextWatchers();
                limitScale();
                BigDecimal total = new BigDecimal(emptyToZero(amountField.getText().toString()));
                BigDecimal num = new BigDecimal(emptyToZero(numField.getText().toString()));
                // The price is derived only for a non-zero count; with a zero count the entity
                // keeps its previous price. For example, total 10, count 3 and priceDecimal 2 give
                // 3.33.
                if (num.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal price = total.divide(num, priceDecimal, 4);
                    priceField.setText(format.format(price));
                    items.get(position).setReceiveUnitPrice(price);
                }
                items.get(position).setReceiveAmount(total);
                items.get(position).setReceiveNum(num);
            } else if (currentField == priceField || currentField == numField) {
                amountField.clearTextWatchers();
                limitScale();
                BigDecimal num = new BigDecimal(emptyToZero(numField.getText().toString()));
                BigDecimal price = new BigDecimal(emptyToZero(priceField.getText().toString()));
                // The product is not rounded. A count of 2.5 times a price of 1.20 stores 3.000 in
                // the entity, and the field shows "3" because NumberFormat keeps at most three
                // fraction digits by default.
                BigDecimal total = num.multiply(price);

                amountField.setText(format.format(total));
                items.get(position).setReceiveAmount(total);
                items.get(position).setReceiveUnitPrice(price);
                items.get(position).setReceiveNum(num);
            }
            // All three fields are recolored because one edit can change another field's value.
            updateTextColor(numField, items.get(position).getSendNum());
            updateTextColor(priceField, items.get(position).getSendUnitPrice());
            updateTextColor(amountField, items.get(position).getSendAmount());
        }

        /**
         * Black when the field equals the sent value by compareTo, so 1.0 matches 1.00. Red when
         * they differ or when there is no sent value.
         */
        private void updateTextColor(EditText field, BigDecimal sourceNumber) {
            BigDecimal targetNumber = new BigDecimal(emptyToZero(field.getText().toString()));

            if (sourceNumber != null && targetNumber.compareTo(sourceNumber) == 0) {
                field.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
            } else {
                field.setTextColor(ResourceHelper.getColorValue(R.color.light_red));
            }
        }

        private String emptyToZero(String content) {
            if (TextUtils.isEmpty(content)) {
                return "0";
            }
            return content;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Restores watchers on the field that onTextChanged cleared, using priceDecimal for
            // both price and total.
            if (currentField == amountField) {
                //金额
                priceField.addTextChangedListener(new CalcTextWatcher(position, priceDecimal, priceField, numField, priceField, amountField));
                priceField.addTextChangedListener(new MaxValueTextWatcher(priceField, HUNDRED_MILLION.doubleValue()));
            } else if (currentField == priceField || currentField == numField) {
                //数量和单价
                amountField.addTextChangedListener(new CalcTextWatcher(position, priceDecimal, amountField, numField, priceField, amountField));
                amountField.addTextChangedListener(new MaxValueTextWatcher(amountField, HUNDRED_MILLION.doubleValue()));
            }
        }
    }

    /**
     * Replaces any value above maxValue with maxValue itself, formatted in the default locale
     * without grouping, and shows a toast naming the limit. For example, typing 100000001 into a
     * price field turns it into 100000000. Empty text is left alone.
     */
    private static class MaxValueTextWatcher implements TextWatcher {
        private EditText editText;
        private double maxValue;
        protected NumberFormat format;

        public MaxValueTextWatcher(EditText editText, double maxValue) {

            this.editText = editText;
            this.maxValue = maxValue;
            format = NumberFormat.getInstance();
            format.setGroupingUsed(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().isEmpty() && StringUtils.parseDouble(s.toString()) > maxValue) {
                editText.setText(format.format(maxValue));
                ToastUtils.showToast(SOSApplication.getAppContext(), ResourceHelper.getString2(R.string.yunxudezuidazhiwei) + format.format(maxValue));

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
