/*
 * Lets the user edit a product's market price, cost price and a list of customer price rows, then
 * hands the edited CustomerPriceData back to the caller. start passes the data in under the
 * "setting" key. initData reads the commodity config, initLayout builds the list with a price
 * header, and initListeners creates the CustomerPricePresenter and loads the data. The presenter
 * drives the screen through the PriceSettingView callbacks, while header edits, row deletions and
 * the customer picker result are pushed back into it. Saving returns RESULT_OK with the data under
 * the same key, and the top-left text returns RESULT_CANCELED.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.im.helper.ListScrollHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.PriceSettingCallback;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.adapter.PriceSettingAdapter;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.entity.WrapItem;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.presenter.CustomerPricePresenter;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.widget.dialog.NumberInputDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PriceSettingActivity extends BaseActivity implements PriceSettingCallback.PriceSettingView {
    /**
     * Upper bound for both price dialogs: a value equal to it passes, and anything larger is
     * rejected with a toast.
     */
    public static final BigDecimal maxPrice = new BigDecimal(100000000);
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.min_order_tv)
    TextView minOrderTv;
    @BindView(R.id.max_order_tv)
    TextView maxOrderTv;
    @BindView(R.id.top_chart_bar)
    View topChartBar;

    private CommoditySettings commodity;
    private boolean enableMinOrder;
    private boolean enableMaxOrder;
    private TextView marketValueTv;
    private TextView costPriceTv;
    /**
     * Single info dialog, created on first use and reused afterwards; dismissInfoDialog reads it.
     */
    private Dialog dialog;
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    private View levelBar;
    private View chartTitle;
    private PriceSettingAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The data read from the launching intent in initListeners.
     */
    private CustomerPriceData setting;

    /**
     * Unit name taken from the setting's params, or null when params are absent; it is fed to the
     * adapter and to the order-limit labels.
     */
    private String unitName;

    /**
     * Holds the editing state; it is created in initListeners and used by the row, title-bar and
     * dialog handlers.
     */
    private CustomerPricePresenter presenter;

    /**
     * The setting travels under the "setting" key, which initListeners reads back with
     * getSerializableExtra.
     */
    public static void start(Fragment from, CustomerPriceData setting, int requestCode) {
        Intent intent = new Intent(from.getContext(), PriceSettingActivity.class);
        intent.putExtra("setting", setting);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle bundle) {
        // initLayout and initListeners both read commodity, so it must be set before them.
        commodity = PurchaseSaleCache.getCommodityConfig();
        enableMinOrder = commodity.isEnableCommodityMinOrderAmount();
        enableMaxOrder = commodity.isEnableCommodityMaxOrderAmount();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_price_setting);
        ButterKnife.bind(this);
        topRightText.setText(ResourceHelper.getString(R.string.baocun));
        topActivityName.setText(ResourceHelper.getString(R.string.jiageshezhi));

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        levelBar = findView(R.id.level_bar_ll);
        chartTitle = findViewById(R.id.chart_title);

        // The market and cost price editors sit in a list header rather than in a row, so their
        // text views are kept as fields for showPrices and the dialogs to update.
        View header = LayoutInflater.from(this).inflate(R.layout.item_price_setting_market_cost_price, recyclerView, false);
        View costPriceLayout = header.findViewById(R.id.rl_cost_price);
        marketValueTv = header.findViewById(R.id.market_value_et);
        costPriceTv = header.findViewById(R.id.cost_price_et);
        ImageView marketEdit = header.findViewById(R.id.iv_market_edit);
        ImageView costEdit = header.findViewById(R.id.iv_cost_edit);

        // Each price's text and its edit icon share one listener, so tapping either opens the same
        // dialog.
        MarketPriceClickListener marketPriceClickListener = new MarketPriceClickListener(this);
        CostPriceClickListener costPriceClickListener = new CostPriceClickListener(this);

        marketValueTv.setOnClickListener(marketPriceClickListener);
        marketEdit.setOnClickListener(marketPriceClickListener);
        costPriceTv.setOnClickListener(costPriceClickListener);
        costEdit.setOnClickListener(costPriceClickListener);

        // Without the cost price check permission the whole cost row is gone, so its click
        // listeners cannot be reached even though they are attached.
        if (AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "COST_PRICE_CHECK")) {
            costPriceLayout.setVisibility(View.VISIBLE);
        } else {
            costPriceLayout.setVisibility(View.GONE);
        }

        adapter = new PriceSettingAdapter(commodity);
        adapter.setHeaderView(header);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // The customer is dropped from the presenter and its row from the adapter
                        // before updateAddCustomerRow runs, so the add row is adjusted after the
                        // removal.
                        WrapItem item = (WrapItem) adapter.getItem(position);
                        presenter.removeCustomer(item.getRaw());
                        adapter.remove(position);
                        presenter.updateAddCustomerRow();
                        break;
                    case R.id.customer_level_iv:
                        showInfoDialog();
                        break;
                    case R.id.tv_add:
                        Intent intent = new Intent();
                        intent.setClass(PriceSettingActivity.this, CustomerSelectFromNetActivity.class);
                        // Already chosen customers are passed to the picker, and request code 1006
                        // is the one onActivityResult matches.
                        intent.putParcelableArrayListExtra("selected_customers", presenter.getCustomerItems(false));
                        intent.putExtra("goneAdd", true);
                        startActivityForResult(intent, 1006);
                        break;
                }
            }
        });

        adapter.bindToRecyclerView(recyclerView);
        adapter.setImHelper(new ListScrollHelper(recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adapter positions count the header, so subtracting the header count gives a data
                // index. With one header on top, 0 - 1 = -1, and the chart bar is left as it was.
                int firstPosition = layoutManager.findFirstVisibleItemPosition() - adapter.getHeaderLayoutCount();
                if (firstPosition >= 0) {
                    List<WrapItem> list = adapter.getData();
                    WrapItem item = list.get(firstPosition);
                    // the sticky chart bar is shown only while one of the chart row types is on top
                    if (item.getItemType() == 1002
                            || item.getItemType() == 1005
                            || item.getItemType() == 1003
                            || item.getItemType() == 1006) {
                        topChartBar.setVisibility(View.VISIBLE);
                    } else {
                        topChartBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Reads the current value from presenter, so it only works once initListeners has created it.
     */
    final void showMarketPriceDialog(View v) {
        // The dialog opens on the presenter's current market price and uses the commodity's price
        // decimal setting.
        NumberInputDialog dialog = new NumberInputDialog(
                this,
                presenter.getMarketPrice(),
                maxPrice,
                14,
                commodity.getCommodityPriceDecimal()
        );
        dialog.setTitleRes(R.string.shichangjia);
        dialog.setValidator(new NumberInputDialog.InputValidator() {
            @Override
            public boolean validateLeft(String editable) {
                // validateLeft accepts anything; the range check sits in validateRight.
                return true;
            }

            @Override
            public boolean validateRight(String editable) {
                // The parsed value is compared with maxPrice: 100000000 passes, while 100000000.01
                // shows the toast and returns false, leaving the text and the presenter unchanged.
                BigDecimal price = NumberUtils.parseDecimal(editable);
                if (price.compareTo(maxPrice) > 0) {
                    ToastUtils.showToast(getApplicationContext(), R.string.zuidajine1yi);
                    return false;
                }
                // On success the header text is reformatted with the commodity's price decimals,
                // and the presenter gets the same value.
                marketValueTv.setText(FormatUtils.formatGroupedNumber(price, commodity.getCommodityPriceDecimal(), false, true));
                presenter.setMarketPrice(price);
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Same flow as the market price dialog but for the cost price: it opens on
     * presenter.getCostPrice, rejects values above maxPrice and writes accepted values to
     * costPriceTv and the presenter. It therefore also needs the presenter from initListeners.
     */
    final void showCostPriceDialog(View v) {
        NumberInputDialog dialog = new NumberInputDialog(
                this,
                presenter.getCostPrice(),
                maxPrice,
                14,
                commodity.getCommodityPriceDecimal()
        );
        dialog.setTitleRes(R.string.chengbenjia);
        dialog.setValidator(new NumberInputDialog.InputValidator() {
            @Override
            public boolean validateLeft(String editable) {
                return true;
            }

            @Override
            public boolean validateRight(String editable) {
                BigDecimal price = NumberUtils.parseDecimal(editable);
                if (price.compareTo(maxPrice) > 0) {
                    ToastUtils.showToast(getApplicationContext(), R.string.zuidajine1yi);
                    return false;
                }
                costPriceTv.setText(FormatUtils.formatGroupedNumber(price, commodity.getCommodityPriceDecimal(), false, true));
                presenter.setCostPrice(price);
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Despite its name it loads state: the intent's setting, a new presenter and the initial data.
     * It uses adapter, so it must run after initLayout has built it.
     */
    @Override
    public void initListeners() {
        setting = (CustomerPriceData) getIntent().getSerializableExtra("setting");
        presenter = new CustomerPricePresenter(this, commodity);
        // setting must be present in the intent. With null params nothing is loaded and unitName
        // stays null.
        CustomerPriceData.ProductPriceData data = setting.getParams();
        unitName = data == null ? null : data.getUnitName();
        if (data != null) {
            presenter.loadData(data, enableMinOrder, enableMaxOrder);
        }
        adapter.setUnit(unitName);
        // The order-limit labels are looked up inside the chart bar rather than through the bound
        // fields.
        updateOrderLimitViews(topChartBar);
    }

    private void showInfoDialog() {
        // Returns early while the dialog is showing, so repeated taps on the level icon open it
        // only once. Otherwise the content is inflated again on each show.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(this, R.style.DialogNoTitle);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_message_with_one_button, null);
        TextView msg = view.findViewById(R.id.message);
        msg.setText(ResourceHelper.getString(R.string.modify_ent_desc));
        Button button = view.findViewById(R.id.button);
        button.setText(ResourceHelper.getString(R.string.zhidaole));
        button.setOnClickListener(new InfoDialogDismissListener(this));
        dialog.setContentView(view);
        dialog.show();
    }

    final void dismissInfoDialog(View view) {
        // showInfoDialog sets dialog before its button can be tapped, so it is non-null here.
        dialog.dismiss();
    }

    @Override
    public void showPrices(BigDecimal marketPrice, BigDecimal costPrice) {
        // Called by the presenter; both prices use the commodity's price decimals, the same as the
        // dialog results.
        marketValueTv.setText(FormatUtils.formatGroupedNumber(marketPrice, commodity.getCommodityPriceDecimal(), false, true));
        costPriceTv.setText(FormatUtils.formatGroupedNumber(costPrice, commodity.getCommodityPriceDecimal(), false, true));
    }

    @Override
    public void showItems(List<WrapItem> list) {
        // Replaces the whole row list.
        adapter.setNewData(list);
    }

    @OnClick({R.id.top_right_text, R.id.top_left_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_right_text:
                // Nothing is saved unless the presenter's validate passes.
                if (presenter.validate()) {
                    presenter.save();
                }
                break;
            case R.id.top_left_text:
                // Back returns RESULT_CANCELED with no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void submitPriceData(CustomerPriceData setting) {
        // Returns the edited data under the same "setting" key that start uses, then closes.
        Intent data = new Intent();
        data.putExtra("setting", setting);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void refreshItems(int indexChangedStart, int itemCount) {
        adapter.notifyItemRangeChanged(indexChangedStart, itemCount);
    }

    @Override
    public void insertItems(int position, List<WrapItem> items) {
        adapter.addData(position, items);
    }

    @Override
    public void showToast(String message) {
        showToast3(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the customer picker launched with 1006 and its result code 55 are handled; any
        // other result, or a missing intent, is ignored.
        if (requestCode == 1006
                && resultCode == 55 && data != null) {
            // The picked customers arrive as a raw ArrayList under "items" and are handed to the
            // presenter as they are.
            ArrayList customers = (ArrayList) data.getSerializableExtra("items");
            presenter.addCustomers(customers);
        }
    }

    /**
     * Hides each label whose limit is disabled and fills each enabled one with unitName, which is
     * null when the setting had no params.
     */
    private void updateOrderLimitViews(View view) {
        TextView minOrderTv = view.findViewById(R.id.min_order_tv);
        TextView maxOrderTv = view.findViewById(R.id.max_order_tv);

        if (!enableMinOrder) {
            minOrderTv.setVisibility(View.GONE);
        } else {
            minOrderTv.setText(ResourceHelper.getStringWithArgs(R.string.qidingliang_, new Object[]{unitName}));
        }
        if (!enableMaxOrder) {
            maxOrderTv.setVisibility(View.GONE);
        } else {
            maxOrderTv.setText(ResourceHelper.getStringWithArgs(R.string.xiangouliang_, new Object[]{unitName}));
        }
    }
}
