package com.talnodex.im.emoji.helper;

import com.talnodex.im.emoji.model.EmojiImage;

import java.util.List;

/**
 * A provider of emoji packages (built-in drawables or downloaded packages), looked up by package
 * uid and by the emoji's priority within it.
 */
public interface EmojiSource {

    void loadAll();

    List<EmojiImage> getEmojis(String uid);

    String getEmojiName(String uid, String priority);

    String getEmojiFileName(String uid, String priority);

    List<String> getFileNames(String uid);
}
