/*
 * Holds one entry of a list or tree: an identifying code, a display name, check and expand flags,
 * parent and child links, an arbitrary raw object and a lazily created map of extra values.
 * Equality and hashing use the code alone, so it must be non-null, and two items with the same
 * code count as equal even when their other fields differ.
 */
package com.talnodex.common.page.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataItem
 */

public class DataItem {

    /*
    unique key, must be assigned
     */
    private String code;

    /*
    display name, can be null
     */
    private String name;

    private boolean checked;

    private boolean checkable;

    /**
     * Only a flag, set by constructor or setter; it is not derived from the children list.
     */
    private boolean hasChildren;

    private List<DataItem> children;

    private DataItem parent;

    private Object raw;

    private Map<String, Object> extras;

    private boolean expanded;

    /**
     * Delegates with raw null; through the chain, new DataItem("a", "A") ends with checkable true,
     * hasChildren false and raw null.
     */
    public DataItem(String code, String name) {
        this(code, name, null);
    }

    public DataItem(String code, String name, Object raw) {
        this(code, name, false, raw);
    }

    public DataItem(String code, String name, boolean hasChildren, Object raw) {
        this(code, name, true, hasChildren, raw);
    }

    public DataItem(String code, String name, boolean checkable, boolean hasChildren, Object raw) {
        this.code = code;
        this.name = name;
        this.checkable = checkable;
        this.hasChildren = hasChildren;
        this.raw = raw;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public List<DataItem> getChildren() {
        return children;
    }

    public void setChildren(List<DataItem> children) {
        this.children = children;
    }

    public DataItem getParent() {
        return parent;
    }

    public void setParent(DataItem parent) {
        this.parent = parent;
    }

    public Object getRaw() {
        return raw;
    }

    public void setRaw(Object raw) {
        this.raw = raw;
    }

    /**
     * Creates the map on first use; returns the value stored earlier under the key, or null if
     * there was none.
     */
    public Object putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras.put(key, value);
    }

    /**
     * Returns null both before any extra has been put and when the key is absent.
     */
    public Object getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DataItem item = (DataItem) o;
        // Compares codes only; a null code on this item throws NullPointerException here.
        return code.equals(item.code);

    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        // Prints only the parent's code, because printing the whole parent would print its
        // children again, which would print their parent, without end. Children are printed in
        // full, recursively down the tree.
        return "Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", isChecked=" + checked +
                ", checkable=" + checkable +
                ", hasChildren=" + hasChildren +
                ", children=" + children +
                ", parent=" + (parent == null ? null : parent.code) +
                ", raw=" + raw +
                ", extra=" + extras +
                '}';
    }

}
