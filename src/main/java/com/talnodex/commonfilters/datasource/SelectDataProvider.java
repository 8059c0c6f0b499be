/*
 * Serves one multi-choose filter's items to the selection UI as DataItem lists, through three
 * interfaces: tree-style child loading, keyword search, and lookup by codes. Every path reads
 * source.getItems() afresh and wraps each FilterItem in a DataItem carrying its code, its name and
 * the FilterItem itself as payload. The tree is flat: the root code "-1" yields all items and
 * getParent returns null. Results go to the callback within the call, before the method returns.
 */
package com.talnodex.commonfilters.datasource;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.common.page.data.select.search.DataSearchLoader;
import com.talnodex.common.page.data.select.tree.DataTreeDataSource;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectDataProvider implements DataSource, DataSearchLoader, DataTreeDataSource {

    protected List<ListFilterData.FilterItem> items = new ArrayList<>();
    protected CustomerTypeCache dataSource = CustomerTypeCache.getInstance();
    private MultiChooseFilterData source;

    public SelectDataProvider(MultiChooseFilterData source) {
        this.source = source;
    }

    @Override
    public void loadChildren(String parentCode, DataCallback<List<DataItem>> callback) {
        List<DataItem> dataItems = new ArrayList<>();
        if ("-1".equals(parentCode)) {
            callback.onResult(CollectionUtils.convert(source.getItems(), new CollectionUtils.Converter<ListFilterData.FilterItem, DataItem>() {
                @Override
                public DataItem convert(int i, ListFilterData.FilterItem filterItem) {
                    return toFilterItem(i, filterItem);
                }

                private DataItem toFilterItem(int i, ListFilterData.FilterItem filterItem) {
                    return new DataItem(filterItem.code, filterItem.name, filterItem);
                }
            }));
        }
    }

    @Override
    public void loadItems(final String keyword, DataCallback<List<DataItem>> callback) {
        // Builds the whole wrapped list first and then narrows it, so the result keeps the source
        // order.
        List<DataItem> data = CollectionUtils.convert(source.getItems(), new CollectionUtils.Converter<ListFilterData.FilterItem, DataItem>() {
            @Override
            public DataItem convert(int i, ListFilterData.FilterItem filterItem) {
                return toFilterItem(i, filterItem);
            }

            private DataItem toFilterItem(int i, ListFilterData.FilterItem filterItem) {
                return new DataItem(filterItem.code, filterItem.name, filterItem);
            }
        });
        data = CollectionUtils.filter(data, new CollectionUtils.CollectionFilter<DataItem>() {
            @Override
            public boolean isFit(int i, DataItem dataItem) {
                return matchesKeyword(i, dataItem);
            }

            // An item matches when its name contains the keyword as a plain substring or when
            // PinyinUtils reports a match. An empty keyword is contained in every string, so a
            // search for "" over three items returns all three.
            private boolean matchesKeyword(int i, DataItem dataItem) {
                final String text = dataItem.getName();
                return text.contains(keyword)
                        || PinyinUtils.getInstance().containsKeyword(text, keyword);
            }
        });
        callback.onResult(data);
    }

    /**
     * Keeps only the items whose code is in codes, in source order rather than set order. Codes
     * absent from the source just don't appear, and an empty set gives an empty list.
     */
    @Override
    public void loadItems(final Set<String> codes, DataCallback<List<DataItem>> callback) {
        List<DataItem> data = CollectionUtils.convert(source.getItems(), new CollectionUtils.Converter<ListFilterData.FilterItem, DataItem>() {
            @Override
            public DataItem convert(int i, ListFilterData.FilterItem filterItem) {
                return toFilterItem(i, filterItem);
            }

            private DataItem toFilterItem(int i, ListFilterData.FilterItem filterItem) {
                return new DataItem(filterItem.code, filterItem.name, filterItem);
            }
        });
        data = CollectionUtils.filter(data, new CollectionUtils.CollectionFilter<DataItem>() {
            @Override
            public boolean isFit(int i, DataItem dataItem) {
                return matchesCodes(i, dataItem);
            }

            private boolean matchesCodes(int i, DataItem dataItem) {
                return codes.contains(dataItem.getCode());
            }
        });
        callback.onResult(data);
    }

    /**
     * A linear scan returns a new DataItem for the first item whose code equals code, or null when
     * no item does.
     */
    @Override
    public DataItem findItem(String code) {
        for (ListFilterData.FilterItem filterItem : source.getItems()) {
            if (filterItem.code.equals(code)) {
                return new DataItem(filterItem.code, filterItem.name, filterItem);
            }
        }
        return null;
    }

    @Override
    public DataItem getParent(DataItem data) {
        return null;
    }


}
