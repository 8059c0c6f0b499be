/*
 * Wires a goods-category filter onto a card. The label shows the categories stored under
 * "category_code" in the config's load params. Tapping opens a category dialog, and its choice is
 * written back to that map. Data flows from the config to the label on bind, then from the dialog
 * into the config, through card.setConfig, and on to listener.onCardRefreshRequested so the host
 * reloads. The same params map also holds the startTime and endTime entries written by
 * TimePeriodPicker.
 */
package com.talnodex.report.firstpage;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.report.view.SelectGoodCategoryDialog;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 商品分类选择器。管理商品分类筛选的绑定与交互。
 */
public class GoodsCategoryPicker {

    private String[] periodLabels = {
            ResourceHelper.getString2(R.string.benzhou),
            ResourceHelper.getString2(R.string.benyue),
            ResourceHelper.getString2(R.string.jin7tian),
            ResourceHelper.getString2(R.string.jin30tian),
            ResourceHelper.getString2(R.string.zidingyi),
            ResourceHelper.getString2(R.string.quxiao)
    };

    /**
     * Listener is called without a null check after a selection, so it must be set. CantBeRemoved
     * is the text put on clickView when looking up a single stored category fails.
     */
    public void bindCategoryFilter(final FragmentActivity activity,
                                   final FirstPageCard card,
                                   final TextView clickView,
                                   final TextView categoryText,
                                   final FirstPageItem config,
                                   final FirstPageCard.CardActionListener listener,
                                   final String cantBeRemoved,
                                   final boolean isOne) {
        Map<String, Object> firstPageLoadParamsMap = config.getFirstPageLoadParamsMap();
        if (firstPageLoadParamsMap != null && firstPageLoadParamsMap.containsKey("category_code")) {
            // The stored value must be a List of GoodsCategory; anything else fails this unchecked
            // cast.
            List<GoodsCategory> rawData = (List<GoodsCategory>) firstPageLoadParamsMap.get("category_code");
            // With one stored category its name is fetched by code asynchronously, with several
            // the quanbu string is shown, and an empty list leaves the label as it is.
            if (rawData.size() == 1) {
                String id = rawData.get(0).getCode();

                CompositeGoodsDataSource.create().getCategory(id, new DataCallback<GoodsCategory>() {
                    @Override
                    public void onSuccess(GoodsCategory category) {
                        categoryText.setText(category.getName());
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        clickView.setText(cantBeRemoved);
                    }
                });
            } else if (rawData.size() > 1) {
                categoryText.setText(ResourceHelper.getString2(R.string.quanbu));
            }
        }
        Drawable drawable = ResourceHelper.getDrawableById(R.drawable.figures_customer_down);
        int padding = ViewUtils.dpToPx(SOSApplication.getAppContext(), 12.0F);
        // Width is 12 dp in pixels and height half that; for example, if dpToPx returns 24, the
        // arrow is drawn 24 by 12.
        drawable.setBounds(0, 0, padding, padding / 2);
        clickView.setCompoundDrawables(null, null, drawable, null);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Categories are reloaded on every tap, and if loading fails no dialog opens.
                CompositeGoodsDataSource.create().getAllCategories(new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> categories) {
                        // Codes of all loaded categories, passed to the dialog unless isOne is
                        // set, in which case null is passed instead.
                        HashSet<String> enableCategorySet = new HashSet<>(
                                CollectionUtils.transform(categories, new CollectionUtils.Converter<GoodsCategory, String>() {
                                    @Override
                                    public String convert(int index, GoodsCategory input) {
                                        return input.getCode();
                                    }
                                }));

                        // Codes currently stored in the config, used as the dialog's preselection;
                        // the list is empty when nothing is stored.
                        ArrayList<String> defaultCategoryList;
                        defaultCategoryList = new ArrayList<>();
                        Map<String, Object> firstPageLoadParamsMap = config.getFirstPageLoadParamsMap();
                        if (firstPageLoadParamsMap != null && firstPageLoadParamsMap.containsKey("category_code")) {
                            List<GoodsCategory> rawData = (List<GoodsCategory>) firstPageLoadParamsMap.get("category_code");
                            for (GoodsCategory category : rawData) {
                                defaultCategoryList.add(category.getCode());
                            }
                        }
                        SelectGoodCategoryDialog dialog = SelectGoodCategoryDialog.newInstance(defaultCategoryList, isOne ? null : enableCategorySet);
                        dialog.setCallback(new SelectGoodCategoryDialog.CategorySelectCallback() {
                            @Override
                            public void onCategoriesSelected(List<GoodsCategory> categories) {
                                // The label defaults to quanbu, so a null or empty result also
                                // shows it; a single category shows its own name.
                                String category = ResourceHelper.getString2(R.string.quanbu);
                                Map<String, Object> firstPageLoadParamsMap = config.getFirstPageLoadParamsMap();
                                // A new map is created when the config has none, and
                                // setFirstPageLoadParamsMap below stores it on the config.
                                if (firstPageLoadParamsMap == null) {
                                    firstPageLoadParamsMap = new HashMap<>();
                                }
                                // A null result leaves any stored category list in place, but the
                                // card still refreshes.
                                if (categories != null) {
                                    if (categories.size() == 1) {
                                        category = categories.get(0).getName();
                                    } else if (categories.size() > 1) {
                                        category = ResourceHelper.getString2(R.string.quanbu);
                                    }
                                    firstPageLoadParamsMap.put("category_code", categories);
                                }
                                categoryText.setText(category);
                                config.setFirstPageLoadParamsMap(firstPageLoadParamsMap);
                                // Reapplying the config re-derives the card's expanded flag and
                                // action token before the host reloads.
                                card.setConfig(config);
                                listener.onCardRefreshRequested(card);
                            }
                        });
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        dialog.show(fragmentManager, "");
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
            }
        });
    }

}
