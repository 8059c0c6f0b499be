/*
 * Converts a link record with its URL, text, title, description and image URLs to and from JSON
 * through JsonUtils.
 */
package com.talnodex.dao;

import android.util.Log;

import com.talnodex.log.Logs;
import com.talnodex.util.JsonUtils;

import java.util.List;

public class LinkBean {
    public String url;
    public String content;
    public String title;
    public String description;
    public List<String> imageUrls;

    // 新建实例
    public static LinkBean createFromJson(String url) {
        // The parameter holds JSON text. A parse exception is logged under "link", and a null or
        // failed result becomes an empty LinkBean, so this never returns null.
        LinkBean ls = null;
        try {
            ls = JsonUtils.fromJson(url, LinkBean.class);
        } catch (Exception e) {
            Logs.error("link", Log.getStackTraceString(e));
        }
        return ls == null ? new LinkBean() : ls;
    }

    // 从实例转出string形式的json
    public static String toJson(LinkBean lk) {
         return JsonUtils.toJson(lk);
    }


}
