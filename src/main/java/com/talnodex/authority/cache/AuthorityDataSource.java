/*
 * Declares the shared contract of the remote and local authority sources: load or save the
 * module-group list and the function-authority list, with every result or failure delivered
 * through a callback instead of a return value.
 */
package com.talnodex.authority.cache;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import java.util.List;

public interface AuthorityDataSource {

    void loadModuleGroups(DataCallback<List<ModuleAuthority>> callback);

    void saveModuleGroups(List<ModuleAuthority> moduleAuthorityList,
                          SimpleCallback callback);

    void loadFunctions(DataCallback<List<FunctionAuthority>> callback);

    void saveFunctions(List<FunctionAuthority> functionAuthorityList,
                       SimpleCallback callback);

}
