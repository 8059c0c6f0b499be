/*
 * Sets up a report's default filter, which holds a date range, a scope label and a department
 * code, from the user's authority for the function that getEntityCode names. createInitTask defers
 * the work: getModule creates the filter if needed, initModule fills its department menu and code
 * once, and loadDepartmentNames joins the names of the user's scopes. buildMenuItems supplies the
 * fixed date choices. A subclass must override getEntityCode; with the default null, the authority
 * lookups get a null code.
 */
package com.talnodex.report.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/*********************主要处理日期和部门筛选
 * ***********************
 */
public class ReportBasePresenter<V>  extends DisposablePresenter<V> {
    //分页
    protected int pageIndex = 0;
    /**
     * Guards initModule so it acts only once per presenter, even when called again.
     */
    private boolean initialized;
    /**
     * Created lazily by getModule and reused afterward.
     */
    private ReportFilter module;
    /**
     * Null until the init task has run, then a name list or "".
     */
    private String departmentNames;

    public ReportBasePresenter(V view) {
        super(view);
    }


    /**
     * initModule is given the module from getModule, which creates it first if needed.
     */
    protected io.reactivex.Completable createInitTask() {
        // Nothing runs until the Completable is subscribed, on whatever scheduler the subscriber
        // picks.
        return io.reactivex.Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                initModule(getModule());
                //加载权限范围内的部门或人员名称
                departmentNames = loadDepartmentNames();
            }
        });
    }

    public ReportFilter getModule() {
        if (module == null) {
            module = createModule();
        }
        return module;
    }


    /**
     * Picks the scope label and flags: enterprise scope gives the enterprise name and a true fifth
     * argument; view-only visited-customer access gives the generic scope label and true; anyone
     * else gets that label and false. Every case starts on this month.
     */
    protected ReportFilter createModule(){
        if (AuthorityManager.getInstance().hasEnterpriseScope(getEntityCode())) {
            return new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getThisMonthName(),
                    UserInfo.getUserInfo().getEntName(), "", true, false);
        } else if (ReportPermissions.isVisitedCustomerViewOnly()){
            return new ReportFilter(ReportFilter.getChartTypeName(), ReportFilter.getThisMonthName(),
                    ResourceHelper.getString2(R.string.chakanfanwei), "", true, false);
        }else {
            return new ReportFilter(ReportFilter.getChartTypeName(),ReportFilter.getThisMonthName(),
                    ResourceHelper.getString2(R.string.chakanfanwei), "", false, false);
        }
    }


    //初始化刚开始显示的数据

    public void initModule(ReportFilter module) {
        //避免重复初始化
        if (!initialized) {
            if (module != null) {
                // The department menu is built for this function's entity code before the code is
                // chosen.
                module.departmentMenuItem = DepartmentProviderFactory.createDepartmentService().getMenuForFunction(getEntityCode());
                if (module.isOwner) {
                    // For example, a user without enterprise scope whose authorized scope is empty
                    // ends up with the enterprise code.
                    if (AuthorityManager.getInstance().hasEnterpriseScope(getEntityCode())) {
                        module.code = UserInfo.getUserInfo().getEntCode();
                    } else {
                        //没有企业范围权限的人默认显示授权范围，没有授权范围就显示企业
                        String authorizedScope = ReportPermissions.getAuthorizedScope(getEntityCode());
                        if (!TextUtils.isEmpty(authorizedScope)) {
                            module.code = authorizedScope;
                        } else {
                            module.code = UserInfo.getUserInfo().getEntCode();
                        }
                    }
                } else {
                    //默认显示授权范围
                    module.code = ReportPermissions.getAuthorizedScope(getEntityCode());
                    // This path takes the authorized scope even when it is empty and turns off
                    // both flags.
                    module.isDept = false;
                    module.isOwner = false;
                }

            } else {
                module = new ReportFilter();
            }
            // Set even when no module was given, so later calls never retry.
            initialized =true;
        }
    }

    public String getDepartmentNames() {
        return departmentNames;
    }

    /**
     * For each scope code, uses the department name, falls back to an employee with that code, and
     * skips codes matching neither. Names are joined with "、"; e.g. a department "Sales", an
     * unknown code and an employee "E1" give "Sales、E1". No scopes give "".
     */
    private String loadDepartmentNames() {
        List<DeptScope> scopes = AuthorityManager.getInstance().getScopes(getEntityCode());
        if (CollectionUtils.isEmpty(scopes)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        DepartmentCache departmentCache = DepartmentProviderFactory.createDepartmentRepository();
        EmployeeRepository employeeRepository = DepartmentProviderFactory.createEmployeeRepository();
        for (DeptScope scope : scopes) {
            Department department = departmentCache.getDepartment(scope.getDeptCode());
            String val = null;
            if (department == null) {
                Employee employee = employeeRepository.findByCode(scope.getDeptCode());
                if (employee != null) {
                    val = employee.getName();
                }
            } else {
                val = department.getName();
            }

            if (val != null) {
                sb.append(val).append("、");
            }
        }

        int length = sb.length();
        if (length == 0) {
            return "";
        }
        // Drops the single trailing separator.
        return sb.substring(0, length - 1);
    }

    //由子类去实现
    protected String getEntityCode() {
        return null;
    }

    public ArrayList<MenuItem> buildMenuItems() {
        // Six fixed date choices in this order, none selected; the last lets the user pick a date.
        ArrayList<MenuItem> munu =  new ArrayList<>();
        munu.add(new MenuItem(false, ReportFilter.getTodayName(), null));
        munu.add(new MenuItem(false, ReportFilter.getYesterdayName(), null));
        munu.add(new MenuItem(false, ReportFilter.getThisWeekName(), null));
        munu.add(new MenuItem(false, ReportFilter.getThisMonthName(), null));
        munu.add(new MenuItem(false, ReportFilter.getLastMonthName(), null));
        munu.add(new MenuItem(false, ReportFilter.getSelectDateName(), null));
        return munu;
    }
}
