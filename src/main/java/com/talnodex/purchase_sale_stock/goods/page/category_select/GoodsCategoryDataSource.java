/*
 * Supplies goods categories to the select screen in three ways: by search keyword, as the children
 * of a parent code, and by a set of codes. It also does single lookups for an item and for its
 * parent. Every path asks the composite goods data source and wraps each GoodsCategory in a
 * DataItem whose raw object is the category itself. Keyword and children results drop any category
 * whose code is in the exclude set; lookups by code do not filter. findItem and getParent return
 * synchronously from a callback-based call.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_select;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.common.page.data.select.search.DataSearchLoader;
import com.talnodex.common.page.data.select.tree.DataTreeDataSource;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.util.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsCategoryDataSource implements DataSource, DataSearchLoader, DataTreeDataSource {

    /**
     * A private copy of the caller's codes, so later changes to the caller's set do not change
     * filtering. A null argument leaves it empty, which skips filtering.
     */
    private final Set<String> excludeCodes = new HashSet<>();
    private final boolean parentSelectable;

    private final CompositeGoodsDataSource dataSource;

    /**
     * Creates its own composite data source, so each instance holds a separate one.
     */
    public GoodsCategoryDataSource(Set<String> excludeCodes, boolean parentSelectable) {
        dataSource = CompositeGoodsDataSource.create();
        if (excludeCodes != null) {
            this.excludeCodes.addAll(excludeCodes);
        }
        this.parentSelectable = parentSelectable;
    }

    @Override
    public void loadItems(String keyword, final DataCallback<List<DataItem>> callback) {
        // Results pass through the exclude filter first. For example, with excludeCodes {"A"} and
        // results A, B and C, only B and C become items.
        dataSource.getCategoryChildren(keyword, new DataCallback<List<GoodsCategory>>() {
            @Override
            public void onSuccess(List<GoodsCategory> data) {
                // The filter runs only when there is something to exclude, so an empty set passes
                // the list through unchanged.
                if (!CollectionUtils.isEmpty(excludeCodes)) {
                    data = CollectionUtils.filterList(data,
                            new CollectionUtils.CollectionFilter<GoodsCategory>() {
                                @Override
                                public boolean isFit(int position, GoodsCategory data) {
                                    return isNotExcluded(position, data);
                                }

                                public boolean isNotExcluded(int position, GoodsCategory data) {
                                    // Membership is by exact code string.
                                    return !excludeCodes.contains(data.getCode());
                                }
                            });
                }
                List<DataItem> dataItems = CollectionUtils.convertList(
                        data,
                        new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int position, GoodsCategory data) {
                                return toDataItem(position, data);
                            }

                            public DataItem toDataItem(int position, GoodsCategory category) {
                                // The third argument is passed as true for every item built in
                                // this class, and the fourth copies the category's hasChildren
                                // flag.
                                return new DataItem(
                                        category.getCode(),
                                        category.getName(),
                                        true,
                                        category.hasChildren(),
                                        category
                                );
                            }
                        }
                );
                callback.onSuccess(dataItems);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Failures are forwarded with their code and message unchanged.
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void loadChildren(String parentCode, final DataCallback<List<DataItem>> callback) {
        // Same filtering and wrapping as the keyword search, but the list comes from
        // getCategoryTree for the given parent code.
        dataSource.getCategoryTree(parentCode, new DataCallback<List<GoodsCategory>>() {
            @Override
            public void onSuccess(List<GoodsCategory> data) {
                if (!CollectionUtils.isEmpty(excludeCodes)) {
                    data = CollectionUtils.filterList(data,
                            new CollectionUtils.CollectionFilter<GoodsCategory>() {
                                @Override
                                public boolean isFit(int position, GoodsCategory data) {
                                    return isNotExcluded(position, data);
                                }

                                public boolean isNotExcluded(int position, GoodsCategory data) {
                                    return !excludeCodes.contains(data.getCode());
                                }
                            });
                }
                List<DataItem> dataItems = CollectionUtils.convertList(
                        data,
                        new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int position, GoodsCategory data) {
                                return toDataItem(position, data);
                            }

                            public DataItem toDataItem(int position, GoodsCategory category) {
                                return new DataItem(
                                        category.getCode(),
                                        category.getName(),
                                        true,
                                        category.hasChildren(),
                                        category
                                );
                            }
                        }
                );
                // The children list reaches the callback already filtered, so excluded codes never
                // appear as children.
                callback.onSuccess(dataItems);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void loadItems(Set<String> codes, final DataCallback<List<DataItem>> callback) {
        // No exclude filter here: every category returned for the requested codes becomes an item,
        // excluded codes included.
        dataSource.getCategoriesByCodes(codes, new DataCallback<List<GoodsCategory>>() {
            @Override
            public void onSuccess(List<GoodsCategory> data) {
                List<DataItem> dataItems = CollectionUtils.convertList(
                        data,
                        new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int position, GoodsCategory data) {
                                return toDataItem(position, data);
                            }

                            public DataItem toDataItem(int position, GoodsCategory category) {
                                return new DataItem(
                                        category.getCode(),
                                        category.getName(),
                                        true,
                                        category.hasChildren(),
                                        category
                                );
                            }
                        }
                );
                callback.onSuccess(dataItems);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public DataItem findItem(String itemCode) {
        // One-element array so the anonymous callback can write the result. The method returns
        // whatever the array holds when getCategory returns, which is null unless onSuccess has
        // already run by then.
        final DataItem[] result = new DataItem[1];
        dataSource.getCategory(itemCode, new DataCallback<GoodsCategory>() {
            @Override
            public void onSuccess(GoodsCategory data) {
                result[0] = new DataItem(
                        data.getCode(),
                        data.getName(),
                        true,
                        data.hasChildren(),
                        data
                );
            }

            // A failure leaves the result null.
            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
        return result[0];
    }

    @Override
    public DataItem getParent(DataItem item) {
        final DataItem[] result = new DataItem[1];
        // Looks up the detail for the item's own code and wraps it. A null category in onSuccess,
        // or a failure, leaves the return value null, and as in findItem the value is read as soon
        // as the call returns.
        dataSource.getCategoryDetail(item.getCode(), new DataCallback<GoodsCategory>() {
            @Override
            public void onSuccess(GoodsCategory data) {
                if (data != null) {
                    result[0] = new DataItem(
                            data.getCode(),
                            data.getName(),
                            true,
                            data.hasChildren(),
                            data
                    );
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
        return result[0];
    }

}
