/*
 * Builds EmojiImage arrays for a fixed set of built-in packages, taking names and file names for
 * each uid from EmojiInfoLoader. EmojiRepositoryImpl calls getBuiltinUids, then buildEmojis once
 * for each uid.
 */
package com.talnodex.im.emoji.source.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.im.emoji.info.EmojiInfoLoader;
import com.talnodex.im.emoji.model.EmojiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载内置的emoji包
 */

class BuiltinEmojiLoader {

    private Context context;

    public BuiltinEmojiLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns a new list on each call, so callers may change it.
     */
    public List<String> getBuiltinUids() {
        List<String> uids = new ArrayList<>();
        uids.add("drawable_seal");
        uids.add("drawable_seal_gif");
        uids.add("drawable_seal_summer");
        uids.add("drawable_seal_winter");
        uids.add("drawable_seal_xinchun");
        return uids;
    }

    /**
     * The array length follows the file-name list and names are read at the same index, so the
     * names list must be at least as long or get throws.
     */
    public EmojiImage[] buildEmojis(String uid) {
        List<String> names = EmojiInfoLoader.getInstance().getLocalizedNames(context, uid);
        List<String> files = EmojiInfoLoader.getInstance().getFileNames(context, uid);

        EmojiImage[] emojiImages = new EmojiImage[files.size()];
        for (int i = 0; i < emojiImages.length; ++i) {
            EmojiImage emojiImage = new EmojiImage();
            // Priority is the array index; EmojiRepositoryImpl later parses the priority string
            // back to an index into this array.
            emojiImage.setPriority(i);
            emojiImage.setFileName(files.get(i));
            emojiImage.setName(names.get(i));
            // Only these two uids get resource type 3; every other built-in uid gets 1.
            if (TextUtils.equals(uid, "drawable_seal_gif") || TextUtils.equals(uid, "drawable_seal_xinchun")) {
                emojiImage.setResourceType(3); // gif封装格式
            } else {
                emojiImage.setResourceType(1); // drawable 格式
            }
            emojiImage.setUid(uid);
            emojiImages[i] = emojiImage;
       }
        return emojiImages;
    }

}
