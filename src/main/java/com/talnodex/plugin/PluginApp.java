/*
 * Holds one plugin's metadata and serves its files from a tar archive at
 * pluginstd/<appid>/<appid>_<vers>.tar. loadCacheAsync reads every file entry on a background
 * thread and passes the bytes to updateCache. updateCache records the entry names and puts each
 * file into PluginManager's shared cache under urlpre plus the entry name. openCacheStream asks
 * that shared cache first, then uses the recorded names to skip files the archive lacks, and only
 * then reads one entry from disk. lockObject guards cacheFiles, and cacheIsRead is volatile so it
 * can be read without the lock.
 */
package com.talnodex.plugin;

import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.plugin.params.Campaign;
import com.talnodex.util.NoProguard;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

@NoProguard
public class PluginApp {
    public static final int PLUGIN_TYPE_COMPAIGN = 5;
    public static final int PLUGIN_TYPE_CURSOTMER_JOB_DATA_COLLECT = 12;
    public static final int PLUGIN_TYPE_CUSTOMER_JOB = 2;
    public static final int PLUGIN_TYPE_CUSTOMER_JOB_DATA_MANAGE = 2;
    public static final int PLUGIN_TYPE_CUSTOMER_VISIT = 3;
    public static final int PLUGIN_TYPE_DAILY_JOB = 4;
    public static final int PLUGIN_TYPE_REPORT = 1;
    private static final String TAG = PluginApp.class.getSimpleName();
    /**
     * -1 means no id; equals treats any negative id as unequal to everything, and the tar paths
     * use the value as it is.
     */
    private int appid = -1;
    private String appname;
    private int apptype;
    /**
     * Stored as 1 or 0; the boolean accessors convert, and only 1 counts as true.
     */
    private int cacheFileDownload = 0;
    /**
     * True only after a whole-archive read has filled cacheFiles; while it is false,
     * openCacheStream cannot rule out a name and goes on to the disk read.
     */
    private volatile boolean cacheIsRead = false;
    private Set<String> cacheFiles = new HashSet<>();
    private String checksum;
    private Campaign compaign;
    private String desc;
    private String dlurl;
    private int hasSeen = 0;
    private String icon;
    private String index;
    private int installtype;
    private final Object lockObject = new Object();
    private String rpurl;
    private String suitename;
    private int suiteid = 0;
    private transient int unreadMessageCount = 0;
    private String urlpre;
    private int vers = -1;

    /**
     * Delegates to copy instead of Object.clone, so it never throws CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public void incrementUnreadCount() {
        this.unreadMessageCount++;
    }

    public void clearUnreadCount() {
        this.unreadMessageCount = 0;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRpurl() {
        return this.rpurl;
    }

    public void setRpurl(String rpurl) {
        this.rpurl = rpurl;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDlurl() {
        return this.dlurl;
    }

    public void setDlurl(String dlurl) {
        this.dlurl = dlurl;
    }

    public boolean isCacheFileDownload() {
        return this.cacheFileDownload == 1;
    }

    public void setCacheFileDownload(boolean download) {
        this.cacheFileDownload = download ? 1 : 0;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public boolean isHasSeen() {
        return this.hasSeen == 1;
    }

    public void setHasSeen(boolean seen) {
        this.hasSeen = seen ? 1 : 0;
    }

    public String getUrlpre() {
        return this.urlpre;
    }

    public void setUrlpre(String urlpre) {
        this.urlpre = urlpre;
    }

    public int getAppid() {
        return this.appid;
    }

    public String getSuitename() {
        return this.suitename;
    }

    public void setSuitename(String suitename) {
        this.suitename = suitename;
    }

    public int getVers() {
        return this.vers;
    }

    public void setVers(int vers) {
        this.vers = vers;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getApptype() {
        return this.apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public Campaign getCompaign() {
        return this.compaign;
    }

    public void setCompaign(Campaign compaign) {
        this.compaign = compaign;
    }

    public String getAppname() {
        return this.appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Example: appid 7 and vers 3 give pluginstd/7/7_3.tar, so a new version means a new file in
     * the same directory.
     */
    public File getTarFile() {
        return new File(getPluginDir(), "" + this.appid + "_" + this.vers + ".tar");
    }

