/*
 * Turns departments and employees from the employee repository and the department cache into
 * MenuItem trees and lists for organisation pickers and per-function scope menus. Trees come
 * either from a full recursive walk (getOrgTree, getSiftedOrgTree) or from merging root-to-leaf
 * department paths for each authority scope (getSelectedTreeRoot through attachPath and
 * attachSubDepts). Node counts (childCount and childCountWithoutGaoguan) are summed from employee
 * leaves upward to their ancestors. Three caches are kept: the whole-organisation root,
 * scope-keyed trees, and per-function menus. The constructor registers as an observer of the
 * department cache, whose notifications clear the first two caches, while checkUserChanged clears
 * only the third.
 */
package com.talnodex.employee.dao2;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.common.utils.ObjectCompareUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.treesift.organization.DeptTreeFilter;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Every tree node built here is a new MenuItem, linked both ways through setParentMenuItem and
 * setChildMenuItems.
 */
public class MenuTreeBuilder extends BaseManager implements Observer {

    /**
     * Supplies employees by code and by department, and the active subset that the code-list
     * builders use.
     */
    private final EmployeeRepository employeeSource;
    /**
     * Supplies departments, their children and descendants, and employee counts. It is also the
     * Observable whose notifications clear the cached trees.
     */
    private final DepartmentCache deptSource;
    // functionCode => menuItem
    private HashMap<String, MenuItem> itemsByCode = new HashMap<>();
    // sorted scopes => tree root
    private HashMap<String, MenuItem> treeCache = new HashMap<>();
    /**
     * Whole-organisation tree that getRootMenu builds without employees; null means it must be
     * rebuilt.
     */
    private MenuItem rootItem;

    /**
     * This is the only way to construct the builder, because the constructor is private.
     */
    public static MenuTreeBuilder create(EmployeeRepository empSource, DepartmentCache deptSource) {
        return new MenuTreeBuilder(empSource, deptSource);
    }

    private MenuTreeBuilder(EmployeeRepository empSource, DepartmentCache deptSource) {
        this.employeeSource = empSource;
        this.deptSource = deptSource;
        // Because the builder registers here, any notification from the department cache reaches
        // update, which drops rootItem and treeCache so the next request rebuilds from fresh
        // department data.
        this.deptSource.addObserver(this);
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    @Override
    protected void onUserChanged() {
        // The root menu and the scope-tree cache are reset here. The per-function cache is not
        // touched.
        rootItem = null;
        treeCache.clear();
    }

    /**
     * Treats every department-cache notification as a user change; both arguments are ignored.
     */
    @Override
    public void update(Observable observable, Object o) {
        onUserChanged();
    }

    /**
     * Sets the index letter used for alphabetical grouping. If pinyin is empty, it is derived from
     * the name and stored back as name_py. Example: pinyin "zhangsan" gives "Z" for both
     * sortLetter and firstChar, while pinyin starting with "3" gives "#". A null name also gives
     * "#". A named item whose pinyin is still empty after conversion keeps its sort fields
     * unchanged.
     */
    public void fillSortKey(MenuItem menuItem, String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = PinyinUtils.getInstance().toPinyin(menuItem.getName());
            menuItem.setName_py(pinyin);
        }
        if (menuItem.getName() != null) {
            if (!TextUtils.isEmpty(pinyin)) {
                // Only the first character counts, and it is upper-cased so "a" and "A" fall into
                // the same group.
                String letter = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (letter.matches("[A-Z]")) {
                    menuItem.setSortLetter(letter);
                    menuItem.setFirstChar(letter.charAt(0));
                } else {
                    menuItem.setSortLetter("#");
                    menuItem.setFirstChar('#');
                }
            }
        } else {
            menuItem.setSortLetter("#");
            menuItem.setFirstChar('#');
        }
    }

    /**
     * Resolves the codes against both sources, departments first, so a code that matches both a
     * department and an active employee yields two items. Department items here carry their full
     * employee count.
     */
    public List<MenuItem> buildItemsFromCodes(List<String> codes) {
        List<MenuItem> list = new ArrayList<>();
        for (Department dept : deptSource.getDepartments(codes)) {
            list.add(deptToItem(dept));
        }
        for (Employee emp : employeeSource.findActiveByCodes(codes)) {
            list.add(employeeToItem(emp));
        }
        return list;
    }

    /**
     * Like buildItemsFromCodes, but departments get shallow items with childCount 1, which avoids
     * an employee count query per department. An employee is skipped when its code already appears
     * in the list.
     */
    public List<MenuItem> buildUniqueItemsFromCodes(List<String> codes) {
        List<MenuItem> list = new ArrayList<>();
        for (Department dept : deptSource.getDepartments(codes)) {
            list.add(shallowDeptToItem(dept));
        }
        for (Employee employee : employeeSource.findActiveByCodes(codes)) {
            // The check scans everything added so far, so repeated employee codes are dropped too,
            // at a cost linear in the list size.
            if (!containsCode(list, employee.getCode())) {
                list.add(employeeToItem(employee));
            }
        }
        return list;
    }

