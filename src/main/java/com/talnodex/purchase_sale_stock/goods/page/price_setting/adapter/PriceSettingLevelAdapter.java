/*
 * Binds a plain list of CustomerPriceItem rows, each with a level label, an optional customer name
 * with a delete icon, an order-permission checkbox and price, minimum and maximum quantity inputs.
 * bindViewHolder formats the stored values into the inputs and attaches per-row watchers that
 * write edits back to the item: OrderPriceWatcher screens the price with filterInput and
 * isValidPrice, and OrderQuantityWatcher keeps the minimum from exceeding the maximum. The
 * watchers are kept in the LevelViewHolder so each rebind can detach the previous ones first.
 * Checkbox changes reach onOrderSwitchChanged through OrderSwitchListener, and delete clicks reach
 * onDeleteClicked through DeleteClickListener.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TextWatcherAdapter;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceSettingLevelAdapter extends BaseListAdapter<CustomerPriceData.CustomerPriceItem> {

    /**
     * Decimal-count filters set on the inputs once per holder in createViewHolder, not on each
     * bind.
     */
    private DecimalInputFilter priceFilter;
    private DecimalInputFilter quantityFilter;
    /**
     * Used to format stored price and quantity strings for display when a row binds.
     */
    private DecimalFormat priceFormat;
    private DecimalFormat quantityFormat;
    /**
     * Decide which quantity inputs are visible; when only the maximum is enabled the minimum is
     * forced to "-1".
     */
    private boolean minEnabled;
    private boolean maxEnabled;
    /**
     * Used for the toast shown when the minimum exceeds the maximum.
     */
    private Context context;
    /**
     * Shown by updateEmptyView when the list empties; updateEmptyView does nothing while it is
     * null.
     */
    private View emptyView;

    protected PriceSettingLevelAdapter() {
        super(null);
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Every row uses the same layout regardless of viewType.
        return R.layout.item_price_setting_level_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, final ViewGroup parent) {
        // The filters do not depend on the row's item, so they are set once here rather than on
        // every bind.
        LevelViewHolder holder = new LevelViewHolder(itemView);
        holder.priceEt.setFilters(new InputFilter[]{priceFilter});
        holder.minQuantityEt.setFilters(new InputFilter[]{quantityFilter});
        holder.maxQuantityEt.setFilters(new InputFilter[]{quantityFilter});
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        LevelViewHolder viewHolder = (LevelViewHolder) holder;
        final CustomerPriceData.CustomerPriceItem item = getItems().get(position);
        viewHolder.levelTv.setText(ResourceHelper.getString2(R.string.jibie) + item.getCustomerLeverlName());
        String custName = item.getCustomerName();
        // Rows without a customer name hide the company block, and only rows with a name get a
        // delete listener.
        if (TextUtils.isEmpty(custName)) {
            viewHolder.companyLl.setVisibility(View.GONE);
        } else {
            viewHolder.companyLl.setVisibility(View.VISIBLE);
            viewHolder.companyNameTv.setText(custName);
            viewHolder.deleteIv.setOnClickListener(new DeleteClickListener(this, item));
        }

        // Watchers from the previous bind are detached first so edits stop reaching the item this
        // holder showed before.
        viewHolder.minQuantityEt.removeTextChangedListener(viewHolder.minWatcher);
        viewHolder.maxQuantityEt.removeTextChangedListener(viewHolder.maxWatcher);
        viewHolder.priceEt.removeTextChangedListener(viewHolder.priceWatcher);
        // The minimum watcher also holds the maximum field so it can compare the two.
        viewHolder.minWatcher = new OrderQuantityWatcher(viewHolder.minQuantityEt,
                viewHolder.maxQuantityEt, item);
        viewHolder.minQuantityEt.addTextChangedListener(viewHolder.minWatcher);
        viewHolder.maxWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                item.setMaxOrderQuantity(s.toString().trim());
            }
        };
        viewHolder.maxQuantityEt.addTextChangedListener(viewHolder.maxWatcher);
        boolean permitOrder = item.isOrder();
        String presetPrice = item.getOrderPrice();
        String minQuantity = item.getMinOrderQuantity();
        String maxQuantity = item.getMaxOrderQuantity();
        // The minimum and maximum watchers are already attached, so the setText calls below write
        // the formatted values back into the item; the price watcher is added only after its text
        // is set. A missing minimum shows as "0" and a missing maximum as empty text.
        viewHolder.priceEt.setText(!TextUtils.isEmpty(presetPrice) ?
                priceFormat.format(StringUtils.parseDouble(presetPrice)) : "");
        viewHolder.minQuantityEt.setText(item.hasMinOrderQuantity() ?
                quantityFormat.format(StringUtils.parseDouble(minQuantity)) : "0");
        viewHolder.maxQuantityEt.setText(item.hasMaxOrderQuantity() ?
                quantityFormat.format(StringUtils.parseDouble(maxQuantity)) : null);
        // Both inputs hide when neither limit is enabled. With only the maximum enabled, the
        // minimum is set to "-1", which its watcher stores in the item, and hidden; with only the
        // minimum enabled the maximum is cleared, stored as empty text, and hidden.
        if (!minEnabled && !maxEnabled) {
            viewHolder.minQuantityEt.setVisibility(View.GONE);
            viewHolder.maxQuantityEt.setVisibility(View.GONE);
        } else {
            if (minEnabled) {
                viewHolder.minQuantityEt.setVisibility(View.VISIBLE);
            } else {
                viewHolder.minQuantityEt.setText("-1");
                viewHolder.minQuantityEt.setVisibility(View.GONE);
            }
            if (maxEnabled) {
                viewHolder.maxQuantityEt.setVisibility(View.VISIBLE);
            } else {
                viewHolder.maxQuantityEt.setText(null);
                viewHolder.maxQuantityEt.setVisibility(View.GONE);
            }
        }
        // Attached after the stored price is loaded, so loading does not run filterInput or write
        // back.
        viewHolder.priceWatcher = new OrderPriceWatcher(viewHolder.priceEt, item);
        viewHolder.priceEt.addTextChangedListener(viewHolder.priceWatcher);
        viewHolder.levelCb.setOnCheckedChangeListener(new OrderSwitchListener(this, viewHolder, item));
        viewHolder.levelCb.setChecked(permitOrder);
        // The listener is set before setChecked, so a changed state already runs
        // onOrderSwitchChanged; this direct call applies the state when setChecked does not fire
        // because nothing changed.
        onOrderSwitchChanged(viewHolder, item, viewHolder.levelCb, permitOrder);
    }

    /**
     * Holds the row's views and the three watchers currently attached, so the next bind can remove
     * exactly those.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder {
        TextView companyNameTv;
        TextView levelTv;
        ImageView deleteIv;
        CheckBox levelCb;
        EditText minQuantityEt;
        EditText maxQuantityEt;
        EditText priceEt;
        RelativeLayout companyLl;
        TextWatcherAdapter minWatcher;
        TextWatcherAdapter maxWatcher;
        TextWatcherAdapter priceWatcher;

        public LevelViewHolder(View itemView) {
            super(itemView);
            companyNameTv = (TextView) itemView.findViewById(R.id.company_name_tv);
            levelTv = (TextView) itemView.findViewById(R.id.level_tv);
            deleteIv = (ImageView) itemView.findViewById(R.id.delete_iv);
            levelCb = (CheckBox) itemView.findViewById(R.id.level_cb);
            minQuantityEt = (EditText) itemView.findViewById(R.id.order_num_et);
            companyLl = (RelativeLayout) itemView.findViewById(R.id.company_ll);
        }

    }

    /**
     * Removes the item from the list before notifyDataSetChanged() and the empty-view update run. This listener is
     * attached only to rows that have a customer name.
     */
    final void onDeleteClicked(CustomerPriceData.CustomerPriceItem item, final View view) {
        // List.remove(Object) removes the first element equal to the captured item.
        getItems().remove(item);
        notifyDataSetChanged();
        updateEmptyView();
    }

    final void onOrderSwitchChanged(LevelViewHolder holder, CustomerPriceData.CustomerPriceItem item,
                                    CompoundButton buttonView, final boolean isChecked) {
        // Inputs follow the checkbox: enabled with gray3 backgrounds when checked, disabled with
        // gray4 when not.
        setRowsEnabled(isChecked, holder.priceEt, holder.minQuantityEt, holder.maxQuantityEt);
        // The permission is stored as the strings "y" and "n".
        item.setIsPermitOrder(isChecked ? "y" : "n");
        // Only customer-price-list items change the name label; an unchecked one gets a fixed
        // prefix before the customer name.
        if (item.isByCustomerPriceList()) {
            // 修改TITLE中可订货的状态
            if (isChecked) {
                holder.companyNameTv.setText(item.getCustomerName());
            } else {
                holder.companyNameTv.setText("不可订货_" + item.getCustomerName());
            }
        }
    }

    /**
     * Screens each price edit, then stores the field's trimmed text into the item captured when
     * the row bound.
     */
    private class OrderPriceWatcher extends TextWatcherAdapter {
        EditText editText;
        CustomerPriceData.CustomerPriceItem item;

        OrderPriceWatcher(EditText editText, CustomerPriceData.CustomerPriceItem item) {
            this.editText = editText;
            this.item = item;
        }

        @Override
        public void afterTextChanged(Editable s) {
            filterInput(s, editText);
            if (item != null) {
                item.setOrderPrice(s.toString().trim());
            }
        }
    }

    /**
     * Attached only to the minimum field; it reads the maximum field too so it can undo a
     * keystroke that pushes the minimum above it.
     */
    private class OrderQuantityWatcher extends TextWatcherAdapter {
        EditText editText;
        EditText editText2;
        CustomerPriceData.CustomerPriceItem item;

        OrderQuantityWatcher(EditText editText, EditText editText2, CustomerPriceData.CustomerPriceItem item) {
            this.editText = editText;
            this.editText2 = editText2;
            this.item = item;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String min = editText.getText().toString().trim();
            String max = editText2.getText().toString().trim();
            if (item != null) {
                item.setMinOrderQuantity(min);
            }
            // The check runs only when both fields have text. Example: with maximum "10", typing 5
            // after "1" gives 15 > 10, so a toast shows, the character before the cursor is
            // deleted back to "1", and that corrected text is stored again.
            if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                if (StringUtils.parseDouble(min) > StringUtils.parseDouble(max)) {
                    // 最小可订货量不能大于最大订货量
                    ToastUtils.showToast(context, R.string.qidingliangbunengchaoguoxiandingliang);
                    deleteLastChar(editText);
                    if (item != null) {
                        item.setMinOrderQuantity(editText.getText().toString().trim());
                    }
                }
            }
        }
    }

    /**
     * 删除EditText光标前的一个字符
     *
     * @param editText EditText
     */
    private void deleteLastChar(EditText editText) {
        if (editText != null) {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // With a selection, the range from one before the start to the end is removed, so the
            // selected text and the character before it both go; a cursor at position 0 deletes
            // nothing.
            if (start != 0) {
                Editable editable = editText.getText();
                if (editable != null) {
                    editable.delete(start - 1, end);
                }
            }
        }
    }

    public void filterInput(Editable s, EditText editText) {
        String inputString = editText.getText().toString().trim();
        int intStart = editText.getSelectionStart();
        int intEnd = editText.getSelectionEnd();
        // Text starting with a dot or matching isValidPrice is kept. Otherwise the character
        // before the cursor is deleted, the field is reset to the shorter text and the cursor
        // moves to the end. Example with two price decimals: "1.234" fails the pattern, so with
        // the cursor at the end the 4 is removed.
        if (inputString.startsWith(".")
                || isValidPrice(editText.getText().toString())) {
        } else {
            if (s.length() > 0) {
                s.delete(intStart - 1, intEnd);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
    }

    private boolean isValidPrice(String price) {
        // Allows one or more digits, an optional dot and up to the configured price decimals after
        // it, read from PurchaseSaleCache on each call; "12." matches, while an empty string does
        // not.
        String regex = "^\\d+\\.?\\d{0," + PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal() + "}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matchers = pattern.matcher(price);
        return matchers.matches();
    }


    /**
     * Accepts only digits and dots and limits the fraction length; returning null keeps the typed
     * text, while returning an empty string or the replaced range drops it.
     */
    public static class DecimalInputFilter implements InputFilter {

        private Pattern numberPattern;

        private int maxDecimalDigits = 2;

        public DecimalInputFilter(int maxDecimalDigits) {
            this.maxDecimalDigits = maxDecimalDigits;
            // Matches strings made only of digits and dots, including the empty string.
            numberPattern = Pattern.compile("([0-9]|\\.)*");
        }

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();

            // 验证删除等按键
            if ("".equals(sourceText)) {
                return "";
            }

            // 验证非数字或者小数点的情况
            Matcher matcher = numberPattern.matcher(source);
            // Once the field has a dot, any further dot or non-digit is rejected.
            if (destText.contains(".")) {
                if (!matcher.matches() || sourceText.contains(".")) {
                    return "";
                } else {
                    // 验证小数点精度，保证小数点后位数不超过maxDecimalDigits
                    if ((dend - destText.indexOf(".")) > maxDecimalDigits) {
                        // Example with maxDecimalDigits 2 and "3.14": typing at the end gives dend
                        // 4, and 4 - 1 = 3 > 2, so the empty replaced range is returned and
                        // nothing is inserted.
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else { // 数字情况，第一位为0的时候，不能再输入0
                if (!matcher.matches()) {
                    return "";
                } else {
                    // A dot typed into an empty field is rejected as well, so a value cannot begin
                    // with a dot.
                    if ("0".equals(sourceText) && "0".equals(destText)) {
                        return "";
                    } else if (".".equals(sourceText) && TextUtils.isEmpty(destText)) {
                        return "";
                    }
                }
            }

            // Null keeps the source text as typed.
            return null;
        }
    }

    /**
     * Same styling rule as the multi-type adapter: gray3 and enabled when true, gray4 and disabled
     * when false.
     */
    private void setRowsEnabled(boolean enabled, EditText priceEt, EditText minEt, EditText maxEt) {
        if (enabled) {
            priceEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray3);
            minEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray3);
            maxEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray3);
            priceEt.setEnabled(true);
            minEt.setEnabled(true);
            maxEt.setEnabled(true);
        } else {
            priceEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray4);
            minEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray4);
            maxEt.setBackgroundResource(R.drawable.shape_rect_stroke_gray4);
            priceEt.setEnabled(false);
            minEt.setEnabled(false);
            maxEt.setEnabled(false);
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // Runs after each deletion; the empty view shows only when no items remain.
        if (getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
