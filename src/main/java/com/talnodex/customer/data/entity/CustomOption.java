package com.talnodex.customer.data.entity;

import java.util.List;

/**
 * A custom field filter as the customer query sends it. Type "3" or "20" carries the chosen
 * selection codes under its option code, "1" a keyword and "2" a start and end value; both of
 * those also carry whether the empty value itself is chosen.
 */
public class CustomOption {
    private String type;
    private String code;
    private String optionCode;
    private List<String> selections;
    private boolean selected;
    private String value;
    private String start;
    private String end;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public List<String> getSelections() {
        return selections;
    }

    public void setSelections(List<String> selections) {
        this.selections = selections;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The selected flag as the query sends it: "1" or "0".
     */
    public String getIsSelected() {
        return selected ? "1" : "0";
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
