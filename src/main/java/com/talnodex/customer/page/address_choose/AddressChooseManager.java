/*
 * Builds an in-memory area tree from every AreaDao record on first use, then answers keyword
 * search, child listing and code lookup from it. The tree hangs from a made-up "-2" node whose two
 * children, "0" and "1", are also made up; database areas are attached below them. ensureLoaded
 * runs before every lookup except getParent. It fills nodesByCode while building and sets the
 * volatile rootNode last, so any thread that sees a non-null root also sees the filled map. One
 * shared instance comes from getInstance.
 */
package com.talnodex.customer.page.address_choose;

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

/**
 * 客户地址管理
 */

public class AddressChooseManager implements DataSource, DataSearchLoader, DataTreeDataSource {

    /**
     * Volatile so the double-checked lazy creation in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile AddressChooseManager instance;

    private final AreaDao customerStore = new AreaDao();
    /**
     * Maps area code to tree node for the three made-up nodes and every attached area; a repeated
     * code keeps the node put last. Written only inside ensureLoaded's synchronized block.
     */
    private final Map<String, DataItem> nodesByCode = new HashMap<>();

    /**
     * Holds the "-2" node once loading is done; null means the tree has not been built yet.
     */
    private volatile DataItem rootNode;

    public static AddressChooseManager getInstance() {
        if (instance == null) {
            synchronized (AddressChooseManager.class) {
                if (instance == null) {
                    instance = new AddressChooseManager();
                }
            }
        }
        return instance;
    }

    private AddressChooseManager() {
    }

    @Override
    public void loadItems(String keyword, DataCallback<List<DataItem>> callback) {
        // The search starts at "-2", so the made-up nodes can match a keyword as well.
        ensureLoaded();
        callback.onSuccess(searchNodes(rootNode, keyword));
    }

    @Override
    public void loadChildren(String parentCode, DataCallback<List<DataItem>> callback) {
        ensureLoaded();
        List<DataItem> results = new ArrayList<>();

        // A code that names no node in the tree fails with code 500 and a not-found message.
        DataItem parentTree = nodesByCode.get(parentCode);
        if (parentTree == null) {
            callback.onFailure(500, ResourceHelper.getString(R.string.meiyouzhaodaoxiangguanshuju));
        } else {
            // Copies into a new list, so callers get their own list rather than the node's child
            // list.
            results.addAll(parentTree.getChildren());
            callback.onSuccess(results);
        }
    }

    @Override
    public void loadItems(Set<String> codes, DataCallback<List<DataItem>> callback) {
        ensureLoaded();

        List<DataItem> results = new ArrayList<>();
        // A null or empty set gives an empty list. A code not in the map adds a null in its place,
        // and result order follows the set's iteration order.
        if (!CollectionUtils.isEmpty(codes)) {
            for (String code : codes) {
                results.add(nodesByCode.get(code));
            }
        }
        callback.onSuccess(results);
    }

    /**
     * Walks the tree in pre-order, so a matching node comes before the matches in its subtree and
     * siblings keep their stored order; AddressUtils.matchesKeyword decides each match.
     */
    private List<DataItem> searchNodes(DataItem node, String keyword) {
        List<DataItem> results = new ArrayList<>();

        if (AddressUtils.matchesKeyword(node.getName(), keyword)) {
            results.add(node);
        }
        List<DataItem> children = node.getChildren();
        if (!CollectionUtils.isEmpty(children)) {
            for (DataItem child : children) {
                results.addAll(searchNodes(child, keyword));
            }
        }

        return results;
    }

