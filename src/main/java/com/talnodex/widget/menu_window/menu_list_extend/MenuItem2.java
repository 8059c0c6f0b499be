/*
 * Holds one menu row's data and its sub-items. It also keeps the highlight and selection flags
 * that MenuAdapter.selectItem flips and the adapters read when binding. Only code in this package
 * can change those flags.
 */
package com.talnodex.widget.menu_window.menu_list_extend;

import java.util.List;

public class MenuItem2 {

    private String name;

    private String extra;

    public int getNum() {
        return num;
    }

    private int num;

    private boolean highlighted;

    /**
     * Stays null until setSubItems is called. A row whose list CollectionUtils.isEmpty accepts is
     * picked by clicking the row itself.
     */
    private List<MenuSubItem> subItems;

    public MenuItem2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    boolean isHighlighted() {
        return highlighted;
    }

    void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public String toString() {
        // Leaves out extra and the sub-items.
        return "Menu{" +
                "menu='" + name + '\'' +
                ", isHighlighted=" + highlighted +
                ", num=" + num +
                '}';
    }

    public List<MenuSubItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<MenuSubItem> subItems) {
        this.subItems = subItems;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 额外的参数
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static class MenuSubItem {
        private String name;
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Read as a sub-item cell's highlighted state; MenuAdapter keeps at most one set per list.
         */
        private boolean selected;

        boolean isSelected() {
            return selected;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getNum() {
            return num;
        }
    }
}
