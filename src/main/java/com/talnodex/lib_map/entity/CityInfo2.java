/*
 * Plain mutable holder for one city suggested during a search, with its name, its code and a count
 * kept in suggestionNum, which is 0 until set.
 */
package com.talnodex.lib_map.entity;

/**
 * 搜索时建议的城市。
 */
public class CityInfo2 {
    private String cityName;
    private String cityCode;
    private int suggestionNum;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getSuggestionNum() {
        return suggestionNum;
    }

    public void setSuggestionNum(int suggestionNum) {
        this.suggestionNum = suggestionNum;
    }
}