    private void ensureLoaded() {
        // This is the lock-free fast path; the second check inside the lock stops two threads that
        // both saw null from building the tree twice.
        if (rootNode != null) {
            return;
        }
        synchronized (this) {
            if (rootNode != null) {
                return;
            }
            List<AreaEntity> all = customerStore.findAllAreas();
            // Sorting groups records by parent code and orders each group by code. buildChildren
            // relies on this, because it only takes a consecutive run of children at the
            // iterator's current position.
            Collections.sort(all, new Comparator<AreaEntity>() {
                @Override
                public int compare(AreaEntity o1, AreaEntity o2) {
                    int i = o1.getParentCode().compareTo(o2.getParentCode());
                    return i == 0 ? o1.getCode().compareTo(o2.getCode()) : i;
                }
            });

            // This local shadows the field. buildRootNodes() returns the "0" node; the field is
            // set to its parent "-2" only after the tree is filled.
            DataItem rootNode = buildRootNodes();
            List<AreaEntity> overseas = new ArrayList<>();
            ListIterator<AreaEntity> it = all.listIterator();
            while (it.hasNext()) {
                AreaEntity area = it.next();
                // Records under "1" are pulled out so the "0" pass cannot meet them; removing
                // through the iterator keeps the loop valid.
                if ("1".equals(area.getParentCode())) {
                    overseas.add(area);
                    it.remove();
                }
            }
            // Areas are attached below "0", and the direct children of "1" below "1".
            buildChildren(rootNode, all.listIterator());
            buildChildren(nodesByCode.get("1"), overseas.listIterator());
            // Written only after both passes, so the volatile write comes after the map and all
            // child lists are complete.
            this.rootNode = rootNode.getParent();
        }
    }

    private DataItem buildRootNodes() {
        // The "-2" node gets level -1 and its two children get level 0; each carries an AreaEntity
        // with its own code and name as raw data.
        DataItem rootNode = new DataItem("-2", ResourceHelper.getString(R.string.quanbu));
        AreaEntity areaRoot = new AreaEntity();
        areaRoot.setCode(rootNode.getCode());
        areaRoot.setName(rootNode.getName());
        areaRoot.setLevel(-1);
        rootNode.setRaw(areaRoot);

        nodesByCode.put("-2", rootNode);

        List<DataItem> rootNodes = new ArrayList<>();

        DataItem nation = new DataItem("0",
                ResourceHelper.getString(R.string.quanguo));
        nation.setParent(rootNode);
        AreaEntity nationAreaRoot = new AreaEntity();
        nationAreaRoot.setCode(nation.getCode());
        nationAreaRoot.setName(nation.getName());
        nationAreaRoot.setLevel(0);
        nation.setRaw(nationAreaRoot);

        nodesByCode.put("0", nation);
        rootNodes.add(nation);

        DataItem others = new DataItem("1",
                ResourceHelper.getString(R.string.qitaquyu));
        others.setParent(rootNode);
        AreaEntity otherAreaRoot = new AreaEntity();
        otherAreaRoot.setCode(others.getCode());
        otherAreaRoot.setName(others.getName());
        otherAreaRoot.setLevel(0);
        others.setRaw(otherAreaRoot);

        nodesByCode.put("1", others);
        rootNodes.add(others);

        rootNode.setChildren(rootNodes);
        // Returns "0" rather than "-2" because ensureLoaded attaches areas there and later reaches
        // "-2" through getParent.
        return nation;
    }

    /**
     * 收集子节点
     *
     * @param parent   父节点
     * @param iterator 所有的节点
     */
    private void buildChildren(DataItem parent, ListIterator<AreaEntity> iterator) {
        // Takes entries from the shared iterator while their parent code equals this node's code,
        // steps back on the first mismatch, then recurses into each new child in order. Example
        // with sorted (parent,code) pairs (0,11),(0,12),(11,1101),(12,1201): "0" takes 11 and 12;
        // 11 takes 1101; 1101 meets parent 12, steps back and gets none; 12 takes 1201. A child
        // whose run is not next in the iterator on its turn gets no children.
        String parentCode = parent.getCode();
        List<DataItem> children = new ArrayList<>();

        AreaEntity area;
        while (iterator.hasNext()) {
            area = iterator.next();
            if (!area.getParentCode().equals(parentCode)) {
                // 不是子节点，回退指针
                iterator.previous();
                break;
            }

            DataItem child = AddressUtils.toDataItem(area);
            child.setParent(parent);
            children.add(child);

            nodesByCode.put(child.getCode(), child);
        }

        // A node with no matching entries keeps its children and hasChildren unchanged.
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
        ensureLoaded();
        // Returns null for a code not in the tree.
        return nodesByCode.get(code);
    }

    @Override
    public DataItem getParent(DataItem item) {
        // Reads the parent link set during building and does not trigger loading.
        return item.getParent();
    }
}
