/*
 * Serves the domestic area tree to the selector: on first use it reads every area row from
 * AreaDao, sorts and links them into DataItem nodes under a root with code "0", and indexes each
 * linked node by code. Child listing, keyword search, lookup by a set of codes and single lookup
 * each call ensureTreeLoaded first and then read the shared tree and nodeMap; getParent and
 * isAncestor do not load it. The singleton builds the tree at most once and never rebuilds it.
 */
package com.talnodex.customer.page.address_choose;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.common.page.data.select.search.DataSearchLoader;
import com.talnodex.common.page.data.select.tree.DataTreeDataSource;
import com.talnodex.customer.data.dao.AreaDao;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class AddressTreeRepository implements DataSource, DataSearchLoader, DataTreeDataSource {

    /**
     * Double-checked locking; volatile makes the fully constructed instance visible to other
     * threads.
     */
    private static volatile AddressTreeRepository instance;

    public static AddressTreeRepository getInstance() {
        if (instance == null) {
            synchronized (AddressTreeRepository.class) {
                if (instance == null) {
                    instance = new AddressTreeRepository();
                }
            }
        }
        return instance;
    }

    // 区域数据
    private final AreaDao customerAddressStore;

    /**
     * Written only during the build; holds the root and every linked node, keyed by area code.
     */
    private final Map<String, DataItem> nodeMap = new HashMap<String, DataItem>();

    /**
     * Assigned only after the whole tree and map are built, so a non-null value means the data is
     * ready.
     */
    private volatile DataItem rootNode;

    private AddressTreeRepository() {
        customerAddressStore = new AreaDao();
    }

    @Override
    public void loadItems(String keyword, DataCallback<List<DataItem>> callback) {
        ensureTreeLoaded();
        // The whole tree is searched, root included, so the root itself can appear in the results
        // when its name matches.
        List<DataItem> result = searchMatches(rootNode, keyword);
        callback.onSuccess(result);
    }

    @Override
    public void loadChildren(String parentCode, DataCallback<List<DataItem>> callback) {
        ensureTreeLoaded();
        List<DataItem> result = new ArrayList<DataItem>();
        DataItem parent = nodeMap.get(parentCode);
        if (parent == null) {//parent节点不存在
            // An unknown parent code is reported as error 500 rather than as an empty list.
            callback.onError(500, ResourceHelper.getString2(R.string.meiyouzhaodaoxiangguanshuju));
        } else {
            // The caller gets a new list, so changing it does not alter the parent's children
            // list.
            result.addAll(parent.getChildren());
            callback.onSuccess(result);
        }
    }

    @Override
    public void loadItems(Set<String> keys, DataCallback<List<DataItem>> callback) {
        ensureTreeLoaded();
        List<DataItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(keys)) {
            for (String key : keys) {
                // Each key is looked up directly, so a code not in the tree adds null to the
                // result; a null or empty set yields an empty list.
                items.add(nodeMap.get(key));
            }
        }
        callback.onSuccess(items);
    }

    /**
     * Depth-first with each parent before its children, so matches come back in tree order.
     */
    private List<DataItem> searchMatches(DataItem item, String keyword) {
        List<DataItem> result = new ArrayList<DataItem>();
        if (AddressUtils.matchesKeyword(item.getName(), keyword)) {
            result.add(item);
        }
        List<DataItem> children = item.getChildren();
        if (!CollectionUtils.isEmpty(children)) {
            for (DataItem child : children) {
                result.addAll(searchMatches(child, keyword));
            }
        }
        return result;
    }

    private void ensureTreeLoaded() {
        if (rootNode == null) {
            synchronized (this) {
                if (rootNode == null) {
                    List<AreaEntity> areas = customerAddressStore.findAllAreas();
                    // Sorting by parentCode and then by code makes all rows sharing a parent one
                    // contiguous run, ordered by code.
                    Collections.sort(areas, new Comparator<AreaEntity>() {
                        @Override
                        public int compare(AreaEntity lhs, AreaEntity rhs) {
                            int result = lhs.getParentCode().compareTo(rhs.getParentCode());
                            if (result == 0) {
                                result = lhs.getCode().compareTo(rhs.getCode());
                            }
                            return result;
                        }
                    });
                    // Rows under "1" (other regions) have no node in this tree. They sort between
                    // "0" and the provinces and would end every deeper run, so they are dropped.
                    ListIterator<AreaEntity> it = areas.listIterator();
                    while (it.hasNext()) {
                        if ("1".equals(it.next().getParentCode())) {
                            it.remove();
                        }
                    }

                    // 构造树
                    DataItem root = new DataItem("0", ResourceHelper.getString2(R.string.quanguo));
                    nodeMap.put("0", root);
                    buildChildren(root, areas.listIterator());
                    // Set last so other threads never see a partly built tree through the outer
                    // null check.
                    rootNode = root;
                }
            }
        }
    }

    /**
     * Consumes from the shared iterator the run of rows whose parentCode equals this node's code,
     * then recurses into each new child in turn, so rows must arrive in the same depth-first order
     * in which this walk visits parents. A row for any other parent ends the run and is stepped
     * back over so the next call sees it; a run whose parent is not the one being visited at that
     * point is never linked.
     */
    private void buildChildren(DataItem parent, ListIterator<AreaEntity> iterator) {
        String parentCode = parent.getCode();
        List<DataItem> children = new ArrayList<DataItem>();
        while (iterator.hasNext()) {
            AreaEntity current = iterator.next();
            if (!current.getParentCode().equals(parentCode)) {
                iterator.previous();
                break;
            }
            DataItem item = AddressUtils.toDataItem(current);
            item.setParent(parent);
            children.add(item);
            nodeMap.put(item.getCode(), item);
        }
        // Leaves keep no children list and their hasChildren flag is left unchanged.
        if (!CollectionUtils.isEmpty(children)) {
            parent.setChildren(children);
            parent.setHasChildren(true);
            for (DataItem child : children) {
                buildChildren(child, iterator);
            }
        }
    }

    @Override
    public DataItem findItem(String code) {
        ensureTreeLoaded();
        return nodeMap.get(code);
    }

    @Override
    public DataItem getParent(DataItem item) {
        // Uses the parent link set during the build and does not load the tree.
        return item.getParent();
    }

    // 判断一个地址是否为另一个地址的上级地址
    public boolean isAncestor(String ancestorCode, String code) {
        // The walk starts from the parent, so a code is never its own ancestor:
        // isAncestor(province, cityInThatProvince) is true, isAncestor(province, sameProvince) is
        // false. It reads nodeMap without loading the tree first.
        if (TextUtils.isEmpty(ancestorCode) || TextUtils.isEmpty(code)) {
            return false;
        }
        DataItem item = nodeMap.get(code).getParent();
        while (item != null) {
            if (ancestorCode.equals(item.getCode())) {
                return true;
            }
            item = item.getParent();
        }
        return false;
    }

}
