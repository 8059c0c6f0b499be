/*
 * Holds the state of a department filter: a list of department options, each with its own selected
 * flag, and a separate list of chosen departments. updateSelectedItems and mergeDepartments keep
 * the two in step by rewriting option flags from the chosen codes. select and unSelect work on the
 * chosen list, and select may also clear option flags. While the checkbox flag is set, select
 * removes related departments from the selection, and mergeDepartments cuts the chosen list down
 * to the codes returned by OrgUtils.filterTopmostDepts. The filter is empty only when no option is
 * flagged and nothing is chosen, and reset restores that state and unchecks the box.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.common.cache.OrgUtils;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 部门筛选组件数据<br>
 */
public class DepartmentFilterData implements FilterData, Serializable {

    /**
     * tag标识
     */
    private int index;

    /**
     * 标题
     */
    private String title;

    /**
     * 选项后面的文字
     */
    private String checkBoxText;

    /**
     * 选择器名称
     */
    private String selectorName;

    /**
     * 默认选择器选项文字
     */
    private String defaultSelectorText;

    /**
     * 是否选择
     */
    private boolean isChecked;

    /**
     * 选择器上选项
     */
    private List<DepartmentItem> items;

    /**
     * UserScopes
     */
    private List<DeptScope> scopes;

    /**
     * 选中项
     */
    private List<DepartmentItem> selectedItems;

