/*
 * Loads the tree level shown when the user enters a department. Departments and employees are
 * taken from an organization DeptTreeFilter, whose scopes are set once in the constructor. With
 * the view title "1", only departments are listed; the selectMode flag decides whether a level
 * shows the current department itself or its children. Any other title mixes sorted departments
 * with that department's employees. A refresh can jump back to the company department when the
 * trail is empty or already at the top.
 */
package com.talnodex.treesift.datapicker.filter;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeptTreeFilter extends CheckedTreeLoader {


    com.talnodex.treesift.organization.DeptTreeFilter filter;

    public DeptTreeFilter(PickerDataSource dataSource) {
        super(dataSource);
        // The organization filter is built from the same repositories, and its scopes are set
        // before its paths are built, so the paths use those scopes.
        filter = new com.talnodex.treesift.organization.DeptTreeFilter(deptRepo,employeeRepo,dataSource.getTitle());
        List<DeptScope> entries = dataSource.getAuthorityEntries();
        List<String> owners = dataSource.getOwnerIds();
        filter.updateScopes(entries,owners);
        filter.buildPaths();
    }

    @Override
    protected List<MenuItem> buildChildList(String delegateCode, boolean isRefresh, List<MenuItem> array) {
        List<MenuItem> dataArray = new ArrayList<>();
        if("1".equals(view.getTitle())) {//部门
            // For "-1", the only row is the company's top-level department, with its direct child
            // count.
            if ("-1".equals(delegateCode)) {
                Department dept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                MenuItem item = menuItemMapper.deptToItem(dept);
                menuItemMapper.fillDirectChildDeptCount(item);
                dataArray.add(item);
            } else {
                Boolean sm = (Boolean) selectMode.get();
                // A missing select mode counts as true, so only the current department is shown.
                if (sm == null) {
                    sm = true;
                }
                {
                    Department dept = deptRepo.getDepartment(delegateCode); //当前部门
                    if (sm) //不显示子部门
                    {
                        MenuItem item = menuItemMapper.deptToItem(dept);
                        menuItemMapper.fillDirectChildDeptCount(item);
                        dataArray.add(item);
                    } else {
                        //subtitle可用于指定特定部门为顶层节点
                        String parent = TextUtils.isEmpty(view.getSubtitle()) ? UserInfo.getUserInfo().getEntCode()
                                : view.getSubtitle();
                        Department top = deptRepo.getDepartment(parent);
                        if (top != null && delegateCode.equals(top.getParentCode())) {
                            MenuItem item = menuItemMapper.deptToItem(top);
                            menuItemMapper.fillDirectChildDeptCount(item);
                            dataArray.add(item);
                        } else {
                            List<Department> children = deptRepo.getChildren(delegateCode);
                            List<MenuItem> items = menuItemMapper.deptsToItems(children);
                            for (MenuItem item : items) {
                                menuItemMapper.fillDirectChildDeptCount(item);
                            }
                            dataArray.addAll(items);
                        }
                    }
                }
            }

        }else {

            if (isRefresh) {
                // A refresh with an empty trail starts again from the company department.
                if (com.talnodex.util.CollectionUtils.isEmpty(array)) {
                    Department dept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                    dataArray.add(menuItemMapper.deptToItem(dept));
                } else {
                    // The last item in the trail is checked to see whether the user is already at
                    // the top level.
                    MenuItem item = array.get(array.size() - 1);
                    if ("-1".equals(item.getParentCode())) {//已是 最根级的节点
                        Department dept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                        dataArray.add(menuItemMapper.deptToItem(dept));
                    } else if ("-1".equals(delegateCode)) { //回到顶部
                        Department dept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                        dataArray.add(menuItemMapper.deptToItem(dept));
                    } else {
                        // Child departments come from the organization filter and are sorted by
                        // SortLetterComparator.
                        List<Department> deptArray = filter.getChildNodes(delegateCode);
                        List<MenuItem> deptItems = menuItemMapper.deptsToItems(deptArray);
                        Collections.sort(deptItems,new SortLetterComparator());
                        dataArray.addAll(deptItems);
                    }

                    if(!"1".equals(view.getTitle())) //员工
                    {
                        // On refresh, employees come from the department entity itself; a missing
                        // department gives an empty list.
                        Department dept = deptRepo.getDepartment(delegateCode);
                        List<Employee> employeeArray = dept == null ? new ArrayList<Employee>() : dept.getEmployees();
                        List<MenuItem> employeeItems = menuItemMapper.employeesToItems(employeeArray);
                        Collections.sort(employeeItems,new SortLetterComparator());
                        dataArray.addAll(employeeItems);
                    }
                }
            } else
            {
                // When not refreshing, child departments come from the filter, and employees come
                // from employeeRepo.listByDepartment instead of the department entity.
                List<Department> deptArray = filter.getChildNodes(delegateCode);
                List<MenuItem> deptItems = menuItemMapper.deptsToItems(deptArray);
                Collections.sort(deptItems,new SortLetterComparator());
                dataArray.addAll(deptItems);
                if(!"1".equals(view.getTitle())) //员工
                {
                    List<Employee> employeeArray = employeeRepo.listByDepartment(delegateCode);
                    List<MenuItem> employeeItems = menuItemMapper.employeesToItems(employeeArray);
                    Collections.sort(employeeItems,new SortLetterComparator());
                    dataArray.addAll(employeeItems);
                }

            }

        }
        return dataArray;
    }
}
