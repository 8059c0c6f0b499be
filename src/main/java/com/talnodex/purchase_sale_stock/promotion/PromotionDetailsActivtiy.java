/*
 * Shows one promotion's details in a RecyclerView, offers actions on it, and reports the outcome
 * to the activity that started it. start() passes an id and a type as extras. onCreate() copies
 * them into the extras map, builds the list with its header and footer views, then hands the map
 * to PromotionDetailPresenter.loadPromotion(). The presenter answers through the
 * PromotionDetailView methods: showPromotion() fills the list, setActionVisibility() opens the
 * action sheet, and onStatusChanged() or onDeleted() set a RESULT_OK result carrying the id and a
 * status string. The type chosen at start sets the title and decides whether the footer view sits
 * above or below the goods.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.promotion.CommodityInfo;
import cn.talnodex.promotion.PromotionInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.purchase_sale_stock.promotion.model.ParamKeys;
import com.talnodex.purchase_sale_stock.promotion.highlight.PromotionSpanBuilder;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TextJoinUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionDetailsActivtiy extends UserTrackActivity implements PromotionContract.PromotionDetailView {

    @BindView(R.id.rl_list)
    RecyclerView rlList;
    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    private PromotionGoodsAdapter adapter;
    private PromotionDetailPresenter presenter;

    private View headerView;
    private View footerView;
    private View goodsHeaderView;

    private TextView statusView;//活动状态
    private TextView titleView;//活动标题
    private TextView dateView;//活动时间

    private TextView labelView; // 活动标签
    private TextView rulesView; // 活动内容
    private TextView customerTypeView; // 客户类型
    private TextView promotionAreaView; // 活动区域

    /**
     * Defaults to -1 when the extra is absent. Values -1, 0 and 1 each pick a title string, and
     * any other value picks R.string.zuhecuxiao; the value 2 also moves the footer above the goods
     * and shows the title in the header.
     */
    private int type;
    private long promotionId;
    private LoadingDialog loadingDialog;

    private BottomSlideDialog operDialog;

    /**
     * These are the parameters handed to the presenter. readIntent() fills them with the id and
     * type under the same ParamKeys that start() writes.
     */
    private Map<String, Object> extras = new HashMap<>();

    /**
     * Uses startActivityForResult so the caller gets, under requestCode, the id and status that
     * onStatusChanged() or onDeleted() put into the result.
     */
    public static void start(Activity activity, int requestCode, long promotionId, int type) {
        Intent intent = new Intent(activity, PromotionDetailsActivtiy.class);
        intent.putExtra(ParamKeys.ID, promotionId);
        intent.putExtra(ParamKeys.TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isValid()) {
            finish();
            return;
        }
        // readIntent() runs before initViews(), which reads type for the title. loadData() runs
        // last because presenter callbacks such as showPromotion() use the adapter and views that
        // initViews() creates.
        readIntent();
        initViews();
        loadData();
    }


    private boolean isValid() {
        return true;
    }


    private void readIntent() {
        Intent intent = getIntent();
        // A missing id reads back as -1L and is still placed in extras and sent to the presenter.
        promotionId = intent.getLongExtra(ParamKeys.ID, -1L);
        extras.put(ParamKeys.ID, promotionId);
        type = intent.getIntExtra(ParamKeys.TYPE, -1);
        extras.put(ParamKeys.TYPE, type);

        presenter = new PromotionDetailPresenter(this);
    }


    private void initViews() {
        // The layout is set here rather than at the start of onCreate(), and ButterKnife.bind()
        // must follow it so that rlList and titleBar can be found.
        setContentView(R.layout.activity_promotion_details);
        ButterKnife.bind(this);

        // Example: type 1 skips the first two tests and picks R.string.dingdancuxiao. Type 2, or
        // any value other than -1, 0 or 1, falls through to R.string.zuhecuxiao.
        String title = ResourceHelper.getString2(type == -1 ? R.string.cuxiaoxiangqing : type == 0 ? R.string.shangpincuxiao : type == 1 ? R.string.dingdancuxiao : R.string.zuhecuxiao);
        titleBar.setTitle(title);
        titleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks the presenter. The action sheet is built and shown in
                // setActionVisibility().
                presenter.updateActions();
            }
        });

        rlList.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 0.5dp divider, converted to pixels. showLastDivider() also draws one under the
        // final row.
        rlList.addItemDecoration(new DividerDecoration.Builder(this)
                .size(ViewUtils.dpToPx(SOSApplication.getAppContext(), 0.5f))
                .color(ResourceHelper.getColorValue(R.color.new_bg_color))
                .showLastDivider()
                .build());

        adapter = new PromotionGoodsAdapter();
        // Load-more is off. The whole goods list is set in a single call to setNewData() in
        // showPromotion().
        adapter.setEnableLoadMore(false);
        rlList.setAdapter(adapter);

        // Each view is inflated against rlList with attachToRoot false, so it gets layout params
        // but stays detached until showPromotion() adds it as a header or footer.
        headerView = getLayoutInflater().inflate(R.layout.header_promotion_detail, rlList, false);
        titleView = headerView.findViewById(R.id.tv_promotion_title);
        statusView = headerView.findViewById(R.id.tv_status);
        // Bolds the status text through its Paint instead of through a typeface.
        statusView.getPaint().setFakeBoldText(true);

        dateView = headerView.findViewById(R.id.tv_date);

        goodsHeaderView = getLayoutInflater().inflate(R.layout.header_promotion_detail_goods, rlList, false);
        footerView = getLayoutInflater().inflate(R.layout.footer_promotion_detail, rlList, false);
        labelView = footerView.findViewById(R.id.tv_lable);
        rulesView = footerView.findViewById(R.id.tv_rules);
        customerTypeView = footerView.findViewById(R.id.tv_customer_type);
        promotionAreaView = footerView.findViewById(R.id.tv_promotion_area);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                // Non-CommodityInfo items, null included, are ignored. The detail page gets the
                // model id as a string.
                if (object instanceof CommodityInfo) {
                    CommodityInfo info = (CommodityInfo) object;
                    CommodityDetailNavigator.open(view.getContext(), String.valueOf(info.getModelId()), null);
                }
            }
        });
    }

    private void loadData() {
        presenter.loadPromotion(extras);
    }


    @Override
    public void showLoading() {
        // The dialog is created once and reused. Nothing is shown when isAlive() is false.
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // The null check lets hideLoading() run safely before showLoading() has ever created the
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPromotion(PromotionInfo promotion) {
        // This can run again for a new load. removeAllHeaderView() and removeAllFooterView() are called before the goods, header and
        // footer are added again.
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();

        // goods may be null or empty. It still goes to setNewData(), but then no goods header is added.
        List<CommodityInfo> goods = promotion.getPromotionCommoditys();
        adapter.setNewData(goods);

        bindHeader(promotion);
        // The promotion header is always the first header added, so it stays at the top of the
        // list for every type.
        adapter.addHeaderView(headerView);

        // For type 2 the footer goes in with addHeaderView() right after the header and before the goods
        // header. Other types add it with addFooterView().
        if (type != 2) {
            if (!CollectionUtils.isEmpty(goods)) {
                adapter.addHeaderView(goodsHeaderView);
            }
            bindFooter(promotion);
            adapter.addFooterView(footerView);
        } else {
            bindFooter(promotion);
            adapter.addHeaderView(footerView);
            if (!CollectionUtils.isEmpty(goods)) {
                adapter.addHeaderView(goodsHeaderView);
            }
        }
    }

    private void bindFooter(PromotionInfo promotion) {
        // Both the label text and its background resource come from OrderDisplayUtils, based on
        // the promotion.
        labelView.setText(OrderDisplayUtils.promotionTypeName(promotion));
        labelView.setBackgroundResource(OrderDisplayUtils.promotionBackgroundOf(promotion));

        // Rule spans are joined one per line. LinkMovementMethod makes any clickable spans respond
        // to taps, and the transparent highlight stops a colored background from showing while a
        // span is pressed.
        rulesView.setText(TextJoinUtil.join(PromotionSpanBuilder.buildSpannables(promotion), "\n"));
        rulesView.setMovementMethod(LinkMovementMethod.getInstance());
        rulesView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // An unset customer level shows empty.
        customerTypeView.setText(promotion.getCustomerLevel() == null ? "" : promotion.getCustomerLevel().getCustLevelName());
        promotionAreaView.setText(promotion.getPromotionArea());
    }


    private void bindHeader(PromotionInfo promotion) {
        // The title is set only for type 2 with a non-empty title. In every other case its
        // visibility is left as it was.
        if (type == 2 && !TextUtils.isEmpty(promotion.getPromotionTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(promotion.getPromotionTitle());
        }
        statusView.setText(promotion.getStatusDesc());
        // Start and end times are combined into one range string by DateUtils2.
        dateView.setText(DateUtils2.formatDateRange(promotion.getStartTime(), promotion.getEndTime()));
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onStatusChanged() {
        Intent data = new Intent();
        data.putExtra(ParamKeys.ID, promotionId);
        // Returns RESULT_OK with the promotion id and the status string "4", then closes the
        // screen.
        data.putExtra(ParamKeys.STATUS, "4");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onDeleted() {
        // Sets a result with the status string "3". Unlike onStatusChanged(), it leaves the
        // activity open.
        Intent data = new Intent();
        data.putExtra(ParamKeys.ID, promotionId);
        data.putExtra(ParamKeys.STATUS, "3");
        setResult(Activity.RESULT_OK, data);
    }


    @Override
    public void setActionVisibility(boolean showNulify, boolean showDelete) {
        // A new sheet is built on each call and replaces the one held in operDialog.
        operDialog = new BottomSlideDialog(this, R.layout.dialog_promotion_oper, true);

        View nulify = operDialog.findContentView(R.id.tv_nullify);
        View delete = operDialog.findContentView(R.id.tv_delete);
        View share = operDialog.findContentView(R.id.tv_share);

        nulify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is hidden before the confirmation alert opens. Only the right
                // (confirm) button calls presenter.voidPromotion(); the left button does nothing.
                operDialog.hide();
                DialogHelper.showTwoButtonAlert(PromotionDetailsActivtiy.this, ResourceHelper.getString2(R.string.zuofei),
                        ResourceHelper.getString2(R.string.quedingzuofeicicuxiao), ResourceHelper.getString2(R.string.cancel), ResourceHelper.getString2(R.string.confirm), new DialogHelper.DialogActionListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                presenter.voidPromotion();
                            }
                        });
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This works the same way as nullify, but the confirm button here calls
                // presenter.finishPromotion().
                operDialog.hide();
                DialogHelper.showTwoButtonAlert(PromotionDetailsActivtiy.this, ResourceHelper.getString2(R.string.delete),
                        ResourceHelper.getString2(R.string.quedingshanchucicuxiao), ResourceHelper.getString2(R.string.cancel), ResourceHelper.getString2(R.string.confirm), new DialogHelper.DialogActionListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                presenter.finishPromotion();
                            }
                        });
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share entry is never hidden by the flags below. It passes this activity to
                // the presenter, then hides the sheet.
                presenter.sharePromotion(PromotionDetailsActivtiy.this);
                operDialog.hide();
            }
        });

        // The flags only toggle the nullify and delete entries between VISIBLE and GONE, and the
        // sheet is shown afterward either way.
        if (showNulify) {
            nulify.setVisibility(View.VISIBLE);
        } else {
            nulify.setVisibility(View.GONE);
        }

        if (showDelete) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        operDialog.show();
    }


}
