/*
 * Builds an in-memory index of downloaded emoji packages. For each package uid it maps a priority
 * string to a small map that holds the file path under "key_emoji_path" and the display name for
 * each language; it also maps a literal-name Pattern to each EmojiImage. loadAll fills the index
 * from database rows of packages marked downloaded. addCache rebuilds one package from its
 * unpacked readme and mapping files, saves the rows and posts EmojiChangedEvent. cacheMatches
 * writes under the write lock, while getMatchMap and getFileNames read under the read lock and
 * return copies.
 */
package com.talnodex.im.emoji.source.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.db.repository.EmojiVersionManager;
import com.talnodex.im.emoji.helper.EmojiSource;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.im.emoji.model.EmojiPackageInfo;
import com.talnodex.im.emoji.model.EmojiPackageMeta;
import com.talnodex.im.model.event.EmojiChangedEvent;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

/**
 * 表情匹配缓存
 */


public class EmojiMatchCache implements EmojiSource {

    private static final String TAG = EmojiMatchCache.class.getSimpleName();

    private EmojiLocalStorage localStorage;
    /**
     * Keys are Pattern.quote'd names, so each pattern matches the name as literal text.
     */
    private ConcurrentHashMap<Pattern, EmojiImage> patternCache;  // 根据正则查找表情
    /**
     * Only the keys matter: a uid's presence means loadAll has already read that package.
     */
    private ConcurrentHashMap<String, Object> keyCache;  // 记录已读取过的包
    /**
     * Maps each uid to a meta whose emojiMatchMap is keyed by priority string.
     */
    private ConcurrentHashMap<String, EmojiPackageMeta> matchCache;  // 根据uid查找包meta缓存

    private ReentrantReadWriteLock lock;
    private ReentrantReadWriteLock.ReadLock readLock;
    private ReentrantReadWriteLock.WriteLock writeLock;

