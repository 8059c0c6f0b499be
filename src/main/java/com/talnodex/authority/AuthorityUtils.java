/*
 * Static helpers that decide whether data owners, given as employee or department codes, fall
 * inside a list of DeptScope entries, and that filter employee-code strings by such scopes.
 * Membership is resolved through department code chains from OrgUtils and through the employee and
 * department repositories. Scope lists come from AuthorityManager, and the user's enterprise code
 * is the fallback wherever a scope or common department cannot be derived.
 */
package com.talnodex.authority;

import android.text.TextUtils;

import com.talnodex.common.cache.OrgUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AuthorityUtils {

	/**
	 * 是否任意一个权限所有者是否在范围内
	 */
	public static boolean isAnyOwnerAllowed(Collection<String> dataOwnerCodes, Collection<DeptScope> scopes){
		// A null or empty collection gives false; empty codes are skipped rather than passed on,
		// since isOwnerInScope throws on them.
		if (!CollectionUtils.isEmpty(dataOwnerCodes)) {
			for (String ownerCode : dataOwnerCodes) {
				if (!TextUtils.isEmpty(ownerCode) && isOwnerAllowed(ownerCode, scopes)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 权限所有者是否在范围内
	 */
	public static boolean isOwnerAllowed(String dataOwnerCode, Collection<DeptScope> scopes) {
		// With no scopes nothing is allowed; null scopes are skipped before isOwnerInScope, which
		// would throw on them.
		if (!CollectionUtils.isEmpty(scopes)) {
			for (DeptScope scope : scopes) {
				if (scope != null && isOwnerInScope(dataOwnerCode, scope)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 权限所有者是否在当前单个范围内
	 */
	public static boolean isOwnerInScope(String dataOwnerCode, DeptScope scope) {
		// Example: owner "E7" is an employee whose department is "D3", and the scope is "D3"
		// without sub-departments; "D3" differs from "E7", so the employee lookup runs, finds
		// department "D3", and the result is true.
		if (scope == null) {
			throw new IllegalArgumentException("scope can not be null");
		}
		if (TextUtils.isEmpty(dataOwnerCode)) {
			throw new IllegalArgumentException("dataOwnerCode can not be empty");
		}

        final String entCode = UserInfo.getUserInfo().getEntCode();

        // The code "-100" is replaced by the enterprise code before any comparison.
        if ("-100".equals(dataOwnerCode)) {
            dataOwnerCode = entCode;
        }

		final String deptCode = scope.getDeptCode();
		if (TextUtils.isEmpty(deptCode)) {
			throw new IllegalArgumentException("deptCode in scope can not be empty");
		}

		final boolean inScope;
		// A scope on the enterprise code that includes sub-departments covers every owner without
		// any lookup.
		if (entCode.equals(deptCode) && scope.isIncludeSub()) {
			inScope = true;
		} else if (scope.isIncludeSub()) {
			// For other scopes with sub-departments, the owner is in scope when the scope's dept
			// code appears anywhere in the chain that OrgUtils returns for the owner code.
			final List<String> codeChain = OrgUtils.getDepartmentCodeChain(dataOwnerCode);
			inScope = codeChain.contains(deptCode);
		} else if (deptCode.equals(dataOwnerCode)) {
			inScope = true;
		} else {
			// dataOwnerCode有可能是个员工编号，根据员工编号找到这个员工所属的部门
			Employee employee = DepartmentProviderFactory.createEmployeeRepository().findByCode(dataOwnerCode);
			// An owner code that matches no employee is out of scope.
			if (employee == null) {
				inScope = false;
			} else {
				Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(employee.getDeptCode());
				// The department is found from the employee's dept code; when it is missing, the
				// case is logged and treated as out of scope.
				if (department == null) {
					Logs.error("authority", "unknown employee code or department code");
					inScope = false;
				} else {
					inScope = deptCode.equals(department.getCode());
				}
			}
		}

		return inScope;
	}

	/**
	 * 根据过滤范围，返回最近公共部门
	 */
	public static String getCommonDeptCode(List<DeptScope> scopes) {
		// Falls back to the enterprise code when the list is empty or when no scope yields a
		// non-empty chain.
		final String commonCode;
		if (CollectionUtils.isEmpty(scopes)) {
			// 范围列表为空，就用自己企业的组织编号
			commonCode = UserInfo.getUserInfo().getEntCode();
		} else {
			final String[][] scopeCodeChains = new String[scopes.size()][];
			int validChainCount = 0;
			// 将正常的部门编号转换成scopeCodeChains(部门编号树链）
			for (DeptScope scope : scopes) {
				if (scope == null) {
					continue;
				}

				String deptCode = scope.getDeptCode();
				if (!TextUtils.isEmpty(deptCode)) {
					// The same "-100" mapping as in isOwnerInScope applies to scope dept codes.
					if ("-100".equals(deptCode)) {
						deptCode = UserInfo.getUserInfo().getEntCode();
					}
					final List<String> chain = OrgUtils.getDepartmentCodeChain(deptCode);
					if (!CollectionUtils.isEmpty(chain)) {
						// The chain is reversed in place before copying. validChainCount packs the
						// stored chains from index 0, so skipped scopes leave no gaps ahead of the
						// stored ones.
						Collections.reverse(chain);
						scopeCodeChains[validChainCount++] = chain.toArray(new String[chain.size()]);
					}
				}
			}

			// 范围列表有内容，但无可用数据。此情况，用自己企业的组织编号
			if (validChainCount == 0) {
				commonCode = UserInfo.getUserInfo().getEntCode();
			} else {
				commonCode = CollectionUtils.commonPrefix(scopeCodeChains);
			}
		}

		return commonCode;
	}

	/**
	 * 用{@code scopes}过滤员工编号字符串{@code empCodes}。
	 *
	 * @param empCodes 员工编号字符串
	 * @param scopes 范围
	 *
	 * @return 过滤后的员工编号字符串
	 */
	public static String filterByScope(String empCodes, List<DeptScope> scopes) {
		// Returned unchanged when either input is empty, so an empty scope list means no filtering
		// here, while isOwnerAllowed on its own rejects every owner when there are no scopes.
		if (!TextUtils.isEmpty(empCodes) && !CollectionUtils.isEmpty(scopes)) {
			final List<String> codes = StringUtils.splitToStrings(empCodes);
            // Removal goes through the iterator so the list can shrink while it is walked.
            for (Iterator<String> i = codes.iterator(); i.hasNext();) {
                 final String empCode = i.next();
                 if (!isOwnerAllowed(empCode, scopes)) {
                     i.remove();
                 }
            }
			empCodes = StringUtils.join(codes);
		}

		return empCodes;
	}

	/**
	 * 根据指定的查看范围，过滤员工编号字符串。
	 *
	 * @param empCodes 员工编号字符串
	 * @param actionCode 用于查询范围的功能码
	 */
	public static String filterCodesByAuthority(String empCodes, String actionCode) {
		if (TextUtils.isEmpty(empCodes) || TextUtils.isEmpty(actionCode)) {
			return empCodes;
		}

		final AuthorityManager authorityManager = AuthorityManager.getInstance();
		// actionCode is passed to getScopes as a function code, which throws
		// IllegalArgumentException when it is not one.
		final List<DeptScope> scopes = authorityManager.getScopes(actionCode);
		return filterByScope(empCodes, scopes);
	}

	/**
	 * 仅自己可见
	 */
	public static boolean isSelfOnly(String functionCode) {
		final AuthorityManager authorityManager = AuthorityManager.getInstance();
		final List<DeptScope> scopes = authorityManager.getScopes(functionCode);
		// Exactly one scope is required: two scopes, even if both are the user, give false.
		if (scopes == null || scopes.size() != 1) {
			return false;
		}

		// The single scope's dept code is compared with the user's employee code, not a department
		// code.
		return TextUtils.equals(scopes.get(0).getDeptCode(), UserInfo.getUserInfo().getEmpCode());
	}

}
