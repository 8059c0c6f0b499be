/*
 * Combines a remote source and a per-user local cache into one AuthorityDataSource. Loads try the
 * remote source first. A successful result is written to the cache, which sets a per-list flag,
 * and is then passed on. A remote failure falls back to the cache only while that flag is set. The
 * flags live in this instance and start false, and clearCache resets the module-group flag.
 * Module-group saves go to the remote source first and are copied locally on success. Function
 * saves touch only the cache.
 */
package com.talnodex.authority.cache;

import android.content.Context;

import com.talnodex.authority.cache.local.LocalAuthorityDataSource;
import com.talnodex.authority.cache.remote.RemoteAuthorityDataSource;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import java.util.List;

/**
 * 权限数据仓库
 *
 */

public class AuthorityRepository implements AuthorityDataSource {

    private AuthorityDataSource remote;
    private AuthorityDataSource local;
    /**
     * True only after this instance has written a remote module-group result to the local cache;
     * it gates the offline fallback in loadModuleGroups.
     */
    private boolean moduleGroupsLoaded;
    private boolean functionsLoaded;

    public AuthorityRepository(Context context) {
        this.remote = new RemoteAuthorityDataSource();
        this.local = new LocalAuthorityDataSource(context);
        this.moduleGroupsLoaded = false;
        this.functionsLoaded = false;
    }

    /**
     * Empties the cached module groups and turns off their fallback until the next successful
     * remote load; the function list and functionsLoaded are left unchanged.
     */
    public void clearCache() {
        this.moduleGroupsLoaded = false;
        this.local.saveModuleGroups(null, null);
    }

    @Override
    public void loadModuleGroups(final DataCallback<List<ModuleAuthority>> callback) {
        remote.loadModuleGroups(new DataCallback<List<ModuleAuthority>>() {
            @Override
            public void onSuccess(List<ModuleAuthority> moduleAuthorities) {
                // The cache write comes before the caller is notified; LocalAuthorityDataSource
                // finishes it synchronously, so the flag is already set when onSuccess fires.
                local.saveModuleGroups(moduleAuthorities,
                        new SimpleCallback() {
                    @Override
                    public void onDone() {
                        moduleGroupsLoaded = true;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        moduleGroupsLoaded = false;
                    }
                });

                callback.onSuccess(moduleAuthorities);
            }

            @Override
            public void onFailure(final int code, final String message) {
                // Example: on a fresh repository the first remote load fails with -254; the flag
                // is still false, so the caller gets -254 and the cache is not read.
                if (!moduleGroupsLoaded) {
                    callback.onError(code, message);
                    return;
                }
                local.loadModuleGroups(new DataCallback<List<ModuleAuthority>>() {
                    @Override
                    public void onSuccess(List<ModuleAuthority> moduleAuthorities) {
                        callback.onSuccess(moduleAuthorities);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A cache miss reports the original remote code and message, not the local
                        // error.
                        callback.onError(code, message);
                    }
                });
            }
        });
    }

    @Override
    public void saveModuleGroups(final List<ModuleAuthority> moduleAuthorities, final SimpleCallback callback) {
        // The local copy is written only after the remote save succeeds; callback must be non-null
        // because both paths call it.
        remote.saveModuleGroups(moduleAuthorities, new SimpleCallback() {
            @Override
            public void onDone() {
                local.saveModuleGroups(moduleAuthorities, null);
                callback.onDone();
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void loadFunctions(final DataCallback<List<FunctionAuthority>> callback) {
        remote.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
            @Override
            public void onSuccess(List<FunctionAuthority> functionAuthorities) {
                // Same write-then-notify order as loadModuleGroups, driving functionsLoaded
                // instead.
                local.saveFunctions(functionAuthorities,
                        new SimpleCallback() {
                    @Override
                    public void onDone() {
                        functionsLoaded = true;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        functionsLoaded = false;
                    }
                });

                callback.onSuccess(functionAuthorities);
            }

            @Override
            public void onFailure(final int code, final String message) {
                if (!functionsLoaded) {
                    callback.onError(code, message);
                    return;
                }

                local.loadFunctions(new DataCallback<List<FunctionAuthority>>() {
                    @Override
                    public void onSuccess(List<FunctionAuthority> functionAuthorities) {
                        callback.onSuccess(functionAuthorities);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        callback.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Writes only the local cache; the remote source is not called and the given callback is never
     * invoked.
     */
    @Override
    public void saveFunctions(final List<FunctionAuthority> functionAuthorities,
                              SimpleCallback callback) {
        local.saveFunctions(functionAuthorities, null);
    }

}
