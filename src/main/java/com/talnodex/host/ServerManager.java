/*
 * Resolves base URLs for each product line and API type, combining the user's environment
 * settings, a server list and built-in tables. A single shared instance holds the server list in a
 * map keyed by server type, guarded by a read-write lock: updates and the first load take the
 * write lock, lookups the read lock. getServerUrl tries the environment-selected URL unless tenant
 * mode is on, then the cached server list, then the built-in default.
 */
package com.talnodex.host;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.host.env.AccountMode;
import com.talnodex.host.env.HostType;
import com.talnodex.host.env.ProductLine;
import com.talnodex.host.setting.HostSettingStore;
import com.talnodex.util.DebugUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressLint("UseSparseArrays")
public class ServerManager {

    private static volatile ServerManager instance = null;
    private Map<Integer, HostEntry> serverMap = null;
    private boolean serverListLoaded = false;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final CompositeTenantRouter serverLoader;

    private ServerManager() {
        serverMap = new HashMap<>();
        serverLoader = new CompositeTenantRouter(SOSApplication.getAppContext());
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static ServerManager getInstance() {
        if (instance == null) {
            synchronized (ServerManager.class) {
                if (instance == null) {
                    instance = new ServerManager();
                }
            }
        }
        return instance;
    }

    public void updateServers(List<HostEntry> servers) {
        lock.writeLock().lock();
        try {
            // cacheServers throws on a null list before anything is persisted, and the finally
            // block still releases the lock.
            cacheServers(servers);
            persistServers(servers);
            // Marking the list loaded here means later lookups use these servers and never load
            // from the network.
            serverListLoaded = true;
        } finally {
            lock.writeLock().unlock();
        }
    }

    private static final String[] tenancyUrls = new String[]
            {
                    "https://tenant-dev.example/tenancy/",
                    "https://tenant.example/tenancy/",
                    "https://tenant.example/tenancy/"
            };

    /**
     * Indexed as [product line][host type][environment]: two product lines, two host types and
     * five environment entries each, read by getDefaultUrl.
     */
    private static final String[][][] apiUrls = new String[][][]
            {
                    {
                            {
                                    "https://testmm.example/",
                                    "https://premm.example/",
                                    "https://mm.example/",
                                    "https://mmdemo.example/",
                                    ""
                            },
                            {
                                    "https://testmm.example/h5mobile/",
                                    "https://premm.example/h5mobile/",
                                    "https://gg.example/h5mobile/",
                                    "https://mmdemo.example/h5mobile/",
                                    ""
                            }
                    },
                    {
                            {
                                    "http://203.0.113.10:9999/",
                                    "https://precrm.example/",
                                    "https://crm.example/",
                                    "https://crmdemo.example/",
                                    ""
                            },
                            {
                                    "http://203.0.113.10:9999/h5mobile/",
                                    "https://precrm.example/h5mobile/",
                                    "https://crmgg.example/h5mobile/",
                                    "https://crmdemo.example/h5mobile/",
                                    ""
                            }
                    }
            };

    public String getTenancyUrl() {
        // The setting "tenancy.host" points the tenant centre at another host (a test's own server).
        return System.getProperty("tenancy.host", tenancyUrls[HostSettingStore.getInstance().getTenantEnv().getIndex()]);
    }

    public String getTenancyUrlByEnv(AccountMode env) {
        int envId = env.getIndex();
        // Indexes outside 0 to 2 fall back to the third entry; index 4, for example, returns
        // tenancyUrls[2].
        if (0 <= envId && envId < tenancyUrls.length) {
            return tenancyUrls[envId];
        } else {
            return tenancyUrls[2];
        }
    }

    public boolean isPreEnv() {
        return HostSettingStore.getInstance().getTenantEnv() == AccountMode.PRE;
    }

    public boolean isCustomEnabled() {
        return HostSettingStore.getInstance().isImAccountEnabled();
    }

    public boolean isOfflineMode() {
        return HostSettingStore.getInstance().isTenantEnabled();
    }

    private void cacheServers(List<HostEntry> servers) {
        if (servers == null) {
            throw new IllegalArgumentException("server list can not be null");
        }
        // The map is replaced, not merged: entries missing from the new list disappear, null
        // entries are skipped, and a later entry with the same server type overwrites an earlier
        // one.
        serverMap.clear();
        for (HostEntry access : servers) {
            if (access != null) {
                serverMap.put(access.getServerType(), access);
            }
        }
    }

    private void persistServers(List<HostEntry> servers) {
        // Passes null as the callback, so the result of saving is not observed here.
        serverLoader.saveTenantServers(servers, null);
    }

    public String getServerUrl(ProductLine appType, HostType apiType) {
        AccountMode envType;
        // The environment is read before the null checks, so a null apiType reads the plugin
        // environment even though apiType then defaults to SERVER.
        if (apiType == HostType.SERVER) {
            envType = HostSettingStore.getInstance().getServerEnv();
        } else {
            envType = HostSettingStore.getInstance().getPluginEnv();
        }
        if (appType == null) {
            DebugUtil.logException(new IllegalArgumentException("appType can not be null"));
            appType = ProductLine.HQT;
        }
        if (apiType == null) {
            DebugUtil.logException(new IllegalArgumentException("apiType can not be null"));
            apiType = HostType.SERVER;
        }
        if (envType == null) {
            DebugUtil.logException(new IllegalArgumentException("envType can not be null"));
            envType = AccountMode.OFFICIAL;
        }

        String result = null;
        // 客户端自己可以选择测试、预发布、正式环境
        if (!HostSettingStore.getInstance().isTenantEnabled()) {
            result = getUrlForEnv(appType, apiType, envType);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so a custom setting left blank
        // also falls through to the server list.
        if (TextUtils.isEmpty(result)) {
            // 优先使用服务器列表中的地址，否则使用默认地址
            ensureServersLoaded();
            lock.readLock().lock();
            try {
                // Looks up by the key HostEntry.getServerType derives from appType and apiType;
                // the environment plays no part in this lookup.
                int serverType = HostEntry.getServerType(appType, apiType);
                HostEntry server = serverMap.get(serverType);
                if (server != null) {
                    result = server.getUrl();
                }
            } finally {
                lock.readLock().unlock();
            }
            if (TextUtils.isEmpty(result)) {
                // The built-in table is the last resort and depends on envType, which was
                // defaulted to OFFICIAL if it was null.
                result = getDefaultUrl(appType, apiType, envType);
            }
        }
        return result;
    }

    public String getDefaultUrl(ProductLine appType, HostType apiType, AccountMode envType) {
        // Each index must fall inside the table, otherwise ArrayIndexOutOfBoundsException is
        // thrown; indexes 1, 0, 2, for example, pick the third environment entry of the second
        // product line's first host type row.
        return apiUrls[appType.getIndex()][apiType.getIndex()][envType.getIndex()];
    }

    private void ensureServersLoaded() {
        // The first check avoids the write lock once loading has happened; the second, under the
        // lock, keeps concurrent first callers from each starting a load.
        if (!serverListLoaded) { // double check, for config first loaded
            lock.writeLock().lock();
            try {
                if (!serverListLoaded) {
                    loadServersFromNetwork();
                    // The flag is set as soon as loadServersFromNetwork returns, whatever the
                    // outcome, and onFailure does nothing, so a failed load is not retried by
                    // later calls.
                    serverListLoaded = true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    private void loadServersFromNetwork() {
        serverLoader.loadTenantServers(new DataCallback<List<HostEntry>>() {

            @Override
            public void onSuccess(List<HostEntry> data) {
                // On success the map is refilled from the loaded list; a null list makes
                // cacheServers throw.
                cacheServers(data);
            }

            @Override
            public void onFailure(int errorResId, String failText) {
            }
        });
    }

    public String getUrlForEnv(ProductLine orignType, HostType apiType, AccountMode envType) {
        // CUSTOM returns the user-entered server or plugin address from the settings store instead
        // of a table entry.
        if (envType == AccountMode.CUSTOM) {
            return (apiType == HostType.SERVER) ? HostSettingStore.getInstance().getCustomServer()
                    : HostSettingStore.getInstance().getCustomPlugin();
        } else {
            return getDefaultUrl(orignType, apiType, envType);
        }
    }

}
