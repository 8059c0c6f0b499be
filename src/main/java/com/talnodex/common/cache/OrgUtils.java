/*
 * Static helpers answer questions about the organisation tree held in the department and employee
 * repositories from DepartmentProviderFactory: names, display paths, ancestor chains, membership
 * and descendant employee codes. Most lookups turn a code into a Department or Employee, then walk
 * upward through getParent or getParentDepartment, or downward through getChildren.
 * buildDepartmentChain is the shared upward walk, and getDepartmentCodeChain, isInDepartmentChain
 * and filterTopmostDepts build on it. collectEmployeeCodes and getActiveSubDepartments recurse
 * downward instead. The current user's scope comes from UserInfo's org and enterprise codes, and
 * mergeAuthorities combines two DeptScope lists, letting an enterprise-wide entry override
 * everything else.
 */
package com.talnodex.common.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.maps.model.RuntimeRemoteException;
import com.google.gson.Gson;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DebugUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrgUtils {

    /**
     * True only when empCode is in the set built by getAuthorizedEmployeeCodes, which is rebuilt
     * on every call.
     */
    public static boolean isAuthorized(String empCode) {
        return getAuthorizedEmployeeCodes().contains(empCode);
    }

    /**
     * Scans every employee under the user's org code and matches by code. Returns false for empty
     * input, and also when ApiUrls.isOwner() is false, in which case the repository is never
     * touched.
     */
    public static boolean isOrgEmployee(String employeeCode) {
        boolean result = false;
        if (!TextUtils.isEmpty(employeeCode)) {
            if(ApiUrls.isOwner()) {
                DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
                String rootDeptCode = UserInfo.getUserInfo().getOrgCode();
                for(Employee each : deptRepo.getEmployeesInDescendants(rootDeptCode)) {
                    if(each.getCode().equals(employeeCode)){
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @NonNull
    public static Set<String> getAuthorizedEmployeeCodes() {
        // Copies the list from EmployeeManager into a new HashSet, so duplicates collapse and the
        // caller gets its own set to modify.
        Set<String> result = new HashSet<String>();
        result.addAll(EmployeeManager.getInstance()
                .getDeptCodes(UserInfo.getUserInfo().getOrgCode(), true));
        return result;
    }

    public static boolean canView(String empCode) {
        // Short-circuits, so the org-membership scan runs only when isNotSysAdmin() is false.
        return ApiUrls.isNotSysAdmin() ||
                isOrgEmployee(empCode);
    }

    @Nullable
    public static String getNameByCode(String code) {
        // Department codes win: the employee repository is consulted only when no department has
        // this code, and null means neither matched.
        DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        Department dept = deptRepo.getDepartment(code);
        if(dept != null) {
            return dept.getName();
        } else {
            EmployeeRepository employeeRepo = DepartmentProviderFactory.createEmployeeRepository();
            Employee employee = employeeRepo.findByCode(code);
            if(employee != null) {
                return employee.getName();
            }
        }
        return null;
    }

    public static String getDepartmentPath(String code) {
        if(TextUtils.isEmpty(code)) {
           return "";
        }
        DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        Department department = deptRepo.getDepartment(code);
        // Builds the path from the leaf upward by inserting each ancestor name at the front. For
        // example, Sales under Region under Head gives "Head->Region->Sales". An unknown code
        // yields an empty string.
        StringBuilder sb = new StringBuilder();

        if (department != null) {
            sb.append(department.getName());
            department = department.getParent();
            while (department != null) {
                sb.insert(0, "->");
                sb.insert(0, department.getName());
                department = department.getParent();
            }
        }

        return sb.toString();
    }

    /**
     *
     * @param code 人员或部门编码
     * @return 部门编码链，根部门 Layer 最大。
     */
    public static List<String> getDepartmentCodeChain(String code) {
        return buildDepartmentChain(code, true);
    }

    /**
     * Returns codes ordered from the starting department up to the root. For an employee E in
     * department C under B under root A, the result is [E, C, B, A] when removeEmployee is true
     * and [C, B, A] when false. A department code puts its own code first. Problems are posted to
     * Bugly as caught exceptions rather than thrown, so the list may come back partial or empty.
     */
    public static List<String> buildDepartmentChain(String code, boolean removeEmployee) {
        final List<String> deptCodes = new ArrayList<String>();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("code = " + code)
              .append('\n');
        EmployeeRepository employeeRepo = DepartmentProviderFactory.createEmployeeRepository();
        DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        Department department;
        // The employee lookup comes first, so a code that names both an employee and a department
        // is treated as an employee.
        Employee employee = employeeRepo.findByCode(code);
        if(employee == null) {
            logBuilder.append("is not employee")
                    .append('\n');
            department = deptRepo.getDepartment(code);
        } else {
            if(removeEmployee) {
                deptCodes.add(code);
            }
            department = deptRepo.getDepartment(employee.getDeptCode());
        }
        if(department != null) {
            String deptCode;
            do {
                deptCode = department.getCode();
                // A department without a code stops the walk and keeps whatever codes were
                // gathered so far.
                if(TextUtils.isEmpty(deptCode)) {
                    String json = new Gson().toJson(department);
                    logBuilder.append("can not get code from department : " + json)
                              .append('\n');
                    break;
                }
                deptCodes.add(deptCode);
                // 根节点获得为 null
                department = deptRepo.getParentDepartment(deptCode);
            } while (department != null);
            // The list can only be empty here when the very first department lacked a code and no
            // employee code was added before the walk.
            if(CollectionUtils.isEmpty(deptCodes)) {
                logBuilder.append("can not get parent department from code : " + deptCode)
                          .append('\n');
                CrashReport.postCatchedException(new RuntimeRemoteException(logBuilder.toString()));
            }
        } else {
            // Reached when neither a department nor an employee's department could be found for
            // the code.
            logBuilder.append("is not department")
                      .append('\n');
            CrashReport.postCatchedException(new RuntimeRemoteException(logBuilder.toString()));
        }
        return deptCodes;
    }

    /**
     * For a department code, the result is its parent's code, or null at the root. For an employee
     * code, it is the code of the employee's own department, as long as that department exists.
     */
    public static String getParentDeptCode(String code) {
        String deptCode = null;
        EmployeeRepository employeeRepo = DepartmentProviderFactory.createEmployeeRepository();
        DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        Employee employee = employeeRepo.findByCode(code);
        if(employee == null) {
            Department department = deptRepo.getDepartment(code);
            if(department != null) {
                department = deptRepo.getParentDepartment(department.getCode());
                if(department != null) {
                    deptCode = department.getCode();
                }
            }
        } else {
            Department department = deptRepo.getDepartment(employee.getDeptCode());
            if(department != null) {
               department = deptRepo.getDepartment(department.getCode());
                if(department != null) {
                    deptCode = department.getCode();
                }
            }
        }
        return deptCode;
    }

    public static List<String> getParentDeptCodes(Collection<String> codes) {
        List<String> parentCodes = new ArrayList<String>();
        if(!CollectionUtils.isEmpty(codes)){
            // Empty codes and codes without a resolvable parent are skipped. The result can
            // therefore be shorter than the input, and it repeats a parent when several codes
            // share it.
            for(String code : codes) {
                if(!TextUtils.isEmpty(code)) {
                    String parentCode = getParentDeptCode(code);
                    if(!TextUtils.isEmpty(parentCode)) {
                        parentCodes.add(parentCode);
                    }
                }
            }
        }
        return parentCodes;
    }

    public static boolean isEmployeeExists(String code) {
        EmployeeRepository employeeRepo = DepartmentProviderFactory.createEmployeeRepository();
        return employeeRepo.findByCode(code) != null;
    }

    public static boolean isDepartmentExists(String code) {
        DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        return deptRepo.getDepartment(code) != null;
    }
    
    /**
     * 合并地址簿叶子与分组的权限
     * @param leaves 地址簿叶子权限
     * @param groups 地址簿分组权限
     * @return 合并后的权限
     *
     * 注 1：此处做了下特殊处理，如果地址簿分组权限包含企业，那么地址簿叶子权限全部屏蔽，只用地址簿分组权限
     */
    public static List<DeptScope> mergeAuthorities(List<DeptScope> leaves, List<DeptScope> groups) {
        // Leaves are copied in order without being merged among themselves. Each group is then
        // merged into every existing entry with the same dept code by OR-ing includeSub. This
        // mutates those DeptScope objects, including ones the caller passed in leaves. Example:
        // leaves [D1 false] and groups [D1 true, D2 false] give [D1 true, D2 false].
        List<DeptScope> scopes = new ArrayList<DeptScope>();
        if(!CollectionUtils.isEmpty(leaves)) {
            for(DeptScope leaf : leaves) {
                if(leaf != null) {
                    String deptCode = leaf.getDeptCode();
                    if(!TextUtils.isEmpty(deptCode)) {
                        // An enterprise-code leaf with includeSub discards everything gathered so
                        // far and returns a single-entry list. One without includeSub is kept like
                        // any other leaf.
                        if (UserInfo.getUserInfo().getEntCode().equals(deptCode) && leaf.isIncludeSub()) {
                            // 是否企业并且是否包含下级
                            // 企业自己就包含了下级
                            scopes.clear();
                            scopes.add(leaf);
                            return scopes;
                        } else {
                            scopes.add(leaf);
                        }
                    }
                }
            }
        }

        if(!CollectionUtils.isEmpty(groups)) {
            for(DeptScope group : groups) {
                if (group != null) {
                    String deptCode = group.getDeptCode();
                    if(!TextUtils.isEmpty(deptCode)) {
                        // The same enterprise override applies to groups and also throws away
                        // leaves already gathered.
                        if (UserInfo.getUserInfo().getEntCode().equals(deptCode) && group.isIncludeSub()) {
                            // 是否企业并且是否包含下级
                            // 企业自己就包含了下级
                            scopes.clear();
                            scopes.add(group);
                            return scopes;
                        }
                        boolean isExists = false;
                        for(DeptScope each : scopes) {
                            if(each != null) {
                                String eachDeptCode = each.getDeptCode();
                                if (!TextUtils.isEmpty(eachDeptCode) &&eachDeptCode.equals(group.getDeptCode())) {
                                    // 两个标准都符合，那么取并集（只要其中一个分组的 includeSub 是 true，
                                    // 那么结果就是 true）
                                    boolean eitherIncludeSub = each.isIncludeSub() || group.isIncludeSub();
                                    each.setIncludeSub(eitherIncludeSub);
                                    // 防止重复添加
                                    isExists = true;
                                }
                            }
                        }
                        if (!isExists) {
                            scopes.add(group);
                        }
                    }
                }
            }
        }
        return scopes;
    }

    public static Department getDepartment(String deptCode) {
        DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        return deptRepo.getDepartment(deptCode);
    }

    /**
     * 获取无交集（没有父子关系）的部门Code list
     * @param deptCodes 部门Code
     */
    public static Set<String> filterTopmostDepts(Set<String> deptCodes) {
        // Returns null, not an empty set, when the input is null or empty.
        Set<String> boundaryCodes = null;
        if(CollectionUtils.isEmpty(deptCodes)) {
            return boundaryCodes;
        }
        boundaryCodes = new HashSet<String>();
        String orgCode = UserInfo.getUserInfo().getEntCode();
        if(deptCodes.contains(orgCode)) {
            // 直接把边界设置为根部门
            boundaryCodes.add(orgCode);
        } else {
            // Each chain starts with the code itself, so chain length stands for depth. Sorting by
            // length visits shallower departments first, and a code is kept only when its chain
            // shares no code with those already kept. Example: A ([A, R]), C ([C, R]) and B under
            // A ([B, A, R]) keep A and C and drop B, whose chain holds A. An unresolvable code has
            // an empty chain and is always kept.
            List<DepartmentLink> links = new ArrayList<DepartmentLink>();
            for(String deptCode : deptCodes) {
                DepartmentLink link = new DepartmentLink(deptCode,
                        buildDepartmentChain(deptCode, false));
                links.add(link);
            }
            // 从 parentCode 小的开始遍历
            Collections.sort(links, new Comparator<DepartmentLink>() {
                @Override
                public int compare(DepartmentLink lhs, DepartmentLink rhs) {
                    return CollectionUtils.size(lhs.getParentCodes()) -
                            CollectionUtils.size(rhs.getParentCodes());
                }
            });
            for(DepartmentLink link : links) {
                List<String> parentCodes = link.getParentCodes();
                if(!CollectionUtils.isEmpty(boundaryCodes) &&
                        !Collections.disjoint(boundaryCodes, parentCodes)) {
                    // 包含在片区中
                } else {
                    // 独立的片区
                    boundaryCodes.add(link.getCode());
                }
            }
        }

        return boundaryCodes;
    }

    /**
     * 查询活着（未停用）的下级部门
     */
    public static List<Department> getActiveSubDepartments(String deptCode) {
        List<Department> result = new ArrayList<Department>();
        // Each active child is looked up again by code, giving a depth-first list with every
        // parent before its children. Children whose status is not 0 are left out together with
        // their whole subtree.
        Department rootDept = OrgUtils.getDepartment(deptCode);
        if(rootDept != null) {
            List<Department> subDepartments = rootDept.getChildren();
            if(!CollectionUtils.isEmpty(subDepartments)) {
                for(Department each : subDepartments) {
                    if(each.getStatus() == 0){
                        result.add(each);
                        List<Department> subs = getActiveSubDepartments(each.getCode());
                        result.addAll(subs);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 层级相关性
     */
    static class DepartmentLink {
        /**
         * Pairs a department code with its upward chain from buildDepartmentChain, whose first
         * element is the code itself. filterTopmostDepts sorts and compares these pairs.
         */
        private String code;
        private List<String> parentCodes;

        DepartmentLink(String code, List<String> parentCodes) {
            this.code = code;
            this.parentCodes = parentCodes;
        }

        public String getCode() {
            return code;
        }

        public List<String> getParentCodes() {
            return parentCodes;
        }

        @Override
        public String toString() {
            return "DepartmentLink{"
                    + "code='" + code + '\''
                    + ", parentCodes=" + parentCodes
                    + '}';
        }
    }

    /**
     * @param empCodes 存储结果
     */
    private static void collectEmployeeCodes(String deptCode, Set<String> empCodes) {
        // These checks only log through DebugUtil; execution carries on with the same arguments.
        if(TextUtils.isEmpty(deptCode)) {
            DebugUtil.logException(new IllegalArgumentException("deptCode can not be null"));
        }
        if(empCodes == null) {
            DebugUtil.logException(new IllegalArgumentException("empCodes can not be null"));
        }

        DepartmentCache deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        // Adds the department's direct employees, then recurses into each child by code.
        // Everything goes into the shared set, so a code seen under several departments appears
        // once.
        Department department = deptRepo.getDepartment(deptCode);

        if(department == null) {
            DebugUtil.logException(new IllegalStateException("can not find a department by code : "
                    + deptCode));
        } else {
            List<Employee> employees = department.getEmployees();
            if(!CollectionUtils.isEmpty(employees)) {
                for(int i = 0, len = employees.size(); i < len; i ++ ) {
                    Employee each = employees.get(i);
                    if(each == null) {
                        DebugUtil.logException(new IllegalStateException("employee is null at index : " + i));
                    } else {
                        empCodes.add(each.getCode());
                    }
                }
            }
            List<Department> subDepartments = department.getChildren();
            if(!CollectionUtils.isEmpty(subDepartments)) {
                for(int i = 0, len = subDepartments.size(); i < len; i++ ) {
                    Department subDepartment = subDepartments.get(i);
                    if(subDepartment == null) {
                        DebugUtil.logException(new IllegalStateException("subDepartment is null at index : " + i));
                    } else {
                        collectEmployeeCodes(subDepartment.getCode(), empCodes);
                    }
                }
            }
        }
    }

    /**
     * An unknown department gives an empty set, because the helper only logs in that case.
     */
    public static Set<String> getEmployeeCodesInDept(String deptCode) {
        Set<String> result = new HashSet<String>();
        collectEmployeeCodes(deptCode, result);
        return result;
    }

    /**
     * 所有人员编码
     */
    public static Set<String> getEnterpriseEmployeeCodes() {
        // Starts from the enterprise code, so the set covers every department reachable below that
        // root.
        return getEmployeeCodesInDept(UserInfo.getUserInfo().getEntCode());
    }

    /**
     * 一个部门是否在另一个部门的节点链上
     */
    public static boolean isInDepartmentChain(String parentDeptCode, String deptCode) {
        if(TextUtils.isEmpty(parentDeptCode)) {
            return false;
        } else if(TextUtils.isEmpty(deptCode)) {
            return false;
        } else {
            // The chain includes deptCode itself, so a department counts as being in its own
            // chain. An employee code also works, because the employee's department and its
            // ancestors follow it in the chain.
            List<String> allParentCodes = getDepartmentCodeChain(deptCode);
            if(!CollectionUtils.isEmpty(allParentCodes)) {
                return allParentCodes.contains(parentDeptCode);
            } else {
                return false;
            }
        }
    }
    
}
