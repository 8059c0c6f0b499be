/*
 * Holds function-level permissions keyed by function code, each with per-action scopes, and
 * answers openness, scope and allowance queries for AuthorityManager. Data arrives through
 * setFunctions or, if a query comes first, through a one-time load from LocalAuthorityDataSource
 * in ensureLoaded. A read-write lock guards the map: replacements and the first load take the
 * write lock, and queries take the read lock after ensureLoaded returns. Allowance checks also ask
 * a StrategyRegistry for an AccessStrategy that judges data scopes.
 */
package com.talnodex.authority;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.authority.cache.local.LocalAuthorityDataSource;
import com.talnodex.authority.strategy.AccessStrategy;
import com.talnodex.authority.strategy.StrategyRegistry;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.ActionAuthority;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class FunctionAuthorityCache {

	/**
	 * Volatile because ensureLoaded reads it outside the lock on its first check.
	 */
	private volatile boolean loaded = false;

	/**
	 * Cleared and refilled in place by putFunctions, never replaced.
	 */
	private Map<String, FunctionAuthority> functions = new HashMap<String, FunctionAuthority>();

	private final StrategyRegistry strategyRegistry = new StrategyRegistry();
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private final LocalAuthorityDataSource dataAuthStore;

	public FunctionAuthorityCache() {
		this.dataAuthStore = new LocalAuthorityDataSource(SOSApplication.getAppContext());
	}

	/**
	 * Sets loaded even for a null or empty list, so ensureLoaded never loads over data set here.
	 */
	public void setFunctions(final List<FunctionAuthority> functions) {
		try {
			this.lock.writeLock().lock();
			putFunctions(functions);
			loaded = true;
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	private void putFunctions(final List<FunctionAuthority> functions) {
		// Clearing first means null or empty input leaves an empty map; entries with a null or
		// empty code are dropped, and for a repeated code the later entry wins.
		this.functions.clear();
		if (CollectionUtils.isEmpty(functions)) {
			return;
		}

		for (FunctionAuthority function : functions) {
			if (function == null) {
				continue;
			}

			final String functionCode = function.getFunctionCode();
			if (!TextUtils.isEmpty(functionCode)) {
				this.functions.put(functionCode, function);
			}
		}
	}

	/**
	 * Double-checked under the write lock. loaded becomes true once loadFromServer returns,
	 * whether or not onSuccess has run by then; on failure the map keeps its contents and no
	 * further load is tried.
	 */
	private void ensureLoaded() {
		if (!loaded) {
			lock.writeLock().lock();

			try {
				// double check
				if (!loaded) {
					loadFromServer();
					loaded = true;
				}
			} finally {
				lock.writeLock().unlock();
			}
		}
	}

	/**
	 * onSuccess replaces the map through putFunctions; onFailure leaves it untouched.
	 */
	private void loadFromServer() {
		this.dataAuthStore.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
			@Override
			public void onSuccess(List<FunctionAuthority> functionAuthorities) {
				putFunctions(functionAuthorities);
			}

			@Override
			public void onFailure(int code, String message) {

			}
		});
	}

	/**
	 * 判断可见范围是否不为空且全部是自己。
	 * @param functionCode 功能码
	 * @return 如果范围不为空且全部是自己，返回true，否则返回false。
	 */
	public boolean hasScopeOutsideSelf(String functionCode) {
		// Example: with employee code "E5", scopes ["E5"] give true, ["E5", "D2"] give false, and
		// an empty list gives false. The empty employee code check runs only when scopes exist.
		if (!FunctionAuthority.isFunctionCode(functionCode)) {
			throw new IllegalArgumentException("unknown code");
		}
		ensureLoaded();

		try {
			this.lock.readLock().lock();
			final List<DeptScope> scopes = queryScopes(functionCode, null);
			if (CollectionUtils.isEmpty(scopes)) {
				return false;
			}
			final String empCode = UserInfo.getUserInfo().getEmpCode();
			if (TextUtils.isEmpty(empCode)) {
				throw new IllegalStateException("empCode in userInfo can not be empty !");
			}
			// 范围不为空但全部是自己
			for (DeptScope scope : scopes) {
				if (scope == null) {
					continue;
				}
				String deptCode = scope.getDeptCode();
				if (!empCode.equals(deptCode)) {
					return false;
				}
			}
			return true;
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/**
	 * 判断是否有全公司(包括子部门）的权限（功能级和操作级）
	 *
	 * @param functionCode 功能码
	 * @return 如果有，返回true，否则返回false。
	 */
	public boolean hasEnterpriseSubScope(String functionCode, String actionCode) {
		// True as soon as any scope is the enterprise code with sub-departments included; a null
		// action code examines function-level scopes.
		if (!FunctionAuthority.isFunctionCode(functionCode)) {
			throw new IllegalArgumentException("unknown code");
		}

		ensureLoaded();

		try {
			this.lock.readLock().lock();
			final List<DeptScope> scopes = queryScopes(functionCode, actionCode);
			if (CollectionUtils.isEmpty(scopes)) {
				return false;
			}

			final String entCode = UserInfo.getUserInfo().getEntCode();
			if (TextUtils.isEmpty(entCode)) {
				throw new IllegalStateException("empCode in userInfo can not be empty !");
			}

			for (DeptScope scope : scopes) {
				if (scope == null) {
					continue;
				}
				final String deptCode = scope.getDeptCode();
				if (!TextUtils.isEmpty(deptCode) && entCode.equals(deptCode) && scope.isIncludeSub()) {
					return true;
				}
			}

			return false;
		} finally {
			this.lock.readLock().unlock();
		}
	}

	public List<DeptScope> getScopes(String functionCode) {
		if (!FunctionAuthority.isFunctionCode(functionCode)) {
			throw new IllegalArgumentException("unknown code");
		}

		ensureLoaded();

		try {
			this.lock.readLock().lock();
			// An unknown function gives an empty list, not null; the list is wrapped as
			// unmodifiable.
			return Collections.unmodifiableList(queryScopes(functionCode, null));
		} finally {
			this.lock.readLock().unlock();
		}
	}

	public List<DeptScope> getActionScopes(String functionCode, String actionCode) {
		if (!FunctionAuthority.isFunctionCode(functionCode)) {
			throw new IllegalArgumentException("unknown function code");
		}
		// An empty action code is rejected because queryScopes would otherwise return the
		// function-level scopes.
		if (TextUtils.isEmpty(actionCode)) {
			throw new IllegalArgumentException("action code can not be empty");
		}

		ensureLoaded();

		this.lock.readLock().lock();
		try {
			return Collections.unmodifiableList(queryScopes(functionCode, actionCode));
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/**
	 * 带通讯录权限的可见范围。
	 */
	public List<DeptScope> getScopesWithContact(String functionCode) {
		if (!FunctionAuthority.isFunctionCode(functionCode)) {
			throw new IllegalArgumentException("unknown code");
		}

		ensureLoaded();

		try {
			this.lock.readLock().lock();
			// 通讯录功能范围
			final List<DeptScope> contactScopes = queryScopes("F_CONTACT", null);
			if ("F_CONTACT".equals(functionCode)) {
				return contactScopes;
			} else {
				final List<DeptScope> currScopes = queryScopes(functionCode, null);
				// 将通讯录和此功能的范围合并
				return OrgUtils.mergeAuthorities(contactScopes, currScopes);
			}
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/**
	 * Callers must hold the lock. An empty action code selects function-level scopes, otherwise
	 * that action's scopes; a missing function, action or scope list gives an empty list.
	 */
	private List<DeptScope> queryScopes(String functionCode, String actionCode) {
		final List<DeptScope> result = new ArrayList<>();
		final FunctionAuthority authority = functions.get(functionCode);
		if (authority == null) {
			return result;
		}

		if (TextUtils.isEmpty(actionCode)) {
			final List<DeptScope> scopes = authority.getScopes();
			if (CollectionUtils.isEmpty(scopes)) {
				return result;
			}
			// Safely copy it to the result list.
			result.addAll(DeptScope.cloneList(scopes));
		} else {
			final ActionAuthority action = authority.getAction(actionCode);
			if (action != null) {
				final List<DeptScope> scopes = action.getScopes();
				if (!CollectionUtils.isEmpty(scopes)) {
					result.addAll(DeptScope.cloneList(scopes));
				}
			}
		}

		return result;
	}

	/**
	 * True for null or empty input. Codes the cache does not hold are ignored, so only shared
	 * codes are compared: with the cache holding F_A, input [F_A unchanged, F_B] gives true. The
	 * first mismatch gives false. ensureLoaded is not called here.
	 */
	public boolean hasSameFunctions(List<FunctionAuthority> functions) {
    	boolean yes = true;

    	if (!CollectionUtils.isEmpty(functions)) {
    		try {
        		this.lock.readLock().lock();
        		for (FunctionAuthority function : functions) {
        			if (function == null) {
        				continue;
        			}

        			final String functionCode = function.getFunctionCode();
        			if (TextUtils.isEmpty(functionCode)) {
        				continue;
        			}

        			final FunctionAuthority another = this.functions.get(functionCode);
        			if (another != null) {
        				if (!another.isSameAuthority(function)) {
        					yes = false;
        					break;
        				}
        			}
        		}
        	} finally {
        		this.lock.readLock().unlock();
        	}
    	}

    	return yes;
    }

	/**
	 * 检查功能和操作是否开启
	 *
	 * @param functionCode 权限功能码
	 * @param actionCode 权限操作码
	 */
	public boolean isActionOpen(String functionCode, String actionCode) {
		// Checks only the open flags of function and action, with no strategy or data scope.
		if (!FunctionAuthority.isFunctionCode(functionCode)) {
			throw new IllegalArgumentException("error function code");
		}

		ensureLoaded();

		this.lock.readLock().lock();
		try {
			final FunctionAuthority function = this.functions.get(functionCode);
			if (function == null) {
				return false;
			}
			if (!function.isOpen()) {
				return false;
			}
			if (TextUtils.isEmpty(actionCode)) {
				return true;
			}
			final ActionAuthority action = function.getAction(actionCode);
			if (action == null) {
				return false;
			}
			return action.isOpen();
		} finally {
			this.lock.readLock().unlock();
		}
	}

    public boolean checkAuthority(final String functionCode, final String actionCode,
								  final Collection<String> dataOwnerCodes, final Collection<String> deptCodes) {
    	if (!FunctionAuthority.isFunctionCode(functionCode)) {
    		throw new IllegalArgumentException("error function code : " + functionCode);
    	}

    	// The strategy is looked up before ensureLoaded, so a code with no strategy is allowed
    	// without touching or loading the cache.
    	final AccessStrategy strategy = this.strategyRegistry.strategyFor(functionCode, actionCode);
    	if (strategy == null) {
    		return true;
    	}

    	ensureLoaded();

    	try {
    		this.lock.readLock().lock();
    		final FunctionAuthority function = this.functions.get(functionCode);
    		if (function == null) {
    			return false;
    		}
    		if (!function.isOpen()) {
    			return false;
    		}
    		// With no action code, an open function is enough.
    		if (TextUtils.isEmpty(actionCode)) {
    			return true;
    		}

    		final ActionAuthority action = function.getAction(actionCode);
    		if (action == null) {
    			return false;
    		}
    		if (!action.isOpen()) {
    			return false;
    		}
    		// An open action without data authority needs no scope matching.
    		if (!action.hasDataAuth()){
				return true;
			}
			// The strategy receives the action's own scope list and include-self flag plus the
			// caller's owner and dept codes, which are null when the caller had none.
			return strategy.matches(functionCode, actionCode, action.getScopes(), action.isIncludeSelf(), dataOwnerCodes, deptCodes);
		} finally {
			this.lock.readLock().unlock();
		}
	}

	/**
	 * 检验action key
	 *
	 * @param functionCode 权限功能码
	 * @param actionCode 权限操作码
     */
	public boolean isActionEnabled(String functionCode, String actionCode) {
		// Same sequence of checks as isActionOpen; AuthorityManager.isOpen reaches this one.
		if (!FunctionAuthority.isFunctionCode(functionCode)) {
			throw new IllegalArgumentException("error function code : " + functionCode);
		}
		ensureLoaded();

		try {
			this.lock.readLock().lock();
			final FunctionAuthority function = this.functions.get(functionCode);
			if (function == null) {
				return false;
			}
			if (!function.isOpen()) {
				return false;
			}
			if (TextUtils.isEmpty(actionCode)) {
				return true;
			}

			final ActionAuthority action = function.getAction(actionCode);
			if (action == null) {
				return false;
			}
			return action.isOpen();
		} finally {
			this.lock.readLock().unlock();
		}
	}

}
