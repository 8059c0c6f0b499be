/*
 * Supplies the department-picker tree. buildTreeData runs as one Observable emission that does
 * four things in order. It builds the breadcrumb path with buildDeptPath and loads the child items
 * with appendChildItems. It then drops whatever the view reports as selected with
 * removeExcludedCodes, and checks the remaining items with markCheckedItems. toggleItem keeps the
 * running selection list; in relate mode, selecting a department removes the entries related to
 * it. The includeRoot field links path calls: once the root has been shown, later paths also start
 * with the root node.
 */
package com.talnodex.treesift.datapicker.filter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeptSelectFilter extends AuthorityTreeLoader {

    public DeptSelectFilter(final PickerDataSource dataSource) {
        super(dataSource);
        // The relate flag is set once, from the "isRelate" text of the data source, and toggleItem
        // reads it.
        isRelate  = "".equals(dataSource.resolveText("isRelate"));
    }

    /**
     * Set when a path for "-1" is built. It is never reset, so every later path also starts with
     * the root node.
     */
    private boolean includeRoot;
    private boolean isRelate;


    @Override
    protected io.reactivex.Observable<TreeData> buildTreeData(final String refreshCode, final List<MenuItem> depts,final boolean isSelectAll) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TreeData>() {

            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TreeData> s) throws Exception {
                // The select-all flag is stored in selectMode before anything else runs, so the
                // steps that follow can read it.
                selectMode.set(isSelectAll);
                List<MenuItem> deptPaths = buildDeptPath(s,refreshCode);
                List<MenuItem> items =new ArrayList<>();
                List<String> noMarkedDepts = new ArrayList<>();

                List<MenuItem> selectedDeptList = depts;
                // In select-all mode, the selected list comes from getActivity() instead of the
                // depts argument.
                if(isSelectAll)
                {
                    selectedDeptList = getActivity();
                }

                try {
                    // Order matters here. Items must be loaded before excluded entries are
                    // removed, and excluded entries must be removed before the checked flags are
                    // set. Otherwise excluded items could still show as checked.
                    appendChildItems(items,refreshCode);
                    // The returned codes are the ones marked as checked; noMarkedDepts starts
                    // empty and is passed in to collectCodes.
                    List<String> markedItemCodes = collectCodes(noMarkedDepts,selectedDeptList);
                    removeExcludedCodes(markedItemCodes,items,selectedDeptList);
                    markCheckedItems(deptPaths,items,markedItemCodes);
                } catch (Exception e) {
                    s.onError(e);
                }

                // The TreeData is filled with the path, the visible child items and the selection
                // list used above.
                TreeData data = new TreeData();
                data.items =deptPaths;
                data.checkedItems = items;
                data.selectedItems = selectedDeptList;
                s.onNext(data);


            }
        });

    }

    /**
     * Takes the items that view.getSelectedItems reports out of three lists, each changed in
     * place: the child items, the checked codes and the selected departments. Items are matched
     * with MenuItem.equals, and codes with String.equals. Null entries add no code. When the view
     * reports nothing, all three lists stay unchanged.
     */
    private void removeExcludedCodes(List<String> selectedDeptCodes,List<MenuItem> items, List<MenuItem> depts) {

        List<MenuItem> excludedItems = view.getSelectedItems();
        if(!CollectionUtils.isEmpty(excludedItems)){
            // Each loop walks backwards so that removing by index does not skip the next element.
            for(int i = items.size()-1;i>=0;i--){
                MenuItem item = items.get(i);
                if(excludedItems.contains(item)){
                    items.remove(i);
                }
            }

            List<String> excludedCodes = new ArrayList<>();
            for(MenuItem item:excludedItems){
                if(item==null){
                    continue;
                }
                excludedCodes.add(item.getCode());
            }

            for(int i = selectedDeptCodes.size()-1;i>=0;i--){
                String code = selectedDeptCodes.get(i);
                if(excludedCodes.contains(code)){
                    selectedDeptCodes.remove(i);
                }
            }

            // This changes the caller's selection list in place, which may be the depts list
            // passed to buildTreeData.
            for(int i = depts.size()-1;i>=0;i--){
                MenuItem item = depts.get(i);
                if(excludedItems.contains(item)){
                    depts.remove(i);
                }
            }



        }
    }

    @Override
    protected List<MenuItem> buildDeptPath(io.reactivex.ObservableEmitter<TreeData> s,String filter) {
        List<MenuItem> deptPaths = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(filter)) {
                // An empty code means the company's top-level department (the enterprise code).
                filter = UserInfo.getUserInfo().getEntCode();
            }
            // 组织结构没有父节点
            if ("-1".equals(filter)) {
                // "-1" is the synthetic root; it produces a path that holds only the root node.
                includeRoot =true;
                addRootNode(deptPaths);
            } else //不是根部门
            {
                Department dept = deptRepo.getDepartment(filter);
                if(dept!=null)
                {
                    deptPaths.add(menuItemMapper.deptToItem(dept));
                }
                String parent = dept.getParentCode();
                // The walk stops at an empty parent code or at "-1". For example, with D3 → D2 →
                // D1 → "-1", it collects [D3, D2, D1].
                while (!TextUtils.isEmpty(parent) && !"-1".equals(parent)) {
                    dept = deptRepo.getDepartment(parent);
                    if(dept!=null)
                    {
                        deptPaths.add(menuItemMapper.deptToItem(dept));
                    }
                    parent = dept.getParentCode();
                }


                // The root is added last, before the reverse, so it ends up first. The example
                // above then becomes [root, D1, D2, D3].
                if(includeRoot)
                {
                    addRootNode(deptPaths);
                }

                Collections.reverse(deptPaths);
            }
        } catch (Exception e) {
            s.onError(e);
        }
        return deptPaths;
    }

    @Override
    protected void markCheckedItems(List<MenuItem> paths, List<MenuItem> items, List<String> selectedDeptCodes) {
        for (MenuItem item : items) {
            if (selectedDeptCodes.indexOf(item.getCode()) >= 0) {
                item.setHasChecked(true);
                item.setSelectedChildCount(item.getChildCount());
            }
        }
    }


    @Override
    protected Maybe<List<MenuItem>> toggleItem(final MenuItem node,final boolean isSelected, final List<MenuItem> dataArray) {
        return Maybe.create(new io.reactivex.MaybeOnSubscribe<List<MenuItem>>() {
            @Override
            public void subscribe(final io.reactivex.MaybeEmitter<List<MenuItem>> e) throws Exception {
                if (isSelected) {


                    // In relate mode, selecting a department first removes every entry whose code
                    // is in two sets. One set is the codes returned by
                    // OrgUtils.getDepartmentCodeChain for the node; the other is all its
                    // descendant codes from the department repository.
                    if(isRelate){
                        Set<String> childTreeCodes = new HashSet<>(OrgUtils.getDepartmentCodeChain(node.getCode()));
                        Set<String> subCodes = new HashSet<>(DepartmentProviderFactory.createDepartmentRepository().getAllDescendantCodes(node.getCode()));
                        // An Iterator is used so that entries can be removed safely while the loop
                        // runs.
                        Iterator<MenuItem> it = dataArray.iterator();
                        while (it.hasNext()){
                            MenuItem item = it.next();
                            if(!(childTreeCodes.contains(item.getCode()))&&!(subCodes.contains(item.getCode()))){
                                continue;
                            }
                            it.remove();
                        }
                    }

                    // This check runs after the pruning, so a node removed by the relate step is
                    // added back here.
                    if (dataArray.indexOf(node) < 0) {
                        dataArray.add(node);

                    }
                } else {
                    dataArray.remove(node);
                }
                e.onSuccess(dataArray);
                e.onComplete();
            }
        });
    }

    @Override
    protected void appendChildItems(final List<MenuItem> dataArray, final String refreshCode) {
        if (filter == null) {
            return;
        }

        if(refreshCode==null)
        {
            return;
        }
        if(filter.getDeptPaths()==null)
        {
            return;
        }
        List<Department> deptArray = null;

        // For the root, the child list is not looked up; the company department stands in for it
        // further down.
        if(!refreshCode.equals("-1"))//此处-1代表根节点
        {
            deptArray = filter.getChildNodes(refreshCode);
        }
        if (deptArray == null && !refreshCode.equals("-1")) {
            return;
        }

        String type = view.getTitle();

        if ("1".equals(type)) { //部门
            if ("-1".equals(refreshCode)) {
                Department dept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                MenuItem item = menuItemMapper.deptToItem(dept);
                // The direct child department count is filled in, so the row can show whether it
                // can be expanded.
                menuItemMapper.fillDirectChildDeptCount(item);
                dataArray.add(item);

            } else {
                List<MenuItem> deptItems = menuItemMapper.deptsToItems(deptArray);
                for (MenuItem item : deptItems) {
                    menuItemMapper.fillDirectChildDeptCount(item);
                }
                dataArray.addAll(deptItems);
            }

            // The whole list is sorted, including any items the caller had already put in it.
            Collections.sort(dataArray);

        } else if ("2".equals(type)) {//员工
            List<Employee> employeeArray = filter.findEmployees(refreshCode);

            if (!CollectionUtils.isEmpty(employeeArray)) {
                List<MenuItem> employeeItems = menuItemMapper.employeesToItems(employeeArray);
                Collections.sort(employeeItems);
                dataArray.addAll(employeeItems);
            }

            Collections.sort(dataArray);

        } else  //部门，员工都显示
        {
            // In mixed mode, departments are built with the authority scopes and a resolver for
            // each department. The resolver counts the orphan employees who fall within that
            // department alone, without its sub-departments.
            if ("-1".equals(refreshCode)) {
                List<Department> deptArrayRoot = new ArrayList<>();
                Department dept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                deptArrayRoot.add(dept);
                com.talnodex.treesift.organization.DeptTreeFilter.DepthResolver depthResolver = new com.talnodex.treesift.organization.DeptTreeFilter.DepthResolver() {
                    @Override
                    public int resolveDepth(String deptCode) {
                        List<Employee> orphanEmployees = filter.getOrphanEmployees();
                        DeptScope ownerScope = new DeptScope();
                        ownerScope.setDeptCode(deptCode);
                        ownerScope.setIncludeSub(false);

                        // The count starts at 0 and rises by one for each orphan employee whose
                        // code passes isOwnerInScope.
                        int depth = 0;
                        for (Employee employee : orphanEmployees) {
                            if (AuthorityUtils.isOwnerInScope(employee.getCode(), ownerScope)) {
                                depth++;
                            }
                        }
                        return depth;
                    }
                };

                List<MenuItem> deptItems = menuItemMapper.deptsToItemsWithAuth(deptArrayRoot, filter.getScopes(), depthResolver);
                dataArray.addAll(deptItems);
            } else {
                com.talnodex.treesift.organization.DeptTreeFilter.DepthResolver depthResolver = new com.talnodex.treesift.organization.DeptTreeFilter.DepthResolver() {
                    @Override
                    public int resolveDepth(String deptCode) {
                        List<Employee> orphanEmployees = filter.getOrphanEmployees();
                        DeptScope ownerScope = new DeptScope();
                        ownerScope.setDeptCode(deptCode);
                        ownerScope.setIncludeSub(false);

                        int depth = 0;
                        for (Employee employee : orphanEmployees) {
                            if (AuthorityUtils.isOwnerInScope(employee.getCode(), ownerScope)) {
                                depth++;
                            }
                        }
                        return depth;
                    }
                };
                // For a non-root code, the departments are sorted before the employees are
                // appended, so the employees stay after the departments.
                List<MenuItem> deptItems = menuItemMapper.deptsToItemsWithAuth(deptArray, filter.getScopes(), depthResolver);
                dataArray.addAll(deptItems);
                Collections.sort(dataArray);
            }
            // The employee list depends on the view's isConfirmEnabled flag. At the root, the
            // company department is followed by its employees without sorting the list.
            List<Employee> employeeArray = filter.getDeptEmployees(refreshCode, view.isConfirmEnabled());
            if (!CollectionUtils.isEmpty(employeeArray)) {
                List<MenuItem> employeeItems = menuItemMapper.employeesToItems(employeeArray);
                Collections.sort(employeeItems);
                dataArray.addAll(employeeItems);
            }

        }

    }

    @Override
    protected List<MenuItem> getPageName() {
        List<MenuItem> backItems = view.getAllItems();
        if (backItems == null) {

            if ("1".equals(view.getTitle())) {
                List<Department> depts = filter.getScopeNodes();
                backItems = menuItemMapper.deptsToItems(depts);
            } else {
                List<Employee> employees = filter.getAllEmployees();
                backItems = menuItemMapper.employeesToItems(employees);
                applyCheckedState(null, backItems);
            }
        }
        return backItems;
    }


    private void addRootNode(List<MenuItem> backItems) {
        // A synthetic root node that has both code and parent code set to "-1". It is marked as
        // having children, so it can be expanded.
        MenuItem item = new MenuItem();
        item.setCode("-1");
        item.setParentCode("-1");
        item.setName(ResourceHelper.getString2(R.string.xuanzebumen));
        item.setHasChild(true);
        backItems.add(item);
    }
}
