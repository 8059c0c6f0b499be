/*
 * Singleton that answers emoji lookups from two sources kept in a list, a match cache and a
 * repository, and starts their loading once. loadEmojis runs on a pooled background thread: it
 * loads every source, then hands the change listener to the package downloader and starts its
 * fetch, so changed emoji ids are added to the cache. Each lookup sends the key to the repository
 * when EmojiTypes.isDrawableName accepts it, and to the cache otherwise. EmojiUtils reads the
 * cache's pattern map through getSmileyPatterns to turn text into images.
 */
package com.talnodex.im.emoji;

import android.content.Context;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.emoji.helper.EmojiListener;
import com.talnodex.im.emoji.helper.EmojiSource;
import com.talnodex.im.emoji.helper.EmojiTypes;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.im.emoji.source.impl.EmojiMatchCache;
import com.talnodex.im.emoji.source.impl.EmojiPackageDownloader;
import com.talnodex.im.emoji.source.impl.EmojiRepositoryImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiManager {


    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built manager.
     */
    private static volatile EmojiManager sInstance;

    /**
     * Set inside synchronized loadEmojis before the task is queued, so a second call made while
     * the first load is still running does not start another load.
     */
    private volatile boolean loaded = false;

    private Context context;

    private List<EmojiSource> providers;//提供方

    private EmojiPackageDownloader store;//负责下载

    /**
     * 表情变化时使对应的缓存失效
     */
    private EmojiListener listener = new EmojiListener() {
        @Override
        public void onChanged(String emojiId) {
            // Stops at the first EmojiMatchCache; in the list built by the constructor that is the
            // entry at index 0.
            for (EmojiSource source : providers) {
                if (source instanceof EmojiMatchCache) {
                    ((EmojiMatchCache) source).addCache(emojiId);
                    break;
                }
            }
        }
    };

    /**
     * Builds the downloader and both sources but loads nothing; loading waits for loadEmojis.
     */
    private EmojiManager(final  Context ctx) {
        context = ctx;

        store = new EmojiPackageDownloader(context);

        providers = new ArrayList<EmojiSource>();

        //缓存
        providers.add(new EmojiMatchCache());

        providers.add(new EmojiRepositoryImpl(context));
    }


    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static EmojiManager getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (EmojiManager.class) {
                if (sInstance == null) {
                    sInstance = new EmojiManager(context);
                }
            }
        }
        return sInstance;
    }


    public synchronized void loadEmojis() {
        if(!loaded) {
            loaded = true;
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Sources load before the listener is attached, so change notifications from
                    // fetch reach a cache that has already loaded.
                    for (EmojiSource pageSource : providers) {
                        pageSource.loadAll();
                    }
                    store.setListener(listener);
                    store.fetch();
                }
            });
        }
    }

    /**
     * The drawable test gives the same answer on every pass, so the first source of the chosen
     * type wins. For example, a key that fails isDrawableName returns from the cache at index 0.
     */
    public List<String> findEmojiNames(final String key){
        for (EmojiSource source : providers){
            if (EmojiTypes.isDrawableName(key) && source instanceof EmojiRepositoryImpl)
                return source.getFileNames(key);

            if (!EmojiTypes.isDrawableName(key) && source instanceof EmojiMatchCache)
                return source.getFileNames(key);
        }

        return null;
    }

    /**
     * The returned map goes from Pattern to the value that EmojiUtils turns into an image span.
     */
    public Map getSmileyPatterns() {
        for (EmojiSource source : providers){
            if (source instanceof EmojiMatchCache)
                return ((EmojiMatchCache) source).getPatternCache();
        }
        return null;
    }

    /**
     * Routed by filename like findEmojiNames; typeName is passed through unchanged.
     */
    public String getEmojiName(String filename,String typeName){
        for (EmojiSource source : providers) {
            if (source instanceof EmojiRepositoryImpl && EmojiTypes.isDrawableName(filename))
                return source.getEmojiName(filename, typeName);

            if (source instanceof EmojiMatchCache && !EmojiTypes.isDrawableName(filename))
                return source.getEmojiName(filename, typeName);
        }
        return "";
    }

    public String getEmojiPath(String filename,String typeName){
        for (EmojiSource source : providers) {
            if (source instanceof EmojiRepositoryImpl && EmojiTypes.isDrawableName(filename))
                return source.getEmojiFileName(filename,typeName);

            if (source instanceof EmojiMatchCache && !EmojiTypes.isDrawableName(filename))
                return source.getEmojiFileName(filename,typeName);
        }
        return "";
    }

    /**
     * Here typeName itself picks the source; the empty list is returned only if no source of the
     * chosen type is in the list.
     */
    public List<EmojiImage> getEmojiItems(String typeName){
        for (EmojiSource source : providers) {
            if (source instanceof EmojiRepositoryImpl && EmojiTypes.isDrawableName(typeName))
                return source.getEmojis(typeName);

            if (source instanceof EmojiMatchCache && !EmojiTypes.isDrawableName(typeName))
                return source.getEmojis(typeName);
        }
        return new ArrayList<EmojiImage>();
    }

}
