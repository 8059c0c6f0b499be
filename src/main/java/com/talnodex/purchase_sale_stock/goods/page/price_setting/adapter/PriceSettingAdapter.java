/*
 * Binds a multi-type list of WrapItem rows: two kinds of header, a level title, level price rows,
 * a customer-price title with an on/off switch, customer price rows and an add row, each type
 * mapped to its layout in the constructor. Level and customer rows both go through convertPrice,
 * which ties the price, minimum and maximum EditTexts to the row's CustomerPriceItem with text
 * watchers kept in each EditText's tag. The customerSwitchOn flag is shared: binding the switch
 * row and onCustomerSwitchChanged write it, and the second header, customer rows and add row read
 * it to show or collapse themselves. Checkbox changes come back through CustomerSwitchListener and
 * OrderEnableListener, which update the data and then post a refresh on the main thread.
 * setImHelper must be called before the switch can be turned on, and setUnit before header rows
 * bind.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.im.helper.ListScrollHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.entity.WrapItem;
import com.talnodex.util.ThreadUtils;

public class PriceSettingAdapter extends BaseMultiItemQuickAdapter<WrapItem, BaseViewHolder> {

    /**
     * Whether customer price rows are shown. It is overwritten from the data each time the switch
     * row (type 1004) binds, so rows bound after it in the same pass follow the stored switch
     * state.
     */
    private boolean customerSwitchOn;

    /**
     * Used only to scroll to the switch row when it is turned on, so it must be set before that
     * can happen.
     */
    private ListScrollHelper imHelper;
    /**
     * Unit text filled into the minimum and maximum captions of both header types.
     */
    private String unit;
    /**
     * Copied from the commodity settings at construction and not updated later; they decide
     * whether the minimum and maximum captions and inputs are set up.
     */
    private boolean minEnabled;
    private boolean maxEnabled;
    /**
     * Built once by initFilters and shared by every price or amount EditText the adapter binds;
     * they cap the digits typed after the decimal point.
     */
    private InputFilter[] priceFilters;
    private InputFilter[] amountFilters;

    public PriceSettingAdapter(CommoditySettings commoditySettings) {
        // No initial data is passed; rows are supplied later through the base adapter.
        super(null);
        this.minEnabled = commoditySettings.isEnableCommodityMinOrderAmount();
        this.maxEnabled = commoditySettings.isEnableCommodityMaxOrderAmount();
        // The filters keep a reference to commoditySettings and read its decimal counts on every
        // keystroke, not once here.
        initFilters(commoditySettings);
        addItemType(1002, R.layout.item_price_setting_chart_header);
        addItemType(1001, R.layout.item_price_setting_level_title);
        addItemType(1003, R.layout.item_price_setting_level_item);
        addItemType(1004, R.layout.item_price_setting_customer_title);
        addItemType(1005, R.layout.item_price_setting_chart_header);
        addItemType(1006, R.layout.item_price_setting_customer_item);
        addItemType(1007, R.layout.item_price_setting_customer_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, WrapItem item) {
        // Dispatches on the type registered in the constructor; any other type is left as
        // inflated.
        switch (item.getItemType()) {
            case 1002:
                // BaseViewHolder.setGone shows the view when the flag is true, so each caption
                // appears only when its limit is enabled.
                helper.setGone(R.id.min_order_tv, minEnabled);
                helper.setGone(R.id.max_order_tv, maxEnabled);
                // The caption resources are format strings that receive the unit set through
                // setUnit.
                helper.setText(R.id.min_order_tv, String.format(ResourceHelper.getString2(R.string.qidingliang_), unit));
                helper.setText(R.id.max_order_tv, String.format(ResourceHelper.getString2(R.string.xiangouliang_), unit));
                break;
            case 1001:
                // The click is reported through the base adapter's child-click listener rather
                // than handled here.
                helper.addOnClickListener(R.id.customer_level_iv);
                break;
            case 1003:
                convertLevel(helper, item);
                break;
            case 1004:
                // Type 1004 rows wrap the CustomerSwitch itself rather than a price item.
                CustomerPriceData.CustomerSwitch cps = (CustomerPriceData.CustomerSwitch) item.getRaw();
                customerSwitchOn = cps.isEnableCustomerSwitch();
                helper.setChecked(R.id.customer_price_cb, customerSwitchOn);
                // A new listener is made on each bind so it carries this bind's CustomerSwitch and
                // row.
                helper.setOnCheckedChangeListener(R.id.customer_price_cb, new CustomerSwitchListener(this, cps, item));
                break;
            case 1005:
                // The header shows only when the switch is on and at least two rows follow it.
                // Example: with 10 rows, a header at index 7 passes (7 < 8) while one at index 8
                // does not.
                int indexOf = getData().indexOf(item);
                boolean isLastHeader = indexOf < getData().size() - 2;
                setViewVisible(helper.itemView, customerSwitchOn && isLastHeader);
                helper.setGone(R.id.min_order_tv, minEnabled);
                helper.setGone(R.id.max_order_tv, maxEnabled);
                helper.setText(R.id.min_order_tv, String.format(ResourceHelper.getString2(R.string.qidingliang_), unit));
                helper.setText(R.id.max_order_tv, String.format(ResourceHelper.getString2(R.string.xiangouliang_), unit));
                break;
            case 1006:
                convertCustomer(helper, item);
                break;
            case 1007:
                // The add row collapses while the switch is off, and its click is registered only
                // when it is shown.
                setViewVisible(helper.itemView, customerSwitchOn);
                if (customerSwitchOn) {
                    helper.addOnClickListener(R.id.tv_add);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes from the switch row to the end of the list. Example: index 4 of 10 items gives 6
     * rows, starting at getHeaderLayoutCount() + 4. It scrolls to the switch row only when the switch is turned on.
     */
    final void onCustomerSwitchChanged(CustomerPriceData.CustomerSwitch customerPriceList,
                                       WrapItem item, CompoundButton buttonView, final boolean isChecked) {
        // Both the adapter flag and the stored switch are updated, so a later bind of the switch
        // row reads the new state instead of resetting it.
        customerSwitchOn = isChecked;
        customerPriceList.setEnableCustomerSwitch(isChecked);
        final int index = getData().indexOf(item);
        final int start = getHeaderLayoutCount() + index;
        final int itemCount = getData().size() - index;
        // The range covers the switch row and every row below it, so all rows that read
        // customerSwitchOn rebind with the new value.
        ThreadUtils.runOnMainThread(() -> {
            notifyItemRangeChanged(start, itemCount);
            if (isChecked) {
                imHelper.scrollToPositionFromTop(start);
            }
        });
    }

    /**
     * When the switch is off the row is only collapsed; its name, delete click and inputs are not
     * rebound.
     */
    private void convertCustomer(BaseViewHolder helper, WrapItem item) {
        setViewVisible(helper.itemView, customerSwitchOn);
        if (customerSwitchOn) {
            CustomerPriceData.CustomerPriceItem customer = (CustomerPriceData.CustomerPriceItem) item.getRaw();
            boolean order = customer.isOrder();
            // Customers that may not order get the bukedinghuo_ string placed before their name.
            helper.setText(R.id.tv_cutomer_name,
                    (order ? "" : ResourceHelper.getString2(R.string.bukedinghuo_)) + customer.getCustomerName());
            // Delete clicks are reported through the base adapter's child-click listener.
            helper.addOnClickListener(R.id.iv_delete);
            convertPrice(helper, item);
        }
    }

    private void convertLevel(BaseViewHolder helper, WrapItem item) {
        convertPrice(helper, item);
    }

    private void convertPrice(BaseViewHolder helper, WrapItem item) {
        EditText priceEt = helper.getView(R.id.et_price);
        // The shared price filters are reapplied on every bind.
        priceEt.setFilters(priceFilters);
        // Each EditText keeps its current watcher in its tag; removing it first stops a recycled
        // view from writing new edits into the item of the row it showed before.
        Object tag = priceEt.getTag();
        if (tag instanceof TextWatcher) {
            priceEt.removeTextChangedListener((TextWatcher) tag);
        }

        CustomerPriceData.CustomerPriceItem level = (CustomerPriceData.CustomerPriceItem) item.getRaw();
        helper.setText(R.id.level_tv, ResourceHelper.getString2(R.string.jibie) + level.getCustomerLeverlName());
        boolean permitOrder = level.isOrder();
        // The listener is cleared before setChecked so a listener left from a previous bind does
        // not fire for this row's state.
        helper.setOnCheckedChangeListener(R.id.level_cb, (CompoundButton.OnCheckedChangeListener) null);
        helper.setChecked(R.id.level_cb, permitOrder);
        // All three inputs are enabled or disabled together from the item's order permission,
        // whether or not the minimum and maximum are used.
        setInputsEnabled(helper, permitOrder, R.id.et_price, R.id.et_min_limit, R.id.et_max_limit);
        // The stored price is loaded before the new watcher is attached, so loading it does not
        // write it back.
        helper.setText(R.id.et_price, level.getOrderPrice());
        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is stored trimmed into the price item, which is the object handed back
                // when prices are saved.
                String trim = s.toString().trim();
                level.setOrderPrice(trim);
            }
        };
        priceEt.addTextChangedListener(priceWatcher);
        // Stored so the next bind of this view can find and remove it.
        priceEt.setTag(priceWatcher);
        // Attached only after setChecked above, so loading the checked state cannot trigger it.
        helper.setOnCheckedChangeListener(R.id.level_cb, new OrderEnableListener(this, level, item));

        // The minimum input is wired only when the setting enables it, in the same remove, load,
        // attach order as the price input.
        if (minEnabled) {
            EditText minEt = helper.getView(R.id.et_min_limit);
            minEt.setFilters(amountFilters);
            Object minTag = minEt.getTag();
            if (minTag instanceof TextWatcher) {
                minEt.removeTextChangedListener((TextWatcher) minTag);
            }

            helper.setVisible(R.id.et_min_limit, true);
            helper.setText(R.id.et_min_limit, level.getMinOrderQuantity());
            TextWatcher minWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String trim = s.toString().trim();
                    level.setMinOrderQuantity(trim);
                }
            };
            minEt.addTextChangedListener(minWatcher);
            minEt.setTag(minWatcher);
        }

        if (maxEnabled) {
            final EditText maxEt = helper.getView(R.id.et_max_limit);
            maxEt.setFilters(amountFilters);
            Object maxTag = maxEt.getTag();
            if (maxTag instanceof TextWatcher) {
                maxEt.removeTextChangedListener((TextWatcher) maxTag);
            }
            helper.setVisible(R.id.et_max_limit, true);
            // An empty maximum is shown as blank text.
            helper.setText(R.id.et_max_limit, TextUtils.isEmpty(level.getMaxOrderQuantity()) ? "" : level.getMaxOrderQuantity());
            TextWatcher maxWachter = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String trim = s.toString().trim();
                    level.setMaxOrderQuantity(trim);
                }
            };
            maxEt.addTextChangedListener(maxWachter);
            maxEt.setTag(maxWachter);
        }
    }

    /**
     * Stores the new permit state, then rebinds only this row so setInputsEnabled applies the new
     * state. The row position is the data index plus getHeaderLayoutCount().
     */
    final void onLevelOrderChanged(CustomerPriceData.CustomerPriceItem level, WrapItem item,
                                   CompoundButton buttonView, final boolean isChecked) {
        level.setOrderEnable(isChecked);
        ThreadUtils.runOnMainThread(() -> notifyItemChanged(getData().indexOf(item) + getHeaderLayoutCount()));
    }

    /**
     * Gray3 backgrounds mark editable inputs and gray4 disabled ones; all three views are looked
     * up unconditionally, so each must exist in the row layout.
     */
    private void setInputsEnabled(BaseViewHolder helper, boolean enabled, int priceId, int minId, int maxId) {
        EditText priceEt = helper.getView(priceId);
        EditText minEt = helper.getView(minId);
        EditText maxEt = helper.getView(maxId);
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

    /**
     * Both filters follow one rule with a different decimal count: returning null accepts the
     * typed text, an empty string rejects it, and a dot typed into an empty field is replaced by
     * "0.".
     */
    private void initFilters(final CommoditySettings commoditySettings) {
        priceFilters = new InputFilter[]{
                new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String text = null;
                        if (dest.length() == 0 && source.equals(".")) {
                            text = "0.";
                        } else {
                            // Example with two price decimals: for "12.34" the split gives s[1] =
                            // "34", length 2, so an insertion past the index from indexOf(46) is
                            // rejected, while one before it is accepted.
                            String[] s = dest.toString().split("\\.");
                            if (dstart > dest.toString().indexOf(46) && s.length > 1 && s[1].length() >= commoditySettings.getCommodityPriceDecimal()) {
                                text = "";
                            }
                        }
                        return text;
                    }
                }
        };
        // Same rule using getCommodityAmountDecimal; it is shared by the minimum and maximum
        // inputs.
        amountFilters = new InputFilter[]{
                new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String text = null;
                        if (dest.length() == 0 && source.equals(".")) {
                            text = "0.";
                        } else {
                            String[] s = dest.toString().split("\\.");
                            if (dstart > dest.toString().indexOf(46) && s.length > 1 && s[1].length() >= commoditySettings.getCommodityAmountDecimal()) {
                                text = "";
                            }
                        }
                        return text;
                    }
                }
        };
    }

    /**
     * Besides visibility, the row's layout size is zeroed when hidden and restored to wrap height
     * and full width when shown, so a collapsed row takes no room in the list. The view's layout
     * params must be RecyclerView.LayoutParams for the cast to succeed.
     */
    public void setViewVisible(View view, boolean b) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (b) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        view.setLayoutParams(params);
    }

    public void setImHelper(ListScrollHelper imHelper) {
        this.imHelper = imHelper;
    }

    /**
     * Takes effect for header rows bound after the call.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
}
