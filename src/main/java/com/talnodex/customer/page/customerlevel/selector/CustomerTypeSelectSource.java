/*
 * Supplies the cached customer types to a selector as DataItem entries carrying the code, the name
 * and the type itself. The selector can use it three ways: browsing as a flat tree, searching by
 * keyword, and looking types up by code. Every method reads afresh from repository.getTypes,
 * passing true only when a subclass has set defaultType, and converts each type the same way. Each
 * result goes to the callback on the calling thread.
 */
package com.talnodex.customer.page.customerlevel.selector;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.common.page.data.select.search.DataSearchLoader;
import com.talnodex.common.page.data.select.tree.DataTreeDataSource;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选择客户等级时，数据源
 *
 */
public class CustomerTypeSelectSource implements DataSource, DataSearchLoader, DataTreeDataSource {

    /**
     * Set only by subclasses; these methods read it only as the flag passed to
     * repository.getTypes.
     */
    protected CustomerType defaultType = null;
    protected CustomerTypeCache repository;

    public CustomerTypeSelectSource() {
        this.defaultType = null;
        repository = CustomerTypeCache.getInstance();
    }

    @Override
    public void loadChildren(final String code, DataCallback<List<DataItem>> callback) {

        final List<CustomerType> types = new ArrayList<CustomerType>();

        // The tree is one level deep: only the root code "-1" has children, and for any other code
        // the callback is not called.
        if ("-1".equals(code)) {
            List<CustomerType> customerTypes = repository.getTypes(defaultType != null);

            callback.onSuccess(CollectionUtils.convert(customerTypes, new CollectionUtils.Converter<CustomerType, DataItem>() {
                @Override
                public DataItem convert(int index, CustomerType fromElement) {
                    return toDataItem(index, fromElement);
                }

                private DataItem toDataItem(int index, CustomerType fromElement) {
                    return new DataItem(fromElement.getCode(), fromElement.getName(), fromElement);
                }
            }));
        }
    }

    @Override
    public DataItem getParent(DataItem item) {
        return null;
    }

    @Override
    public void loadItems(final String keyword, DataCallback<List<DataItem>> callback) {

        // The full list is converted and then filtered on each call; nothing is cached here.
        List<CustomerType> types = repository.getTypes(defaultType != null);

        List<DataItem> dataItems = CollectionUtils.convert(types, new CollectionUtils.Converter<CustomerType, DataItem>() {
            @Override
            public DataItem convert(int index, CustomerType fromElement) {
                return toDataItem(index, fromElement);
            }

            private DataItem toDataItem(int index, CustomerType fromElement) {
                return new DataItem(fromElement.getCode(), fromElement.getName(), fromElement);
            }
        });

        callback.onSuccess(CollectionUtils.filter(dataItems, new CollectionUtils.CollectionFilter<DataItem>() {
            @Override
            public boolean isFit(int index, DataItem dataItem) {
                return matchesKeyword(index, dataItem);
            }

            private boolean matchesKeyword(int index, DataItem element) {
                String name = element.getName();
                // A name matches if it contains the keyword as typed or if PinyinUtils reports a
                // match; for example, the keyword "VIP" keeps "VIP Gold".
                return name.contains(keyword) || PinyinUtils.getInstance().containsKeyword(name, keyword);
            }
        }));
    }

    @Override
    public void loadItems(final Set<String> codes, DataCallback<List<DataItem>> callback) {

        List<CustomerType> types = repository.getTypes(defaultType != null);

        List<DataItem> dataItems = CollectionUtils.convert(types, new CollectionUtils.Converter<CustomerType, DataItem>() {
            @Override
            public DataItem convert(int index, CustomerType fromElement) {
                return toDataItem(index, fromElement);
            }

            private DataItem toDataItem(int index, CustomerType fromElement) {
                return new DataItem(fromElement.getCode(), fromElement.getName(), fromElement);
            }
        });

        callback.onSuccess(CollectionUtils.filter(dataItems, new CollectionUtils.CollectionFilter<DataItem>() {
            @Override
            public boolean isFit(int index, DataItem dataItem) {
                return matchesCode(index, dataItem);
            }

            private boolean matchesCode(int index, DataItem element) {
                // The result keeps the repository's order rather than the set's, and an empty set
                // gives an empty list.
                return codes.contains(element.getCode());
            }
        }));
    }

    @Override
    public DataItem findItem(String code) {

        DataItem result = null;

        List<CustomerType> types = repository.getTypes(defaultType != null);
        // A linear scan that stops at the first equal code and returns null when none matches.
        for (CustomerType type : types) {
            if (type.getCode().equals(code)) {
                result = new DataItem(type.getCode(), type.getName(), type);
                break;
            }
        }

        return result;
    }

}