    public File getPluginDir() {
        return new File(ApiUrls.getOrCreateDir("pluginstd"), "" + this.appid);
    }

    /**
     * Only the ids are compared, and only when both are non-negative, so objects with the default
     * id -1 never compare equal, not even to themselves.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PluginApp) || ((PluginApp) obj).getAppid() < 0 || getAppid() < 0 || ((PluginApp) obj).getAppid() != getAppid()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "{appid:" + this.appid + ", name:" + getAppname() + ", type=" + getApptype() + ", protocolVersion=" + this.vers + " , cacheDownload=" + this.cacheFileDownload + " }";
    }

    public int getSuiteid() {
        return this.suiteid;
    }

    public void setSuiteid(int suiteid) {
        this.suiteid = suiteid;
    }

    public int getInstalltype() {
        return this.installtype;
    }

    public void setInstalltype(int installtype) {
        this.installtype = installtype;
    }

    /**
     * Copies the metadata fields and the unread count but not the cache state, so the copy gets
     * its own empty cacheFiles, cacheIsRead false and its own lock. compaign is shared by
     * reference.
     */
    public PluginApp copy() {
        PluginApp pa = new PluginApp();
        pa.appid = this.appid;
        pa.suiteid = this.suiteid;
        pa.apptype = this.apptype;
        pa.installtype = this.installtype;
        pa.desc = this.desc;
        pa.compaign = this.compaign;
        pa.rpurl = this.rpurl;
        pa.appname = this.appname;
        pa.icon = this.icon;
        pa.vers = this.vers;
        pa.index = this.index;
        pa.icon = this.icon;
        pa.dlurl = this.dlurl;
        pa.checksum = this.checksum;
        pa.urlpre = this.urlpre;
        pa.cacheFileDownload = this.cacheFileDownload;
        pa.hasSeen = this.hasSeen;
        pa.unreadMessageCount = this.unreadMessageCount;
        return pa;
    }

