/*
 * Turns a set of permission scopes into a flat list of single-department scopes and answers
 * department, employee and tree queries against it. updateScopes expands scopes granted to
 * employee codes by AuthorityManager and the given department scopes, so that normally every
 * stored DeptScope names one code with includeSub false. buildPaths then records, for each scope
 * code, the chain of departments from its tree root down to it, and collects employees whose code
 * was given as a scope. getChildNodes walks those chains one level at a time. Calls must come in
 * that order, updateScopes and then buildPaths, before the queries that read scopes,
 * orphanEmployees or deptPaths.
 */
package com.talnodex.treesift.organization;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.lib.authority.data.entity.DeptScope;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeptTreeFilter {

    public static final String TAG = DeptTreeFilter.class.getSimpleName();

    private DepartmentCache orgSource;

    private EmployeeRepository employeeSource;

    /**
     * 过滤模式; 为 "1" 或 "2" 时不处理员工代号
     */
    String mode;

    /**
     * Expanded scopes from updateScopes; null until it runs, and most queries treat null as
     * nothing in scope.
     */
    private List<DeptScope> scopes;

    /**
     * Employees reached through a scope code that names an employee rather than a department;
     * buildPaths creates it empty and adds an employee only when that employee's department
     * exists.
     */
    List<Employee> orphanEmployees;

    /**
     * Built by the first getScopeNodes call and then kept, so later scope updates are not
     * reflected in it.
     */
    private List<Department> scopeNodes;

    /**
     * Key is the scope code, a department or employee code; the value is the department chain with
     * the tree root at index 0 and the scope's department last.
     */
    Map<String, List<Department>> deptPaths;

    /**
     * 部门在路径中的位置
     */
    public static class DeptPosition {
        // 所在路径
        public String rootCode;

        // 坐标所在位置
        public int depth;

        /**
         * locatePath returns rootCode "" with depth -1 when the department is on no path, and ""
         * with -99 when buildPaths has not run yet.
         */
        public DeptPosition(String rootCode, int depth) {
            this.rootCode = rootCode;
            this.depth = depth;
        }
    }

    public interface DepthResolver {
        int resolveDepth(String deptCode);
    }

    public DeptTreeFilter(DepartmentCache orgSource, EmployeeRepository employeeSource, String mode) {
        this.orgSource = orgSource;
        this.employeeSource = employeeSource;
        this.mode = mode;
    }

    public List<DeptScope> getScopes() {
        return scopes;
    }

    public List<Employee> getOrphanEmployees() {
        return orphanEmployees;
    }

    /**
     * 更新加载组织列表
     * @param deptScopeList
     */
    public void updateScopes(List<DeptScope> deptScopeList, List<String> empCodeList) {
        // Only scopes is replaced; deptPaths, orphanEmployees and scopeNodes keep whatever was
        // built from the earlier scopes.
        scopes = mergeScopes(empCodeList, deptScopeList);
    }

    public Map<String, List<Department>> getDeptPaths() {
        return deptPaths;
    }

    public void buildPaths() {
        // Without scopes nothing is created and deptPaths stays null, so a call after updateScopes
        // can still build.
        if (scopes == null ) {
            return;
        }
        // 仅构建一次
        if (deptPaths == null) {
            deptPaths = new HashMap<String, List<Department>>();
            orphanEmployees = new ArrayList<Employee>();

        } else {
            // A finished build is kept even if the scopes have changed since then.
            return;
        }

        for (DeptScope item : scopes) {
            // A scope code is tried as a department first; only on a miss is it checked as an
            // employee code.
            Department itemDept = orgSource.getDepartment(item.getDeptCode());
            // 用于比较不存在员工节点
            Employee employee;

            // 如果部门的值为空, 则检查是否是员工代号
            if (itemDept == null) {
                // 模式 "1"/"2" 下不处理员工代号
                if ("1".equals(mode) || "2".equals(mode)) {
                    continue;
                }
                else if (OrgUtils.isEmployeeExists(item.getDeptCode())) {
                    // 反向查找未符合的员工数据
                    employee = employeeSource.findByCode(item.getDeptCode());
                    if (employee != null) {
                        String employeeDeptCode = employee.getDeptCode();
                        if (employeeDeptCode != null) {
                            // 加载员工所属部门
                            itemDept = orgSource.getDepartment(employeeDeptCode);

                            // The employee counts as an orphan only when its department resolves;
                            // the path is then built from that department but stored under the
                            // employee code.
                            if (itemDept != null) {
                                addOrphan(employee);
                            }
                        }
                    }
                }
            }

            if (itemDept != null && itemDept != null) {
                // LinkedList because each department is inserted at the front.
                List<Department> path = new LinkedList<Department>();

                // 从当前部门向上追溯到根部门
                while (itemDept.getParent() != null) {
                    // Prepending while climbing gives root-first order: for C under B under A the
                    // loop adds C, then B, and stops at A, which the next step adds, giving [A, B,
                    // C].
                    path.add(0, itemDept);
                    itemDept = itemDept.getParent();
                }

                // The parentless root is added here because the loop stops before it; a department
                // with no parent yields a one-element path.
                path.add(0, itemDept);

                // When two scope entries share a code, the first path built is kept.
                if (!deptPaths.containsKey(item.getDeptCode())) {
                    deptPaths.put(item.getDeptCode(), path);
                }
            }
        }
    }

    private void addOrphan(Employee employee) {
        if (orphanEmployees != null) {
            orphanEmployees.add(employee);
        }
    }

    /**
     * 判断是否包含指定部门
     * @param deptCode
     * @return
     */
    public boolean containsDept(String deptCode) {
        if (scopes == null || scopes.size() == 0) {
            return false;
        }

        // Exact match against the expanded scopes, so a descendant of an includeSub scope matches
        // because expansion listed it as its own entry.
        for (DeptScope scopeItem: scopes) {
            if (deptCode != null && deptCode.equals(scopeItem.getDeptCode())) {
                return true;
            }
        }
        return false;
    }

    public List<Employee> getDeptEmployees(String deptCode, boolean containSelfInScope) {
        if (containSelfInScope) {
            return findEmployees(deptCode);
        } else {
            String uBind = UserInfo.getUserInfo().getOrgCode();
            List<Employee> originList = findEmployees(deptCode);
            List<Employee> targetList = null;
            if (originList != null ) {
                // When deptCode is the signed-in user's org code, the user's own employee code is
                // removed, along with any employee whose code is null; for any other department
                // the list passes through unchanged, and a null from findEmployees stays null.
                if (uBind != null && deptCode != null && uBind.equals(deptCode) && originList != null) {
                    List<Employee> finalList = new ArrayList<Employee>();
                    for (Employee item : originList) {
                        if (item.getCode() != null && !item.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                            finalList.add(item);
                        }
                    }
                    targetList = finalList;
                } else {
                    targetList = originList;
                }
            }

            return targetList;
        }
    }

    /**
     * 加载
     * @param deptCode
     * @return
     */
    public List<Employee> findEmployees(String deptCode) {
        List<Employee> targetList = new ArrayList<Employee>();
        if (deptCode == null) {
            return null;
        }

        if (scopes == null) {
            return null;
        }

        // The repository is queried only when deptCode is itself a scope; otherwise the list stays
        // empty.
        for (DeptScope scopeItem : scopes ) {
            if (deptCode.equals(scopeItem.getDeptCode())) {
                targetList = employeeSource.listByDepartment(deptCode);
            }
        }

        // 非 "1"/"2" 模式下, 若没有找到员工, 则从员工代号对应的员工中查找
        if (!"1".equals(mode) && !"2".equals(mode) && targetList.size() == 0) {
            // Reads orphanEmployees, so buildPaths must already have run when mode is neither "1"
            // nor "2".
            for (Employee employee : orphanEmployees) {
                if (deptCode.equals(employee.getDeptCode())) {
                    targetList.add(employee);
                }
            }
        }

        return targetList;
    }

    public List<Employee> getAllEmployees() {
        List<Employee> finalList = new ArrayList<Employee>();
        if (scopes == null) {
            return null;
        }

        List<String> deptCodeList = new ArrayList<String>();
        for (DeptScope item: scopes) {
            deptCodeList.add(item.getDeptCode());
        }
        // One repository call covers every scope code at once, with status argument 1.
        finalList = employeeSource.listByCodesAndStatus(deptCodeList, 1);

        if (!"1".equals(mode) && !"2".equals(mode)) {
            for (Employee orphanItem : orphanEmployees) {
                // contains uses Employee.equals, so an orphan the repository already returned is
                // not added twice.
                if (!finalList.contains(orphanItem)) {
                    finalList.add(orphanItem);
                }
            }
        }

        return finalList;
    }


    /**
     * 搜索指定部门下的范围部门
     *
     * @param subscriber
     * @param keyword
     */
    public void searchDepts(Consumer<String> subscriber, String keyword) {
        if (scopes == null) {
            return;
        }

        for (DeptScope scope : scopes) {
            try {
                // keyword is used as a department code: each scope department that AuthorityUtils
                // places inside the keyword's subtree goes to the subscriber, one accept call per
                // match.
                if (subscriber != null && matchesDept(scope.getDeptCode(), keyword)) {
                    subscriber.accept(scope.getDeptCode());
                }
            } catch (Exception e) {
                // An exception from the match or from the subscriber skips only that scope.
                e.printStackTrace();
            }
        }
    }

    private boolean matchesDept(String deptCode, String key) {
        DeptScope deptScope = new DeptScope();
        // includeSub true makes the keyword's whole subtree count, not just the keyword
        // department.
        deptScope.setIncludeSub(true);
        deptScope.setDeptCode(key);

        boolean result = AuthorityUtils.isOwnerInScope(deptCode, deptScope);
        return result;
    }

    private List<DeptScope> expandScope(DeptScope  deptScope) {
        if (orgSource == null) {
            return null;
        }

        if (deptScope == null) {
            return null;
        }

        // A set so that repeated codes collapse, using DeptScope's equals and hashCode.
        Set<DeptScope> expandedScopes = new HashSet<DeptScope>();

        // 将自己也加入展开
        DeptScope self = new DeptScope();
        self.setDeptCode(deptScope.getDeptCode());
        // The scope's own department is always kept, with includeSub cleared.
        self.setIncludeSub(false);
        expandedScopes.add(self);

        if (deptScope.isIncludeSub()) {
            // Example: {D, includeSub true} with descendants E and F becomes {D,false}, {E,false},
            // {F,false}; with includeSub false only {D,false} remains.
            List<Department> orgItems = orgSource.getAllDescendants(deptScope.getDeptCode());
            if (orgItems != null) {
                DeptScope temp;
                for (Department org: orgItems) {
                    // D is skipped if getAllDescendants also returns it, since it was added above.
                    if (!org.getCode().equals(deptScope.getDeptCode())) {
                        temp = new DeptScope();
                        temp.setDeptCode(org.getCode());
                        temp.setIncludeSub(false);
                        expandedScopes.add(temp);
                    }
                }
            }

        }

        List<DeptScope> ret = new ArrayList<DeptScope>();
        ret.addAll(expandedScopes);
        return ret;
    }

    private List<DeptScope> expandScopes(List<DeptScope> codes) {
        List<DeptScope> ret;
        if (codes == null) {
            ret = null;
        } else {
            ret = new ArrayList<DeptScope>();
            Set<DeptScope> uniques = new HashSet<DeptScope>();
            for (DeptScope code : codes) {
                try {
                    List<DeptScope> expandedCodes = expandScope(code);
                    uniques.addAll(expandedCodes);
                } catch (Exception e) {
                    // A scope whose expansion throws is dropped, and the remaining scopes are
                    // still expanded.
                    continue;
                }
            }
            ret.addAll(uniques);
            dedupe(ret);
        }
        return ret;
    }

    private List<DeptScope> loadCodeScopes(String empCode) {
        List<DeptScope> ret;
        // Scopes granted to empCode by the authority manager; a null there makes this method
        // return null.
        List<DeptScope> scopes = AuthorityManager.getInstance().getScopes(empCode);
        if (scopes == null) {
            ret = null;
        } else {
            ret = new ArrayList<DeptScope>();
            Set<DeptScope> uniques = new HashSet<DeptScope>();
            try {
                uniques.addAll(expandScopes(scopes));
            } catch (Exception e) {
                // On failure the granted scopes come back unexpanded, so entries with includeSub
                // true can reach the merged result.
                return scopes;
            }
            ret.addAll(uniques);
        }
        return ret;
    }

    private List<DeptScope> loadScopesForCodes(List<String> codes) {
        List<DeptScope> ret;
        if (codes == null) {
            ret = null;
        } else {
            // 获取所有的码
            Set<DeptScope> uniques = new HashSet<DeptScope>();

            for (String code : codes) {
                // Collects the union of every employee code's expanded scopes.
                List<DeptScope> deptScopes = loadCodeScopes(code);
                uniques.addAll(deptScopes);
            }

            ret = new ArrayList<DeptScope>();
            ret.addAll(uniques);

            dedupe(ret);
        }
        return ret;
    }

    /**
     * 合并员工权限范围与部门范围
     *
     * @param codes
     * @param deptCodes
     * @return
     */
    private List<DeptScope> mergeScopes(List<String> codes, List<DeptScope> deptCodes) {
        List<DeptScope> ret;
        // The result is null only when both inputs are null; a null on one side contributes
        // nothing.
        if (codes == null && deptCodes == null) {
            ret = null;
        } else {
            Set<DeptScope> uniqueCodes = new HashSet<DeptScope>();

            // 加载部门并添加
            List<DeptScope> scopes = loadScopesForCodes(codes);
            if (scopes != null) {
                uniqueCodes.addAll(scopes);
            }

            List<DeptScope> expandedDeptCodes = expandScopes(deptCodes);
            if (expandedDeptCodes != null) {
                uniqueCodes.addAll(expandedDeptCodes);
            }

            // 组成标准结果
            ret = new ArrayList<DeptScope>();
            // Order is unspecified because the entries come out of a HashSet.
            ret.addAll(uniqueCodes);
            dedupe(ret);
        }
        return ret;
    }

    private static void dedupe(List<DeptScope> scopes) {
        if (scopes != null && scopes.size() >= 1) {
            // Rebuilds the list in place through a HashSet, dropping equal entries and leaving the
            // order unspecified.
            HashSet<DeptScope> hs = new HashSet<DeptScope>(scopes);
            scopes.clear();
            scopes.addAll(hs);
        }
    }

    private DeptPosition locatePath(String deptCode) {

        if (deptPaths != null) {
            int depth = -1;
            String rootDeptCode = "";
            boolean shouldStop = false;

            // Stops at the first path containing deptCode. HashMap order makes that path
            // arbitrary, but every path starts at a parentless root, so the index is the
            // department's depth from its root in any of them.
            for (Map.Entry<String, List<Department>> entry : deptPaths.entrySet()) {
                List<Department> item = entry.getValue();
                for (Department anItem : item) {
                    if (deptCode.equals(anItem.getCode())) {
                        rootDeptCode = entry.getKey();
                        depth = item.indexOf(anItem);
                        shouldStop = true;
                        break;
                    }
                }
                if (shouldStop) { break; }
            }
            return new DeptPosition(rootDeptCode, depth);
        } else {
            return new DeptPosition("", -99);
        }
    }

    private Set<Department> nodesAtDepth(int qLevel) {
        Set<Department> levelNodes = new HashSet<Department>();
        for (Map.Entry<String, List<Department>> entry : deptPaths.entrySet()) {
            // 查询部门
            List<Department> items = entry.getValue();
            // Paths shorter than qLevel + 1 have no node at that level; the set merges one
            // department met on several paths.
            if (items.size() > qLevel) {
                levelNodes.add(items.get(qLevel));
            }
        }
        return levelNodes;
    }

    private List<Department> filterChildrenByParent(Set<Department> nodes, String parentCode) {
        List<Department> targetNodes = new ArrayList<Department>();
        if (nodes != null) {
            for (Department thisNode : nodes) {
                Department thisNodeParent = null;
                if (thisNode != null) {
                    thisNodeParent = thisNode.getParent();
                }
                // Nodes at the same depth on other branches are dropped by comparing the parent's
                // code.
                if (thisNodeParent != null && parentCode.equals(thisNodeParent.getCode())) {
                    targetNodes.add(thisNode);
                }
            }
        }
        return targetNodes;
    }

    /**
     * 加载当前所有下级部门
     * @param currentDeptCode
     * @return
     */
    public List<Department> getChildNodes(String currentDeptCode) {
        DeptPosition dP = locatePath(currentDeptCode);
        List<Department> ret = null;
        // Example: with paths [A, B, C] and [A, B, D], asking for B gives depth 1, collects
        // depth-2 nodes {C, D} and keeps both because their parent is B; an unknown code or
        // unbuilt paths give null.
        if (!dP.rootCode.equals("") && dP.depth >= 0) {
            int qLevel = dP.depth + 1;

            // 取下一层级的所有节点
            Set<Department> subNodes = nodesAtDepth(qLevel);

            // 筛选出父部门为当前部门的节点
            List<Department> childNodes = filterChildrenByParent(subNodes, currentDeptCode);

            if (childNodes != null) {
                ret = childNodes;
            }
        }
        return ret;
    }

    /**
     * 获取范围内所有部门节点
     * @return
     */
    public List<Department> getScopeNodes() {
        if (scopeNodes == null) {
            scopeNodes = new ArrayList<Department>();
            // Requires scopes to be set; codes with no department, such as employee codes, are
            // left out.
            for (DeptScope scopeItem : scopes) {
                Department departmentItem = orgSource.getDepartment(scopeItem.getDeptCode());
                if (departmentItem != null ) {
                    scopeNodes.add(departmentItem);
                }
            }
        }
        return scopeNodes;
    }
}
