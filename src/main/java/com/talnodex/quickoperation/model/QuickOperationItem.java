package com.talnodex.quickoperation.model;

/**
 * One quick operation: its name, icon, type code (QuickOperationManager.TYPE_*) and short code.
 * Two items with the same type are equal.
 */
public class QuickOperationItem {

    private String name;
    private int iconResId;
    private int type;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The short code, such as "xjbf". */
    public String getKey() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuickOperationItem && ((QuickOperationItem) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
