package com.talnodex.im.emoji.model;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The readme of a downloaded emoji package (read with Gson): the mapping file of each language.
 * emojiMatchMap is filled in memory: priority -> {"key_emoji_path": file, language: name}.
 */
public class EmojiPackageMeta {

    public List<FileInfo> fileinfo;

    public transient TreeMap<String, HashMap<String, String>> emojiMatchMap = new TreeMap<>();

    public static class FileInfo {
        public String filename;
        public String language;
    }
}
