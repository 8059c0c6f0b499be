/*
 * Holds the state of an employee filter that can also store whether the employee-picking module is
 * shown, a flag that starts as true and is only stored and returned here. Alongside it are a
 * checkbox flag, display texts, department scopes and a list of chosen entries whose codes may
 * name employees or departments. The chosen list is created once and refilled in place. Names and
 * a head count are derived from it, and the count is resolved through OrgUtils code by code.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.common.cache.OrgUtils;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加是否显示选人模块<br>
 */
public class ShowCheckedEmployeeFilterData implements FilterData, Serializable {

    /**
     * tag标识
     */
    private int index;

    /**
     * 是否显示选人模块
     */
    private boolean showCheckedModule = true;

    /**
     * 标题
     */
    private String title;

    /**
     * 选项后面的文字
     */
    private String checkBoxText;

    /**
     * 默认选择器选项文字
     */
    private String defaultSelectText;

    /**
     * 是否选择
     */
    private boolean isChecked;

    /**
     * UserScopes
     */
    private List<DeptScope> scopes;

    /**
     * 已选的选项
     */
    private List<EmployeeChoice> selectedItems;

    /**
     * 是否可点击
     */
    private boolean isCheckBoxEnable = true;

    /**
     * 选择
     */
    private String selectText;

    /**
     * The chosen list is created only here; later calls change its contents, not the reference.
     */
    public ShowCheckedEmployeeFilterData(int index) {
        this.index = index;
        selectedItems = new ArrayList<>();
    }

    public boolean isShowCheckedModule() {
        return showCheckedModule;
    }

    public void setShowCheckedModule(boolean showCheckedModule) {
        this.showCheckedModule = showCheckedModule;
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

    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public String getDefaultSelectText() {
        return defaultSelectText;
    }

    public void setDefaultSelectText(String defaultSelectText) {
        this.defaultSelectText = defaultSelectText;
    }

    public List<DeptScope> getScopes() {
        return scopes;
    }

    public void setScopes(List<DeptScope> scopes) {
        this.scopes = scopes;
    }

    public List<EmployeeChoice> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<EmployeeChoice> selectedItems) {
        // Returns early when handed its own list, since clearing first would wipe the source
        // before addAll could copy from it.
        if (selectedItems == this.selectedItems) {
            return;
        }
        this.selectedItems.clear();
        // Null or empty input leaves the selection empty.
        if (!CollectionUtils.isEmpty(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    public boolean isCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        isCheckBoxEnable = checkBoxEnable;
    }

    @Override
    public boolean isEmpty() {
        // Empty requires both an empty selection and a set checkbox; with the box unset the filter
        // is never empty.
        return CollectionUtils.isEmpty(selectedItems) && isChecked;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * 获取选择项的编码
     */
    List<String> getSelectedCodes() {
        // One code per chosen entry, in selection order.
        return CollectionUtils.map(selectedItems, new CollectionUtils.Converter<EmployeeChoice, String>() {
            @Override
            public String convert(int position, EmployeeChoice item) {
                return item.getCode();
            }
        });
    }

    /**
     * Clears the selection and the checkbox only; showCheckedModule, isCheckBoxEnable, texts and
     * scopes keep their values.
     */
    public void reset() {
        selectedItems.clear();
        isChecked = false;
    }

    /**
     * 获取已选的选项
     */
    List<String> getSelectedNames() {
        List<String> names = new ArrayList<>();
        // A set checkbox shows the default text whatever is chosen; with it unset, the chosen
        // names are listed, or the default text when none are chosen.
        if (isChecked || CollectionUtils.isEmpty(selectedItems))
            names.add(defaultSelectText);
        else {
            names.addAll(CollectionUtils.map(selectedItems, new CollectionUtils.Converter<EmployeeChoice, String>() {
                @Override
                public String convert(int position, EmployeeChoice item) {
                    return item.getName();
                }
            }));
        }
        return names;
    }

    /**
     * 清除已选择的员工或部门
     */
    public void clearSelectedItems() {
        // The checkbox flag is not touched here, unlike in reset.
        selectedItems.clear();
    }


    public static class EmployeeChoice implements Serializable {
        /**
         * 选项的code值，唯一标识
         */
        private String code;
        /**
         * 展示文字
         */
        private String name;
        /**
         * 是否被选择
         */
        private boolean isSelected;

        public EmployeeChoice(String code, String name) {
            this(code, name, false);
        }

        public EmployeeChoice(String code, String name, boolean isSelected) {
            this.code = code;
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

        @Override
        public String toString() {
            return "Item{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }

    /**
     * 根据已选择的员工或部门计算人数
     */
    public int getSelectedEmployeeCount() {
        // Example: chosen codes are one employee and one department of five staff, giving 1 + 5 =
        // 6; codes OrgUtils knows as neither add nothing.
        int count = 0;
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (EmployeeChoice item : selectedItems) {
                String code = item.getCode();
                // The employee lookup comes first, so a code known as both an employee and a
                // department counts as one person.
                if (OrgUtils.isEmployeeExists(code)) {
                    count++;
                } else if (OrgUtils.isDepartmentExists(code)) {
                    count += OrgUtils.getEmployeeCodesInDept(item.getCode()).size();
                }
            }
        }
        return count;
    }
}
