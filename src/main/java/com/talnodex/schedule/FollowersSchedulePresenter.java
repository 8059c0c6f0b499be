/*
 * Loads the followed employees and drives the view contract from the result, working directly on
 * the list the activity and its adapter also hold. The repository fetch is submitted to a cached
 * thread pool, and both callbacks post back to the main thread before touching the list or the
 * view. A non-empty result is filled in from the local employee store, shown with the edit tile,
 * and its first entry is selected. An empty result, or a failure when nothing was loaded before,
 * shows the empty view backed by six placeholder entries. updateEmployees applies the same rules
 * to a list passed in from the edit flow.
 */
package com.talnodex.schedule;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.schedule.entity.Employee;
import com.talnodex.schedule.remote.FollowerRepository;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class FollowersSchedulePresenter extends WeakViewPresenter<FollowersContract.View2> {

    private final FollowerRepository employeeRepository;
    private List<Employee> employees;

    public FollowersSchedulePresenter(FollowersContract.View2 view, List<Employee> employees) {
        super();
        // The view is attached here so getView works from the first call. The employees list is
        // the caller's own, kept by reference and changed in place.
        this.attachView(view);
        this.employeeRepository = FollowerRepository.create();
        this.employees = employees;
    }

    public void loadEmployees() {
        // showEmpty shows the loading dialog, and both callbacks end with hideLoading.
        getView().showEmpty();
      ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
              employeeRepository.fetchFollowers(new DataCallback<List<Employee>>() {
                    @Override
                    public void onSuccess(final List<Employee> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Replace the contents in place rather than reassigning, so the
                                // adapter sees the new data.
                                employees.clear();
                                employees.addAll(data);
                                if (!CollectionUtils.isEmpty(employees)) {
                                    getView().showListView();
                                  for (int i = 0; i < employees.size(); i++) {
                                    Employee information = employees.get(i);
                                    // Fills name, avatar, title and uid from the local employee
                                    // store by user code, when found there. Index is set to the list position.
                                    com.talnodex.db.entity.Employee employee = EmployeeManager.getInstance()
                                        .findEmployee(EmployeeField.USER_CODE, information.getCode());
                                    information.setIndex(i);
                                    if (employee != null) {
                                        information.setUid(employee.getUid());
                                        information.setImage(employee.getImage());
                                        information.setRank(employee.getTitle());
                                        information.setName(employee.getName());
                                    }
                                    // Every entry starts unselected, and selectFirstEmployee then
                                    // marks entry 0. With three results, index 0 ends up selected
                                    // while indexes 1 and 2 stay clear.
                                    information.setSelected(false);
                                  }
                                    // No onEmployeesLoaded call is needed on this path, because
                                    // selectFirstEmployee already refreshes the adapter.
                                    getView().setFooterVisible(true);
                                    getView().selectFirstEmployee();
                                } else {
                                    getView().showEmptyView();
                                    fillDefaultEmployees();
                                    notifyFooterVisible(false);
                                }
                                getView().hideLoading();
                            }
                        });
                    }


                    @Override
                    public void onFailure(int errorCode, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the existing data is kept; placeholders appear only
                                // when the list is still empty.
                                if (CollectionUtils.isEmpty(employees)) {
                                    getView().showEmptyView();
                                    fillDefaultEmployees();
                                    notifyFooterVisible(false);


                                }
                                getView().hideLoading();

                            }
                        });
                    }
                });
            }
        });
    }



    public void updateEmployees(List<Employee> employees) {
        // Read the selection before the list changes, so its flag can be cleared if an equal
        // employee is in the new list; selectFirstEmployee then selects entry 0.
        Employee selectedEmployee = getView().getMapType2();
        this.employees.clear();
        this.employees.addAll(employees);
        if (!CollectionUtils.isEmpty(this.employees)) {
            getView().showListView();
            if (selectedEmployee != null && this.employees.contains(selectedEmployee)) {
                int index = this.employees.indexOf(selectedEmployee);
                this.employees.get(index).setSelected(false);
            }
            getView().setFooterVisible(true);
            getView().selectFirstEmployee();
        } else {
            this.employees.clear();
            getView().showEmptyView();
            fillDefaultEmployees();
            notifyFooterVisible(false);
        }

    }

    private void fillDefaultEmployees() {
        employees.clear();
        // Placeholder codes are negative, so the activity's click handler treats them as
        // unselectable and loads nothing for them.
        employees.add(new Employee("-1", "员工1", true));
        employees.add(new Employee("-2", "员工2", true));
        employees.add(new Employee("-3", "员工3", true));
        employees.add(new Employee("-4", "员工4", true));
        employees.add(new Employee("-5", "员工5", true));
        employees.add(new Employee("-6", "员工6", true));
    }

    private void notifyFooterVisible(boolean visible) {
        // Also refreshes the adapter, because the placeholder fill changed the shared list.
        getView().setFooterVisible(visible);
        getView().onEmployeesLoaded(employees);
    }
}
