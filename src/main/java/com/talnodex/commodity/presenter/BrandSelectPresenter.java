/*
 * Loads the brand list from CommodityApi on the cached executor, wraps each brand in a
 * TagSelection and shows them as tags, preselecting the brand given to setSelectedCommodity. Every
 * view call here goes through postToMainThread. The items list is read by selectItem, filterItems
 * and reportSelected, and it is replaced only on the main thread after a load succeeds, so those
 * methods act on the list last shown. setSelectedCommodity must run before start for its
 * preselection to apply, and selectItem ends the screen at once through reportSelected.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.view.CategoryView;
import com.talnodex.lib.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandSelectPresenter extends BasePresenter<CategoryView> implements CategoryView.CategoryPresenter {
    private ArrayList<CommodityBrand> commodities;
    private CommodityApi api;
    private ArrayList<TagSelection> items;
    /**
     * Brand to preselect; it is read only when a load completes, so setting it after that does not
     * change the tags already shown.
     */
    private CommodityBrand selectedCommodity;

    public BrandSelectPresenter(CategoryView view) {
        attachView(view);
        api = new CommodityApiProxy();
        items = new ArrayList();
    }

    @Override
    public void start() {
        loadItems();
    }

    @Override
    public void loadItems() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandSelectPresenter.this.getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                api.getBrands(new DataCallback<List<CommodityBrand>>() {
                    @Override
                    public void onSuccess(List<CommodityBrand> list) {
                        // The result is copied into a fresh list, so each load replaces the brands
                        // rather than adding to them.
                        commodities = new ArrayList();
                        commodities.addAll(list);
                        final ArrayList<TagSelection> newItems = new ArrayList<>();
                        for (CommodityBrand commodityBrand : commodities) {
                            newItems.add(new TagSelection(commodityBrand));
                        }
                        // Preselection matches by id, and a selected brand with an empty id marks
                        // nothing; with selected id "7", only the tag whose brand id is "7" is
                        // marked.
                        if (selectedCommodity != null) {
                            for (TagSelection tagSelection : newItems) {
                                if (!TextUtils.isEmpty(selectedCommodity.getId()) && selectedCommodity.getId().equals(((CommodityBrand) tagSelection.getTag()).getId())) {
                                    tagSelection.setSelected(true);
                                }
                            }
                        }
                        BrandSelectPresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // items is swapped here on the main thread, so selectItem and
                                // filterItems keep using the old list until the new one is shown.
                                items = newItems;
                                BrandSelectPresenter.this.getView().hideLoading3();
                                BrandSelectPresenter.this.getView().showTags(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        BrandSelectPresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                BrandSelectPresenter.this.getView().hideLoading3();
                                ToastUtils.showToast(BrandSelectPresenter.this.getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setSelectedCommodity(CommodityBrand commodityBrand) {
        this.selectedCommodity = commodityBrand;
    }

    @Override
    public void selectItem(int i, CommodityBrand commodityBrand) {
        // Marks each item whose tag isSameWith the given brand and clears every other item, so
        // with one match exactly one tag ends up selected.
        for (int j = 0; j < items.size(); j++) {
            items.get(j).setSelected(items.get(j).getTag().isSameWith(commodityBrand));
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandSelectPresenter.this.getView().showTags(items);
                // Reporting straight after the redraw means that picking a brand closes the
                // selection at once.
                BrandSelectPresenter.this.reportSelected();
            }
        });
    }

    @Override
    public void filterItems(String keyword) {
        // An empty or null keyword restores the full list instead of filtering it.
        if (TextUtils.isEmpty(keyword)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    BrandSelectPresenter.this.getView().showTags(items);
                }
            });
            return;
        }
        final ArrayList<TagSelection> matches = new ArrayList<>();
        for (TagSelection tagSelection : items) {
            // This is a case-sensitive substring test on the showing text: keyword "Ap" keeps
            // "Apple" but not "apple".
            if (tagSelection.getTag().getShowingTag().contains(keyword)) {
                matches.add(tagSelection);
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandSelectPresenter.this.getView().showTags(matches);
            }
        });
    }

    @Override
    public void reportSelected() {
        // Only the first selected item is reported; with none selected, finishWithBrand receives
        // null.
        for (TagSelection tagSelection : items) {
            if (tagSelection.isSelected()) {
                final TagSelection tagSelection2 = tagSelection;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BrandSelectPresenter.this.getView().finishWithBrand((CommodityBrand) tagSelection2.getTag());
                    }
                });
                return;
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandSelectPresenter.this.getView().finishWithBrand(null);
            }
        });
    }
}
