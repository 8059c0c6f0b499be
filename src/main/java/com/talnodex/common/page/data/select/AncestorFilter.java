/*
 * Picks from a list the entries that are ancestors or descendants of a given item, using the
 * DataSource's parent links. The bar presenter uses it to find selections that clash with a newly
 * chosen item.
 */
package com.talnodex.common.page.data.select;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class AncestorFilter {

    /**
     * 从给出的 collection 中找出所有跟给出的 item 有祖先/后代关系的选项
     */
    public static List<DataItem> filterRelated(
            final DataItem item,
            List<DataItem> collection,
            final DataSource dataSource
    ) {
        return CollectionUtils.filter(collection, new CollectionUtils.CollectionFilter<DataItem>() {
            @Override
            public boolean isFit(int position, DataItem other) {
                return isRelated(position, other);
            }

            public boolean isRelated(int position, DataItem other) {
                // Tests both directions, so parents and children of item both match. A null item
                // makes every test false.
                return isAncestor(other, item, dataSource) || isAncestor(item, other, dataSource);
            }
        });
    }

    /**
     * 判断 potentialAncestor 是否是 item 的祖先
     */
    private static boolean isAncestor(DataItem potentialAncestor, DataItem item, DataSource dataSource) {
        if (potentialAncestor == null || item == null) {
            return false;
        }
        // Compares by code, not object identity. For a chain A > B > C, isAncestor(A, C) checks B,
        // then A, and returns true. The walk ends when getParent returns null.
        DataItem parent = dataSource.getParent(item);
        while (parent != null) {
            if (parent.getCode().equals(potentialAncestor.getCode())) {
                return true;
            }
            parent = dataSource.getParent(parent);
        }

        return false;
    }
}
