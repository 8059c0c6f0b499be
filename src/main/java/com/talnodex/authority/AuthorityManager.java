/*
 * Acts as the per-user entry point for permission checks: a lazily built singleton owns one module
 * cache and one function cache, gets data through updateModules and updateFunctions, and answers
 * visibility, scope and allowance queries by handing them to those caches. Codes are routed by
 * kind: module codes go to ModuleAuthorityCache, function codes go to FunctionAuthorityCache, and
 * any other code raises IllegalArgumentException. The singleton is rebuilt whenever the logged-in
 * uid changes, and the new instance starts with empty caches instead of the previous user's data.
 */
package com.talnodex.authority;

import android.text.TextUtils;
import android.view.View;

import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.AuthorityChecker;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.Module;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AuthorityManager implements AuthorityChecker {

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile AuthorityManager instance = null;

	/**
	 * Read once, when the instance is built; isCurrentUser compares the live uid against it to
	 * detect a user switch.
	 */
	private final String uid = UserInfo.getUserInfo().getUid();
	private final ModuleAuthorityCache moduleCache = new ModuleAuthorityCache();
   	private final FunctionAuthorityCache functionCache = new FunctionAuthorityCache();

	public static AuthorityManager getInstance() {
		// Rebuilds when no instance exists or the uid has changed. The new instance has empty
		// caches, so module data must be supplied again through updateModules, while the function
		// cache loads from local storage on its first query. When instance is null the ||
		// short-circuits and isCurrentUser is not called.
		if (instance == null || !instance.isCurrentUser()) {
			synchronized (AuthorityManager.class) {
				// Checked again under the class lock so that two threads passing the first test
				// together create only one instance.
				if (instance == null || !instance.isCurrentUser()) {
					instance = new AuthorityManager();
				}
			}
		}

		return instance;
	}

	private AuthorityManager() {
	}

	/**
	 * Throws IllegalStateException when no uid is set, so a call to getInstance while an instance
	 * already exists fails until a user is logged in.
	 */
	private boolean isCurrentUser() {
		final String uid = UserInfo.getUserInfo().getUid();
		if (TextUtils.isEmpty(uid)) {
			throw new IllegalStateException("user uid can not be empty !");
		}
		return uid.equals(this.uid);
	}

    /**
     * Replaces the whole module map rather than merging into it.
     */
    public void updateModules(List<ModuleAuthority> modules) {
    	this.moduleCache.setModules(modules);
    }

    /**
     * Replaces the function map and marks it loaded, so later queries skip the one-time local
     * load.
     */
    public void updateFunctions(List<FunctionAuthority> functions) {
    	this.functionCache.setFunctions(functions);
    }

	/**
	 * 当权限控制失败时，将view的visibility设置为{@link View.GONE}。
	 * <p/>
	 * 相当于调用 {@link #applyViewVisibility(String code, View view, int invisibleStyle)}，
	 * 并将invisibleStyle设置为{@link View.GONE}
	 *
	 * @param code 功能权限对应的功能码
	 * @param view 被权限控制的view
	 */
	public void setViewVisibility(String code, View view) {
		applyViewVisibility(code, view, View.GONE);
	}

	/**
	 * 用功能权限控制view的visibility显示。
	 *
	 * @param code 功能码
	 * @param view 被权限控制的view
	 * @param invisibleStyle 当权限控制失败时，应用在view上的visibility，只能被设置为{@link View.INVISIBLE}或者{@link View.GONE}。
	 */
	public void applyViewVisibility(String code, View view, int invisibleStyle) {
		// No action code is passed, so for a function code the answer depends only on the
		// registered strategy and on whether the function is open; module codes depend only on
		// module enablement.
		if (isAllowed(code)) {
			view.setVisibility(View.VISIBLE);
		} else {
			// Any invisibleStyle other than INVISIBLE or VISIBLE falls through to GONE; passing
			// VISIBLE leaves the view visible even when permission is denied.
			if (invisibleStyle == View.INVISIBLE) {
				view.setVisibility(View.INVISIBLE);
			} else if (invisibleStyle == View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

    public boolean hasSameModules(List<ModuleAuthority> modules) {
    	return this.moduleCache.hasSameModules(modules);
    }

    public boolean hasSameFunctions(List<FunctionAuthority> functions) {
    	return this.functionCache.hasSameFunctions(functions);
    }

	/**
	 * True only when the function-level scope list is non-empty and every non-null scope's dept
	 * code equals the user's employee code.
	 */
	public boolean hasScopeOutsideSelf(String functionCode) {
		return this.functionCache.hasScopeOutsideSelf(functionCode);
	}

	/**
	 * 是否只给了企业粒度（功能级或者操作级）
	 * @param functionCode 权限功能码
	 */
	public boolean hasEnterpriseScope(String functionCode) {
		// A null action code makes the cache examine the function-level scopes.
		return functionCache.hasEnterpriseSubScope(functionCode, null);
	}

	public List<DeptScope> getScopes(String functionCode) {
		return this.functionCache.getScopes(functionCode);
	}

	public List<DeptScope> getActionScopes(String functionCode, String actionCode) {
		return this.functionCache.getActionScopes(functionCode, actionCode);
	}

	public List<DeptScope> getScopesWithContact(String functionCode) {
		return this.functionCache.getScopesWithContact(functionCode);
	}

	/**
	 * 检查功能和操作是否开启
	 *
	 * @param functionCode 权限功能码
	 * @param actionCode 权限操作码
     */
	public boolean isActionEnabled(String functionCode, String actionCode) {
		return functionCache.isActionOpen(functionCode, actionCode);
	}

	public boolean isActionAllowed(String functionCode, String actionCode) {
    	return check(functionCode, actionCode, (Collection<String>) null, (Collection<String>) null);
    }

    public boolean isAllowed(String functionCode) {
    	// With no action code, checkAuthority returns as soon as the function is found open, so no
    	// data scope is consulted.
    	return check(functionCode, null, (Collection<String>) null, (Collection<String>) null);
    }

	public boolean isAllowedForOwner(String functionCode, String actionCode, String dataOwnerCode) {
		final List<String> dataOwnerCodes;
		// An empty or null owner code becomes a null collection, not a one-element list holding an
		// empty string.
		if (!TextUtils.isEmpty(dataOwnerCode)) {
			dataOwnerCodes = new ArrayList<>();
			dataOwnerCodes.add(dataOwnerCode);
		} else {
			dataOwnerCodes = null;
		}

		return check(functionCode, actionCode, dataOwnerCodes, (Collection<String>) null);
	}

    public boolean isAllowedForOwners(String functionCode, String actionCode, Collection<String> dataOwnerCodes){
    	return check(functionCode, actionCode, dataOwnerCodes, (Collection<String>)null);
    }

	public boolean isAllowedForOwnerAndDept(String functionCode, String actionCode, String dataOwnerCode, String deptCode) {
		final List<String> dataOwnerCodes;
		if (!TextUtils.isEmpty(dataOwnerCode)) {
			dataOwnerCodes = new ArrayList<>();
			dataOwnerCodes.add(dataOwnerCode);
		} else {
			dataOwnerCodes = null;
		}

		final List<String> deptCodes;
		// The dept code follows the same rule as the owner code: empty becomes null.
		if (!TextUtils.isEmpty(deptCode)) {
			deptCodes = new ArrayList<>();
			deptCodes.add(deptCode);
		} else {
			deptCodes = null;
		}

		return check(functionCode, actionCode, dataOwnerCodes, deptCodes);
	}

	public boolean isAllowedForOwnersAndDept(String functionCode, String actionCode, String dataOwnerCode,
											 Collection<String> deptCodes){
		final List<String> dataOwnerCodes;
		if (!TextUtils.isEmpty(dataOwnerCode)) {
			dataOwnerCodes = new ArrayList<>();
			dataOwnerCodes.add(dataOwnerCode);
		} else {
			dataOwnerCodes = null;
		}

		return check(functionCode, actionCode, dataOwnerCodes, deptCodes);
	}

    /**
     * The module test comes first, so a code that both isModuleCode and isFunctionCode accept is
     * treated as a module. For function codes a missing strategy makes the result true before the
     * function map is consulted.
     */
    @Override
    public boolean check(String functionCode, String actionCode, Collection<String> dataOwnerCodes,
                         Collection<String> deptCodes) {
    	final boolean allowed;

    	if (Module.isModuleCode(functionCode)) {
			allowed = this.moduleCache.isModuleEnabled(functionCode);
    	} else if (FunctionAuthority.isFunctionCode(functionCode)) {
			allowed = this.functionCache.checkAuthority(functionCode, actionCode, dataOwnerCodes, deptCodes);
    	} else {
    		throw new IllegalArgumentException("unknown code");
    	}

    	return allowed;
    }

	@Override
	public boolean isOpen(String functionCode, String actionCode) {
		final boolean enabled;
		if (Module.isModuleCode(functionCode)) {
			enabled = this.moduleCache.isModuleEnabled(functionCode);
		} else if (FunctionAuthority.isFunctionCode(functionCode)) {
			enabled = this.functionCache.isActionEnabled(functionCode, actionCode);
		} else {
			throw new IllegalArgumentException("unknown code");
		}
		return enabled;
	}
}
