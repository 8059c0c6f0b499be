/*
 * Static helpers for the work screens. Employee lookups go through EmployeeManager by login id or
 * user code and return "" when no employee matches. Permission checks wrap AuthorityManager,
 * filling in the current user's employee and org codes from UserInfo where the caller does not
 * supply them. hasAnyModuleAccess chains the menu check isAuthorized with a per-employee data
 * check for each module and stops at the first module that grants access. The rest are string
 * joining, file-type icon lookup, date formatting and server-state helpers.
 */
package com.talnodex.work.common;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.net.approve.entity.ExamineExtend.ApproveMember;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.work.entity.WorkListQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkUtils {
    /**
     * Each of the crossNum items loses twice lineSpacing, and both side margins plus one
     * crossSpacing come off the screen width before integer division. If dpToPx returned its input
     * unchanged, then screen 360, crossNum 3, crossSpacing 10, margin 15 and lineSpacing 5 give
     * num 30, so (360-30-10-30)/3 = 96, with the remainder dropped.
     */
    public static int calcItemWidth(Context context, int screenWidth, int crossNum, int crossSpacing, int margin, int lineSpacing) {
        int num = crossNum * (2 * TimeUtils.dpToPx(context, lineSpacing));
        int itemWidth = (screenWidth - 2 * TimeUtils.dpToPx(context, margin) - TimeUtils.dpToPx(context, crossSpacing) - num) / crossNum;
        return itemWidth;
    }

    public static String getEmployeeNameByLoginId(String loginId) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
        return employee != null ? employee.getName() : "";
    }

    /**
     * 有需要权限控制的地方，请用employee.getCode()代替此方法
     */
    public static String getEmployeeCodeByLoginId(String loginId) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
        return employee != null ? employee.getCode() : "";
    }

    /**
     * 有需要权限控制的地方 请用employee.getName()代替此方法
     */
    public static String getEmployeeNameByUserCode(String userCode) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
        return employee != null ? employee.getName() : "";
    }

    public static String getEmployeeUidByUserCode(String userCode) {
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
        return employee != null ? employee.getUid() : "";
    }

    public static boolean isCurrentEmpCode(String empCode) {
        // Exact, case-sensitive comparison with the logged-in user's employee code.
        return UserInfo.getUserInfo().getEmpCode().equals(empCode);
    }

    /**
     * Appends the separator only between elements, so ["a","b","c"] with ',' gives "a,b,c" and an
     * empty list gives "". Elements go through StringBuilder.append(Object), so a null element
     * becomes "null".
     */
    public static String joinWithSeparator(List strs, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.size(); i++) {
            if (i == strs.size() - 1) {
                sb.append(strs.get(i));
            } else {
                sb.append(strs.get(i)).append(separator);
            }
        }
        return sb.toString();
    }

    public static boolean isDisabledStatus(WorkListQuery query) {
        // A null query counts as disabled, as does status string "1"; TextUtils.equals also
        // handles a null status.
        return query == null || TextUtils.equals(query.getStatusStr(), "1");
    }

    /**
     * 返回是否是其他人
     */
    public static boolean isOtherEmployee(String empCode) {
        // A null or empty code never counts as another employee; any other code that differs from
        // the current user's code does.
        return !TextUtils.isEmpty(empCode)
                && !empCode.equals(UserInfo.getUserInfo().getEmpCode());
    }

    /**
     * Suffixes are tested in this order and the first match wins. Matching is case-sensitive, so
     * "report.XLS" gets the unknown icon.
     */
    public static int getFileIconRes(String fileUrl) {
        if (fileUrl.endsWith(".xls") || fileUrl.endsWith(".xlsx")) {
            return R.drawable.project_xls;
        } else if (fileUrl.endsWith(".doc") || fileUrl.endsWith(".docx")) {
            return R.drawable.project_word;
        } else if (fileUrl.endsWith(".pdf")) {
            return R.drawable.project_pdf;
        } else if (fileUrl.endsWith(".ppt") || fileUrl.endsWith("pptx")) {
            return R.drawable.project_ppt;
        } else if (fileUrl.endsWith(".png") || fileUrl.endsWith(".jpg")
                || fileUrl.endsWith(".jpeg") || fileUrl.endsWith(".gif")) {
            return R.drawable.project_pic;
        } else if (fileUrl.endsWith(".txt")) {
            return R.drawable.project_txt;
        } else if (fileUrl.endsWith(".numbers")) {
            return R.drawable.project_numbers;
        } else {
            return R.drawable.project_unknown;
        }
    }

    public static boolean isImageFile(String extension) {
        // Accepts only all-lowercase or all-uppercase suffixes, so ".Png" is not treated as an
        // image. The whole string is tested, so a full file name works as well as a bare
        // extension.
        return extension.endsWith(".png") || extension.endsWith(".PNG")
                || extension.endsWith(".jpg") || extension.endsWith(".JPG")
                || extension.endsWith(".jpeg") || extension.endsWith(".JPEG")
                || extension.endsWith(".gif") || extension.endsWith(".GIF");
    }

    /**
     * 与当前同年返回 MM-dd，否则返回 yyyy-MM-dd
     *
     * @param time 毫秒时间戳
     */
    public static String formatDate(long time) {
        // Only the four-digit years of now and the input are compared, both formatted in the
        // default locale and time zone. A time later in the current year gives "MM-dd", and any
        // time in another year gives "yyyy-MM-dd".
        long now = System.currentTimeMillis();
        String nowStr = DateUtils2.formatMillis(now, new SimpleDateFormat("yyyy", Locale.getDefault()));
        String inputStr = DateUtils2.formatMillis(time, new SimpleDateFormat("yyyy", Locale.getDefault()));

        if (nowStr.equals(inputStr)) {
            return DateUtils2.formatMillis(time, new SimpleDateFormat("MM-dd", Locale.getDefault()));
        } else {
            return DateUtils2.formatMillis(time, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        }
    }

    /**
     * return a string file extension starting with '.'
     *
     * @param url url string, eg: file.ppt
     * @return eg: file.ppt return .ppt
     */
    public static String getFileExtension(String url) {
        // Takes everything from the last '.' inclusive, so "a.b.ppt" gives ".ppt".
        return url.substring(url.lastIndexOf('.'), url.length());
    }

    /**
     * 判断菜单权限
     */
    public static boolean isAuthorized(String menuCode) {
        // When ProductUtils.isHqtProduct() is false this always returns true; only that product
        // consults the menu permission.
        return !ProductUtils.isHqtProduct() || AuthorityManager.getInstance().isAllowed(menuCode);
    }

    /**
     * 判断子菜单新建权限
     */
    public static boolean canCreate(String childMenuCode) {
        return AuthorityManager.getInstance().isActionAllowed(childMenuCode, "CREATE");
    }

    /**
     * 用来判断功能的操作权限
     *
     * @param functionCode 功能类型
     * @param action       操作类型
     * @param isSelfOrg    为 true 时传入当前用户所在机构，否则机构传 null
     */
    public static boolean checkAuthorityWithOrg(String functionCode, String action, boolean isSelfOrg) {
        UserInfo userInfo = UserInfo.getUserInfo();
        String empCode = userInfo.getEmpCode();
        String orgCode = userInfo.getOrgCode();
        // The current user is always the data owner; their org code is passed only when isSelfOrg
        // is true, otherwise null.
        return AuthorityManager.getInstance().isAllowedForOwnerAndDept(functionCode, action, isSelfOrg ? orgCode : null, empCode);
    }

    /**
     * 用来判断功能的操作权限
     *
     * @param functionCode  功能类型
     * @param action        操作类型
     * @param orgCode       机构代码 没有机构 传null
     * @param dataOwnerCode 数据的所有者
     */
    public static boolean checkAuthorityWithOwner(String functionCode, String action, String orgCode, String dataOwnerCode) {

        return AuthorityManager.getInstance().isAllowedForOwnerAndDept(functionCode, action, orgCode, dataOwnerCode);
    }

    public static boolean checkAuthorityInOrg(String functionCode, String action) {
        UserInfo userInfo = UserInfo.getUserInfo();
        String orgCode = userInfo.getOrgCode();
        // Checks the action against the current user's org code alone, with no employee owner.
        return AuthorityManager.getInstance().isAllowedForOwner(functionCode, action, orgCode);
    }


    public static boolean hasFunctionAuthority(String type) {
        // True when the user holds scope for this function beyond their own data; FilterFactory
        // uses this to decide whether to add the project scope picker.
        return AuthorityManager.getInstance().hasScopeOutsideSelf(type);
    }

    /**
     * 用来判断员工onwer信息的操作权限
     */
    public static boolean canAccessEmployeeData(String functionCode, Employee employee) {
        String empCode=employee.getCode();
        String orgCode=employee.getDeptCode();
        AuthorityManager authorityManager = AuthorityManager.getInstance();
        String dataOwnerOrgCodes = orgCode;
        // When the employee object has no department, the employee is looked up again by code
        // through the employee repository.
        if (TextUtils.isEmpty(dataOwnerOrgCodes)) {
            // 如果所在机构为空，去加载一次最新的员工信息
            dataOwnerOrgCodes = DepartmentProviderFactory.createEmployeeRepository().findByCode(empCode).getDeptCode();
        }
        // 如果所在机构还为空，上报异常
        if (TextUtils.isEmpty(dataOwnerOrgCodes)) {
            // If the department is still empty, the case is posted to Bugly as a caught exception
            // and access is denied.
            CrashReport.postCatchedException(new RuntimeException("orgCode为空--dataOwnerCodes be null"));
            return false;
        }
        return authorityManager.isAllowedForOwnerAndDept(functionCode, "ACCESS",
                dataOwnerOrgCodes, empCode);
    }

    /**
     * 通过权限值和员工属性来判断是否有权限访问
     */
    public static boolean hasAnyModuleAccess(Employee employee) {

        // A null employee has no access.
        if (employee == null) {
            return false;
        }

        //项目
        if (isAuthorized("M_PROJECT") && canAccessEmployeeData("F_PROJECT", employee)) {
            return true;
        }
        //审批
        else if (isAuthorized("M_APPROVAL") && canAccessEmployeeData("F_APPROVAL", employee)) {
            return true;
        } else if (isAuthorized("M_JOURNEL") && canAccessEmployeeData("F_JOURNEL", employee)) {
            return true;
        }
        //考勤

        else if ((isAuthorized("M_ATTENDANCE") || isAuthorized("M_ATTENDANCE_NEW"))
                && ReportPermissions.hasAttendanceStatisAccess(employee.getCode())) {
            return true;
        }
        // 定位
        else if (isAuthorized("M_EMPLOYEE_LOCATION") &&
                ReportPermissions.hasEmployeeTrackAccess(employee.getCode())) {
            return true;
        }


        return false;
    }

    /**
     * 判断审批的报废权限
     */
    public static boolean canScrapApproval(List<ApproveMember> members, String applicant) {

        // 收集申请人及各成员的编码，并取得其所在机构的父机构
        List<String> applicantInfos = new ArrayList<>();
        // 添加申请人的workcode
        applicantInfos.add(applicant);
        // The applicant comes first, then each member's code in list order; repeats are kept.
        // Parent department codes are then looked up for the whole list.
        for (ApproveMember member : members) {
            applicantInfos.add(member.getCode());
        }
        List<String> parentDeptCodes = OrgUtils.getParentDeptCodes(applicantInfos);
        return AuthorityManager.getInstance().check("F_APPROVAL", "SCRAP", applicantInfos, parentDeptCodes);
    }

    public static boolean isServerAvailable(String moduleCode) {
        return ServerStateManager.getInstance().isDegraded(moduleCode);
    }

    public static void showServerStateDialog(Context context) {
        // A new dialog is created and shown on each call.
        UpdatingDialog updatingDialog = new UpdatingDialog(context);
        updatingDialog.show();
    }
}
