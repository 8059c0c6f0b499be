/*
 * Flattens the module lists inside ModuleAuthority entries into one map keyed by module code and
 * answers whether a module is enabled. Unknown or unloaded modules count as enabled, except
 * "M_PSI", which counts as disabled only when some modules are loaded. A read-write lock separates
 * setModules from the readers.
 */
package com.talnodex.authority;

import android.text.TextUtils;

import com.talnodex.lib.authority.data.entity.Module;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ModuleAuthorityCache {

	private Map<String, Module> modules = new HashMap<String, Module>();

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public void setModules(List<ModuleAuthority> modules) {
		try {
			this.lock.writeLock().lock();
			// Clearing first means null or empty input leaves an empty map; null modules and empty
			// codes are skipped, and for a repeated code the later module wins.
			this.modules.clear();
			if (CollectionUtils.isEmpty(modules)) {
				return;
			}
			for (ModuleAuthority module : modules) {
				if (module == null) {
					continue;
				}
				List<Module> moduleList = module.getModules();
				if (CollectionUtils.isEmpty(moduleList)) {
					continue;
				}
				for (Module m : moduleList) {
					if (m == null) {
						continue;
					}

					final String moduleCode = m.getModuleCode();
					if (!TextUtils.isEmpty(moduleCode)) {
						this.modules.put(moduleCode, m);
					}
				}
			}
		} finally {
			this.lock.writeLock().unlock();
		}
	}

	public boolean isModuleEnabled(final String moduleCode) {
		if (TextUtils.isEmpty(moduleCode)) {
			// An empty code is treated as enabled without taking the lock.
			return true;
		}
		try {
			this.lock.readLock().lock();

			Preconditions.checkNotNull(modules);

			// With nothing loaded every module counts as enabled, "M_PSI" included.
			if (modules.isEmpty()) {
				return true;
			}

			final Module module = modules.get(moduleCode);
			if (module == null) {
				// A loaded map without this code means enabled, except "M_PSI", which is then
				// disabled.
				return !("M_PSI".equals(moduleCode));
			} else {
				return module.isEnable();
			}

		} finally {
			this.lock.readLock().unlock();
		}
	}

	public boolean hasSameModules(final List<ModuleAuthority> modules) {
    	boolean yes = true;

    	// Null or empty input gives false, unlike FunctionAuthorityCache.hasSameFunctions, which
    	// gives true.
    	if (!CollectionUtils.isEmpty(modules)) {
    		// 平铺列表中所有的module
    	    final List<Module> tempList = new ArrayList<Module>();
    	    for (ModuleAuthority module : modules) {
    	        if (module == null) {
    	            continue;
    	        }

    	        final List<Module> list = module.getModules();
    	        if (CollectionUtils.isEmpty(list)) {
    	            continue;
    	        }

    	        tempList.addAll(list);
    	    }
    		try {
        		this.lock.readLock().lock();
        		for (Module another : tempList) {
        			if (another == null) {
        				continue;
        			}

        			final Module module = this.modules.get(another.getModuleCode());
        			// A code the cache lacks is ignored unless it is "M_PSI"; an input holding
        			// "M_PSI" that the cache does not hold gives false, and so does the first
        			// changed module.
        			if (module == null) {
        				if (TextUtils.equals(another.getModuleCode(), "M_PSI")) {
							yes = false;
							break;
						}
        			} else if (!another.isSameAuthority(module)){
        				yes = false;
        				break;
        			}
        		}
        	} finally {
        		this.lock.readLock().unlock();
        	}
    	} else {
    		yes = false;
    	}

    	return yes;
    }

}