    public EmojiMatchCache() {
        this.localStorage = new EmojiLocalStorage();
        this.patternCache = new ConcurrentHashMap<>();
        this.keyCache = new ConcurrentHashMap<>();
        this.matchCache = new ConcurrentHashMap<>();
        lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map getPatternCache() {
        return patternCache;
    }

    @Override
    public List<EmojiImage> getEmojis(String uid) {
        return null;
    }

    @Override
    public String getEmojiName(String uid, String priority) {
        // Finds the entry by priority and returns the name for the device language code, such as
        // "zh" or "en". "[表情]" is returned only when there is no entry or no language; an entry
        // without that language yields null.
        HashMap<String, String> matchMap = getMatchMap(uid, priority);
        if (matchMap != null) {
            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language)) {
                return matchMap.get(language);
            }
        }
        return "[表情]";
    }

    @Override
    public String getEmojiFileName(String uid, String priority) {
        HashMap<String, String> matchMap = getMatchMap(uid, priority);
        return  matchMap!=null ? matchMap.get("key_emoji_path") : null;
    }


    /**
     * priority is the string form of EmojiImage.getPriority, which is how cacheMatches keys
     * emojiMatchMap. Returns a copy of the cached inner map.
     */
    public  HashMap<String, String> getMatchMap(String uid, String priority) {
        try {
            readLock.lock();

            if (matchCache == null) return null;
            EmojiPackageMeta meta = matchCache.get(uid);
            if (meta != null && meta.emojiMatchMap != null) {
                HashMap<String, String> matchMap = meta.emojiMatchMap.get(priority);
                // The inner map is copied so callers never hold a map that cacheMatches may later
                // change.
                return matchMap != null ? new HashMap<>(matchMap) : null;
            }
        } finally {
            readLock.unlock();
        }
        return null;
    }

    @Override
    public List<String> getFileNames(String uid) {
        try {
            readLock.lock();
            EmojiPackageMeta meta = matchCache.get(uid);
            if (meta != null && meta.emojiMatchMap != null) {
                Set<String> fileNames = meta.emojiMatchMap.keySet();
                return new ArrayList<>(fileNames);
            }
        } finally {
            readLock.unlock();
        }
        return null;
    }

    @Override
    public void loadAll() {
        long t1 = System.currentTimeMillis();

        List<EmojiPackageInfo> emojiInfoList = EmojiVersionManager.getInstance().findAll3();
        for (EmojiPackageInfo info : emojiInfoList) {
            String uid = info.uid;
            if (!isLoaded(uid) && info.isDownload()) {
                // The uid is marked before reading, so a package with no rows is still skipped on
                // later calls.
                markLoaded(uid);
                readLocalCache(uid);
            }
        }
        long t2 = System.currentTimeMillis();
        long l = t2 - t1;
        Logs.info(TAG, "init Emoji time:" + l);

    }

    /**
     * Rebuilds one package: it drops the old patterns, rows and meta, then parses the package
     * again from its files. Call it after the package is unzipped, because parsing reads the
     * readme from the package directory.
     */
    public void addCache(String uid) {
        Logs.info(TAG,"addCache:"+uid+"[start]");
        long start = System.currentTimeMillis();
        clearCache(uid);
        parseMatchesFromPath(uid);
        long time = System.currentTimeMillis() - start;
        Logs.info(TAG,"addCache:"+uid+"[end] total time:"+time);
    }

    private void readLocalCache(String uid) {
        Logs.info(TAG,"readLocalCache:"+uid+" [start]");
        long start = System.currentTimeMillis();
        List<EmojiImage> emojiImages = localStorage.getEmojis(uid);
        if (!CollectionUtils.isEmpty(emojiImages)) {
            Logs.info(TAG,"addMatchsCache:"+uid);
            cacheMatches(emojiImages);
        }
        long time = System.currentTimeMillis() - start;
        Logs.info(TAG,"readLocalCache:"+uid+" [end] total time:"+time);
    }


    private void clearCache(String uid) {
        Logs.info(TAG,"clearCache:"+uid);
        // The old rows must be read before clearEmojis deletes them, because their names are how
        // the old patterns are found.
        List<EmojiImage> emojiImages = localStorage.getEmojis(uid);
        if (!CollectionUtils.isEmpty(emojiImages)) {
            for (EmojiImage emojiImage : emojiImages) {
                // 先将旧包的pattern删除
                String quoted = Pattern.quote(emojiImage.getName());
                // Pattern does not override equals, so keys are matched by their pattern string.
                // ConcurrentHashMap allows removal while its keySet is being iterated.
                for (Pattern key : patternCache.keySet()) {
                    if (key.pattern().equals(quoted)) {
                        patternCache.remove(key);
                    }
                }
            }
        }
        localStorage.clearEmojis(uid);
        // 移除旧的包缓存
        matchCache.remove(uid);

    }


    private void markLoaded(String uid) {
        Object val = new Object();
        // putIfAbsent keeps the first marker; the value is never read.
        keyCache.putIfAbsent(uid, val);
    }

    private boolean isLoaded(String uid) {
        return keyCache.containsKey(uid);
    }

    private void parseMatchesFromPath(String uid) {
        // Does nothing unless the package dir exists and the readme parses. The change event is
        // posted once, and only if at least one listed mapping file exists, even when several
        // languages were applied.
        Logs.info(TAG,"parseMatchsFromPath:"+uid);
        if (localStorage.packageExists(uid)) {
            EmojiPackageMeta packageMeta = readMatchFile(uid);
            if (packageMeta != null) {
                List<EmojiPackageMeta.FileInfo> packageInfos = packageMeta.fileinfo;
                if (!ObjectUtils.isEmpty(packageInfos)) {
                    File packageDir = localStorage.getPackageDir(uid);
                    boolean hasMatach = false;
                    for (EmojiPackageMeta.FileInfo fileInfo : packageInfos) {
                        // Each fileinfo entry names a mapping file for one language inside the
                        // package directory.
                        String emojiPath = packageDir.getPath() + File.separator + fileInfo.filename;
                        File emojiFile = new File(emojiPath);
                        if (emojiFile.exists()) {
                            updateMatchesLocal(uid, emojiFile, fileInfo.language);
                            hasMatach = true;
                        }
                    }

                    if (hasMatach) {
                        EventBus.getDefault().post(new EmojiChangedEvent(uid));
                    }
                }
            }
        }
    }

    private EmojiPackageMeta readMatchFile(String uid) {
        // Returns null when readme.info is missing or cannot be read; otherwise its fileinfo lists
        // the mapping files.
        EmojiPackageMeta emojiPackageInfo = null;
        File readmeFile = localStorage.getReadmeFile(uid);
        if (readmeFile.exists()) {
            Gson gson = new Gson();
            try (FileReader reader = new FileReader(readmeFile)) {
                emojiPackageInfo = gson.fromJson(reader, EmojiPackageMeta.class);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return emojiPackageInfo;
    }

    private void updateMatchesLocal(String uid, File file, String language) {
        Logs.info(TAG,"updateMatchsLocal uid:"+uid+",language:"+language);

        // Rows are saved before caching so that a later loadAll rebuilds the same index from the
        // database.
        List<EmojiImage> emojiImages = localStorage.parseEmojiFile(uid, file, language);
        // 持久化匹配映射
        localStorage.saveEmojis(emojiImages);

        // 缓存匹配映射
        Logs.info(TAG,"saveOrUpdateMatchDb:"+uid);

        cacheMatches(emojiImages);
        Logs.info(TAG,"addMatchsCache:"+uid);
    }

    private void cacheMatches(List<EmojiImage> emojiImages) {
        // Each image merges into its package's map for its priority, so the same emoji in several
        // languages shares one map. Example: a zh_CN file and an en file that both give priority 3
        // produce {"key_emoji_path": the path written last, "zh_CN": name, "zh": name, "en":
        // name}.
        try {
            writeLock.lock();
            for (EmojiImage emojiImage : emojiImages) {
                // 以表情名称构造正则用于匹配
                Pattern p1 = Pattern.compile(Pattern.quote(emojiImage.getName()));
                // 如果重复覆盖
                patternCache.put(p1, emojiImage);

                EmojiPackageMeta packageMeta = matchCache.get(emojiImage.getUid());
                if (packageMeta == null) {
                    packageMeta = new EmojiPackageMeta();
                }

                // emojiMatchMap is used without a null check, so a new EmojiPackageMeta must start
                // with a non-null map.
                TreeMap<String, HashMap<String, String>> emojiMatchMap = packageMeta.emojiMatchMap;
                HashMap<String, String> matchMap = emojiMatchMap.get(String.valueOf(emojiImage.getPriority()));
                if (matchMap == null) {
                    matchMap = new HashMap<>();
                }

                matchMap.put("key_emoji_path", emojiImage.getPath());

                String language = emojiImage.getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    // Any language containing "zh", such as "zh_CN" or "zh_TW", is also written
                    // under "zh" so a device language of "zh" finds it. When several zh variants
                    // share a priority, the last one written wins.
                    if (language.contains("zh")) {         // 包含zh的语言同时记为zh
                        matchMap.put("zh", emojiImage.getName());
                    }
                    matchMap.put(language, emojiImage.getName());
                }
                emojiMatchMap.put(String.valueOf(emojiImage.getPriority()), matchMap);
                matchCache.put(emojiImage.getUid(), packageMeta);
            }
        } finally {
            writeLock.unlock();
        }
    }
}