    /**
     * Both lists are created here and later only refilled, never replaced, so the lists returned
     * by getItems and getSelectedItems stay live.
     */
    public DepartmentFilterData(int index) {
        this.index = index;
        selectedItems = new ArrayList<>();
        items = new ArrayList<>();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckBoxText() {
        return checkBoxText;
    }

    public void setCheckBoxText(String checkBoxText) {
        this.checkBoxText = checkBoxText;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<DepartmentItem> getItems() {
        return items;
    }

    /**
     * Copies into the list this object owns, so later changes to the caller's list don't show
     * here; the argument must not be null, because ArrayList.addAll rejects null.
     */
    public void setItems(List<DepartmentItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public String getSelectorName() {
        return selectorName;
    }

    public void setSelectorName(String selectorName) {
        this.selectorName = selectorName;
    }

    public String getDefaultSelectorText() {
        return defaultSelectorText;
    }

    public void setDefaultSelectorText(String defaultSelectorText) {
        this.defaultSelectorText = defaultSelectorText;
    }

    public List<DeptScope> getScopes() {
        return scopes;
    }

    public void setScopes(List<DeptScope> scopes) {
        this.scopes = scopes;
    }

    public List<DepartmentItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Null or empty input leaves the chosen list empty instead of failing.
     */
    public void setSelectedItems(List<DepartmentItem> selectedItems) {
        this.selectedItems.clear();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    @Override
    public boolean isEmpty() {
        // Either a flagged option or a single chosen entry is enough to make the filter non-empty.
        return !hasItemSelected() && !hasSelectedDept();
    }

    /**
     * 筛选组件中是否有选项被选择
     */
    private boolean hasItemSelected() {
        if (!CollectionUtils.isEmpty(items)) {
            for (DepartmentItem item : items) {
                if (item.isSelected()) return true;
            }
        }
        return false;
    }

    /**
     * 是否在弹窗中选择了部门
     */
    private boolean hasSelectedDept() {
        return !CollectionUtils.isEmpty(selectedItems);
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Clears the option flags, the chosen list and the checkbox, so both selection states return
     * to their initial values together.
     */
    public void reset() {
        if (!CollectionUtils.isEmpty(items)) {
            for (DepartmentItem item : items) {
                item.setSelected(false);
            }
        }
        if (!CollectionUtils.isEmpty(selectedItems)) {
            selectedItems.clear();
        }
        isChecked = false;
    }

    /**
     * Codes come back in the order the departments were chosen, one per entry, so an entry added
     * twice appears twice.
     */
    public List<String> getSelectedCodes() {
        return CollectionUtils.map(selectedItems, new CollectionUtils.Converter<DepartmentItem, String>() {
            @Override
            public String convert(int position, DepartmentItem item) {
                return item.getCode();
            }
        });
    }

    /**
     * With the checkbox set, departments related to the new item are dropped before it is
     * appended; with it unset, the item is appended with no duplicate check.
     */
    public void select(DepartmentItem item) {
        if (isChecked) {
            for (DepartmentItem item1 : items) {
                if (!item1.isSelected()) continue;
            /*
             * 细分部门的时候
             * 1. 如果父部门已经被选中，则去除父部门
             * 2. 如果子部门已经被选中，则去除子部门
             */
                String code1 = item.getCode(),
                        code2 = item1.getCode();
                // This step looks only one level up or down through parentCode. Example: selecting
                // B, whose parent is A, unflags option A and any option whose parent is B, but not
                // a grandchild of B. Both codes must be non-null for equals.
                if (code2.equals(item.getParentCode()) || code1.equals(item1.getParentCode())) {
                    item1.setSelected(false);
                }
            }
            for (Iterator<DepartmentItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                DepartmentItem selectedItem = iterator.next();
                String code1 = selectedItem.getCode(),
                        code2 = item.getCode();
                // Ancestors and descendants at any depth are found through
                // OrgUtils.isInDepartmentChain, checked in both directions, and removed from the
                // chosen list; iterator.remove keeps the loop valid while deleting.
                if (OrgUtils.isInDepartmentChain(code1, code2) || OrgUtils.isInDepartmentChain(code2, code1)) {
                    iterator.remove();
                }
            }
        }
        selectedItems.add(item);
    }

    /**
     * Removes only the first chosen entry with a matching code and leaves option flags alone, so a
     * duplicate entry or a flagged option stays.
     */
    void unSelect(DepartmentItem item) {
        for (Iterator<DepartmentItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
            DepartmentItem selectedItem = iterator.next();
            if (selectedItem.getCode().equals(item.getCode())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Replaces the chosen list, then sets each option's flag from whether its code is among the
     * new codes. The parameter hides the field; this.items is the option list.
     */
    void updateSelectedItems(List<DepartmentItem> items) {
        selectedItems.clear();
        selectedItems.addAll(items);

        Set<String> selectCodes = getCodes(items);
        for (DepartmentItem item : this.items) {
            item.setSelected(selectCodes.contains(item.getCode()));
        }
    }

    private Set<String> getCodes(List<DepartmentItem> selectedItems) {
        return CollectionUtils.toKeySet(selectedItems, new CollectionUtils.KeyExtractor<DepartmentItem, String>() {
            @Override
            public String getKey(DepartmentItem item) {
                return item.getCode();
            }
        });
    }

    /**
     * Reduces the chosen departments to the code set returned by OrgUtils.filterTopmostDepts and
     * flags exactly the options whose codes remain.
     */
    void mergeDepartments() {
        Set<String> codes = getCodes(selectedItems);
        // With nothing chosen, every option flag is cleared.
        if (CollectionUtils.isEmpty(codes)) {
            setAllItemsChecked(false);
        } else {
            Set<String> mergedCodes = OrgUtils.filterTopmostDepts(codes);
            // If the filter returns no codes, the chosen list is also emptied, so both states end
            // up blank.
            if (CollectionUtils.isEmpty(mergedCodes)) {
                selectedItems.clear();
                setAllItemsChecked(false);
            } else {
                //去掉多选部门中属于子属关系的部门
                for (Iterator<DepartmentItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                    // Example: chosen A, B and C, and filterTopmostDepts returns {A, C}; B is
                    // removed here and only options A and C stay flagged below.
                    DepartmentItem item = iterator.next();
                    if (!mergedCodes.contains(item.getCode())) {
                        iterator.remove();
                    }
                }
                CollectionUtils.forEach(items, new CollectionUtils.ItemOperator<DepartmentItem>() {
                    @Override
                    public void operate(DepartmentItem item, int position) {
                        item.setSelected(mergedCodes.contains(item.getCode()));
                    }
                });
            }
        }
    }

    /**
     * Writes one flag value to every option; mergeDepartments calls it with false to clear them
     * all.
     */
    private void setAllItemsChecked(final boolean checked) {
        CollectionUtils.forEach(items, new CollectionUtils.ItemOperator<DepartmentItem>() {
            @Override
            public void operate(DepartmentItem item, int position) {
                item.setSelected(checked);
            }
        });
    }

    /**
     * Always returns at least one entry: the default selector text when nothing is chosen,
     * otherwise the chosen names in selection order.
     */
    List<String> getSelectedNames() {
        List<String> names = new ArrayList<>();
        if (CollectionUtils.isEmpty(selectedItems))
            names.add(defaultSelectorText);
        else {
            names.addAll(CollectionUtils.map(selectedItems, new CollectionUtils.Converter<DepartmentItem, String>() {
                @Override
                public String convert(int position, DepartmentItem item) {
                    return item.getName();
                }
            }));
        }
        return names;
    }

    /**
     * 选择项
     */
    public static class DepartmentItem implements Serializable {
        /**
         * 选项的code值，唯一标识
         */
        private String code;
        /**
         * 父部门code
         */
        private String parentCode;
        /**
         * 展示文字
         */
        private String name;
        /**
         * 是否被选择
         */
        private boolean isSelected;

        public DepartmentItem(String code, String parentCode, String name) {
            this(code, parentCode, name, false);
        }

        public DepartmentItem(String code, String parentCode, String name, boolean isSelected) {
            this.code = code;
            this.parentCode = parentCode;
            this.name = name;
            this.isSelected = isSelected;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", parentCode='" + parentCode + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

}
