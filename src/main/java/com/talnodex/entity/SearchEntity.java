package com.talnodex.entity;

import android.text.SpannableString;

/**
 * One search hit: the found object, its name and description, their highlighted forms, its icon and
 * its kind. Hits sort by where the search text was found, earliest first.
 */
public class SearchEntity implements Comparable<SearchEntity> {

    private Object data;
    private String name;
    private String desc;
    private SpannableString spName;
    private SpannableString spDesc;
    private String icon;
    private int type;
    private int matchIndex;

    public SearchEntity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * matchIndex is where the search text was found in the name.
     */
    public SearchEntity(int type, String name, int matchIndex) {
        this(type, name);
        this.matchIndex = matchIndex;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SpannableString getSpName() {
        return spName;
    }

    public void setSpName(SpannableString spName) {
        this.spName = spName;
    }

    public SpannableString getSpDesc() {
        return spDesc;
    }

    public void setSpDesc(SpannableString spDesc) {
        this.spDesc = spDesc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(SearchEntity other) {
        return Integer.compare(matchIndex, other.matchIndex);
    }
}