    /**
     * Scans the entries in order and stops at the first non-directory whose name matches, ignoring
     * case. The buffer is sized by available(), which for a tar stream gives the bytes left in the
     * current entry, and the loop reads until the buffer is full or the stream ends. Returns null
     * when nothing matches or on IOException; a zero-length entry gives an empty array.
     */
    private byte[] readTarEntry(String fileName) {
        byte[] buffer = null;
        try (TarArchiveInputStream tarInputStream = new TarArchiveInputStream(new FileInputStream(getTarFile()))) {
            while (true) {
                TarArchiveEntry entry = tarInputStream.getNextTarEntry();
                if (entry == null) {
                    break;
                }
                if (!entry.isDirectory() && fileName.equalsIgnoreCase(entry.getName())) {
                    int remain = tarInputStream.available();
                    buffer = new byte[remain];
                    int offset = 0;
                    do {
                        int recieveSize = tarInputStream.read(buffer, offset, buffer.length - offset);
                        if (recieveSize == -1) {
                            break;
                        }
                        offset += recieveSize;
                    } while (offset < buffer.length);
                    break;
                }
            }
            tarInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    /**
     * Plain concatenation: urlpre "P/" and path "js/a.js" give "P/js/a.js", with no separator
     * added. Returns null for a null or empty path, or when PluginManager.isValidUrl rejects
     * urlpre, which also keeps those files out of the shared cache.
     */
    private String resolveUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        PluginManager pm = PluginManager.getInstance();
        if (!pm.isValidUrl(getUrlpre(), false)) {
            return null;
        }
        return this.urlpre + path;
    }

    /**
     * A null map clears everything: it drops the flag, empties the name set and removes every
     * shared cache entry for this appid. Otherwise one locked step replaces the name set with the
     * map's keys and raises the flag, so a reader that sees the flag and then takes the lock sees
     * the whole set. Names are recorded even when their URL cannot be resolved.
     */
    private void updateCache(HashMap<String, byte[]> tarContent) {
        if (tarContent == null) {
            this.cacheIsRead = false;
            synchronized (this.lockObject) {
                this.cacheFiles.clear();
            }
            PluginManager.getInstance().removeCacheByPluginId(getAppid());
            return;
        }
        synchronized (this.lockObject) {
            this.cacheFiles.clear();
            this.cacheFiles.addAll(tarContent.keySet());
            this.cacheIsRead = true;
        }
        for (Map.Entry<String, byte[]> entry : tarContent.entrySet()) {
            String filename = entry.getKey();
            byte[] data = entry.getValue();
            String url = resolveUrl(filename);
            if (!TextUtils.isEmpty(url) && data != null) {
                PluginManager.getInstance().putToCache(url, getAppid(), data);
            }
        }
    }

    /**
     * Returns at once and starts a new thread on each call; nothing changes if the tar file is
     * missing. Entries read before an IOException are still passed to updateCache, which then
     * marks the cache as read with only those names.
     */
    public void loadCacheAsync() {
        Logs.info(TAG, "readCache" + toString());
        new Thread() {
            @Override
            public void run() {
                File tarfile = PluginApp.this.getTarFile();
                if (tarfile.exists()) {
                    HashMap<String, byte[]> tarContent = new HashMap<>();
                    try (TarArchiveInputStream tarInputStream = new TarArchiveInputStream(new FileInputStream(tarfile))) {
                        while (true) {
                            TarArchiveEntry entry = tarInputStream.getNextTarEntry();
                            if (entry == null) {
                                break;
                            } else if (entry.isFile()) {
                                int remain = tarInputStream.available();
                                byte[] buffer = new byte[remain];
                                int offset = 0;
                                while (true) {
                                    int recieveSize = tarInputStream.read(buffer, offset, buffer.length - offset);
                                    if (recieveSize == -1) {
                                        tarContent.put(entry.getName(), buffer);
                                        break;
                                    }
                                    offset += recieveSize;
                                    if (offset >= buffer.length) {
                                        tarContent.put(entry.getName(), buffer);
                                        break;
                                    }
                                }
                            }
                        }
                        tarInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a failed read, since tarContent is never null here.
                    PluginApp.this.updateCache(tarContent);
                }
            }
        }.start();
    }

    /**
     * Example: after a full load has recorded a.js and b.css, a request for c.png returns null at
     * the name check without opening the tar. Before any full load, each miss rescans the archive
     * whenever cacheFileDownload is set and the tar exists. Returns null when the URL cannot be
     * resolved.
     */
    public InputStream openCacheStream(String filename) {
        String url = resolveUrl(filename);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        byte[] cacheData = PluginManager.getInstance().getFromCache(url);
        if (cacheData != null) {
            Logs.verbose(TAG, "getCache from cache,file=" + filename);
            return new ByteArrayInputStream(cacheData);
        } else if (this.cacheIsRead) {
            synchronized (this.lockObject) {
                if (!this.cacheFiles.contains(filename)) {
                    Logs.debug(TAG, "getCache,原先读取过TAR文件，不存在此文件名");
                    return null;
                }
            }
        }
        if (isCacheFileDownload() && getTarFile().exists()) {
            byte[] cacheData2 = readTarEntry(filename);
            if (cacheData2 != null) {
                synchronized (this.lockObject) {
                    // The name and bytes are recorded so the next request for this file is served
                    // from the shared cache.
                    this.cacheFiles.add(filename);
                }
                PluginManager.getInstance().putToCache(url, getAppid(), cacheData2);
                return new ByteArrayInputStream(cacheData2);
            }
        }
        return null;
    }

    /**
     * Drops the recorded names, the read flag and this plugin's entries in the shared cache; the
     * tar file on disk stays.
     */
    public void clearCache() {
        updateCache((HashMap<String, byte[]>) null);
    }
}