    /**
     * Skips null entries, which shallowDeptToItem returns for null departments. Codes are compared
     * with ObjectCompareUtils.areEqual.
     */
    private boolean containsCode(List<MenuItem> list, String code) {
        for (MenuItem item : list) {
            if (item != null && ObjectCompareUtils.areEqual(item.getCode(), code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null department gives null. hasChild is always true for a department, even one with no
     * staff, so folder-first sorting keeps it above employees.
     */
    public MenuItem deptToItem(Department dept) {
        MenuItem item = null;
        if (dept != null) {
            item = new MenuItem();
            item.setCode(dept.getCode());
            item.setName(dept.getName());
            item.setName_py(dept.getName_py());
            item.setParentCode(dept.getParentCode());
            // childCount is the employee count that the department cache reports, not the number
            // of child departments.
            item.setChildCount(deptSource.countEmployees(dept.getCode()));
            item.setHasChild(true);
            fillSortKey(item, dept.getName_py());
        }
        return item;
    }

    /**
     * Stores the number of direct sub-departments on an existing item and returns that same item
     * so calls can be chained.
     */
    public MenuItem fillDirectChildDeptCount(MenuItem item) {
        item.setDirectChildDeptCount(deptSource.getChildCount(item.getCode()));
        return item;
    }

    /**
     * Variant of deptToItem whose counts respect the given scopes. childCount is the number of
     * authorized employees plus whatever the resolver reports for the code, and
     * childCountWithoutGaoguan subtracts the senior managers among those employees. Example: 5
     * authorized employees, 2 of them senior managers, with the resolver returning 3, give
     * childCount 8 and childCountWithoutGaoguan 6.
     */
    public MenuItem deptToItemWithAuth(Department dept, List<DeptScope> scopes, DeptTreeFilter.DepthResolver depthResolver) {
        MenuItem item = null;
        if (dept != null) {
            item = new MenuItem();
            item.setCode(dept.getCode());
            item.setName(dept.getName());
            item.setName_py(dept.getName_py());
            item.setParentCode(dept.getParentCode());
            List<Employee> emps = deptSource.getAuthorizedEmployees(dept.getCode(), scopes);
            int count = emps.size();

            // Without a resolver, only the directly authorized employees are counted.
            if (depthResolver != null) {
                count = count + depthResolver.resolveDepth(dept.getCode());
                item.setChildCount(count);
            } else {
                item.setChildCount(count);
            }

            item.setDirectChildDeptCount(deptSource.getChildCount(dept.getCode()));
            int functionManagerChild = 0;
            for (Employee emp : emps) {
                if (emp.isSeniorManager()) {
                    functionManagerChild++;
                }
            }
            // Only the authorized employee list is checked for senior managers, so anything the
            // resolver added counts as non-manager.
            item.setChildCountWithoutGaoguan(count - functionManagerChild);
            item.setHasChild(true);
            fillSortKey(item, dept.getName_py());
        }
        return item;
    }

    /**
     * Employee items are leaves: hasChild is false and childCount is 1. childCountWithoutGaoguan
     * is 0 for a senior manager and 1 otherwise, and these are the values parent nodes sum up. The
     * parent code is the employee's department code.
     */
    public MenuItem employeeToItem(Employee emp) {
        MenuItem item = null;
        if (emp != null) {
            item = new MenuItem();
            item.setCode(emp.getCode());
            item.setName(emp.getName());
            item.setName_py(emp.getName_py());
            item.setParentCode(emp.getDeptCode());
            item.setUid(emp.getUid());
            fillSortKey(item, emp.getName_py());
            StringBuilder valueRight = new StringBuilder();
            // Builds the comma-terminated role tag shown beside the name. isSysAdmin 0 and 1 give
            // different admin labels, and any other value adds nothing. Example: isSysAdmin 1 and
            // isOwner 1, in the enterprise's own department, give the sub-admin name, a comma, the
            // enterprise label, the owner name and a comma.
            if (emp.getIsSysAdmin() == 0) {
                valueRight
                        .append(MenuItem.getEnt())
                        .append(MenuItem.getIssysadminAllName())
                        .append(",");
            } else if (emp.getIsSysAdmin() == 1) {
                valueRight
                        .append(MenuItem.getIssysadminSubName())
                        .append(",");
            }
            if (emp.getIsOwner() == 1) {
                valueRight
                        .append(getDeptLabel(emp))
                        .append(MenuItem.getIsownerYesName())
                        .append(",");
            }
            // The trailing comma is kept in the stored text.
            item.setValueRightOfName(valueRight.toString());
            item.setHasChild(false);
            item.setChildCount(1);
            item.setChildCountWithoutGaoguan((emp.isSeniorManager() ? 0 : 1));
        }
        return item;
    }

    /**
     * Picks the enterprise label when the employee sits directly in the current user's enterprise
     * department, and the department label otherwise.
     */
    private String getDeptLabel(Employee e) {
        return ObjectCompareUtils.areEqual(e.getDeptCode(), UserInfo.getUserInfo().getEntCode()) ? MenuItem.getEnt() : MenuItem.getDept();
    }

    /**
     * Unlike the other list converters, this returns null rather than an empty list for null
     * input. Null departments produce null entries.
     */
    public List<MenuItem> deptsToItems(List<Department> depts) {
        List<MenuItem> rst = null;
        if(depts != null) {
            rst = new ArrayList<>();
            for(Department d : depts){
                rst.add(deptToItem(d));
            }
        }
        return rst;
    }

    /**
     * 根据部门数据列表，生成对象MenuItem列表，用于显示部门层级。当应用了权限的时候，是查看是否获取到权限
     * @param depts
     *          部门数据列表
     * @param deptScopes
     *          员工拥有的权限集合，这个数据用于获取到员工实体的时候，子部门人员数目的计算
     * @param depthResolver
     *          一个获取部门数据下深度的方法实现
     * @return
     *          转换后的MenuItem数据列表
     */
    public List<MenuItem> deptsToItemsWithAuth(List<Department> depts, List<DeptScope> deptScopes, DeptTreeFilter.DepthResolver depthResolver) {
        // Always returns a list, empty for null input. Each department is converted with the same
        // scopes and resolver.
        List<MenuItem> rst = new ArrayList<>();

        if (depts != null) {
            for (Department d : depts) {
                rst.add(deptToItemWithAuth(d, deptScopes, depthResolver));
            }
        }

        return rst;
    }

    /**
     * Null input yields an empty list, and each item has childCount 1.
     */
    public List<MenuItem> shallowDeptsToItems(List<Department> depts) {
        List<MenuItem> list = new ArrayList<>();
        if (depts != null) {
            for (Department dept : depts) {
                list.add(shallowDeptToItem(dept));
            }
        }
        return list;
    }

    /**
     * Expects a non-null list; a null employee yields a null entry.
     */
    public List<MenuItem> employeesToItems(List<Employee> employees) {
        List<MenuItem> list = new ArrayList<>();
        for (Employee emp : employees) {
            list.add(employeeToItem(emp));
        }
        return list;
    }

    /**
     * 获取到MenuItem對象，跟deptToItem方法不同之處在於，childCount默認爲1。
     */
    public MenuItem shallowDeptToItem(Department dept) {
        MenuItem item = null;
        if (dept != null) {
            item = new MenuItem();
            item.setCode(dept.getCode());
            item.setName(dept.getName());
            item.setName_py(dept.getName_py());
            item.setParentCode(dept.getParentCode());
            // With a fixed count of 1, a department item made here does not reflect its real size
            // until a caller adds employee counts, as attachPath and getOrgTree do.
            item.setChildCount(1);
            item.setHasChild(true);
            fillSortKey(item, dept.getName_py());
        }
        return item;
    }

    /**
     * 从根到叶，把路径上的级联部门构造成父子树串起来，并返回根
     */
    private MenuItem attachPath(MenuItem root, List<Department> path, boolean withEmp) {
        // Merges one root-to-leaf department path into the tree under root and returns the root.
        // After each insert, the child list is re-sorted by MenuItem's natural order. When withEmp
        // is set and the path's last department received a new node, that department's employees
        // with a uid are counted, and the totals are added to the new node and to each of its
        // ancestors.
        if (path == null || path.size() < 1) {
            return root;
        }
        MenuItem leaf = null;
        // pointer is the existing node expected to match the current path entry. In the merge
        // branch it starts at root, so the first path entry must be the root's department or
        // nothing is attached.
        MenuItem pointer = root;
        MenuItem newNode;
        // Empty tree: the whole path becomes a fresh chain, with the first department as root and
        // each later one as the single child of the previous one.
        if (pointer == null) {
            for (Department dept : path) {
                newNode = shallowDeptToItem(dept);
                if (newNode == null) {
                    // A null path entry is replaced by the current user's enterprise department so
                    // the chain stays connected.
                    newNode = shallowDeptToItem(deptSource.getDepartment(UserInfo.getUserInfo().getEntCode()));
                }
                if (root == null) {
                    root = newNode;
                } else {
                    newNode.setParentMenuItem(pointer);
                    newNode.setHasParent(true);
                    List<MenuItem> lstCmi = pointer.getChildMenuItems();
                    if (lstCmi == null) {
                        lstCmi = new ArrayList<>();
                    }
                    lstCmi.add(newNode);
                    Collections.sort(lstCmi);
                    pointer.setChildMenuItems(lstCmi);
                }
                pointer = newNode;
            }
            // In this branch the last path entry is always the leaf that receives the employee
            // counts.
            leaf = pointer;
        } else {
            // parentCmi is the deepest node already matched or created; new nodes are appended to
            // its children.
            MenuItem parentCmi = null;
            for (Department dept : path) {
                if (dept == null) {
                    continue;
                }
                // Once a department has no matching node, every later path entry is created new
                // beneath the previous one.
                if (pointer == null) {
                    newNode = shallowDeptToItem(dept);
                    if (newNode == null) {
                        continue;
                    }
                    newNode.setParentMenuItem(parentCmi);
                    newNode.setHasParent(true);
                    List<MenuItem> cmiList = parentCmi.getChildMenuItems();
                    if (cmiList == null) {
                        cmiList = new ArrayList<>();
                    }
                    cmiList.add(newNode);
                    Collections.sort(cmiList);
                    parentCmi.setChildMenuItems(cmiList);
                    parentCmi = newNode;
                    leaf = newNode;
                } else if (pointer.getCode().equals(dept.getCode())) {
                    parentCmi = pointer;
                    leaf = null;
                    if (pointer.getChildMenuItems().size() > 0) {
                        pointer = pointer.getChildMenuItems().get(0);
                    } else {
                        pointer = null;
                    }
                } else {
                    // The candidate does not match. The first child was already tried as pointer,
                    // so the sibling search starts at index 1.
                    MenuItem tempCmi = pointer;
                    pointer = null;
                    if (parentCmi == null) {
                        // The mismatch is at the root itself, so the path belongs to a different
                        // root and is dropped.
                        break;
                    }

                    for (int i = 1; i < parentCmi.getChildMenuItems().size(); ++i) {
                        MenuItem cmi = parentCmi.getChildMenuItems().get(i);
                        if (cmi.getCode().equals(dept.getCode())) {
                            pointer = cmi;
                            if (cmi.getChildMenuItems().size() > 0) {
                                tempCmi = cmi.getChildMenuItems().get(0);
                            } else {
                                tempCmi = null;
                            }
                            break;
                        }
                    }

                    // No sibling matches, so the node is created under parentCmi. pointer is set
                    // to null so the rest of the path is created new.
                    if (pointer == null) {
                        pointer = shallowDeptToItem(dept);
                        if (pointer == null) {
                            pointer = tempCmi;
                            continue;
                        }
                        pointer.setParentMenuItem(parentCmi);
                        pointer.setHasParent(true);
                        List<MenuItem> cmiList = parentCmi.getChildMenuItems();

                        if (cmiList == null) {
                            cmiList = new ArrayList<>();
                        }
                        cmiList.add(pointer);
                        Collections.sort(cmiList);
                        parentCmi.setChildMenuItems(cmiList);
                        parentCmi = pointer;
                        leaf = pointer;
                        pointer = null;
                    } else {
                        // A sibling matched: it becomes the parent, and its first child becomes
                        // the next candidate.
                        parentCmi = pointer;
                        pointer = tempCmi;
                    }
                }
            }
        }
        // Employee items have hasChild false, so a non-empty uid decides which employees count.
        // Example: 4 employees, 3 with a uid and one of those a senior manager, add 3 to
        // childCount and 2 to childCountWithoutGaoguan on the leaf and on every ancestor up to the
        // root.
        if (leaf != null && withEmp) {
            // 将该部门下的员工数量也显示到树形结构上
            List<Employee> emps = employeeSource.listByDepartment(leaf.getCode());
            int selfMemCount = 0, memCountNoMgm = 0;
            for (int i = 0; i < emps.size(); i++) {
                MenuItem cmi = employeeToItem(emps.get(i));
                if (cmi.isHasChild() || !TextUtils.isEmpty(cmi.getUid())) {
                    selfMemCount += cmi.getChildCount();
                    memCountNoMgm += cmi.getChildCountWithoutGaoguan();
                }
            }

            pointer = leaf;
            while (pointer != null) {
                pointer.setChildCount(pointer.getChildCount() + selfMemCount);
                pointer.setChildCountWithoutGaoguan(pointer.getChildCountWithoutGaoguan() + memCountNoMgm);
                pointer = pointer.getParentMenuItem();
            }
        }
        return root;
    }

    /**
     * 对权限集合进行排序
     */
    private List<DeptScope> sortAuthorities(List<DeptScope> authos) {
        // Sorts a copy so the caller's list keeps its order. Scopes are ordered by department
        // code, then by includeSub.
        List<DeptScope> rightList = new ArrayList<>();
        rightList.addAll(authos);
        Collections.sort(rightList, new Comparator<DeptScope>() {
            @Override
            public int compare(DeptScope m1, DeptScope m2) {
                if (!m1.getDeptCode().equals(m2.getDeptCode())) {
                    return m1.getDeptCode().compareTo(m2.getDeptCode());
                }
                return m1.getIncludeSub().compareTo(m2.getIncludeSub());
            }
        });
        return rightList;
    }

    /**
     * Builds the tree of departments the current user may see for functionCode, or returns it from
     * treeCache. Each scope's department path, from the scopes' common department down, is merged
     * into one tree, and scopes with includeSub also merge every descendant. Returns null when
     * there are no scopes.
     */
    public MenuItem getSelectedTreeRoot(String orgCode, String functionCode, boolean withEmp) {
        List<DeptScope> authos = AuthorityManager.getInstance().getScopes(functionCode);
        if (authos == null || authos.size() == 0) {
            return null;
        }

        List<DeptScope> rightList = sortAuthorities(authos);
        // The key is the sorted scope list, so the same scopes in any order reach the same cached
        // tree. withEmp is part of the key; orgCode is not.
        String cacheKey = rightList.toString() + "|" + withEmp;
        MenuItem mediate = treeCache.get(cacheKey);

        if (mediate == null) {
            // Paths stop at this department code, so scopes that share it merge under one root
            // instead of each reaching the top of the organisation.
            String commonDept = AuthorityUtils.getCommonDeptCode(rightList);

            for (DeptScope entity : rightList) {
                String deptCode = entity.getDeptCode();
                Department dept = deptSource.getDepartment(deptCode);
                // A scope code that is not a department is tried as an employee code, and that
                // employee's department is used instead. Unknown codes are skipped.
                if (dept == null) {
                    Employee employee = employeeSource.findByCode(deptCode);
                    if (employee == null) {
                        continue;
                    }
                    dept = employee.getDepartment();
                    if (dept == null) {
                        continue;
                    }
                }

                List<Department> path = new ArrayList<>();
                // Walks parents upward, inserting each at the front so the path runs root first.
                // Example: scope department C under B under A, with A as the common department,
                // gives [A, B, C]. Without a match, the walk ends at the top-most ancestor.
                do {
                    path.add(0, dept);
                    if (dept.getCode().equals(commonDept)) {
                        break;
                    }
                    dept = dept.getParent();
                } while (dept != null);

                mediate = attachPath(mediate, path, withEmp);

                if (entity.isIncludeSub()) {
                    attachSubDepts(deptCode, mediate, path, withEmp);
                }
            }
            // A null tree is stored too, but it reads back as a miss and is rebuilt on the next
            // call.
            treeCache.put(cacheKey, mediate);
        }

        return mediate;
    }

    /**
     * 将部门的子部门结构加载到树管理器上
     */
    private MenuItem attachSubDepts(String deptCode, MenuItem mediate, List<Department> path, boolean withEmp) {
        // Works depth-first: each child is merged with its full path from the root, then its own
        // children are merged, so the whole subtree is attached one path at a time. Returns the
        // root, which may be new.
        List<Department> subDepts = deptSource.getChildren(deptCode);
        if (subDepts != null) {
            for (Department subDept : subDepts) {
                List<Department> subPath = new ArrayList<>();
                subPath.addAll(path);
                subPath.add(subDept);
                mediate = attachPath(mediate, subPath, withEmp);
                mediate = attachSubDepts(subDept.getCode(), mediate, subPath, withEmp);
            }
        }
        return mediate;
    }

    /**
     * Builds the full tree under code recursively. Child departments always appear, and with
     * withEmp, employees with a uid are added as leaves. Each department's childCount and
     * childCountWithoutGaoguan become the sums over its children, replacing the shallow value 1.
     * Example: sub-departments totalling 3 and 2, plus 4 employees with a uid, give childCount 9.
     */
    public MenuItem getOrgTree(String code, boolean withEmp) {
        Department dept = deptSource.getDepartment(code);
        MenuItem item = shallowDeptToItem(dept);
        List<MenuItem> children = new ArrayList<>();
        if (item == null) {
            // 进到这个if，首先是问题之一；其次，依然要把item补充完整
            CrashReport.postCatchedException(new RuntimeException("用于调试问题的异常上报.getOrgTree=> " + code
                    + "[org]" + UserInfo.getUserInfo().getOrgCode() + "[ent]" + UserInfo.getUserInfo().getEntCode()));
            // Falls back to the enterprise department, so the returned subtree is the enterprise's
            // rather than the one for the requested code.
            item = shallowDeptToItem(deptSource.getDepartment(UserInfo.getUserInfo().getEntCode()));
        }
        item.setChildMenuItems(children);

        // Children are read by item's code, which after the fallback is the enterprise code.
        List<Department> lstDept = deptSource.getChildren(item.getCode());
        MenuItem citem;
        int childCount = 0;
        int childCountWithoutGaoGuan = 0;
        for (int i = 0; i < lstDept.size(); i++) {
            citem = getOrgTree(lstDept.get(i).getCode(), withEmp);
            citem.setParentMenuItem(item);
            citem.setHasParent(true);
            children.add(citem);
            childCount += citem.getChildCount();
            childCountWithoutGaoGuan += citem.getChildCountWithoutGaoguan();
        }

        if (withEmp) {
            List<Employee> lstEmp = employeeSource.listByDepartment(item.getCode());

            for (int i = 0; i < lstEmp.size(); i++) {
                citem = employeeToItem(lstEmp.get(i));
                if (citem.isHasChild() || !TextUtils.isEmpty(citem.getUid())) {
                    citem.setParentMenuItem(item);
                    citem.setHasParent(true);
                    children.add(citem);
                    childCount += citem.getChildCount();
                    childCountWithoutGaoGuan += citem.getChildCountWithoutGaoguan();
                }
            }
        }

        if (!children.isEmpty()) {
            // The second sort is stable, so departments come before employees while each group
            // keeps the letter order from the first sort.
            Collections.sort(children, new SortLetterComparator());
            Collections.sort(children, new FolderFirstComparator());
        }

        item.setChildCount(childCount);
        item.setDirectChildDeptCount(deptSource.getChildCount(item.getCode()));
        item.setChildCountWithoutGaoguan(childCountWithoutGaoGuan);
        return item;
    }

    /**
     * 带筛选的树形组件
     */
    public MenuItem getSiftedOrgTree(String deptCode, boolean withEmp, DeptTreeFilter deptTreeFilter) {
        // Same shape as getOrgTree, but sub-departments and employees come from the filter. When
        // the filter has no paths, or returns no child list for deptCode, the node is returned
        // bare, with no children and childCount 1.
        Department dept = deptSource.getDepartment(deptCode);
        MenuItem item = shallowDeptToItem(dept);
        List<MenuItem> children = new ArrayList<>();
        if (item == null) {
            // 进到这个if，首先是问题之一；其次，依然要把item补充完整
            CrashReport.postCatchedException(new RuntimeException("用于调试问题的异常上报.getOrgTree=>" + deptCode
                    + "[org]" + UserInfo.getUserInfo().getOrgCode() + "[ent]" + UserInfo.getUserInfo().getEntCode()));
            item = shallowDeptToItem(deptSource.getDepartment(UserInfo.getUserInfo().getEntCode()));
        }

        item.setChildMenuItems(children);

        if (deptTreeFilter.getDeptPaths() != null) {
            // Children are looked up by the requested deptCode, while employees below use item's
            // code; the two differ only after the fallback.
            List<Department> lstDept = deptTreeFilter.getChildNodes(deptCode);

            if (lstDept == null) {
                return item;
            }

            MenuItem citem;
            int childCount = 0;
            int childCountWithoutGaoGuan = 0;
            for (int i = 0; i < lstDept.size(); i++) {
                citem = getSiftedOrgTree(lstDept.get(i).getCode(), withEmp, deptTreeFilter);
                citem.setParentMenuItem(item);
                citem.setHasParent(true);
                children.add(citem);
                childCount += citem.getChildCount();
                childCountWithoutGaoGuan += citem.getChildCountWithoutGaoguan();
            }

            if (withEmp) {
                List<Employee> lstEmp = deptTreeFilter.findEmployees(item.getCode());

                for (int i = 0; i < lstEmp.size(); i++) {
                    citem = employeeToItem(lstEmp.get(i));
                    if (citem.isHasChild() || !TextUtils.isEmpty(citem.getUid())) {
                        citem.setParentMenuItem(item);
                        citem.setHasParent(true);
                        children.add(citem);
                        childCount += citem.getChildCount();
                        childCountWithoutGaoGuan += citem.getChildCountWithoutGaoguan();
                    }
                }
            }

            if (!children.isEmpty()) {
                Collections.sort(children, new SortLetterComparator());
                Collections.sort(children, new FolderFirstComparator());
            }

            item.setChildCount(childCount);
            item.setDirectChildDeptCount(deptSource.getChildCount(item.getCode()));
            item.setChildCountWithoutGaoguan(childCountWithoutGaoGuan);

            return item;
        }
        return item;
    }

    /**
     * getMenuForFunction passes true as withEmp for the functions listed here, so their trees
     * include employee counts; other functions get department-only trees.
     */
    private boolean isSpecialFunction(String functionCode) {
        return ("F_CUSTOMER_ALL".equals(functionCode)
                || "F_NEW_CUSTOMER".equals(functionCode)
                || "F_CUSTOMER_VISITED".equals(functionCode)
                || "F_ATTEND_STATIS".equals(functionCode)
                || "F_ATTENDANCD_STATIS".equals(functionCode)
                || "F_EMPLOYEE_TRACK".equals(functionCode)
                || "F_EMPLOYEE_GEO_FENCE".equals(functionCode));
    }

    /**
     * Clears only the per-function menus; rootItem and treeCache are cleared by onUserChanged.
     */
    public void checkUserChanged() {
        itemsByCode.clear();
    }

    /**
     * Fetches the scope tree once per function code through the department service and caches it.
     * A null tree is cached as well, but it is fetched again next time because a null lookup
     * counts as a miss.
     */
    public MenuItem getMenuForFunction(String functionCode) {
        MenuItem item = itemsByCode.get(functionCode);
        // 内存中还没有，或者用户已经改变，需要重新获取
        if (item == null) {
            item = DepartmentProviderFactory.createDepartmentService().getSelectedTreeRoot(UserInfo.getUserInfo().getOrgCode(), functionCode, isSpecialFunction(functionCode));
            itemsByCode.put(functionCode, item);
        }

        // When the function is not allowed, the cached tree is wrapped under a synthetic "0" node
        // named from the quanbu resource. Each call creates a new wrapper and repoints the cached
        // item's parent to it.
        boolean needRemove = item != null && !AuthorityManager.getInstance().isAllowed(functionCode);

        if (needRemove) {
            MenuItem itemParent = new MenuItem();
            itemParent.setCode("0");
            itemParent.setParentCode("0");
            itemParent.setName(ResourceHelper.getString2(R.string.quanbu));
            itemParent.setHasChild(true);
            List<MenuItem> children = new ArrayList<>();
            children.add(item);
            item.setHasParent(true);
            item.setParentMenuItem(itemParent);
            itemParent.setChildMenuItems(children);
            return itemParent;
        }
        return item;
    }

    /**
     * Warms the per-function cache for each report the user may view; the returned menus are
     * discarded.
     */
    public void addFunctionMenus() {
        if (ReportPermissions.canViewVisitsStatis()) {
            getMenuForFunction("F_VISITS_STATIS");
        }
        if (ReportPermissions.canViewNewCustomers()) {
            getMenuForFunction("F_NEW_CUSTOMER");
        }
        if (ReportPermissions.canViewAllCustomers()) {
            getMenuForFunction("F_CUSTOMER_ALL");
        }
        if (ReportPermissions.canViewWorkTrack()) {
            getMenuForFunction("F_WORK_TRACK");
        }
        if (ReportPermissions.canViewVisitedCustomers()) {
            getMenuForFunction("F_CUSTOMER_VISITED");
        }
        if (ReportPermissions.canViewVisitRankings()) {
            getMenuForFunction("F_VISIT_RANKINGS");
        }
        if (ReportPermissions.canViewNewCustomerRankings()) {
            getMenuForFunction("F_NEW_CUSTOMER_RANKINGS");
        }
        if (ReportPermissions.isSubordinatesPlanViewOnly()) {
            getMenuForFunction("F_SUBORDINATES_PLAN");
        }
        if (ReportPermissions.canViewAttendanceStatis()) {
            // Exactly one of the two attendance codes is loaded, chosen by whether attendance
            // checking is enabled.
            if (AttendanceUtil.isAttendanceCheckEnabled()) {
                getMenuForFunction("F_ATTEND_STATIS");
            } else {
                getMenuForFunction("F_ATTENDANCD_STATIS");
            }
        }
        if (ReportPermissions.canViewEmployeeGeoFence()) {
            getMenuForFunction("F_EMPLOYEE_GEO_FENCE");
        }
        if (ReportPermissions.canViewEmployeeTrack()) {
            getMenuForFunction("F_EMPLOYEE_TRACK");
        }
    }

    /**
     * Returns the whole-organisation tree without employees, built once and kept in rootItem until
     * a user change. The cached tree is wrapped under a synthetic "0" node for non-admins and
     * enterprise owners, or when the root is the user's own organisation.
     */
    public MenuItem getRootMenu() {
        MenuItem itemRoot = rootItem;
        if (itemRoot == null) {
            itemRoot = DepartmentProviderFactory.createDepartmentService().getOrgTree(UserInfo.getUserInfo().getOrgCode(), false);
            rootItem = itemRoot;
        }

        // The organisation code must be non-null whenever the first two checks are false.
        boolean needWrap = itemRoot != null && (ApiUrls.isNotSysAdmin() || ApiUrls.isEnterpriseOwner() || UserInfo.getUserInfo().getOrgCode().equals(itemRoot.getCode()));
        if (needWrap) {
            MenuItem itemParent = new MenuItem();
            itemParent.setCode("0");
            itemParent.setParentCode("0");
            itemParent.setName(ResourceHelper.getString2(R.string.quanbu));
            itemParent.setHasChild(true);
            List<MenuItem> children = new ArrayList<>();
            children.add(itemRoot);
            itemRoot.setHasParent(true);
            itemRoot.setParentMenuItem(itemParent);
            itemParent.setChildMenuItems(children);
            return itemParent;
        }

        return itemRoot;
    }

    /**
     * Returns the codes of the employees that the department cache reports across the department's
     * descendants, in that order.
     */
    public List<String> listEmployeeCodes(String deptCode) {
        // TODO 返回的结果书太多时候的OOM隐患
        List<Employee> employees = deptSource.getEmployeesInDescendants(deptCode);
        List<String> codes = new ArrayList<>(employees.size());

        for (Employee employee : employees) {
            codes.add(employee.getCode());
        }

        return codes;
    }

    /**
     * The department itself is excluded in case the descendant list includes it.
     */
    public List<String> listSubDeptCodes(String deptCode) {
        List<Department> depts = deptSource.getAllDescendants(deptCode);
        List<String> codes = new ArrayList<>(depts.size());

        for (Department department : depts) {
            if (!department.getCode().equals(deptCode)) {
                codes.add(department.getCode());
            }
        }

        return codes;
    }

    /**
     * When withMe is false, the current user is dropped, matched by employee code.
     */
    public List<MenuItem> listEmployeeItems(String deptCode, boolean withMe) {
        List<Employee> employees = employeeSource.listByDepartment(deptCode);
        List<MenuItem> menuItems = new ArrayList<>();

        for (Employee employee : employees) {
            if (!withMe && UserInfo.getUserInfo().getEmpCode().equals(employee.getCode())) {
                continue;
            }
            MenuItem item = employeeToItem(employee);
            menuItems.add(item);
        }

        return menuItems;
    }

    /**
     * Returns null when the code is the current user's and withMe is false, or when no employee
     * has the code.
     */
    public MenuItem getEmployeeItem(String employeeCode, boolean withMe) {
        MenuItem item = null;

        if (withMe || !UserInfo.getUserInfo().getEmpCode().equals(employeeCode)) {
            Employee employee = employeeSource.findByCode(employeeCode);
            if (employee != null) {
                item = employeeToItem(employee);
            }
        }

        return item;
    }

    /**
     * Walks in pre-order, so a department's employees come before those of its sub-departments.
     */
    public List<MenuItem> collectAllItems(String deptCode, boolean withMe) {
        List<MenuItem> itemList = new ArrayList<>();
        collectItems(deptCode, withMe, itemList);
        return itemList;
    }

    private void collectItems(String deptCode, boolean withMe, List<MenuItem> itemList) {
        itemList.addAll(listEmployeeItems(deptCode, withMe));

        for (Department department : deptSource.getChildren(deptCode)) {
            collectItems(department.getCode(), withMe, itemList);
        }
    }

    /**
     * 根据部门或者人员的筛选后，重新生成人员数据
     *
     * @param deptCode
     *          从哪个部门开始
     * @param withMe
     *          是否包括自身
     * @param deptScopes
     *          部门的权限数据
     * @param memberScopes
     *          人员的权限数据
     * @return
     *          筛选后的人员MenuItem列表
     */
    public List<MenuItem> getSelectedTree(String deptCode,
                                          boolean withMe,
                                          List<DeptScope> deptScopes,
                                          List<String> memberScopes) {
        // If both scope lists are null, the result is an empty list. Otherwise a fresh filter
        // receives the scopes and builds its paths before the walk queries it.
        List<MenuItem> itemList = new ArrayList<>();
        if (deptScopes != null || memberScopes != null) {
            DeptTreeFilter deptTreeFilter = new DeptTreeFilter(
                    DepartmentProviderFactory.createDepartmentRepository(),
                    DepartmentProviderFactory.createEmployeeRepository(), "");
            deptTreeFilter.updateScopes(deptScopes, memberScopes);
            deptTreeFilter.buildPaths();
            collectSiftedItems(deptCode, withMe, itemList, deptTreeFilter);
        }

        return itemList;
    }

    /**
     * Visits every sub-department regardless of the filter. Departments inside the filter
     * contribute all their employees. Elsewhere, only orphan employees of that department are
     * added, and only when withMe is true.
     */
    private void collectSiftedItems(String deptCode, boolean withMe, List<MenuItem> itemList, DeptTreeFilter deptTreeFilter) {

        if (deptCode == null) {
            return;
        }

        if (deptTreeFilter.containsDept(deptCode)) {
            itemList.addAll(listEmployeeItems(deptCode, withMe));
        } else {
            List<Employee> employeeList = deptTreeFilter.getOrphanEmployees();
            if (employeeList != null) {
                for (Employee employee : employeeList) {
                    if (deptCode.equals(employee.getDeptCode()) && withMe) {
                        itemList.add(employeeToItem(employee));
                    }
                }
            }
        }

        for (Department department : deptSource.getChildren(deptCode)) {
            collectSiftedItems(department.getCode(), withMe, itemList, deptTreeFilter);
        }
    }

    /**
     * Raw comparator that puts items with children before leaves and treats all other pairs as
     * equal. Used after a stable sort, it groups departments first without changing the order
     * within each group.
     */
    static class FolderFirstComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareLeafPriority((MenuItem) o1, (MenuItem) o2);
        }

        public int compareLeafPriority(MenuItem item1, MenuItem item2) {
            if (item1.isHasChild() && !item2.isHasChild()) {
                return -1;
            } else if (!item1.isHasChild() && item2.isHasChild()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
