/*
 * Looks up per-set emoji metadata stored as JSON asset files and turns it into tab icons,
 * localized name lists and image file-name lists. A single shared instance is reached through a
 * lazily loaded holder class. Every public lookup goes through readInfoValue, which opens the
 * asset for the given uid, scans it for one key and returns that key's string value or null, so
 * each call re-reads and re-parses the file. When the file or key is absent, callers get 0 or an
 * empty list.
 */
package com.talnodex.im.emoji.info;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talnodex.mgm.jdy.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : emoji信息加载器
 */
public class EmojiInfoLoader {

    private EmojiInfoLoader() {
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which happens on the first getInstance
         * call; class initialization guarantees this runs once.
         */
        private static EmojiInfoLoader INSTANCE = new EmojiInfoLoader();
    }

    public static EmojiInfoLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取tab栏的icon
     *
     * @param context 上下文
     * @param uid     emoji标识
     * @return icon的资源标识
     */
    public int getIconResId(Context context, String uid) {
        // 0 is the result when no icon can be resolved. The base001 set uses a fixed drawable,
        // while every other uid names its drawable in the info file under tab_drawable_name.
        // getIdentifier also yields 0 if no drawable has that name.
        int iconResId = 0;
        if (TextUtils.equals("base001", uid)) {
            iconResId = R.drawable.expression_biaoqing;
        } else {
            String tabName = readInfoValue(context, uid, "tab_drawable_name");
            if (!TextUtils.isEmpty(tabName)) {
                iconResId = context.getResources().getIdentifier(tabName, "drawable",
                        context.getPackageName());
            }
        }
        return iconResId;
    }

    /**
     * 获取本地化的名称
     *
     * @param context 上下文
     * @param uid     emoji标识
     * @return 本地化的名称
     */
    public List<String> getLocalizedNames(Context context, String uid) {
        // The info key is the language code itself, so an entry keyed zh or en holds a
        // comma-separated name list; for example, "smile,grin" becomes [smile, grin]. A missing
        // file or key leaves the list empty.
        String names = readInfoValue(context, uid, getLanguageCode());
        List<String> nameList = new ArrayList<>();
        if (!TextUtils.isEmpty(names)) {
            String[] s = names.split(",");
            // Arrays.asList gives a fixed-size view over the split array, so callers cannot add or
            // remove entries.
            nameList = Arrays.asList(s);
        }
        return nameList;
    }

    private String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Any language that matches neither check falls back to zh; for example, fr gives zh and
        // en gives en.
        String languageCode = "zh";
        if (!TextUtils.isEmpty(lang)) {
            if (lang.contains("zh")) {
                languageCode = "zh";
            } else if (lang.contains("en")) {
                languageCode = "en";
            }
        }
        return languageCode;
    }

    /**
     * 获取图片名称
     *
     * @param context 上下文
     * @param uid     emoji标识
     * @return 文件名称列表
     */
    public List<String> getFileNames(Context context, String uid) {
        // Uses the same comma split as the localized names, read from the file_name key. There is
        // no trimming, so "a, b" yields "a" and " b".
        String names = readInfoValue(context, uid, "file_name");
        List<String> nameList = new ArrayList<>();
        if (!TextUtils.isEmpty(names)) {
            String[] s = names.split(",");
            nameList = Arrays.asList(s);
        }
        return nameList;
    }

    /**
     * 读取表情对应信息的数据
     *
     * @param context 上下文
     * @param uid     emoji标识
     * @param key     键
     * @return 键对应的值
     */
    private String readInfoValue(Context context, String uid, String key) {
        JsonArray array = null;
        Gson gson = new Gson();
        InputStream is = null;
        try {
            // Assets live under emoji/info with the uid as file name; for example, uid
            // drawable_seal reads emoji/info/drawable_seal.info.
            String fileName = "emoji/info/" + uid + ".info";
            is = context.getResources().getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // The file must hold a JSON array of objects. Gson returns null for an empty document,
            // which skips the scan and yields null.
            array = gson.fromJson(br, JsonArray.class);
            if (array != null) {
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    JsonElement each = array.get(i);
                    // Each element is re-serialized and parsed with org.json so its keys can be
                    // iterated. An element that is not an object makes getAsJsonObject throw; the
                    // outer catch handles that and ends the search with null.
                    String jsonString = each.getAsJsonObject().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String current = keys.next();
                            String optString = jsonObject.optString(current);
                            // The first matching key in array order wins. For
                            // [{"a":"1"},{"file_name":"x,y"}] and key file_name, the result is
                            // "x,y"; optString turns a non-string value into its text form.
                            if (TextUtils.equals(key, current)) {
                                return optString;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the asset stream is closed, since the reader wraps it. This runs whether the
            // lookup returned early, failed or fell through.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached on a missing asset, a parse failure, or a key that no object contains.
        return null;
    }

}
