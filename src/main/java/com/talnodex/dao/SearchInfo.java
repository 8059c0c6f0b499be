/*
 * A plain mutable holder for one search result: the three string fields start null and change only
 * through their setters, which store any value, null or empty, as given.
 */
package com.talnodex.dao;

/**
 * One search hit: its name, code and level name.
 */
public class SearchInfo {

    private String name;
    private String code;
    private String levelName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
