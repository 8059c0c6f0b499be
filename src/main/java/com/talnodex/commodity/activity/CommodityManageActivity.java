/*
 * Builds the product management home screen as a vertical menu of rows, each with an icon, title,
 * description and click action. onCreate drops the title bar and calls initViews, which sets the
 * layout, gets the six entries from buildItems and passes them to addItemViews. addItemViews
 * inflates one row per visible entry into the container and uses findLastVisibleIndex so that
 * dividers go only between visible rows. The shared top bar is set up by hand: left text finishes,
 * right text is hidden, and the title is set.
 */
package com.talnodex.commodity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.goods.page.category_manager.GoodsCategoryManagerActivity;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商品管理首页
 *
 */

public class CommodityManageActivity extends UserTrackActivity  {

    /**
     * Starts the screen from any context with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CommodityManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews calls setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    /**
     * List order is display order; each listener opens another screen or a URL through
     * PluginManager. Every entry here sets visible to true, so all six rows and five dividers
     * appear.
     */
    private List<CommodityManageItem> buildItems() {
        List<CommodityManageItem> list = new ArrayList<>();

        CommodityManageItem item = new CommodityManageItem();
        item.iconRes = R.drawable.icon_commodity_field;
        item.titleRes = R.string.shangpinlanweiguanli;
        item.descRes = R.string.shangpinlanweiguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginManager.openUrl(CommodityManageActivity.this, ApiUrls.getCommodityTemplateCreatePageUrl());
            }
        };
        item.visible = true;
        list.add(item);

        item = new CommodityManageItem();
        item.iconRes = R.drawable.icon_commodity_class;
        item.titleRes = R.string.shangpinleibieguanli;
        item.descRes = R.string.shangpinleibieguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsCategoryManagerActivity.start(
                        CommodityManageActivity.this, 100);
            }
        };
        item.visible = true;
        list.add(item);

        item = new CommodityManageItem();
        item.iconRes = R.drawable.icon_commodity_unit;
        item.titleRes = R.string.jiliangdanweiguanli;
        item.descRes = R.string.jiliangdanweiguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityUnitManageActivity.start(CommodityManageActivity.this);
            }
        };
        item.visible = true;
        list.add(item);

        item = new CommodityManageItem();
        item.iconRes = R.drawable.icon_commodity_tag;
        item.titleRes = R.string.shangpinbiaoqianguanli;
        item.descRes = R.string.shangpinbiaoqianguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityLabelManageActivity.start(CommodityManageActivity.this);
            }
        };
        item.visible = true;
        list.add(item);

        item = new CommodityManageItem();
        item.iconRes = R.drawable.icon_commodity_brand;
        item.titleRes = R.string.shangpinpinpaiguanli;
        item.descRes = R.string.shangpinpinpaiguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityBrandManageActivity.start(CommodityManageActivity.this);
            }
        };
        item.visible = true;
        list.add(item);

        item = new CommodityManageItem();
        item.iconRes = R.drawable.icon_commodity_more_setting;
        item.titleRes = R.string.gengduoshezhi;
        item.descRes = R.string.gengduoshezhi_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityManageMoreSettingActivity.launch(CommodityManageActivity.this);
            }
        };
        item.visible = true;
        list.add(item);

        return list;
    }

    /**
     * Entries with visible false produce no row and no divider, but they keep their index, so the
     * divider check compares list indices, not row counts.
     */
    private void addItemViews(List<CommodityManageItem> list, LinearLayout container) {
        for (int i = 0; i < list.size(); i++) {
            final CommodityManageItem item = list.get(i);

            if (!item.visible) {
                continue;
            }

            // Inflating with a null parent drops the root layout params from the item XML;
            // container.addView later gives the row default LinearLayout params.
            RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_entsetting_item, null);

            //set icon
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            iconView.setImageResource(item.iconRes);

            //set title
            TextView mainTitle = (TextView) view.findViewById(R.id.main_title);
            // A non-empty titleText wins over titleRes; buildItems sets only titleRes, so the
            // resource path is the one taken here.
            if (!TextUtils.isEmpty(item.titleText)) {
                mainTitle.setText(item.titleText);
            } else {
                mainTitle.setText(item.titleRes);
            }

            //set desc
            TextView descView = (TextView) view.findViewById(R.id.sub_title);
            // Same precedence as the title: descText if non-empty, otherwise descRes.
            if (!TextUtils.isEmpty(item.descText)) {
                descView.setText(item.descText);
            } else {
                descView.setText(item.descRes);
            }

            //click listener
            if (item.clickListener != null) {
                view.setOnClickListener(item.clickListener);
            }

            container.addView(view);

            //add divider
            if (i != findLastVisibleIndex(list)) {
                addDivider(container);
            }
        }
    }

    /**
     * Scans from the end; returns -1 when no entry is visible, in which case addItemViews skips
     * every entry and never uses the result.
     */
    private int findLastVisibleIndex(List<CommodityManageItem> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).visible) {
                return i;
            }
        }
        return -1;
    }

    private void addDivider(LinearLayout container) {
        View divider = new View(this);
        divider.setBackgroundResource(R.color.main_tab_bar_line);
        // Half-dp full-width line, inset 15dp on the left so it starts past the row's leading
        // edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(this, 0.5f));
        lp.leftMargin = TimeUtils.dpToPx(this, 15.0f);
        container.addView(divider, lp);
    }

    private void initViews() {
        setContentView(R.layout.activity_commodity_manage);

        List<CommodityManageItem> list = buildItems();
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        addItemViews(list, container);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared top bar's right text has no action on this screen, so it is removed from
        // layout entirely.
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.shangpinguanli));
    }

    /**
     * Plain holder filled by buildItems; visible defaults to true, and the text fields are
     * optional overrides for the resource ids.
     */
    public static class CommodityManageItem {
        public int iconRes;
        public String titleText;
        public int titleRes;
        public String descText;
        public int descRes;
        public View.OnClickListener clickListener;
        public boolean visible = true;
    }
}
