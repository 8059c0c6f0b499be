package com.talnodex.im.emoji.helper;

/**
 * Told when the files of an emoji package changed (a package was downloaded and unpacked).
 */
public interface EmojiListener {

    void onChanged(String emojiId);
}
