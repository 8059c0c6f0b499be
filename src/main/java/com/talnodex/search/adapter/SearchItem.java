/*
 * Holds one row of search results, used either as a section header built from a type and a title,
 * or as a result row copied from a SearchEntity. It carries the plain and spannable text, the icon
 * and default avatar, the group flag and the group head URL that the list adapter reads when it
 * binds a row. Presenters set the sort key after construction, and compareTo orders items by that
 * key when a list of them is sorted.
 */
package com.talnodex.search.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talnodex.entity.SearchEntity;

/**
 * Raw Comparable, so compareTo accepts any object and treats anything that is not a SearchItem as
 * equal.
 */
public class SearchItem implements Comparable {
    private int type;
    private String title;
    private String icon;
    private String desc;
    private String sortKey;
    private Object data;
    private SpannableString spName;
    private SpannableString spDesc;
    private SpannableStringBuilder highlightDesc;
    private String groupHeadUrl;
    /**
     * False unless a presenter marks the row as a group, which switches the adapter to the group
     * avatar view.
     */
    private boolean group = false;
    /**
     * Drawable resource shown as the placeholder while the icon loads; it stays 0 unless a setter
     * is called.
     */
    private int defaultAvatarRes;

    public SearchItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Only the fields the entity provides are copied; the sort key, highlighted description, group
     * flag, group head URL and default avatar keep their defaults until set.
     */
    public SearchItem(SearchEntity searchEntity) {
        this.type = searchEntity.getType();
        this.icon = searchEntity.getIcon();
        this.title = searchEntity.getName();
        this.spName = searchEntity.getSpName();
        this.desc = searchEntity.getDesc();
        this.spDesc = searchEntity.getSpDesc();
        this.data = searchEntity.getData();
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public SpannableString getSpName() {
        return spName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SpannableString getSpDesc() {
        return spDesc;
    }

    public SpannableStringBuilder getHighlightDesc() {
        return highlightDesc;
    }

    public void setHighlightDesc(SpannableStringBuilder highlightDesc) {
        this.highlightDesc = highlightDesc;
    }

    public String getGroupHeadUrl() {
        return groupHeadUrl;
    }

    public void setGroupHeadUrl(String groupHeadUrl) {
        this.groupHeadUrl = groupHeadUrl;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getDefaultAvatarRes() {
        return defaultAvatarRes;
    }

    public void setDefaultAvatarRes(int defaultAvatarRes) {
        this.defaultAvatarRes = defaultAvatarRes;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(Object another) {
        int compResult = 0;
        String key = getSortKey();
        // A null or foreign argument returns 0 rather than throwing.
        boolean compability = (another != null && another instanceof SearchItem);

        if (!compability) {
            return compResult;
        }

        String anotherKey = ((SearchItem) another).getSortKey();

        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(anotherKey)) {
            compResult = 0;
        } else if (TextUtils.isEmpty(key)) {
            compResult = -1;
        } else if (TextUtils.isEmpty(anotherKey)) {
            compResult = 1;
        } else if (key.equals(anotherKey)) {
            compResult = 0;
        } else if (key.equals("@") || anotherKey.equals("#")) {
            compResult = -1;
        } else if (key.equals("#") || anotherKey.equals("@")) {
            compResult = 1;
        } else {
            compResult = key.compareTo(anotherKey);
        }

        return compResult;
    }
}
