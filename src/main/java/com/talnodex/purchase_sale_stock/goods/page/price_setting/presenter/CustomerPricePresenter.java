/*
 * Presents a product's per-customer price settings, with level rows built from the cached customer
 * types and individual-customer rows built from saved data or added customers. loadData splits the
 * saved price list, formats it, builds the flat rows list of typed WrapItem rows and hands it to
 * the view. The rows wrap the items kept in levelPrices and customerPrices. save joins those two
 * lists, levels first, into one price list for the view to submit. save reads customerSwitchRow,
 * which only buildRows (run from loadData) sets.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.PriceSettingCallback;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.entity.WrapItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CustomerPricePresenter extends BasePresenter<PriceSettingCallback.PriceSettingView> {
    private final int mode = 2;
    /**
     * Flat list the view shows, rebuilt by buildRows; the position of addCustomerRow in it locates
     * where individual customer rows begin.
     */
    List<WrapItem> rows = new ArrayList<>();
    private CommoditySettings commodity;
    private boolean permitOrder;
    private boolean permitCustomerCode;
    private String unitName;
    private BigDecimal marketPrice;
    private BigDecimal costPrice;
    /**
     * Set in the constructor and read by createTypePrices and applyTypeDiscounts; it ends with the
     * extra unclassified type.
     */
    private List<CustomerType> customerTypes = new ArrayList<>();
    /**
     * Level rows with price type "1"; in rows they start at position 2, right after the rows of
     * types 1001 and 1002.
     */
    List<CustomerPriceData.CustomerPriceItem> levelPrices = new ArrayList<>();
    /**
     * Individual customer rows with price type "2"; addCustomers puts new entries at the front.
     */
    List<CustomerPriceData.CustomerPriceItem> customerPrices = new ArrayList<>();
    private WrapItem addCustomerRow;
    private WrapItem customerSwitchRow;
    /**
     * 已选择的客户列表数据
     */
    ArrayList<ItemModel> customerItems;

    public CustomerPricePresenter(PriceSettingCallback.PriceSettingView view, CommoditySettings commodity) {
        attachView(view);
        this.commodity = commodity;

        customerTypes = loadCustomerTypes();
    }

    /**
     * Appends an unclassified type with code "-1" and discount 100 to the list the cache returns,
     * so that type gets a level row priced at the full market price.
     */
    private List<CustomerType> loadCustomerTypes() {
        List<CustomerType> allTypes = CustomerTypeCache.getInstance().getAllTypes();
        CustomerType weifenlei = new CustomerType();
        weifenlei.setCode("-1");
        weifenlei.setName("未分类");
        weifenlei.setDiscount(100);
        allTypes.add(weifenlei);
        return allTypes;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
        recalculateOrderPrices();
    }

    /**
     * Each level's order price is marketPrice times its discount divided by 100, formatted to the
     * commodity's price decimals; for example a market price of 200 and a discount of 85 give 170.
     * Dividing by 100 always terminates, so the unscaled divide cannot throw.
     */
    private void recalculateOrderPrices() {
        for (CustomerPriceData.CustomerPriceItem item : levelPrices) {
            double discount = item.getDiscount();
            BigDecimal rate = new BigDecimal(discount);
            BigDecimal orderPrice = marketPrice.multiply(rate).divide(new BigDecimal(100));
            item.setOrderPrice(FormatUtils.formatGroupedNumber(orderPrice, commodity.getCommodityPriceDecimal(), false, false));
        }
        // Level rows occupy positions 2 to 2 + size - 1 of rows, so this refreshes exactly those
        // rows.
        getView().refreshItems(2, levelPrices.size());
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    /**
     * With reload true it returns the list from an earlier call as it stands, which is null if
     * none has run; with false it rebuilds the list from customerPrices, setting only each
     * customer code.
     */
    public ArrayList<ItemModel> getCustomerItems(boolean reload) {
        if (reload) {
            return customerItems;
        }

        customerItems = (ArrayList<ItemModel>) CollectionUtils.convert(customerPrices, new CollectionUtils.Converter<CustomerPriceData.CustomerPriceItem, ItemModel>() {
            @Override
            public ItemModel convert(int index, CustomerPriceData.CustomerPriceItem item) {
                ItemModel itemModel = new ItemModel();
                itemModel.setCode(item.getCustomerCode());

                return itemModel;
            }
        });
        return customerItems;
    }

    /**
     * 添加客户
     */
    public void addCustomers(ArrayList<ItemModel> customers) {
        //删除已存在(已添加)的
        customers.removeAll(getCustomerItems(true));
        // Rows are collected in reverse input order to match customerPrices, which also takes each
        // new item at index 0; input [A, B] yields [B, A] in both.
        ArrayList<WrapItem> customerRows = new ArrayList<>();

        // Each new customer may order, starts with a zero order price and zero minimum quantity,
        // and has no maximum quantity set.
        for (ItemModel item : customers) {
            CustomerPriceData.CustomerPriceItem customerItem = new CustomerPriceData.CustomerPriceItem();
            customerItem.setIsPermitOrder("y");
            customerItem.setPriceType("2");
            customerItem.setCustomerLeverlName(getLevelNameOrUnclassified(item.getLevelName()));
            customerItem.setCustomerName(item.getName());
            customerItem.setCustomerCode(item.getCode());
            customerItem.setOrderPrice(FormatUtils.formatGroupedNumber(BigDecimal.ZERO, commodity.getCommodityPriceDecimal(), false, false));
            customerItem.setMinOrderQuantity(FormatUtils.formatGroupedNumber(BigDecimal.ZERO, commodity.getCommodityAmountDecimal(), false, false));
            customerPrices.add(0, customerItem);

            WrapItem wrapItem = new WrapItem(1006);
            wrapItem.setRaw(customerItem);
            customerRows.add(0, wrapItem);
        }
        // New rows go directly below the add-customer row, which is where buildRows places
        // existing customer rows.
        getView().insertItems(rows.indexOf(addCustomerRow) + 1, customerRows);
        // Refreshes the first row below the add-customer row.
        getView().refreshItems(rows.indexOf(addCustomerRow) + 1, 1);
    }

    private String getLevelNameOrUnclassified(String name) {
        return TextUtils.isEmpty(name) ? ResourceHelper.getString(R.string.weifenlei) : name;
    }

    /**
     * Order price and quantity limits are filtered by the two permission flags before rows are
     * built, and the market and cost prices are parsed from their saved strings.
     */
    public void loadData(CustomerPriceData.ProductPriceData priceData, boolean permitOrder, boolean permitCustomerCode) {
        this.permitOrder = permitOrder;
        this.permitCustomerCode = permitCustomerCode;
        unitName = priceData.getUnitName();
        marketPrice = NumberUtils.parseDecimal(priceData.getMarketPrice());
        costPrice = NumberUtils.parseDecimal(priceData.getCostPrice());
        List<CustomerPriceData.CustomerPriceItem> priceList = priceData.getPriceList();
        //不存在客户价格列表，则显示默认客户等级列表
        if (CollectionUtils.isEmpty(priceList)) {
            // Without saved prices only the level rows are rebuilt from the customer types;
            // customerPrices is left as it was.
            reloadPrices(permitOrder, permitCustomerCode);
        } else {
            distributePrices(priceList, permitOrder, permitCustomerCode, marketPrice);
        }

        //构建列表
        buildRows(priceData.isEnableCustomerSwitch());
        getView().showPrices(marketPrice, costPrice);
        getView().showItems(rows);
    }

    /**
     * 根据已有数据重新构建列表
     *
     * @param customerSwitch 自定义客户开关
     */
    private void buildRows(boolean customerSwitch) {
        // Row order: 1001, 1002, one 1003 per level, 1004 switch, 1005 add customer, one 1006 per
        // customer only when the switch is on, then 1007.
        rows.clear();
        rows.add(new WrapItem(1001));
        rows.add(new WrapItem(1002));
        //客户等级
        rows.addAll(CollectionUtils.convert(levelPrices, new CollectionUtils.Converter<CustomerPriceData.CustomerPriceItem, WrapItem>() {
            @Override
            public WrapItem convert(int index, CustomerPriceData.CustomerPriceItem item) {
                WrapItem customerPriceItem = new WrapItem(1003);
                customerPriceItem.setRaw(item);
                // Re-parsing and formatting normalises the stored order price to the commodity's
                // price decimals.
                item.setOrderPrice(FormatUtils.formatGroupedNumber(NumberUtils.parseDecimal(item.getOrderPrice()), commodity.getCommodityPriceDecimal(), false, false));
                // A minimum of "-1", the value applyQuantityFlags sets when ordering is not
                // permitted, is shown as zero.
                item.setMinOrderQuantity(FormatUtils.formatGroupedNumber(NumberUtils.parseDecimal(TextUtils.equals(item.getMinOrderQuantity(), "-1") ? "0" : item.getMinOrderQuantity()), commodity.getCommodityAmountDecimal(), false, false));
                // A maximum of "-1" or empty becomes an empty string, which validate treats as no
                // upper limit.
                String maxOrderQuantity = !TextUtils.equals(item.getMaxOrderQuantity(), "-1") && !TextUtils.isEmpty(item.getMaxOrderQuantity())
                        ? FormatUtils.formatGroupedNumber(NumberUtils.parseDecimal(item.getMaxOrderQuantity()), commodity.getCommodityAmountDecimal(), false, false)
                        : "";
                item.setMaxOrderQuantity(maxOrderQuantity);
                return customerPriceItem;
            }
        }));
        //个别客户标题
        customerSwitchRow = new WrapItem(1004);
        customerSwitchRow.setRaw(new CustomerPriceData.CustomerSwitch(customerSwitch));
        rows.add(customerSwitchRow);
        //添加个别客户
        addCustomerRow = new WrapItem(1005);
        rows.add(addCustomerRow);
        //客户列表
        if (customerSwitch) {
            // Customer rows get the same formatting as level rows, with an empty level name
            // replaced by the unclassified label.
            rows.addAll(CollectionUtils.convert(customerPrices, new CollectionUtils.Converter<CustomerPriceData.CustomerPriceItem, WrapItem>() {
                @Override
                public WrapItem convert(int index, CustomerPriceData.CustomerPriceItem customerPriceItem) {
                    WrapItem wrapItem = new WrapItem(1006);
                    wrapItem.setRaw(customerPriceItem);
                    customerPriceItem.setCustomerLeverlName(getLevelNameOrUnclassified(customerPriceItem.getCustomerLeverlName()));
                    customerPriceItem.setOrderPrice(FormatUtils.formatGroupedNumber(NumberUtils.parseDecimal(customerPriceItem.getOrderPrice()), commodity.getCommodityPriceDecimal(), false, false));
                    customerPriceItem.setMinOrderQuantity(FormatUtils.formatGroupedNumber(NumberUtils.parseDecimal(TextUtils.equals(customerPriceItem.getMinOrderQuantity(), "-1") ? "0" : customerPriceItem.getMinOrderQuantity()), commodity.getCommodityAmountDecimal(), false, false));
                    // Here an absent maximum becomes null instead of an empty string; validate
                    // treats both as no limit.
                    String maxOrderQuantity = !TextUtils.equals(customerPriceItem.getMaxOrderQuantity(), "-1") && !TextUtils.isEmpty(customerPriceItem.getMaxOrderQuantity())
                            ? FormatUtils.formatGroupedNumber(NumberUtils.parseDecimal(customerPriceItem.getMaxOrderQuantity()), commodity.getCommodityAmountDecimal(), false, false)
                            : null;
                    customerPriceItem.setMaxOrderQuantity(maxOrderQuantity);
                    return wrapItem;
                }
            }));
        }

        rows.add(new WrapItem(1007));
    }

    /**
     * When a flag is false the matching quantity is overwritten with "-1", and when it is true the
     * value is kept; an empty or null list is skipped.
     */
    private void applyQuantityFlags(boolean permitOrder, boolean permitCustomerCode, List<CustomerPriceData.CustomerPriceItem> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (CustomerPriceData.CustomerPriceItem item : list) {
                if (permitOrder) {
                    item.setMinOrderQuantity(item.getMinOrderQuantity());
                } else {
                    item.setMinOrderQuantity("-1");
                }

                if (permitCustomerCode) {
                    item.setMaxOrderQuantity(item.getMaxOrderQuantity());
                } else {
                    item.setMaxOrderQuantity("-1");
                }
            }
        }
    }

    /**
     * Removes the item from customerPrices only; rows and the view are not changed here.
     */
    public void removeCustomer(Object raw) {
        customerPrices.remove(raw);
    }

    /**
     * Builds the submission from the presenter's current state, so edits made on the wrapped items
     * are what gets sent.
     */
    public void save() {
        CustomerPriceData priceData = new CustomerPriceData();
        CustomerPriceData.ProductPriceData data = new CustomerPriceData.ProductPriceData();
        data.setUnitName(unitName);
        data.setMarketPrice(StringUtils.formatDecimal(marketPrice, false));
        data.setCostPrice(StringUtils.formatDecimal(costPrice, false));
        // The switch state is read back from the raw object of the switch row, which the view may
        // have changed.
        data.setIsPermitCustomerCode(((CustomerPriceData.CustomerSwitch) customerSwitchRow.getRaw()).isEnableCustomerSwitch() ? "y" : "n");
        List<CustomerPriceData.CustomerPriceItem> combinedList = new ArrayList<>();
        if (levelPrices != null) {
            combinedList.addAll(levelPrices);
        }
        if (customerPrices != null) {
            combinedList.addAll(customerPrices);
        }
        data.setPriceList(combinedList);
        priceData.setData(data);
        getView().submitPriceData(priceData);
    }

    /**
     * Builds a fresh level row for each customer type, applies the quantity flags, and replaces
     * levelPrices in place so the list object itself is kept.
     */
    private void reloadPrices(boolean permitOrder, boolean permitCustomerCode) {
        List<CustomerPriceData.CustomerPriceItem> list = createTypePrices();
        applyQuantityFlags(permitOrder, permitCustomerCode, list);
        levelPrices.clear();
        levelPrices.addAll(list);
    }

    /**
     * Level names take the form name plus the discount and the zhekou string in full-width
     * brackets; for example "VIP" with discount 85 gives "VIP（85.0%" + that string + "）", because
     * a double concatenates with one decimal place.
     */
    @NonNull
    private List<CustomerPriceData.CustomerPriceItem> createTypePrices() {
        List<CustomerPriceData.CustomerPriceItem> list = new ArrayList<>();
        for (int i = 0; i < customerTypes.size(); i++) {
            CustomerType customerType = customerTypes.get(i);
            CustomerPriceData.CustomerPriceItem levelPriceItem = new CustomerPriceData.CustomerPriceItem();
            double discount = customerType.getDiscount();
            levelPriceItem.setCustomerLeverlName(customerType.getName() + "（" + discount + "%" + ResourceHelper.getString(R.string.zhekou) + "）");
            levelPriceItem.setCustomerLevelCode(customerType.getCode());
            levelPriceItem.setIsPermitOrder("y");
            levelPriceItem.setDiscount(discount);
            levelPriceItem.setPriceType("1");
            list.add(levelPriceItem);
        }
        return list;
    }


    /**
     * Saved levels are matched onto the current customer types, so a saved level whose code no
     * longer matches any type is dropped, while saved customer rows are kept as they are.
     */
    private void distributePrices(List<CustomerPriceData.CustomerPriceItem> list, boolean permitOrder, boolean permitCustomerCode, BigDecimal marketPrice) {
        List<CustomerPriceData.CustomerPriceItem> levelList = new ArrayList<>();
        List<CustomerPriceData.CustomerPriceItem> customerList = new ArrayList<>();
        for (CustomerPriceData.CustomerPriceItem item : list) {
            if (item.isLevel()) {
                levelList.add(item);
            } else {
                customerList.add(item);
            }
        }
        List<CustomerPriceData.CustomerPriceItem> customerTypePrices = createTypePrices();
        // Must run before fillDefaultOrderPrices, which relies on the new-type flag set here.
        customerTypePrices = mergeLevelPrices(customerTypePrices, levelList);
        fillDefaultOrderPrices(customerTypePrices, marketPrice);
        // Runs after the default prices are filled, so any discount it supplies does not change
        // those prices.
        applyTypeDiscounts(customerTypePrices);

        // Both lists are flagged before they replace the presenter's lists, so buildRows sees the
        // "-1" markers.
        applyQuantityFlags(permitOrder, permitCustomerCode, customerTypePrices);
        applyQuantityFlags(permitOrder, permitCustomerCode, customerList);
        //展示给页面
        levelPrices.clear();
        customerPrices.clear();
        levelPrices.addAll(customerTypePrices);
        customerPrices.addAll(customerList);
    }

    /**
     * Only types flagged as new that have a zero order price get a default; matched levels keep
     * their saved price even when it is zero.
     */
    private void fillDefaultOrderPrices(List<CustomerPriceData.CustomerPriceItem> customerTypePrices, BigDecimal marketPrice) {
        for (int i = 0; i < customerTypePrices.size(); i++) {
            CustomerPriceData.CustomerPriceItem item = customerTypePrices.get(i);
            String orderPrice = item.getOrderPrice();
            double discount = item.getDiscount();
            //新建的客户等级没有下单价，可以做默认展示
            if (NumberUtils.parseDecimal(orderPrice).compareTo(BigDecimal.ZERO) == 0
                    && item.isNewAddCustomerType()) {
                // For example a market price of 50 with a discount of 90 gives a default order
                // price of 45.
                item.setOrderPrice(FormatUtils.formatGroupedNumber(marketPrice.multiply(new BigDecimal(discount)).divide(new BigDecimal(100)),
                        commodity.getCommodityPriceDecimal(), false, false));
            }
        }
    }

    /**
     * For each type, copies the first saved level with the same level code and marks the type as
     * not new; each non-matching saved level met before that marks it new. With an empty levelList
     * the flag is not set here.
     */
    private List<CustomerPriceData.CustomerPriceItem> mergeLevelPrices(List<CustomerPriceData.CustomerPriceItem> typePrices, List<CustomerPriceData.CustomerPriceItem> levelList) {
        for (CustomerPriceData.CustomerPriceItem customerType : typePrices) {
            for (CustomerPriceData.CustomerPriceItem levelTypePrice : levelList) {
                if (TextUtils.equals(customerType.getCustomerLevelCode(), levelTypePrice.getCustomerLevelCode())) {
                    customerType.setDiscount(levelTypePrice.getDiscount());
                    customerType.setCustomerLeverlName(levelTypePrice.getCustomerLeverlName());
                    customerType.setCustomerLevelCode(levelTypePrice.getCustomerLevelCode());
                    customerType.setIsPermitOrder(levelTypePrice.getIsPermitOrder());
                    customerType.setPriceType("1");
                    customerType.setOrderPrice(levelTypePrice.getOrderPrice());
                    customerType.setMinOrderQuantity(levelTypePrice.getMinOrderQuantity());
                    customerType.setMaxOrderQuantity(levelTypePrice.getMaxOrderQuantity());
                    customerType.setNewAddCustomerType(false);
                    break;
                } else {
                    customerType.setNewAddCustomerType(true);
                }
            }
        }
        return typePrices;
    }

    /**
     * Only items with a discount of exactly 0 take the discount of the customer type with the same
     * code and get the discount suffix added to their name.
     */
    private void applyTypeDiscounts(List<CustomerPriceData.CustomerPriceItem> customerTypePrices) {
        for (int i = 0; i < customerTypePrices.size(); i++) {
            CustomerPriceData.CustomerPriceItem item = customerTypePrices.get(i);
            if (item.getDiscount() == 0 && !CollectionUtils.isEmpty(customerTypes)) {
                for (CustomerType customerType : customerTypes) {
                    if (TextUtils.equals(item.getCustomerLevelCode(), customerType.getCode())) {
                        double discount = customerType.getDiscount();
                        item.setDiscount(discount);
                        item.setCustomerLeverlName(item.getCustomerLeverlName() + "（" + discount + "%" + ResourceHelper.getString(R.string.zhekou) + "）");
                    }
                }
            }
        }
    }

    /**
     * Checks levels, then customers, and stops at the first failure with a toast: an empty order
     * price fails, and so does a minimum greater than a non-empty maximum, such as a minimum of 10
     * with a maximum of 5.
     */
    public boolean validate() {
        //遍历客户等级下单价、起订量是否存在空值&超出限订量
        for (CustomerPriceData.CustomerPriceItem item : levelPrices) {
            String maxOrderQuantity = item.getMaxOrderQuantity();
            String minOrderQuantity = item.getMinOrderQuantity();
            if (TextUtils.isEmpty(item.getOrderPrice())) {
                getView().showToast(ResourceHelper.getString(R.string.shangpindinghuojiabunengweikong));
                return false;
            }
            if (!TextUtils.isEmpty(maxOrderQuantity) &&
                    NumberUtils.parseDecimal(minOrderQuantity).compareTo(NumberUtils.parseDecimal(maxOrderQuantity)) > 0) {
                getView().showToast(ResourceHelper.getString(R.string.qidingliangbunengchaoguoxiandingliang));
                return false;
            }
        }

        //遍历客户下单价、起订量是否存&超出限订量
        for (CustomerPriceData.CustomerPriceItem item : customerPrices) {
            // Same checks as for the level rows above.
            String maxOrderQuantity = item.getMaxOrderQuantity();
            String minOrderQuantity = item.getMinOrderQuantity();
            if (TextUtils.isEmpty(item.getOrderPrice())) {
                getView().showToast(ResourceHelper.getString(R.string.shangpindinghuojiabunengweikong));
                return false;
            }
            if (!TextUtils.isEmpty(maxOrderQuantity) &&
                    NumberUtils.parseDecimal(minOrderQuantity).compareTo(NumberUtils.parseDecimal(maxOrderQuantity)) > 0) {
                getView().showToast(ResourceHelper.getString(R.string.qidingliangbunengchaoguoxiandingliang));
                return false;
            }
        }

        return true;
    }

    /**
     * Does nothing while any individual customer remains; once the list is empty it refreshes the
     * row below the add-customer row.
     */
    public void updateAddCustomerRow() {
        if (CollectionUtils.isEmpty(customerPrices)) {
            getView().refreshItems(rows.indexOf(addCustomerRow) + 1, 1);
        }
    }
}
