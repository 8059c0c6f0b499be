/*
 * Helpers linking area rows, DataItem nodes and Address2 results: keyword matching for search,
 * wrapping an AreaEntity as a node, turning selected nodes into addresses by walking up their
 * parents, and filtering addresses to those on the same branch of the area tree as a given one.
 */
package com.talnodex.customer.page.address_choose;

import android.text.TextUtils;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressUtils {

    public static boolean matchesKeyword(String text, String keyword) {
        // Null or empty text never matches; otherwise the keyword may appear in the text itself or
        // in its pinyin form.
        return !TextUtils.isEmpty(text) && (text.contains(keyword) || matchesPinyin(text, keyword));
    }

    private static boolean matchesPinyin(String text, String keyword) {
        return PinyinUtils.getInstance().toPinyin(text).contains(keyword);
    }

    public static DataItem toDataItem(AreaEntity area) {
        DataItem item = new DataItem(area.getCode(), area.getName());
        // The row is kept as raw, which convertToAddresses later casts back to AreaEntity.
        item.setRaw(area);
        return item;
    }

    public static List<Address2> convertToAddresses(List<DataItem> items, final boolean hasOverseasAddress) {
        return CollectionUtils.convert(items, new CollectionUtils.Converter<DataItem, Address2>() {
            @Override
            public Address2 convert(int index, DataItem item) {
                Address2 address2 = new Address2();
                address2.setCode(item.getCode());
                // Climbs from the selected node, writing each name into the field for its level 0
                // to 3 and ignoring other levels. It stops before the root, "-2" with overseas
                // data and "0" otherwise, so the root, which carries no AreaEntity, is never cast.
                // For example, a level-3 node under level-2 and level-1 parents fills district,
                // city and province and leaves country null.
                while (true) {
                    AreaEntity areaEntity = (AreaEntity) item.getRaw();
                    int level = areaEntity.getLevel();
                    String name = areaEntity.getName();
                    switch (level) {
                        case 0:
                            address2.setCountry(name);
                            break;
                        case 1:
                            address2.setProvince(name);
                            break;
                        case 2:
                            address2.setCity(name);
                            break;
                        case 3:
                            address2.setDistrict(name);
                            break;
                    }
                    item = item.getParent();
                    if (item == null || item.getCode().equals(hasOverseasAddress ? "-2" : "0")) {
                        break;
                    }
                }
                return address2;
            }
        });
    }

    /**
     * 从addressList中过滤出地址树上与address相关联的地址
     */
    public static List<Address2> filterRelated(final Address2 address, List<Address2> addressList) {
        // Returns an empty list for a null address, an empty list, or a code absent from the tree;
        // the findItem call also loads the tree before isAncestor reads it.
        List<Address2> result = new ArrayList<Address2>();
        if (address == null || CollectionUtils.isEmpty(addressList)) {
            return result;
        }
        DataItem source = AddressTreeRepository.getInstance().findItem(address.getCode());
        if (source != null) {
            result = CollectionUtils.filter(addressList, new CollectionUtils.CollectionFilter<Address2>() {
                @Override
                public boolean isFit(int index, Address2 element) {
                    // Keeps elements that are strict ancestors or descendants of the address; an
                    // element with the same code matches neither and is dropped.
                    return AddressTreeRepository.getInstance().isAncestor(address.getCode(), element.getCode())
                            || AddressTreeRepository.getInstance().isAncestor(element.getCode(), address.getCode());
                }
            });

        }
        return result;
    }

}
