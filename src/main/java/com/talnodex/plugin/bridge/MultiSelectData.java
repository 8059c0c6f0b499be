/*
 * Describes a selectable option list: a multiple flag string plus key/value options that each
 * carry a checked state, all serializable.
 */
package com.talnodex.plugin.bridge;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiSelectData extends BaseRequest implements Serializable {

    /**
     * The multiple flag is kept as a string and is not interpreted in this class.
     */
    private String multiple;

    private ArrayList<SelectOption> source;

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public ArrayList<SelectOption> getSource() {
        return source;
    }

    public void setSource(ArrayList<SelectOption> source) {
        this.source = source;
    }

    /**
     * Every instance is valid, including one with a null or empty source list.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * One option; key and value are both strings, and isChecked starts false.
     */
    public static class SelectOption implements Serializable {
        private boolean isChecked;
        private String key;
        private String value;


        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
