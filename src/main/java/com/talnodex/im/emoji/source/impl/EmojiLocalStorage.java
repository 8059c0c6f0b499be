/*
 * Keeps emoji package files and their name mappings on the device. It lays out directories under
 * the app's private "emoji" dir, compares dotted version strings, and parses a package's JSON
 * mapping file into EmojiImage records, which it stores and queries through EmojiEntityManager. It
 * also posts the config request whose reply holds the package-list URL. Every path built from a
 * uid goes through resolveInResDir, which rejects names that resolve outside the res directory.
 */
package com.talnodex.im.emoji.source.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.repository.EmojiEntityManager;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二进制包和表情映射存储
 */
class EmojiLocalStorage {
    private static final String TAG = EmojiLocalStorage.class.getSimpleName();
    private EmojiEntityManager dao;

    public EmojiLocalStorage() {
        this.dao = new EmojiEntityManager();
    }

    /**
     * Compares the versions segment by segment as integers and returns true when the remote one is
     * newer. For example, "1.2" vs "1.10" compares 2 with 10 and returns true. A null or empty
     * value on either side returns true, and a non-numeric segment returns false.
     */
    public boolean isOlderVersion(String localVersion, String remoteVersion) {
        if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(remoteVersion)) return true;

        String[] localSegments = localVersion.split("\\.");
        String[] remoteSegments = remoteVersion.split("\\.");

        int lc = localSegments.length;
        int rc = remoteSegments.length;

        int minC = Math.min(lc, rc);

        for (int i = 0; i < minC; i++) {
            try {
                Integer iLocal = Integer.valueOf(localSegments[i]);
                Integer iRemote = Integer.valueOf(remoteSegments[i]);

                int cmp = iLocal.compareTo(iRemote);
                if (cmp < 0)
                    return true;  // remote is greater
                if (cmp > 0)
                    return false;  // local is greater
            } catch (NumberFormatException e) {
                return false;
            }
        }

        // Reached only when every shared segment is equal. For example, "1.2" vs "1.2.1" returns
        // true because the remote version is longer, while "1.2.0" vs "1.2" returns false.
        if (rc > lc)
            return true;
        else
            return false;
    }


    /**
     * Posts a config lookup with fixed GLOBAL scopes and key. The downloader reads the data in the
     * reply as the URL of the package list.
     */
    public void requestExpressionList(Context context, ResponseHandlerInterface responseHandler) {
        RequestParams params = RequestBuilder.create()
                .put("productScope", "GLOBAL")
                .put("tenantScope", "GLOBAL")
                .put("key", "GLOBAL_EXPRESSION_URL")
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(context,
                ApiUrls.getConfigUrl(),
                params,
                responseHandler);
    }


    /**
     * Expects a JSON array of objects. Each key/value pair in object i becomes one image with name
     * = key and file name = value, and every pair in that object gets priority i. An IOException
     * leaves the list empty, and a JSONException skips only that array element.
     */
    public List<EmojiImage> parseEmojiFile(String uid, File file, String language) {
        // 序列化
        Gson gson = new Gson();
        JsonArray array = null;
        try (FileReader reader = new FileReader(file)) {
            array = gson.fromJson(reader, JsonArray.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<EmojiImage> emojiImages = new ArrayList<>();
        if (array != null) {
            final int size = array.size();
            for (int i = 0; i < size; i++) {
                JsonElement element = array.get(i);
                try {
                    // Converting the element to org.json gives keys() for walking the object's
                    // names.
                    JSONObject jsonObject = new JSONObject(element.getAsJsonObject().toString());
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String name = iterator.next();
                        String emojiLastName = jsonObject.optString(name);
                        EmojiImage emojiImage = buildImage(uid, name, emojiLastName, language);
                        emojiImage.setPriority(i);
                        emojiImages.add(emojiImage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return emojiImages;
    }

    /**
     * The path is the package dir plus the file name. The language is stored on the image so
     * cacheMatches can key names by locale.
     */
    private EmojiImage buildImage(String uid, String name, String lastName, String language) {
        String filePath = buildFilePath(uid, lastName);
        EmojiImage image = new EmojiImage(uid, name, filePath, language);
        image.setFileName(lastName);
        return image;
    }


    public void saveEmojis(List<EmojiImage> emojis) {
        if (!CollectionUtils.isEmpty(emojis)) {
            dao.saveAll(emojis);
        }
    }

    /**
     * True when the database has no rows for the package, or when any stored path is empty or
     * missing on disk. The downloader treats true as a reason to fetch the package again.
     */
    public boolean hasMissingFiles(String packageId) {
        List<EmojiImage> emojiImages = dao.findImagesByUid(packageId);
        if (emojiImages == null || emojiImages.isEmpty())
            return true;
        for (EmojiImage emoji : emojiImages) {
            String filePath = emoji.getPath();
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                return true;
            }
        }
        return false;
    }

    public List<EmojiImage> getEmojis(String uid) {
        return dao.findImagesByUid(uid);
    }

    public void clearEmojis(String packageId) {
        dao.deleteByGroup(packageId);
    }

    public boolean packageExists(String uid) {
        // getPackageDir creates the directory, so this is true whenever that mkdirs succeeded,
        // even before any files are unpacked.
        File path = getPackageDir(uid);
        return path.exists();
    }

    private String buildFilePath(String uid, String lastName) {
        File dir = getPackageDir(uid);
        // The concatenation relies on File.toString giving the directory path.
        return dir + File.separator + lastName;
    }

    public File getProtocolVersionFile() {
        File appDir = getAppDir("emoji");
        return new File(appDir, "protocolVersion.info");
    }

    public File getReadmeFile(String uid) {
        File packageDir = getPackageDir(uid);
        return new File(packageDir, "readme.info");
    }

    /**
     * Creates the directory as a side effect, so even a lookup leaves an empty folder behind.
     */
    public File getPackageDir(String uid) {
        File dir = resolveInResDir(uid);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getPackageZipFile(String uid) {
        return resolveInResDir(uid + ".zip");
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator stops a sibling such as
     * "res2" from passing the prefix test. A name like "../x", or an IOException while resolving,
     * throws IllegalArgumentException, which callers in the downloader catch.
     */
    private File resolveInResDir(String name) {
        File resDir = getResDir();
        File file = new File(resDir, name);
        try {
            String base = resDir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new IllegalArgumentException("Invalid package uid: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid package uid: " + name, e);
        }
        return file;
    }

    private File getResDir() {
        File appDir = getAppDir("emoji");
        File dir = new File(appDir, "res");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }


    public static File getAppDir(String type) {
        Context context = SOSApplication.getAppContext();
        // Context.getDir creates the directory under the app's private data area when needed;
        // mkdirs is a fallback.
        File dir = context.getDir(type, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


}
