/*
 * Serves the built-in emoji packages from memory. loadAll asks BuiltinEmojiLoader for each fixed
 * uid's image array and stores it, and the lookups index those arrays by priority, which equals
 * the array position. Lookups made before loadAll find nothing and return empty results.
 */
package com.talnodex.im.emoji.source.impl;

import android.content.Context;

import com.talnodex.im.emoji.helper.EmojiSource;
import com.talnodex.im.emoji.model.EmojiImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 读取内置emoji
 */

public class EmojiRepositoryImpl implements EmojiSource {

    private Context context;
    /**
     * A ConcurrentHashMap, so lookups may run while loadAll is filling it.
     */
    private Map<String, EmojiImage[] > packageEmojis;   // 缓存包和它包含的表情
    private BuiltinEmojiLoader builtinLoader;

    public EmojiRepositoryImpl(Context context) {
        this.context = context;
        this.packageEmojis = new ConcurrentHashMap<>();
        this.builtinLoader = new BuiltinEmojiLoader(context);
    }

    @Override
    public void loadAll() {
        // 加载内置的包
        for (String uid : builtinLoader.getBuiltinUids()) {
            // 构建包信息并缓存
            EmojiImage[]  emojiImages = builtinLoader.buildEmojis(uid);
            packageEmojis.put(uid ,emojiImages);
        }
    }

    @Override
    public List<EmojiImage> getEmojis(String uid) {
        EmojiImage[]  emojiImages = packageEmojis.get(uid);
        // Arrays.asList gives a fixed-size view backed by the cached array; an unknown uid gets a
        // new empty list.
        return null!=emojiImages ? Arrays.asList(emojiImages) : new ArrayList<EmojiImage>();
    }


    @Override
    public String getEmojiName(String uid, String priority) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric priority. An
        // unknown uid or an out-of-range index returns "" instead. Example: priority "3" reads
        // element 3 when the array has at least four items.
        int index = Integer.valueOf(priority);
        EmojiImage[]  emojiImages = packageEmojis.get(uid);
        boolean reasonable = null!=emojiImages && index>=0 && index<emojiImages.length;
        return reasonable ? emojiImages[index].getName() : "";
    }

    @Override
    public String getEmojiFileName(String uid, String priority) {
        // Follows the same bounds rule as getEmojiName but returns the stored file name, not a
        // path.
        int index = Integer.valueOf(priority);
        EmojiImage[]  emojiImages = packageEmojis.get(uid);
        boolean reasonable = null!=emojiImages && index>=0 && index<emojiImages.length;
        return reasonable ? emojiImages[index].getFileName() : "";
    }

    @Override
    public List<String>  getFileNames(String uid) {
        // An unknown uid yields an empty list, never null, and the names come in priority order.
        List<String> fileNames = new ArrayList<>();
        EmojiImage[]  emojiImages = packageEmojis.get(uid);
        if (null!=emojiImages){
            for (EmojiImage emojiImage : emojiImages){
                fileNames.add(emojiImage.getFileName());
            }
        }
        return fileNames;
    }
}
