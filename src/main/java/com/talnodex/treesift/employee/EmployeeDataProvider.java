/*
 * Implements SearchPresenter's employee data source using EmployeeManager and department
 * repositories. queryEmployees treats its keyword as a user code, and toSearchItems turns
 * employees into SearchItems that carry their department name.
 */
package com.talnodex.treesift.employee;

import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.treesift.search.SearchPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmployeeDataProvider implements SearchPresenter.EmployeeDataSource {

    @Override
    public Employee findEmployee(String userCode) {
        return EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
    }

    @Override
    public List<Employee> queryEmployees(String keyword) {
        // The keyword must equal a user code exactly; an unknown code leaves the set empty, so an
        // empty list is returned.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, keyword);
        // The HashSet drops employees that Employee's equals and hashCode treat as equal, and the
        // returned list does not keep the repository's order.
        Set<Employee> employees = new HashSet<>();
        if (employee != null) {
            String departmentCode = employee.getDeptCode();
            List<Employee> localEmployees = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(departmentCode);
            if (localEmployees != null && localEmployees.size() > 0) {
                for (Employee employee1 : localEmployees) {
                    // Keeps only department members whose isOwner is exactly 1. For example, a
                    // department of four where two have 1 returns those two, including the
                    // looked-up employee if it is one of them.
                    if (1 == employee1.getIsOwner()) {
                        employees.add(employee1);
                    }
                }
            }
        }
        return new ArrayList<>(employees);
    }

    @Override
    public List<SearchPresenter.SearchView.SearchItem> toSearchItems(List<Employee> entities) {
        List<SearchPresenter.SearchView.SearchItem> items = new ArrayList<>();
        if (entities != null && entities.size() > 0) {
            for (Employee oneEmployee : entities) {
                SearchPresenter.SearchView.SearchItem item = new SearchPresenter.SearchView.SearchItem();
                Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(oneEmployee.getDeptCode());
                item.id = oneEmployee.getUid();
                item.code = oneEmployee.getCode();
                item.name = oneEmployee.getName();
                item.pinyin = oneEmployee.getName_py();
                // A department missing from the repository yields an empty name instead of null.
                item.department = department == null ? "" : department.getName();
                item.avatarUrl = oneEmployee.getTel();
                items.add(item);
            }
        }
        return items;
    }
}
