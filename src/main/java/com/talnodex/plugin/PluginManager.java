/*
 * Acts as the app-wide registry for web plugins and serves their content to the in-app browser. A
 * lazily created singleton loads plugin records from the local database, keeps them in the shared
 * `plugins` list and keeps a 4 MiB byte-counted LRU cache of file bodies keyed by URL. Server
 * messages from `checkPluginList` or `handlePluginChange` drive installs, upgrades and uninstalls,
 * which download each plugin's tar file, persist the record and post EventBus events.
 * `interceptRequest` answers web requests from local files, plugin caches or the bundled tar
 * asset, and the static `open*` helpers and `PluginLauncher` start `PluginActivity` with intent
 * extras.
 */
package com.talnodex.plugin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.DataCenter.remind.NotificationSender;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.DeviceUtils;
import com.talnodex.localdb.PlugRecordHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.jsaction.ThumbnailHandler;
import com.talnodex.plugin.params.Campaign;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FileUtils2;
import com.hyphenate.util.FileUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Log tag, and the lazily created shared instance read and written only inside the
     * synchronized `getInstance` and `release`.
     */
    private static final String TAG = PluginManager.class.getSimpleName();
    private static PluginManager instance;
    /**
     * Epoch milliseconds of the last plugin-list request, or -1 when the next `checkPluginList`
     * must query the server regardless of elapsed time.
     */
    private static long lastCheckTime = -1;

    /**
     * 全局插件缓存: key=url, value=url对应的字节数组
     */
    private LruCache<String, CacheEntry> cache;
    /**
     * Shared list of known plugins; every read or change in this class locks on the list itself,
     * so outside code touching it should do the same.
     */
    public List<PluginApp> plugins;
    private AsyncHttpClient httpClient;
    private Context context;
    /**
     * Read once in the constructor and sent as `deviceId` in download parameters, so a new user is
     * seen only after `release` and a fresh `getInstance`.
     */
    private String userId;
    /**
     * App version name sent with each download; it stays null if the package lookup fails.
     */
    private String versionName;

    private PluginManager() {
        plugins = new ArrayList<>();
        // The limit is measured in bytes, because `sizeOf` returns each entry's data length: 4 *
        // 1024 * 1024 = 4194304 bytes, after which least recently used URLs are evicted.
        cache = new LruCache<String, CacheEntry>(4 * 1024 * 1024) {

            @Override
            protected int sizeOf(String key, CacheEntry value) {
                return sizeOfEntry(key, value);
            }

            protected int sizeOfEntry(String key, CacheEntry value) {
                return value.data.length;
            }

        };
        // Seed the in-memory list from the stored plugin records before anything else can look up
        // or install plugins.
        PlugRecordHandler handler = new PlugRecordHandler(SOSApplication.getAppContext());
        plugins.addAll(handler.getAllPlugs());
        httpClient = SOSApplication.getInstance().getHttpClient();
        context = SOSApplication.getAppContext();
        userId = UserInfo.getUserInfo().getUid();
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = 0;
        PackageInfo pi = null;
        // A lookup failure is only logged, so construction still succeeds and `versionName` stays
        // null.
        try {
            pi = pm.getPackageInfo(packageName, flags);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插件缓存开关, 默认总是开启的
     */
    public boolean isEnabled() {
        // Hard-wired to true, so `interceptRequest` always attempts the plugin-cache lookup.
        return true;
    }

    /**
     * 从全局插件缓存中读取文件, 如果不存在则返回NULL
     */
    public byte[] getFromCache(String url) {
        // An empty or null URL skips the lookup and yields null, exactly like a cache miss.
        byte[] result = null;
        if (!TextUtils.isEmpty(url)) {
            CacheEntry entry = cache.get(url);
            Logs.verbose(TAG, "get url from global cache , url=" + url + ",  " + (entry == null ? "failed" : "success"));
            result = entry == null ? null : entry.data;
        }
        return result;
    }

    /**
     * 将文件加入全局插件缓存中
     *
     * @param url      文件对应的URL
     * @param pluginId 插件ID
     * @param data     文件字节数据
     */
    public void putToCache(String url, int pluginId, byte[] data) {
        // Empty URLs are silently ignored; an existing entry for the same URL is replaced and its
        // size is recounted by the LRU.
        if (!TextUtils.isEmpty(url)) {
            cache.put(url, new CacheEntry(pluginId, url, data));
            Logs.verbose(TAG, "add file to global cache=" + url);
        }
    }

    /**
     * 移除指定插件的缓存
     */
    public void removeCacheByPluginId(int pluginId) {
        // Keys are gathered from a snapshot first and removed afterwards, so the live cache is
        // never changed while it is being iterated.
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, CacheEntry> entry : cache.snapshot().entrySet()) {
            if (entry.getValue().pluginId == pluginId) {
                urls.add(entry.getKey());
            }
        }
        for (String url : urls) {
            cache.remove(url);
        }
    }

    /**
     * The instance is created on first use; synchronization keeps concurrent callers from building
     * two managers.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Drops every cache and the instance, and forgets the last check time, so the next
     * `getInstance` reloads records and the user id and the next list check goes to the server.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.clearCache2();
            instance = null;
        }
        lastCheckTime = -1;
    }

    /**
     * True only for a non-empty http or https URL (scheme matched case-insensitively) with a
     * parsed host; when `isIncludeCondition` is false a URL containing "?" is rejected as well.
     */
    public boolean isValidUrl(String url, boolean isIncludeCondition) {
        return !TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) && (isIncludeCondition || (!isIncludeCondition && !url.contains("?"))) && !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    private PluginRoute findPluginForUrl(String url) {
        PluginRoute result = null;
        if (isValidUrl(url, true)) {
            // 去掉URL中的查询参数
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            // URLs ending in "/" are never routed, and the prefix must differ from the URL, so a
            // route always carries a non-empty path.
            if (!url.endsWith("/") && isValidUrl(url, false)) {
                synchronized (plugins) {
                    for (PluginApp plugin : plugins) {
                        String urlpre = plugin.getUrlpre();
                        // Plugins whose prefix is empty, not http(s), or carries a query are
                        // skipped; `installPlugin` normalizes valid prefixes to end with "/".
                        if (isValidUrl(urlpre, false)) {
                            if (!urlpre.equalsIgnoreCase(url) && url.toLowerCase().startsWith(urlpre.toLowerCase())) {
                                String path = url.substring(urlpre.length());
                                result = new PluginRoute(plugin, path);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Tries three local sources in order: the image-preview scheme, the matching plugin's cache,
     * then bundled `talnodexRegular` resources. A null return means none of them produced a
     * stream.
     */
    public WebResourceResponse interceptRequest(String url) {
        InputStream inputStream = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // 本地图片预览请求
        if ((url.startsWith("http://app/imagePreview?filePath=") || url.startsWith("https://app/imagePreview?filePath=")) && url.length() > "http://app/imagePreview?filePath=".length()) {
            String encodedStr = "";
            if (url.startsWith("http://app/imagePreview?filePath=")) {
                encodedStr = url.substring("http://app/imagePreview?filePath=".length());
            }
            if (url.startsWith("https://app/imagePreview?filePath=")) {
                encodedStr = url.substring("https://app/imagePreview?filePath=".length());
            }
            try {
                // The file path arrives URL-encoded in the query and is decoded as UTF-8 before
                // any file lookup.
                String uri = java.net.URLDecoder.decode(encodedStr, "UTF-8");
                File file;
                if (ThumbnailHandler.isThumbnailPath(uri)) {
                    file = ThumbnailHandler.getThumbnailFile(uri);
                } else {
                    file = CommonUtils.findExistingFile("", uri);
                    // Wrapping the path in slashes lets one substring test catch ".." at the
                    // start, middle or end, e.g. "a/../b" becomes "/a/../b/"; such paths return
                    // null instead of trying the later sources.
                    if (("/" + uri + "/").contains("/../")) {
                        return null;
                    }
                }
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                    if (inputStream != null) {
                        return new WebResourceResponse(FileUtils.getMIMEType(file), "UTF-8", inputStream);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isEnabled()) {
            PluginRoute pr = findPluginForUrl(url);
            if (pr != null) {
                // The path relative to the plugin prefix is handed to the plugin, which returns
                // null when it has no cached copy, letting the request fall through.
                inputStream = pr.getPlugin().openCacheStream(pr.path);
                if (inputStream != null) {
                    return new WebResourceResponse(FileUtils.getMIMEType(pr.path), "UTF-8", inputStream);
                }
            }
        }
        if (isRegularResource(url)) {
            String path = getRegularPath(url);
            try {
                // The one font URL is served from the app's assets; every other `talnodexRegular`
                // path is looked up inside the bundled tar.
                if (isFontUrl(url)) {
                    inputStream = openFontAsset();
                    if (inputStream != null) {
                        return new WebResourceResponse(FileUtils.getMIMEType(path), "UTF-8", inputStream);
                    }
                } else {
                    inputStream = readFromTar(path);
                    if (inputStream != null) {
                        return new WebResourceResponse(FileUtils.getMIMEType(path), "UTF-8", inputStream);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean isRegularResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the substring "talnodexRegular/" with a trailing slash qualifies, so the bare word
        // elsewhere in a URL does not match.
        return url.contains("talnodexRegular/");
    }

    private String getRegularPath(String url) {
        int index = url.lastIndexOf("talnodexRegular");
        if (index == -1) {
            return null;
        }
        String reGularRes = url.substring(index, url.length());
        return reGularRes;
    }

    private boolean isFontUrl(String url) {
        return url.contains("talnodexRegular/font/milanting.ttf");
    }

    /**
     * Returns null rather than throwing when the asset cannot be opened, which makes
     * `interceptRequest` skip the font response.
     */
    private InputStream openFontAsset() {
        InputStream is = null;
        try {
            is = SOSApplication.getAppContext().getResources().getAssets().open("fonts/milanting.ttf");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Scans the bundled tar asset from its start on every call, comparing each file entry's name
     * with the path case-insensitively; the first match is read fully into memory and returned as
     * a byte stream, or null when no entry matches.
     */
    private InputStream readFromTar(String path) throws Exception {
        byte[] ret = null;
        AssetManager assetManager = SOSApplication.getAppContext().getResources().getAssets();
        InputStream tarStream = assetManager.open("talnodex.tar");
        TarArchiveInputStream tarInput = new TarArchiveInputStream(tarStream);
        for (; ; ) {
            TarArchiveEntry nextTarEntry = tarInput.getNextTarEntry();
            if (nextTarEntry == null) {
                break;
            }

            if (!nextTarEntry.isDirectory() && path.equalsIgnoreCase(nextTarEntry.getName())) {
                ret = new byte[tarInput.available()];
                int lastReadLen = 0;
                int readLenSum = 0;
                // A single read may return fewer bytes than asked, so it loops until the buffer is
                // full or the entry ends.
                while ((lastReadLen = tarInput.read(ret, readLenSum, ret.length - readLenSum)) != -1) {
                    readLenSum += lastReadLen;
                    if (readLenSum == ret.length) {
                        break;
                    }
                }
                break;
            }
        }
        // The tar stream is closed in both the found and not-found cases before the in-memory copy
        // is returned; an exception during the scan propagates to the caller.
        tarInput.close();
        return ret != null ? new ByteArrayInputStream(ret) : null;
    }

    /**
     * Does nothing for URLs no plugin claims; otherwise the matching plugin reloads its cache and
     * every other plugin's cache is cleared.
     */
    public void invalidateForUrl(String url) {
        PluginRoute pr = findPluginForUrl(url);
        if (pr != null) {
            refreshCache(pr.getPlugin());
        }
    }


    // 重新加载匹配插件的缓存, 清除其他插件的缓存
    private void refreshCache(PluginApp excludePlugin) {
        synchronized (plugins) {
            for (PluginApp plugin : plugins) {
                // Plugins are compared with `equals`, so an equal but distinct object in the list
                // is also treated as the one to reload.
                if (excludePlugin == null || !excludePlugin.equals(plugin)) {
                    plugin.clearCache();
                } else {
                    excludePlugin.loadCacheAsync();
                }
            }
        }
    }

    /**
     * The loop has no break, so when several entries share an id the last one in the list is
     * returned; null means no plugin has that id.
     */
    public PluginApp getPluginById(int appid) {
        PluginApp result = null;
        synchronized (plugins) {
            for (PluginApp plugin : plugins) {
                if (plugin.getAppid() == appid) {
                    result = plugin;
                }
            }
        }
        return result;
    }

    /**
     * Clears each plugin's own cache and then empties the global URL cache; `release` calls this
     * before dropping the instance.
     */
    public void clearCache2() {
        Log.e(TAG, "clearCache() called..");
        synchronized (plugins) {
            for (PluginApp plugin : plugins) {
                plugin.clearCache();
            }
        }
        cache.evictAll();
    }

    /**
     * Keeps one list entry per equal plugin: an equal entry that is a different object has its
     * cache cleared and is swapped for the new one, the very same object is left in place, and an
     * unknown plugin is appended.
     */
    private void replacePlugin(PluginApp newPlugin) {
        if (newPlugin != null) {
            synchronized (plugins) {
                boolean isExists = false;
                for (int i = 0; i < plugins.size(); i++) {
                    if (plugins.get(i).equals(newPlugin)) {
                        isExists = true;
                        if (plugins.get(i) != newPlugin) {
                            plugins.get(i).clearCache();
                            plugins.set(i, newPlugin);
                        }
                        break;
                    }
                }
                if (!isExists) {
                    plugins.add(newPlugin);
                }
            }
        }
    }

    private static void resetCheckTime() {
        lastCheckTime = -1;
    }

    /**
     * Requests the plugin list from the server at most once per throttle window unless `checkNow`
     * is true, which clears the last check time.
     */
    public void checkPluginList(final boolean checkNow, final PluginListCallback callback) {
        boolean shouldCheck = true;
        if (checkNow) {
            resetCheckTime();
        } else {
            if (lastCheckTime >= 0) {
                long ut = System.currentTimeMillis();
                // Whole hours by integer division, so a check is skipped until at least 9 full
                // hours have passed: 8h59m gives 8 and is skipped, 9h00m gives 9 and proceeds.
                long timeInterval = (ut - lastCheckTime) / (1000 * 60 * 60);
                if (timeInterval <= 8) {
                    shouldCheck = false;
                }
            }
        }
        Logs.debug(TAG, "checkPluginList...checkNow=" + checkNow + ",shouldCheck=" + shouldCheck);
        if (shouldCheck) {
            // The timestamp is set before the request, so a failed request still counts as a check
            // and suppresses retries for the same window.
            lastCheckTime = System.currentTimeMillis();
            String url = ApiUrls.getAppCheckVersionUrl();
            RequestParams params = new RequestParams();
            httpClient.get(context, url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    Logs.debug(TAG, ResourceHelper.getString2(R.string.yijinghuoquchajianliebiao));
                    // The callback fires only for a non-empty response that decodes, after
                    // `handlePluginChange` has applied it; an empty body returns without calling
                    // it.
                    if (response != null && response.length > 0) {
                        try {
                            String msgJson = new String(response, "UTF-8");
                            handlePluginChange(msgJson);
                            if (callback != null) {
                                callback.onComplete();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    Log.w(TAG, ResourceHelper.getString2(R.string.jianchachajiangengxinshibai));
                    // On network failure the callback still runs, so callers always get a
                    // completion except for an empty successful body.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    public List<PluginApp> getPluginsByType(int type) {
        return getPluginsByTypes(new int[]{type});
    }

    /**
     * A plugin is added once even if its type appears several times in `types`; results are the
     * plugins' `copy()` values, not the entries of the shared list.
     */
    public List<PluginApp> getPluginsByTypes(int[] types) {
        List<PluginApp> result = new ArrayList<>();
        synchronized (plugins) {
            for (PluginApp pa : plugins) {
                for (int type : types) {
                    if (pa.getApptype() == type) {
                        result.add(pa.copy());
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static interface PluginListCallback {
        public void onComplete();
    }

    /**
     * Clears the unread count, cancels notification id 2000 (the id `onNewMessage` uses), and
     * posts a message event so listeners can refresh their badges.
     */
    public void closePlugin(int pluginId) {
        PluginApp plugin = getPluginById(pluginId);
        if (plugin != null) {
            plugin.clearUnreadCount();
            NotificationManager nm = (NotificationManager) SOSApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(2000);
            EventBus.getDefault().post(new PluginMessageEvent(pluginId));
        }
    }

    /**
     * Marks the plugin as seen and persists it, which makes `hasUnreadPlugins` ignore it from then
     * on.
     */
    public void disablePlugin(int pluginId) {
        PluginApp plugin = getPluginById(pluginId);
        if (plugin != null) {
            plugin.setHasSeen(true);
            persistPlugin(plugin);
        }
    }

    /**
     * Only type-5 plugins are considered, the same type for which a new install sends a campaign
     * reminder.
     */
    public boolean hasUnreadPlugins() {
        List<PluginApp> pluginList = getPluginsByType(5);
        for (PluginApp plug : pluginList) {
            if (!plug.isHasSeen()) {
                Logs.debug(TAG, ResourceHelper.getString2(R.string.youweidudehuodong));
                return true;
            }
        }
        Logs.debug(TAG, ResourceHelper.getString2(R.string.meiyouweidudehuodong));
        return false;
    }

    /**
     * Plugins with a negative version are ignored. A new id or a changed version always downloads;
     * the same version downloads again only if the old record was not marked downloaded or its tar
     * file is missing.
     */
    public void installPlugin(PluginApp plugin) {
        if (plugin != null && plugin.getVers() >= 0) {
            Logs.debug(TAG, "install plugin=" + plugin);
            boolean isNewInstall = false;
            boolean isUpgrade = false;
            boolean shouldDownload = false;
            PluginApp oldPlugin = getPluginById(plugin.getAppid());
            if (oldPlugin == null) {
                shouldDownload = true;
                isNewInstall = true;
            } else {
                if (oldPlugin.getVers() == plugin.getVers()) {
                    // Same version keeps the old seen flag, so a re-sent plugin does not reappear
                    // as unread.
                    plugin.setHasSeen(oldPlugin.isHasSeen());
                    if (oldPlugin.isCacheFileDownload() && oldPlugin.getTarFile().exists()) {
                        Logs.debug(TAG, ResourceHelper.getString2(R.string.banbenyizhi_buxuyaoxiazai) + oldPlugin);
                    } else {
                        shouldDownload = true;
                    }
                } else {
                    shouldDownload = true;
                    isUpgrade = true;
                    // A version change clears the incoming plugin's cache and marks it unseen, so
                    // type-5 plugins count as unread again after an upgrade.
                    plugin.clearCache();
                    plugin.setHasSeen(false);
                }
            }

            if (shouldDownload) {
                // The record is stored as not downloaded until the tar arrives, so a failed or
                // interrupted download triggers another download on the next install message.
                plugin.setCacheFileDownload(false);
                String urlpre = plugin.getUrlpre();
                if (isValidUrl(urlpre, false)) {
                    if (!urlpre.endsWith("/")) {
                        plugin.setUrlpre(urlpre + "/");
                    }
                } else if (!TextUtils.isEmpty(urlpre)) {
                    plugin.setUrlpre("");
                }
                persistPlugin(plugin);
                // Install and upgrade events carry a copy of the plugin and are posted before the
                // download starts, so listeners see the record while its files may still be
                // missing.
                if (isNewInstall) {
                    Log.d(TAG, "EventBus发送广播，安装");
                    EventBus.getDefault().post(new PluginEvent("install", plugin.copy()));
                    if (plugin.getApptype() == 5) {
                        Campaign compaign = plugin.getCompaign();
                        if (compaign != null) {
                            NotificationSender.sendActivityRemind(compaign.getTitle(), compaign.getImg(), compaign.getHeader(), compaign.getContent(), plugin.getAppid());
                        }
                    }
                } else if (isUpgrade) {
                    Logs.error(TAG, "EventBus发送广播，更新");
                    EventBus.getDefault().post(new PluginEvent("upgrade", plugin.copy()));
                }
                JSONObject paraJson = new JSONObject();
                try {
                    paraJson.put("os", "android");
                    paraJson.put("versionName", versionName);
                    paraJson.put("deviceId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestParams params = new RequestParams();
                params.put("userStr", paraJson.toString());
                String downloadUrl = plugin.getDlurl();
                // Without a valid download URL the plugin stays recorded with its download flag
                // false.
                if (isValidUrl(downloadUrl, true)) {
                    final File tarFile = plugin.getTarFile();
                    // Any old tar is deleted and the parent directory is created before the
                    // handler writes the new file there.
                    if (tarFile.exists()) {
                        tarFile.delete();
                    }
                    if (!tarFile.getParentFile().exists()) {
                        tarFile.getParentFile().mkdirs();
                    }
                    httpClient.get(context, downloadUrl, params, new FileAsyncHttpResponseHandler(tarFile) {

                        @Override
                        public void onFailure(int arg0, Header[] arg1, Throwable arg2, File arg3) {
                            // Only the in-memory flag is reset on failure; the record persisted
                            // earlier already holds false.
                            plugin.setCacheFileDownload(false);
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, File file) {
                            Logs.info(TAG, "TAR包下载并保存成功, 文件大小=" + tarFile.length());
                            // Success marks the tar as present and persists again, which is what
                            // the same-version check in a later install relies on.
                            plugin.setCacheFileDownload(true);
                            persistPlugin(plugin);
                        }
                    });
                }
            }
        }
    }

    /**
     * Removes the first plugin with this id from the list, deletes its database record even when
     * it was not in memory, and only for an in-memory plugin also deletes its directory, clears
     * its cache and posts an uninstall event.
     */
    public void uninstallPlugin(int pluginId) {
        Log.e(TAG, "uninstall plugin=" + pluginId);
        PluginApp removePa = null;
        synchronized (plugins) {
            for (PluginApp pItem : plugins) {
                if (pItem.getAppid() == pluginId) {
                    removePa = pItem;
                    break;
                }
            }
            if (removePa != null) {
                plugins.remove(removePa);
            }
        }
        PlugRecordHandler handler = new PlugRecordHandler(context);
        handler.deletePlug(pluginId);
        if (removePa != null) {
            if (removePa.getPluginDir().exists()) {
                FileUtils2.deleteFolder(removePa.getPluginDir().getAbsolutePath());
            }
            removePa.clearCache();
            EventBus.getDefault().post(new PluginEvent("uninstall", removePa));
        }
    }

    /**
     * Expects JSON with "pluginId", "desc" and "url"; a missing field or bad JSON is logged and
     * the message is dropped.
     */
    public void onNewMessage(String json) {
        Log.d(TAG, "onNewMessage,json=" + json);
        try {
            JSONObject msgjson = new JSONObject(json);
            final int pluginId = msgjson.getInt("pluginId");
            String message = msgjson.getString("desc");
            String url = msgjson.getString("url");
            PluginApp pa = getPluginById(pluginId);
            // Only plugins of type 2 take messages; the unread count and event are updated even
            // when the description is empty, but only a non-empty one shows a notification.
            if (pa != null && pa.getApptype() == 2) {//插件消息所属的插件不存在时, 舍弃该消息
                Log.d(TAG, "addUnReadMessage and send eventbus");
                pa.incrementUnreadCount();
                EventBus.getDefault().post(new PluginMessageEvent(pluginId));
                if (!TextUtils.isEmpty(message)) {
                    Intent nIntent = new Intent(SOSApplication.getAppContext(), PluginActivity.class);
                    nIntent.putExtra("mode", "messageDetail");
                    nIntent.putExtra("url", url);
                    nIntent.putExtra("pluginId", pluginId);
                    // Request code 1 with FLAG_ONE_SHOT, and notification id 2000, which
                    // `closePlugin` later cancels.
                    PendingIntent pendingIntent = PendingIntent.getActivity(SOSApplication.getAppContext(), 1, nIntent, PendingIntent.FLAG_ONE_SHOT);
                    CommonUtils.showNotification(SOSApplication.getAppContext(), message, ResourceHelper.getString2(R.string.app_name), message, pendingIntent, DeviceUtils.isNexusDevice() ? R.drawable.notify_icon_transparent : R.drawable.notify_icon, 2000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "onNewMessage, json parse failed,json=" + json);
        }
    }


    /**
     * Applies a server change message of action "install", "uninstall" or "list"
     * (case-insensitive); empty or unparsable JSON is logged and ignored, as are other actions.
     */
    public void handlePluginChange(String json) {
        Logs.debug(TAG, "onChange,json=" + json);
        if (TextUtils.isEmpty(json)) {
            Logs.error(TAG, "onChange json=null");
            return;
        }
        Gson gson = new Gson();
        PluginChangeMessage msg;
        try {
            msg = gson.fromJson(json, PluginChangeMessage.class);
        } catch (Exception e) {
            Logs.error(TAG, "GSON解析json数据失败, 插件数据不正确, json=" + json);
            return;
        }
        if (msg.isValid() && msg.getPlugins() != null) {
            String action = msg.getAction();
            if (action.equalsIgnoreCase("install")) {
                for (PluginApp pItem : msg.getPlugins()) {
                    installPlugin(pItem);
                }
            } else if (action.equalsIgnoreCase("uninstall")) {
                for (PluginApp pItem : msg.getPlugins()) {
                    uninstallPlugin(pItem.getAppid());
                }
            } else if (action.equalsIgnoreCase("list")) {
                // A "list" message is the full set: plugins missing from it are uninstalled first,
                // then every listed plugin goes through `installPlugin`, which skips unchanged,
                // already downloaded ones.
                PluginApp[] newPlugins = msg.getPlugins();
                List<Integer> uninstallPlugins = new ArrayList<Integer>();
                // Ids are collected under the lock and uninstalled after it is released, because
                // `uninstallPlugin` itself changes the list.
                synchronized (plugins) {
                    for (PluginApp pItem : plugins) {
                        if (!containsPlugin(newPlugins, pItem)) {
                            uninstallPlugins.add(pItem.getAppid());
                        }
                    }
                }

                for (Integer pId : uninstallPlugins) {
                    uninstallPlugin(pId);
                }
                for (PluginApp pItem : msg.getPlugins()) {
                    installPlugin(pItem);
                }
            }
        }
    }

    /**
     * Membership uses `PluginApp.equals`, so the meaning of "same plugin" follows that method
     * rather than a fixed id comparison.
     */
    private boolean containsPlugin(PluginApp[] plugins, PluginApp pItem) {
        boolean result = false;
        for (PluginApp pa : plugins) {
            if (pa.equals(pItem)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Hands the plugin to a new `PlugRecordHandler` and then places it in the in-memory list
     * through `replacePlugin`.
     */
    private void persistPlugin(PluginApp pluginApp) {
        PlugRecordHandler prh = new PlugRecordHandler(context);
        prh.setHandlerListener(pluginApp);
        replacePlugin(pluginApp);
    }

    /**
     * Result of URL matching: the owning plugin and the path of the request relative to that
     * plugin's URL prefix.
     */
    private static class PluginRoute {
        private final String path;
        private final PluginApp plugin;

        public PluginRoute(PluginApp plugin, String path) {
            this.plugin = plugin;
            this.path = path;
        }

        public PluginApp getPlugin() {
            return plugin;
        }
    }

    /**
     * 插件缓存实体
     */
    public static class CacheEntry {

        public int pluginId;
        public String url;
        public byte[] data;

        public CacheEntry(int pluginId, String url, byte[] data) {
            super();
            this.pluginId = pluginId;
            this.url = url;
            this.data = data;
        }

    }

    /**
     * Opens `PluginActivity` in market mode for the given module type.
     */
    public static void openMarket(Context context, int moduleType) {
        Intent intent = new Intent(context, PluginActivity.class);
        intent.putExtra("mode", "market");
        intent.putExtra("marketType", moduleType);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        openUrlWithExtData(context, url, null);
    }

    /**
     * Shows the title bar and the no-network view, and passes the given title to the page.
     */
    public static void openUrlInContext(String paramTitle, String url, Context context) {
        openUrlFull(context, url, null, true, true, paramTitle);
    }

    /**
     * 无网页标题
     */
    public static void openUrlWithTitle(Context context, String url, boolean showNoNet) {
        openUrlFull(context, url, null, false, showNoNet, null);
    }

    public static void openUrlWithExtData(Context context, String url, String extData) {
        openUrlFull(context, url, extData, false, true, null);
    }

    public static void openUrlWithNetFlag(Context context, String url,String extData, boolean showNonet) {
        openUrlFull(context,url,extData,false,showNonet,null);
    }

    /**
     * All other `openUrl` variants funnel here; title and extra data are added only when
     * non-empty, so the activity sees them as absent rather than empty.
     */
    public static void openUrlFull(Context context, String url, String extData,
                                   boolean isShowTitle, boolean showNoNet, String paramTitle) {
        Intent intent = new Intent(context, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", url);
        intent.putExtra("is_show_title", isShowTitle);
        intent.putExtra("shownonet", showNoNet);
        if (!TextUtils.isEmpty(paramTitle)) {
            intent.putExtra("param_title", paramTitle);
        }
        if (!TextUtils.isEmpty(extData)) {
            intent.putExtra("extData", extData);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as `openUrlFull`, plus the hardware-acceleration flag under the key
     * "NEEDHARDACCELERATED".
     */
    public static void openUrlFullAccelerated(Context context, String url, String extData,
                                              boolean isShowTitle, boolean showNoNet, String paramTitle, boolean isForceHardware) {
        Intent intent = new Intent(context, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", url);
        intent.putExtra("is_show_title", isShowTitle);
        intent.putExtra("shownonet", showNoNet);
        intent.putExtra("NEEDHARDACCELERATED", isForceHardware);
        if (!TextUtils.isEmpty(paramTitle)) {
            intent.putExtra("param_title", paramTitle);
        }
        if (!TextUtils.isEmpty(extData)) {
            intent.putExtra("extData", extData);
        }
        context.startActivity(intent);
    }

    public static PluginLauncher newLauncher() {
        return new PluginLauncher();
    }

    /**
     * Fluent builder for a URL launch of `PluginActivity`; the title bar and no-network view
     * default to on and auto-full to off.
     */
    public static class PluginLauncher {
        private Context context;
        private String url;
        private boolean isShowTitle = true;
        private boolean showNoNet = true;
        private String extData;
        private String paramTitle;
        private boolean needHardAccelerated;
        private boolean disableOverscroll;
        private boolean autoFull = false;

        public PluginLauncher setContext(Context context) {
            this.context = context;
            return this;
        }

        public PluginLauncher setUrl(String url) {
            this.url = url;
            return this;
        }

        public PluginLauncher setNeedHardAccelerated(boolean needHardAccelerated) {
            this.needHardAccelerated = needHardAccelerated;
            return this;
        }

        public PluginLauncher setDisableOverscroll(boolean disableOverscroll) {
            this.disableOverscroll = disableOverscroll;
            return this;
        }

        public PluginLauncher setAutoFull(boolean autoFull) {
            this.autoFull = autoFull;
            return this;
        }

        /**
         * Context and URL are required and checked first, throwing before any intent is built.
         */
        public void open2() {
            if (context == null) {
                throw new IllegalArgumentException("context can't be null!");
            }
            if (url == null) {
                throw new IllegalArgumentException("url can't be null!");
            }
            Intent intent = new Intent(context, PluginActivity.class);
            intent.putExtra("mode", "url");
            intent.putExtra("url", url);
            intent.putExtra("is_show_title", this.isShowTitle);
            intent.putExtra("shownonet", showNoNet);
            intent.putExtra("NEEDHARDACCELERATED", needHardAccelerated);
            intent.putExtra("DISABLEOVERSCROLL", disableOverscroll);
            intent.putExtra("auto_full", autoFull);
            if (!TextUtils.isEmpty(paramTitle)) {
                intent.putExtra("param_title", paramTitle);
            }
            if (!TextUtils.isEmpty(extData)) {
                intent.putExtra("extData", extData);
            }
            context.startActivity(intent);
        }
    }

}
