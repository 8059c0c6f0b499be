/*
 * Narrows the tree picker to the departments and employees covered by the data source's authority
 * scopes and owner ids, through one DeptTreeFilter built in the constructor. The filter's paths
 * are rebuilt before the initial load and before each key selection. The inherited presenter flow
 * then calls showList, appendChildItems and getPageName, which read scopes, child nodes and
 * employees from that filter. toggleItem edits the shared sources selection list in place.
 * Checking a department drops selected items whose path contains it. Unchecking an item splits its
 * selected ancestor into the remaining children and employees. Several branches switch on the
 * view's title, search text and subtitle strings, and code "-1" maps to the user's enterprise
 * department.
 */
package com.talnodex.treesift.datapicker.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.authority.AuthorityUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.treesift.organization.DeptTreeFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthorityTreeLoader extends TreePickerPresenter {

    /**
     * Built once in the constructor and read by the overrides below; buildPaths refreshes its
     * paths before the inherited loading code uses it.
     */
    DeptTreeFilter filter;

    public AuthorityTreeLoader(PickerDataSource dataSource) {
        super(dataSource);
        // The filter gets the data source title alongside the repositories; scopes and owner ids
        // are pushed in afterwards with updateScopes, before any path is built.
        filter = new DeptTreeFilter(deptRepo, employeeRepo, dataSource.getTitle());
        List<DeptScope> scopes = dataSource.getAuthorityEntries();
        List<String> owners = dataSource.getOwnerIds();
        filter.updateScopes(scopes, owners);
    }

    @Override
    public void isListEmpty() {
        Log.i("2017-03-23 test", "initData start: " + System.currentTimeMillis());
        // Paths are rebuilt before the superclass load runs, because appendChildItems and the
        // search read the filter's state during that load.
        filter.buildPaths();
        super.isListEmpty();
        Log.i("2017-03-23 test", "initData end  : " + System.currentTimeMillis());
    }

    @Override
    protected List<MenuItem> showList(final List<MenuItem> displayItems) {
        Log.i("2017-03-23 test", "prepareList start: " + System.currentTimeMillis());
        List<MenuItem> searchResult = displayItems;
        String searchText = view.getSearchText();
        boolean allCheck = view.isEmptyVisible();
        if ("1".equals(searchText)) {
            for (MenuItem item : searchResult) {
                item.setHasCheckedPart(false);
                item.setHasChecked(allCheck);
            }
        } else if (!"2".equals(searchText)) {
            // With no scopes nothing can be searched, so an empty list is returned at once and the
            // closing sort and log are skipped.
            if (filter.getScopes() == null) {
                searchResult = new ArrayList<>();
                return searchResult;
            }
            searchResult = new ArrayList<>();
            try {
                String deptId;
                // The subtitle picks the starting department; a subtitle of "-1" or "" falls back
                // to the user's enterprise code.
                if (!"-1".equals(view.getSubtitle()) && !TextUtils.isEmpty(view.getSubtitle())) {
                    deptId = view.getSubtitle();
                } else {
                    deptId = UserInfo.getUserInfo().getEntCode();
                }
                // While refreshing, items come straight from listEmployeeItems and skip the scope
                // search.
                if (view.isRefreshing()) {
                    searchResult.addAll(menuItemMapper.listEmployeeItems(deptId, view.isConfirmEnabled()));
                } else {
                    // tmpTree collects the department's own item for codes whose employee list
                    // came back empty. resultf is a final alias so the anonymous consumer can
                    // append to searchResult.
                    final List<MenuItem> tmpTree = new ArrayList<>();
                    final List<MenuItem> resultf = searchResult;
                    filter.searchDepts(new Consumer<String>() {
                        @Override
                        public void accept(String deptCode) throws Exception {
                            // Each non-null department code the filter reports adds its employee
                            // items; a null code adds nothing.
                            if (deptCode != null) {
                                List<MenuItem> deptItems = menuItemMapper.listEmployeeItems(deptCode, view.isConfirmEnabled());
                                if (CollectionUtils.isEmpty(deptItems)) {
                                    MenuItem deptItem = menuItemMapper.getOrgTree(deptCode, view.isConfirmEnabled());
                                    if (deptItem != null) {
                                        tmpTree.add(deptItem);
                                    }
                                }
                                // deptItems is added even when it is empty. A null result would
                                // make addAll throw, and the catch below would end the search with
                                // what was collected so far.
                                resultf.addAll(deptItems);
                            }
                        }
                    }, deptId);
                    // Only the first collected department item is added, only when confirm is
                    // enabled, and contains keeps it from appearing twice.
                    if (tmpTree != null && tmpTree.size() > 0 && view.isConfirmEnabled()) {
                        MenuItem gn = tmpTree.get(0);
                        if (!searchResult.contains(gn)) {
                            searchResult.add(gn);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure is only printed, and the partial list is still sorted and returned.
                e.printStackTrace();
            }
        }
        Log.i("2017-03-23 test", "prepareList end  : " + System.currentTimeMillis());

        Collections.sort(searchResult);
        return searchResult;
    }

    @Override
    public void onKeySelected(String keyword, List<MenuItem> sources, boolean deptSelected) {
        // Paths are rebuilt before each key selection so the inherited handling works on current
        // filter state.
        filter.buildPaths();
        super.onKeySelected(keyword, sources, deptSelected);
    }

    @Override
    protected Observable<TreeData> buildTreeData(final String code, final List<MenuItem> customCheckedItems, final boolean deptSelected) {
        return super.buildTreeData(code, customCheckedItems, deptSelected);
    }

    @NonNull
    @Override
    protected List<MenuItem> buildDeptPath(ObservableEmitter<TreeData> emitter, String code) {
        return super.buildDeptPath(emitter, code);
    }

    @Override
    protected void appendChildItems(List<MenuItem> targetList, String code) {
        if (filter == null || code == null || filter.getDeptPaths() == null) {
            return;
        }
        List<Department> childList = null;
        if (!code.equals("-1")) {
            childList = filter.getChildNodes(code);
        }
        // childList stays null for "-1", so this test lets the root through while refusing codes
        // the filter has no children for.
        if (childList != null || code.equals("-1")) {
            String title = view.getTitle();
            if ("1".equals(title)) {
                if ("-1".equals(code)) {
                    Department root = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                    targetList.add(menuItemMapper.deptToItem(root));
                } else {
                    List<MenuItem> items = menuItemMapper.deptsToItems(childList);
                    targetList.addAll(items);
                }
                // Sorting targetList as a whole also reorders any items the caller placed in it
                // earlier.
                Collections.sort(targetList);
            } else if ("2".equals(title)) {
                List<Employee> elist = filter.findEmployees(code);
                if (!CollectionUtils.isEmpty(elist)) {
                    List<MenuItem> items = menuItemMapper.employeesToItems(elist);
                    Collections.sort(items);
                    targetList.addAll(items);
                }
                Collections.sort(targetList);
            } else {
                if ("-1".equals(code)) {
                    List<Department> rootList = new ArrayList<>();
                    final Department root = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                    rootList.add(root);
                    // The DepthResolver returns how many of the filter's orphan employees
                    // isOwnerInScope places in a scope of just this code, without sub-departments.
                    // For example, three orphans of which two pass gives 2.
                    targetList.addAll(menuItemMapper.deptsToItemsWithAuth(rootList, filter.getScopes(), new DeptTreeFilter.DepthResolver() {
                        @Override
                        public int resolveDepth(String code) {
                            List<Employee> orphanEmployees = filter.getOrphanEmployees();
                            DeptScope scope = new DeptScope();
                            scope.setDeptCode(code);
                            scope.setIncludeSub(false);
                            int count = 0;
                            for (Employee emp : orphanEmployees) {
                                if (AuthorityUtils.isOwnerInScope(emp.getCode(), scope)) {
                                    count++;
                                }
                            }
                            return count;
                        }
                    }));
                } else {
                    // Same counting resolver as for the root, applied to the filter's child
                    // departments of code.
                    List<MenuItem> items = menuItemMapper.deptsToItemsWithAuth(childList, filter.getScopes(), new DeptTreeFilter.DepthResolver() {
                        @Override
                        public int resolveDepth(String code) {
                            List<Employee> orphanEmployees = filter.getOrphanEmployees();
                            DeptScope scope = new DeptScope();
                            scope.setDeptCode(code);
                            scope.setIncludeSub(false);
                            int count = 0;
                            for (Employee emp : orphanEmployees) {
                                if (AuthorityUtils.isOwnerInScope(emp.getCode(), scope)) {
                                    count++;
                                }
                            }
                            return count;
                        }
                    });
                    targetList.addAll(items);
                    Collections.sort(targetList);
                }
                // Employees are sorted on their own and appended after the departments, so the
                // earlier department sort never mixes them in.
                List<Employee> userList = filter.getDeptEmployees(code, view.isConfirmEnabled());
                if (!CollectionUtils.isEmpty(userList)) {
                    List<MenuItem> items = menuItemMapper.employeesToItems(userList);
                    Collections.sort(items);
                    targetList.addAll(items);
                }
            }
        }
    }

    @Override
    protected List<MenuItem> getPageName() {
        List<MenuItem> items = view.getAllItems();
        if (items == null) {
            if ("1".equals(view.getTitle())) {
                List<Department> childList = null;
                if (TextUtils.isEmpty(view.getSubtitle()) || "-1".equals(view.getSubtitle())) {
                    childList = deptRepo.getAllDescendants(UserInfo.getUserInfo().getEntCode());
                } else {
                    childList = deptRepo.getAllDescendants(view.getSubtitle());
                }
                items = menuItemMapper.deptsToItems(childList);
            } else {
                List<Employee> childList = filter.getAllEmployees();
                items = menuItemMapper.employeesToItems(childList);
                removeExcluded(null, items);
            }
        }

        return items;
    }

    @Override
    protected Maybe<List<MenuItem>> toggleItem(final MenuItem node, final boolean check, final List<MenuItem> sources) {
        return Maybe.create(new MaybeOnSubscribe<List<MenuItem>>() {
            @Override
            public void subscribe(MaybeEmitter<List<MenuItem>> emitter) throws Exception {
                if (node.isHasChild()) {
                    // 部门树
                    if (check) {
                        int tofind = sources.indexOf(node);
                        // Checking a node that is already in sources changes nothing.
                        if (tofind < 0) {
                            // In single select with showSeniorManager off, the selected child
                            // count comes from getChildCountWithoutGaoguan; otherwise it is the
                            // full child count.
                            if (view.isSingleSelect() && !showSeniorManager) {
                                node.setSelectedChildCount(node.getChildCountWithoutGaoguan());
                            } else {
                                node.setSelectedChildCount(node.getChildCount());
                            }
                            sources.add(node);
                            boolean emp = false;
                            // Walks backwards so remove(i) never shifts an unvisited item. Leaves
                            // use getEmployeeAncestors and departments use getLocalizedText, and
                            // any item whose path contains node is dropped as falling under it.
                            for (int i = sources.size() - 1; i >= 0; i--) {
                                MenuItem item = sources.get(i);
                                if (item.isHasChild()) {
                                    emp = false;
                                } else {
                                    emp = true;
                                }
                                List<MenuItem> path = null;
                                if (emp) {
                                    path = getEmployeeAncestors(item.getCode());
                                } else {
                                    path = getLocalizedText(item.getCode());
                                }
                                // 所选结点是已选结点所属部门
                                int loc = path.indexOf(node);
                                if (loc >= 0) {
                                    sources.remove(i);
                                }
                            }
                        }
                    } else {
                        // The path is read before node is removed. dropBeforeSelected then splits
                        // any selected ancestor, and finally selected items whose code is among
                        // node's sub-department codes are removed, iterating backwards.
                        List<MenuItem> path = getLocalizedText(node.getCode());
                        sources.remove(node);
                        dropBeforeSelected(path);
                        List<String> locals = menuItemMapper.listSubDeptCodes(node.getCode());
                        for (int i = sources.size() - 1; i >= 0; i--) {
                            MenuItem item = sources.get(i);
                            if (locals.indexOf(item.getCode()) >= 0) {
                                sources.remove(i);
                            }
                        }
                    }
                } else {
                    // 员工
                    if (check) {
                        // An employee is added only if it is not selected yet, so checking it
                        // twice leaves one entry.
                        int tofind = sources.indexOf(node);
                        if (tofind < 0) {
                            sources.add(node);
                        }
                    } else {
                        // Unchecking an employee removes it and splits any selected department on
                        // its ancestor path, so that department's other members stay selected.
                        List<MenuItem> path = getEmployeeAncestors(node.getCode());
                        sources.remove(node);
                        dropBeforeSelected(path);
                    }
                }
                // onSuccess already terminates the Maybe, so the following onComplete is not
                // delivered.
                emitter.onSuccess(sources);
                emitter.onComplete();
            }

            // Trims path to begin at its first selected entry. Each selected entry is then swapped
            // for its child departments and its own employees, leaving out the toggled
            // node.
            protected void dropBeforeSelected(List<MenuItem> path) {
                int guideindex = 0;
                // guideindex becomes the index of the first path entry present in sources; for
                // example, path [A,B,C] with only B selected gives 1.
                for (guideindex = 0; guideindex < path.size(); guideindex++) {
                    if (sources.indexOf(path.get(guideindex)) >= 0) {
                        break;
                    }
                }
                // 无已选结点时不裁剪路径
                if (guideindex >= path.size()) {
                    // -1 makes the trim loop run zero times. No entry is selected, so the loop
                    // below then splits nothing either.
                    guideindex = -1;
                }
                // Drops the first guideindex entries, so [A,B,C] with index 1 becomes [B,C].
                for (int i = 0; i < guideindex; i++) {
                    try {
                        path.remove(0);
                    } catch (Exception e) {
                        break;
                    }
                }
                // Iterates path rather than sources, so editing sources here is allowed. For
                // example, with selected A and path [A,B,C], A is replaced by its children
                // including B, so B is split next, then C.
                for (MenuItem item : path) {
                    if (sources.indexOf(item) >= 0) {
                        sources.remove(item);
                        // Children come from deptRepo.getChildren and are passed to
                        // deptsToItemsWithAuth with the filter's scopes and the same
                        // orphan-counting resolver.
                        List<Department> localdepts = deptRepo.getChildren(item.getCode());
                        List<MenuItem> localitems = menuItemMapper.deptsToItemsWithAuth(localdepts, filter.getScopes(), new DeptTreeFilter.DepthResolver() {
                            @Override
                            public int resolveDepth(String code) {
                                List<Employee> orphanEmployees = filter.getOrphanEmployees();
                                DeptScope scope = new DeptScope();
                                scope.setDeptCode(code);
                                scope.setIncludeSub(false);
                                int count = 0;
                                for (Employee emp : orphanEmployees) {
                                    if (AuthorityUtils.isOwnerInScope(emp.getCode(), scope)) {
                                        count++;
                                    }
                                }
                                return count;
                            }
                        });
                        if (!CollectionUtils.isEmpty(localitems)) {
                            localitems.remove(node);
                            // Every child is added: one whose subtree includes node is broken
                            // up further along the path, the others stay selected.
                            sources.addAll(localitems);
                        }

                        // In single select, senior managers are removed unless showSeniorManager
                        // is set, walking backwards so removals do not skip entries.
                        List<Employee> items = filter.findEmployees(item.getCode());
                        if (!CollectionUtils.isEmpty(items)) {
                            if (view.isSingleSelect()) {
                                for (int j = items.size() - 1; j >= 0; j--) {
                                    if (items.get(j).isSeniorManager() && !showSeniorManager) {
                                        items.remove(j);
                                    }
                                }
                            }
                        }
                        List<MenuItem> employeeicons = menuItemMapper.employeesToItems(items);
                        if (!CollectionUtils.isEmpty(employeeicons)) {
                            // node is removed so an unchecked employee is not re-added together
                            // with its siblings.
                            employeeicons.remove(node);
                            sources.addAll(employeeicons);
                        }
                    }
                }
            }
        });
    }
}
