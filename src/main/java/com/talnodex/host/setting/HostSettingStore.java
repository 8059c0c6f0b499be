/*
 * Process-wide singleton that keeps the host settings in memory and in a private SharedPreferences
 * file named host_setting. The first getter call loads all seven values from the preferences, with
 * defaults for missing keys. Getters read under the read lock; save takes the write lock, replaces
 * the in-memory values and writes them with apply. After a save, loaded is true, so later getters
 * return the saved values without reading the preferences again.
 */
package com.talnodex.host.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;
import com.talnodex.host.env.AccountMode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HostSettingStore {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static HostSettingStore instance = null;

    private boolean tenantEnabled;
    private boolean imAccountEnabled;
    private AccountMode tenantEnv;
    private AccountMode serverEnv;
    private String customServer;
    private AccountMode pluginEnv;
    private String customPlugin;

    /**
     * Guards the seven setting fields: getters take the read lock, while save and the first load
     * take the write lock.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set to true after the first load or any save; while false, each getter triggers a load from
     * the preferences.
     */
    private boolean loaded = false;
    private final SharedPreferences prefs;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the locked check stops two threads from both creating one.
     */
    public static HostSettingStore getInstance() {
        if (instance == null) {
            synchronized (HostSettingStore.class) {
                if (instance == null) {
                    instance = new HostSettingStore();
                }
            }
        }
        return instance;
    }

    private HostSettingStore() {
        // Requires SOSApplication's context to be available when the store is first requested.
        prefs = SOSApplication.getAppContext().getSharedPreferences("host_setting", Context.MODE_PRIVATE);
    }

    /**
     * Each getter first makes sure the values are loaded, then reads one field under the read
     * lock.
     */
    public boolean isTenantEnabled() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return tenantEnabled;
        } finally {
            lock.readLock().unlock();
        }

    }

    public boolean isImAccountEnabled() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return imAccountEnabled;
        } finally {
            lock.readLock().unlock();
        }
    }

    public AccountMode getTenantEnv() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return tenantEnv;
        } finally {
            lock.readLock().unlock();
        }
    }

    public AccountMode getServerEnv() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return serverEnv;
        } finally {
            lock.readLock().unlock();
        }
    }

    public String getCustomServer() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return customServer;
        } finally {
            lock.readLock().unlock();
        }
    }

    public AccountMode getPluginEnv() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return pluginEnv;
        } finally {
            lock.readLock().unlock();
        }
    }

    public String getCustomPlugin() {
        ensureLoaded();
        lock.readLock().lock();
        try {
            return customPlugin;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Holds the write lock across the memory update and the preference write, so no getter sees a
     * half-updated set of values.
     */
    public void save(boolean tenantEnabled, boolean imAccountEnabled,
                     AccountMode tenantEnv,
                     AccountMode serverEnv, String customServer,
                     AccountMode pluginEnv, String customPlugin) {
        lock.writeLock().lock();
        try {
            updateFields(tenantEnabled, imAccountEnabled,
                    tenantEnv,
                    serverEnv, customServer,
                    pluginEnv, customPlugin);
            persistPrefs(tenantEnabled, imAccountEnabled,
                    tenantEnv,
                    serverEnv, customServer,
                    pluginEnv, customPlugin);
            // Marks the store as loaded so a later getter does not reload the preferences over the
            // values just saved.
            loaded = true;
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Calls name() on each env, so all three AccountMode arguments must be non-null; apply writes
     * to disk asynchronously.
     */
    private void persistPrefs(boolean tenantEnabled, boolean imAccountEnabled,
                              AccountMode tenantEnv,
                              AccountMode serverEnv, String customServer,
                              AccountMode pluginEnv, String customPlugin
    ) {
        prefs.edit()
                .putBoolean("is_tenant_enable", tenantEnabled)
                .putBoolean("use_im_official_account", imAccountEnabled)
                .putString("tenant_env_type", tenantEnv.name())
                .putString("server_env_type", serverEnv.name())
                .putString("custom_server_host", customServer)
                .putString("plugin_env_type", pluginEnv.name())
                .putString("custom_plugin_host", customPlugin)
                .apply();
    }

    private void updateFields(boolean tenantEnabled, boolean imAccountEnabled,
                              AccountMode tenantEnv,
                              AccountMode serverEnv, String customServer,
                              AccountMode pluginEnv, String customPlugin) {
        this.tenantEnabled = tenantEnabled;
        this.imAccountEnabled = imAccountEnabled;
        this.tenantEnv = tenantEnv;
        this.serverEnv = serverEnv;
        this.customServer = customServer;
        this.pluginEnv = pluginEnv;
        this.customPlugin = customPlugin;
    }

    // Reads the stored settings from the preferences on first access.
    private void ensureLoaded() {
        // Only the first call with loaded false takes the write lock; later calls skip straight to
        // the getter's read.
        if (!loaded) {
            lock.writeLock().lock();
            try {
                loadFromPrefs();
                loaded = true;
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Defaults for missing keys: tenant and IM both true, each env AccountMode.DEFAULT, both
     * custom hosts empty; a stored env name that is not an AccountMode constant makes valueOf
     * throw IllegalArgumentException.
     */
    private void loadFromPrefs() {
        updateFields(prefs.getBoolean("is_tenant_enable", true),
                prefs.getBoolean("use_im_official_account", true),
                AccountMode.valueOf(prefs.getString("tenant_env_type", AccountMode.DEFAULT.name())),
                AccountMode.valueOf(prefs.getString("server_env_type", AccountMode.DEFAULT.name())), prefs.getString("custom_server_host", ""),
                AccountMode.valueOf(prefs.getString("plugin_env_type", AccountMode.DEFAULT.name())), prefs.getString("custom_plugin_host", "")
        );
    }

}
