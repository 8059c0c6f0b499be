/*
 * Lazily created per-user singleton that answers employee lookups from a repository, keeps an
 * in-memory set of concerned employee uids in step with saves, and works out which employees the
 * current user may see from contact authority scopes. Lookups go from findEmployee through
 * findEmployeeWithFallback to findInRepo, with an optional scan of a cached IM group's members.
 * Scope queries turn each DeptScope into department codes and ask the repository for active or
 * inactive employees in them. When BaseManager reports a uid change, the static reference is
 * cleared so the next getInstance builds a fresh instance.
 */
package com.talnodex.employee.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ContactDetailInfo;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.treesift.organization.DeptTreeFilter;
import com.talnodex.upload.UploadManager;
import com.talnodex.util.StringUtils;
import com.hyphenate.chat.EMMessage;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 获取员工信息的类
 *
 */
public class EmployeeManager extends BaseManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile EmployeeManager mINSTANCE;
    /**
     * Uids of concerned employees, changed by saveEmployee(s), markEmployeeDeleted and
     * reloadConcernSet; getConcernSet hands out this same set, not a copy.
     */
    private Set<String> concernSet = new HashSet<>();

    private EmployeeRepository mEmployeeRepo;
    private DepartmentCache mDepartmentRepo;


    private EmployeeManager() {
        mEmployeeRepo = DepartmentProviderFactory.createEmployeeRepository();
        mDepartmentRepo = DepartmentProviderFactory.createDepartmentRepository();
        // Runs after both repositories are assigned because it reads mEmployeeRepo.
        reloadConcernSet();
    }

    @Override
    protected boolean isSingleInstance() {
        // Registers this instance with BaseManager so user-change and logout notifications reach
        // it; a newer EmployeeManager replaces the older one in the registry.
        return true;
    }

    @Override
    protected void onUserChanged() {
        // Only drops the static reference: callers already holding the old instance keep using it,
        // while the next getInstance constructs a new one with new repositories and a reloaded
        // concern set.
        mINSTANCE = null;
    }

    public static EmployeeManager getInstance() {
        if (mINSTANCE == null) {
            synchronized (EmployeeManager.class) {
                if (mINSTANCE == null) {
                    mINSTANCE = new EmployeeManager();
                }
            }
        }

        return mINSTANCE;
    }


    public Set<String> getConcernSet() {
        return concernSet;
    }

    public Employee findByMessageInfo(MessageInfo info) {
        // Matches the sender's login id only, without the group fallback that findByEMMessage uses
        // for group chats.
        return findEmployee(EmployeeField.LOGIN_ID, info.getFrom());
    }

    public Employee findByChatMessage(ChatMessageItem item) {
        return findByEMMessage(item.hxMessage());
    }

    /**
     * 通过环信的消息找到对应的employee
     */
    public Employee findByEMMessage(EMMessage hxMessage) {
        if (hxMessage.getChatType() == EMMessage.ChatType.GroupChat) {
            // For group chats the sender is looked up first and, on a miss, searched among the
            // members of the group whose id is the message's to field.
            return findEmployeeWithFallback(EmployeeField.LOGIN_ID, hxMessage.getFrom(), hxMessage.getTo());
        } else {
            String from;
            String myLoginId = UserInfo.getUserInfo().getImLoginId();
            if (TextUtils.equals(hxMessage.getFrom(), myLoginId)) {
                // 如果是自己主动发送的消息, to中存放的是对方的登录id
                from = hxMessage.getTo();
            } else {
                from = hxMessage.getFrom();
            }
            return findEmployee(EmployeeField.LOGIN_ID, from);
        }
    }

    /**
     * Returns null both when no employee is found and when one exists but is inactive or flagged
     * deleted.
     */
    public synchronized Employee findActiveEmployee(EmployeeField type, String key) {
        Employee employee = findEmployee(type, key);
        if (employee == null || !employee.isActive() || employee.isDeleted()) {
            return null;
        }
        return employee;
    }

    @Nullable
    public synchronized Employee findEmployee(EmployeeField type, String key) {
        return findEmployeeWithFallback(type, key, null);
    }

    public synchronized boolean hasEmployee(EmployeeField type, String key) {
        return findEmployee(type, key) != null;
    }

    /**
     * Compares the found employee's code with the logged-in user's employee code; an unknown key
     * gives false.
     */
    public boolean isCurrentUser(EmployeeField type, String key) {
        Employee employee = findEmployee(type, key);
        return employee != null && TextUtils.equals(employee.getCode(), UserInfo.getUserInfo().getEmpCode());
    }

    public boolean isConcerned(EmployeeField type, String key) {
        Employee employee = findEmployee(type, key);
        return employee != null && employee.isConcern();
    }

    /**
     * An empty key returns null without touching the repository; the group scan runs only when the
     * repository misses and fbGroupId is non-empty.
     */
    @Nullable
    public synchronized Employee findEmployeeWithFallback(EmployeeField type, String key, String fbGroupId) {
        Employee result = null;
        if (!TextUtils.isEmpty(key)) {
            Employee employee = findInRepo(type, key);
            if (employee != null) {
                result = employee;
            } else if (ObjectUtils.isNotEmpty(fbGroupId)) {
                employee = findMemberInGroup(fbGroupId, key);
                if (employee != null) {
                    result = employee;
                }
            }
        }

        return result;
    }

    @Nullable
    public Employee findInRepo(EmployeeField type, String key) {
        Employee employee = null;
        // LOGIN_ID and UID are both resolved through the mobile lookup, USER_CODE through the code
        // lookup, and any other field yields null.
        if (type == EmployeeField.LOGIN_ID || type == EmployeeField.UID) {
            employee = mEmployeeRepo.findByMobile(key);
        } else if (type == EmployeeField.USER_CODE) {
            employee = mEmployeeRepo.findByCode(key);
        }
        return employee;
    }

    public boolean hasInRepo(EmployeeField type, String key) {
        if (type == EmployeeField.LOGIN_ID || type == EmployeeField.UID) {
            return mEmployeeRepo.hasMobile(key);
        } else if (type == EmployeeField.USER_CODE) {
            return mEmployeeRepo.hasCode(key);
        }
        // Fields other than LOGIN_ID, UID and USER_CODE give false.
        return false;
    }

    private Employee findMemberInGroup(String groupId, String uid) {
        // Linear scan of the cached group's members comparing the key with each member's uid; an
        // unknown group id or no match returns null.
        Map<String, IMGroup> groupMap = SOSApplication.getInstance().getGroupMap();
        IMGroup imGroup = groupMap.get(groupId);
        if (imGroup != null) {
            Employee temp;
            Set<Employee> employeeSet = imGroup.getMemberSet();
            Iterator<Employee> iterator = employeeSet.iterator();
            while (iterator.hasNext()) {
                temp = iterator.next();
                if (TextUtils.equals(uid, temp.getUid())) {
                    return temp;
                }
            }
        }
        return null;
    }

    //----------------------------------- employees upsert-----------------------------------------------------
    public void saveEmployees(List<Employee> employees) {
        // The repository write comes first, then each employee's isConcern flag adds its uid to
        // the concern set or removes it.
        mEmployeeRepo.save(employees);
        updateConcernList(employees);
    }

    public void saveEmployee(Employee employee) {
        mEmployeeRepo.save(employee);
        updateConcern(employee);
    }

    private void updateConcernList(List<Employee> employees) {
        for (Employee employee : employees) {
            updateConcern(employee);
        }
    }

    private void updateConcern(Employee employee) {
        String uid = employee.getUid();
        if (employee.isConcern()) {
            concernSet.add(uid);
        } else {
            concernSet.remove(uid);
        }
    }

    public void reloadConcernSet() {
        // Cleared first so that uids no longer listed disappear, then refilled with the uid of
        // every employee listSelectable returns.
        concernSet.clear();

        List<Employee> employees = mEmployeeRepo.listSelectable();
        for (Employee employee : employees) {
            concernSet.add(employee.getUid());
        }
    }
    //----------------------------------- employee query-----------------------------------------------------

    /**
     * 获取所有员工
     */
    public List<Employee> getAllEmployees() {
        return mEmployeeRepo.listActiveVisible();
    }

    public Collection<Employee> getEmployeesByDepartment(String departmentCode) {
        return mEmployeeRepo.listVisibleFor(departmentCode);
    }

    /**
     * 通讯录非企信用户
     */
    public List<Employee> getContactEmployees() {
        return mEmployeeRepo.listInactive();
    }

    //----------------------------------- employee check-----------------------------------------------------
    /**
     * 判断员工code有没有在authority中
     *
     * @param employeeCode 员工的code
     * @return true 在本地authority  false 没在本地authority
     */
    public boolean hasEmployeeCode(String employeeCode) {

        // Each call reruns the full scope query and scans the result linearly; an employee with a
        // null code never matches.
        Collection<Employee> authorizedEmployees = getAuthorizedEmployees();

        for (Employee employee : authorizedEmployees) {
            if (employee.getCode() != null && employee.getCode().equals(employeeCode)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasEmployeeUid(String uid) {

        // Same scan as hasEmployeeCode, keyed on uid.
        Collection<Employee> authorizedEmployees = getAuthorizedEmployees();

        for (Employee employee : authorizedEmployees) {
            if (employee.getUid() != null && employee.getUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前权限范围内的本地数据库中的所有员工。
     */
    public Collection<Employee> getAuthorizedEmployees() {
        // Whole-company scope yields a copy of all active visible employees. Otherwise the result
        // is the active employees of the scope departments, then their inactive employees,
        // followed by the filter's orphan employees. Nothing is deduplicated.
        List<DeptScope> scopes = AuthorityManager.getInstance().getScopes("F_CONTACT");
        Collection<Employee> employeeList = null;
        if (isAllContactAuthority(scopes)) {
            employeeList = new ArrayList<>();
            // getInstance() is used here rather than this, so after a user change the query goes
            // to the newest instance.
            employeeList.addAll(getInstance().getAllEmployees());
        } else {
            List<String> deptCodes = getAuthorizedDeptCodes(scopes);

            employeeList = new ArrayList<>();

            final List<Employee> inDepts = getInstance().getEmployeesInDepts(deptCodes);
            final List<Employee> inVisibleDepts = getInstance().getEmployeeListInDepts(deptCodes);

            employeeList.addAll(inDepts);
            employeeList.addAll(inVisibleDepts);

            // The filter is built over fresh repositories, and its orphan list is read only after
            // updateScopes and buildPaths have run on it.
            DeptTreeFilter filter = new DeptTreeFilter(
                    DepartmentProviderFactory.createDepartmentRepository(),
                    DepartmentProviderFactory.createEmployeeRepository(),
                    "");
            filter.updateScopes(scopes, null);
            filter.buildPaths();
            if (filter.getOrphanEmployees() != null && filter.getOrphanEmployees().size() > 0) {
                employeeList.addAll(filter.getOrphanEmployees());
            }
        }

        return employeeList;
    }

    /**
     * 获取当前权限范围内的可见的所有员工。
     */
    public Collection<Employee> getVisibleEmployees() {
        List<DeptScope> scopes = AuthorityManager.getInstance()
                .getScopes("F_CONTACT");
        Collection<Employee> employeeList;
        if (isAllContactAuthority(scopes)) {
            // Unlike getAuthorizedEmployees, the whole-company branch returns the repository's
            // list without copying it, and the scoped branch includes only active employees, with
            // no inactive or orphan ones.
            employeeList = getInstance().getAllEmployees();
        } else {
            List<String> deptCodes = getAuthorizedDeptCodes(scopes);
            employeeList = getInstance().getEmployeesInDepts(deptCodes);
        }

        return employeeList;
    }

    public List<Employee> getAuthorizedEmployeeList() {
        List<DeptScope> scopes = AuthorityManager.getInstance()
                .getScopes("F_CONTACT");
        // There is no whole-company check here: an empty scope list gives an empty code list, and
        // only inactive employees of the scope departments are requested.
        List<String> deptCodes = getAuthorizedDeptCodes(scopes);
        return getInstance().getEmployeeListInDepts(deptCodes);
    }

    @NonNull
    private List<String> getAuthorizedDeptCodes(List<DeptScope> scopes) {
        // Codes from all scopes are concatenated in scope order, so overlapping scopes can produce
        // duplicate codes.
        List<String> deptCodes = new ArrayList<>();
        for (DeptScope scope : scopes) {
            deptCodes.addAll(getInstance()
                    .getDeptCodes(scope.getDeptCode(), scope.isIncludeSub()));
        }
        return deptCodes;
    }

    public List<String> getDeptCodes(String deptCode, boolean containChild) {
        List<String> result = new ArrayList<>();
        // With containChild the repository's descendant codes for deptCode are returned; otherwise
        // the list holds just deptCode.
        if (containChild) {
            result.addAll(mDepartmentRepo.getAllDescendantCodes(deptCode));
        } else {
            result.add(deptCode);
        }
        return result;
    }

    public boolean isRoleManager(String loginUserCode) {
        boolean hasRoleAuth = AuthorityManager.getInstance().isAllowed("F_ROLE_MGT");
        boolean result = false;
        List<DeptScope> authDeptList = AuthorityManager.getInstance()
                .getActionScopes("F_ROLE_MGT", "ROLE_ASSIGN");
        // Both the F_ROLE_MGT permission and a non-empty ROLE_ASSIGN scope list are required, and
        // the user's department must then be among the scope codes. Example: one scope for
        // department D2 without sub-departments gives {D2}, so a user in D2 yields true and one in
        // D3 false.
        if (hasRoleAuth && ObjectUtils.isNotEmpty(authDeptList)) {
            Set<String> authDeptCodes = new HashSet<>();
            authDeptCodes.addAll(getInstance().getAuthorizedDeptCodes(authDeptList));
            Employee user = getInstance().findEmployee(EmployeeField.USER_CODE, loginUserCode);
            if (user != null) {
                result = authDeptCodes.contains(user.getDeptCode());
            }
        }
        return result;
    }

    public boolean isAllContactAuthority(List<DeptScope> authorityDepartments) {
        boolean result;
        // Null or empty scopes count as whole-company access; otherwise there must be exactly one
        // scope, naming the enterprise code with includeSub "1". Two scopes give false even if
        // together they cover everything.
        if (ObjectUtils.isEmpty(authorityDepartments)) {
            result = true;
        } else if (authorityDepartments.size() == 1) {
            DeptScope department = authorityDepartments.get(0);
            result = TextUtils.equals(
                    department.getDeptCode(),
                    UserInfo.getUserInfo().getEntCode())
                    && TextUtils.equals(department.getIncludeSub(), "1");
        } else {
            result = false;
        }
        return result;
    }

    public boolean isWholeCompanyContact() {
        return isAllContactAuthority(AuthorityManager.getInstance().getScopes("F_CONTACT"));
    }

    public List<Employee> getEmployeesInDepts(List<String> deptCodes) {
        return mEmployeeRepo.listActiveByCodes(deptCodes);
    }

    public List<Employee> getEmployeeListInDepts(List<String> deptCode) {
        return mEmployeeRepo.listInactiveByCodes(deptCode);
    }

    public void mergeEmployee(Employee employee) {
        // Looks up the stored record by the incoming uid through the LOGIN_ID path and copies its
        // code and concern state onto the incoming object, so the save keeps them.
        Employee local = findEmployee(EmployeeField.LOGIN_ID, employee.getUid());
        if (local != null) {
            employee.setCode(local.getCode());
            employee.setConcernState(local.getConcernState());
        }
        saveEmployee(employee);
    }

    public boolean setEmployeeImage(Employee employee, String imagePath) {
        employee.setImage(imagePath);
        // Returns true whenever saveEmployee returns normally.
        saveEmployee(employee);
        return true;
    }

    public synchronized boolean markEmployeeDeleted(String uid, boolean isFriend) {
        Employee employee = findEmployee(EmployeeField.LOGIN_ID, uid);

        if (employee != null) {
            // The uid leaves the concern set here because the save below goes straight to the
            // repository instead of through saveEmployee.
            concernSet.remove(uid);

            Collection<IMGroup> groups = SOSApplication.getInstance().getGroupMap().values();
            // Every cached group is edited and persisted, including groups the uid never belonged
            // to.
            for (IMGroup group : groups) {
                group.deleteMembers(uid);
                new IMGroup.GroupDao().saveOrUpdategroup(group);
            }

            // The employee row is kept and written back with status 1 rather than removed.
            employee.setStatus(1);
            mEmployeeRepo.save(employee);

            return true;
        } else {
            return false;
        }
    }

    public void updateEmployeeFromInfo(ContactDetailInfo contactDetailInfo) {
        Employee employee = findEmployee(EmployeeField.USER_CODE, contactDetailInfo.code);
        if (employee != null) {
            employee.setName(contactDetailInfo.name);
            employee.setSortLetter(contactDetailInfo.name_py);
            employee.setTel(contactDetailInfo.telphone);
            employee.setTitle(contactDetailInfo.title);
            employee.setEmail(contactDetailInfo.email);
            // Unparseable status strings fall back to 0.
            employee.setTelStatus(StringUtils.parseInt(contactDetailInfo.telStatus, Integer.valueOf("0")));
            employee.setMsgStatus(StringUtils.parseInt(contactDetailInfo.msgStatus, 0));
            // A blank parent name leaves the stored department name unchanged.
            if (!TextUtils.isEmpty(contactDetailInfo.parentName)) {
                employee.setDeptName(contactDetailInfo.parentName);
            }

            // mergeEmployee looks the record up again by uid before saving, copying the stored
            // code and concern state onto it.
            mergeEmployee(employee);
        }
    }

    //关注员工接口，上传关注信息
    public void syncConcernState(Context context, Employee temp) {
        // Only the current isConcern flag is sent, as imAccount plus state; the upload is
        // asynchronous, and this method does not handle its result.
        boolean concern = temp.isConcern();
        String state = concern ? "0" : "-1"; // 0关注
        RequestParams params = new RequestBuilder()
                .put("imAccount", temp.getUid())
                .put("state", state)
                .buildParams();
        new UploadManager(context).uploadAsync(
                ApiUrls.getSetUserConcernUrl(),
                "SET_MEMBER_CONCERN",
                params
        );
    }

}
