package com.talnodex.customer.data.entity;

import java.util.List;

/**
 * A custom customer field usable as a filter. The type tells the input: "1" single text, "2" a
 * number range, "3" and "20" a choice among the selections.
 */
public class CustomOptionValue {
    private String code;
    private String desc;
    private String type;
    private List<Selection> selections;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public List<Selection> getSelections() {
        return selections;
    }

    /**
     * One choice of a choice field.
     */
    public static class Selection {
        private String code;
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
