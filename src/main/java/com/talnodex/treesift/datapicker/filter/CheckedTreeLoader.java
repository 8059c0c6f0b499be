/*
 * Builds the picker's tree data: a top-down path of department items plus a child list under code,
 * with children found in the checked list marked as checked. buildTreeData stores deptSelected in
 * selectMode first, because loadCheckedItems and buildChildList read it to decide where the walk
 * starts. It then builds the path, the child list and the marks, and emits one TreeData. The
 * checked list is getActivity() when deptSelected is true and customCheckedItems otherwise.
 */
package com.talnodex.treesift.datapicker.filter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用来构建左侧树
 */
public class CheckedTreeLoader extends TreePickerPresenter {
    /**
     * Set when code "-1" is loaded. Nothing here clears it, so later title "1" path builds also
     * append the "-1" placeholder, which the reverse moves to the top.
     */
    private boolean selectedRoot;

    public CheckedTreeLoader(final PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected Observable<TreeData> buildTreeData(final String code, final List<MenuItem> customCheckedItems, final boolean deptSelected) {
        return Observable.create(new ObservableOnSubscribe<TreeData>() {
            @Override
            public void subscribe(ObservableEmitter<TreeData> emitter) throws Exception {
                // Must precede the two builders below, since both read selectMode.
                selectMode.set(deptSelected);
                List<MenuItem> checkList = getActivity();
                if (!deptSelected) {
                    checkList = customCheckedItems;
                }
                /** pathItems按照从上到下的顺序构建 */
                List<MenuItem> deptPath = loadCheckedItems(code, deptSelected, checkList, emitter);
                List<MenuItem> child1ItemNodes = buildChildList(code, deptSelected, checkList);
                reorderLike(child1ItemNodes, checkList);

                TreeData treeData = new TreeData();
                treeData.items = deptPath;
                treeData.checkedItems = child1ItemNodes;
                treeData.selectedItems = checkList;
                emitter.onNext(treeData);
                return;
            }
        });
    }

    /**
     * Does not change order: each child contained in checkList is marked fully checked, stopping
     * at the first match unless the view is multi-select.
     */
    protected void reorderLike(List<MenuItem> child1ItemNodes, List<MenuItem> checkList) {
        for (MenuItem check : child1ItemNodes) {
            if (checkList.contains(check)) {
                check.setHasCheckedPart(false);
                check.setHasChecked(true);
                if (!view.isMultiSelect()) {
                    break;
                }
            }
        }
    }

    /**
     * 构建父列表数据，按照从上到小的次序构建
     *
     * @param code 构建父列表所依据的code
     */
    protected List<MenuItem> loadCheckedItems(String code, boolean deptSelect, List<MenuItem> checkList, final ObservableEmitter<TreeData> emitter) {
        // Under title "1", an empty code means the enterprise code and "-1" yields only a
        // placeholder item. Any other code walks up parent codes from a start department. Other
        // titles delegate to buildDeptPath with the parent code of the last checked item in dept
        // mode, or return a "0" placeholder when nothing is checked.
        List<MenuItem> deptPath;
        String title = view.getTitle();
        if ("1".equals(title)) {
            deptPath = new ArrayList<>();
            try {
                if (TextUtils.isEmpty(code)) {
                    code = UserInfo.getUserInfo().getEntCode();
                }
                if ("-1".equals(code)) {
                    selectedRoot = true;
                    collectEmployeeCodes(deptPath);
                } else {
                    Department deptRoot = deptRepo.getDepartment(code);
                    // With selectMode true the walk starts at the node's parent. Otherwise it
                    // starts at the node, unless the subtitle's department sits directly under
                    // code, in which case it starts at that department's parent. A null selectMode
                    // fails to unbox and is reported through the catch.
                    if ((Boolean) selectMode.get()) {
                        deptRoot = deptRoot.getParent();
                    } else {
                        Department selfDept = deptRepo.getDepartment(view.getSubtitle());
                        if (selfDept != null && code.equals(selfDept.getParentCode())) {
                            deptRoot = selfDept.getParent();
                        }
                    }
                    // When there is no start department, such as a null parent, the path is just
                    // the enterprise department.
                    if (deptRoot == null) {
                        deptRoot = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                        deptPath.add(menuItemMapper.deptToItem(deptRoot));
                    } else {
                        deptPath.add(menuItemMapper.deptToItem(deptRoot));
                        String parentCode = deptRoot.getParentCode();
                        // Example: starting at C, whose parent is B, whose parent is A with parent
                        // code "-1", fills [C,B,A], and the reverse gives [A,B,C].
                        while (!TextUtils.isEmpty(parentCode) && !"-1".equals(parentCode)) {
                            final Department parent = deptRepo.getDepartment(parentCode);
                            deptPath.add(menuItemMapper.deptToItem(parent));
                            parentCode = parent.getParentCode();
                        }
                        if (selectedRoot) {
                            collectEmployeeCodes(deptPath);
                        }
                        Collections.reverse(deptPath);
                    }
                }
            } catch (Exception e) {
                // The error is reported, but the partial path is still returned to the caller.
                emitter.onError(e);
            }
        } else {
            deptPath = new ArrayList<>();
            if (deptSelect) {
                if (!CollectionUtils.isEmpty(checkList)) {
                    // In dept mode the path follows the parent of the last checked item.
                    String _code = checkList.get(checkList.size() - 1).getParentCode();
                    deptPath = buildDeptPath(emitter, _code);
                } else {
                    MenuItem item = new MenuItem();
                    item.setCode("0");
                    item.setParentCode("0");
                    item.setName(ResourceHelper.getString2(R.string.xuanzebumen));
                    item.setHasChild(true);
                    deptPath.add(item);
                }
            } else {
                deptPath = buildDeptPath(emitter, code);
            }
        }
        return deptPath;
    }

    /**
     * Appends a placeholder item whose code and parent code are both "-1", marked as having
     * children and named from a string resource.
     */
    private void collectEmployeeCodes(List<MenuItem> targetPath) {
        MenuItem item = new MenuItem();
        item.setCode("-1");
        item.setParentCode("-1");
        item.setName(ResourceHelper.getString2(R.string.xuanzebumen));
        item.setHasChild(true);
        targetPath.add(item);
    }

    /**
     * 构建子列表数据
     *
     * @param code      当前选中的code
     * @param deptSlect 表示当前结点被选
     */
    protected List<MenuItem> buildChildList(final String code, final boolean deptSlect, final List<MenuItem> checkList) {
        List<MenuItem> childItemNodes = new ArrayList<>();
        String title = view.getTitle();
        if ("1".equals(title)) {
            if ("-1".equals(code)) {
                MenuItem item = menuItemMapper.deptToItem(deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode()));
                menuItemMapper.fillDirectChildDeptCount(item);
                childItemNodes.add(item);
            } else {
                // A null selectMode counts as selected, so the node itself is listed.
                Boolean selected = (Boolean) selectMode.get();
                if (selected == null) {
                    selected = true;
                }
                final String nodeCode = TextUtils.isEmpty(code) ? UserInfo.getUserInfo().getEntCode() : code;
                Department node = deptRepo.getDepartment(nodeCode);
                if (selected) {
                    MenuItem item = menuItemMapper.deptToItem(node);
                    menuItemMapper.fillDirectChildDeptCount(item);
                    childItemNodes.add(item);
                } else {
                    String deptUid = view.getSubtitle();
                    if (TextUtils.isEmpty(deptUid)) {
                        deptUid = UserInfo.getUserInfo().getEntCode();
                    }
                    Department selfDept = deptRepo.getDepartment(deptUid);
                    // When the subtitle's department sits directly under nodeCode, only that
                    // department is listed instead of all children.
                    if (selfDept != null && nodeCode.equals(selfDept.getParentCode())) {
                        MenuItem item = menuItemMapper.deptToItem(selfDept);
                        menuItemMapper.fillDirectChildDeptCount(item);
                        childItemNodes.add(item);
                    } else {
                        List<Department> deptList = deptRepo.getChildren(nodeCode);
                        List<MenuItem> items = menuItemMapper.deptsToItems(deptList);
                        for (MenuItem item : items) {
                            menuItemMapper.fillDirectChildDeptCount(item);
                        }
                        childItemNodes.addAll(items);
                    }
                }
            }
        } else {
            if (deptSlect) {
                if (!CollectionUtils.isEmpty(checkList)) {
                    String parentCode = checkList.get(checkList.size() - 1).getParentCode();
                    // A last checked item whose parent code is "-1" lists only the enterprise
                    // department.
                    if ("-1".equals(parentCode)) {
                        childItemNodes.add(menuItemMapper.deptToItem(deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode())));
                    } else {
                        if ("-1".equals(code)) {
                            childItemNodes.add(menuItemMapper.deptToItem(deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode())));
                        } else {
                            List<Department> deptList = deptRepo.getChildren(code);
                            List<MenuItem> items = menuItemMapper.deptsToItems(deptList);
                            Collections.sort(items, new SortLetterComparator());
                            childItemNodes.addAll(items);
                        }
                    }
                    // Employees of code are appended after the sorted departments, except when
                    // code is "-1".
                    if (!"1".equals(view.getTitle()) && !"-1".equals(code)) {
                        List<Employee> userList = deptRepo.getDepartment(code).getEmployees();
                        List<MenuItem> items = menuItemMapper.employeesToItems(userList);
                        Collections.sort(items, new SortLetterComparator());
                        childItemNodes.addAll(items);
                    }
                } else {
                    // With nothing checked in dept mode, the list is just the enterprise
                    // department.
                    childItemNodes.add(menuItemMapper.deptToItem(deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode())));
                }
            } else {
                // Outside dept mode the children of code are sorted, then its employees are sorted
                // and appended after them.
                List<Department> deptList = deptRepo.getChildren(code);
                List<MenuItem> items = menuItemMapper.deptsToItems(deptList);
                Collections.sort(items, new SortLetterComparator());
                childItemNodes.addAll(items);
                if (!"1".equals(view.getTitle())) {
                    List<Employee> userList = deptRepo.getDepartment(code).getEmployees();
                    List<MenuItem> items2 = menuItemMapper.employeesToItems(userList);
                    Collections.sort(items2, new SortLetterComparator());
                    childItemNodes.addAll(items2);
                }
            }
        }
        return childItemNodes;
    }
}
