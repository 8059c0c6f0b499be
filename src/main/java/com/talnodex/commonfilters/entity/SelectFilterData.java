/*
 * Holds the state of an address selection filter: the chosen addresses, a history list whose
 * entries carry their own checked flag, and a checkbox that overrides the selection. select,
 * unSelect, reset and clearSelectedItems change the selection and keep the history flags in step
 * by matching address codes. getSelectedNames and getSelectResult both treat a checked checkbox as
 * replacing any selected addresses.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.customer.page.address_choose.AddressUtils;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 选择器
 */
public class SelectFilterData implements FilterData, Serializable {

    private List<Address2> selectedItems;
    private List<Address2> historyItems;
    private boolean isChecked;
    private String title;
    private String checkBoxText;
    private String selectText;
    private String defaultSelectText;
    private int index;

    public SelectFilterData(int index) {
        this.index = index;
        // Both lists are created here and never replaced; the setters refill them, so a list
        // obtained from a getter stays current.
        selectedItems = new ArrayList<>();
        historyItems = new ArrayList<>();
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

    public List<Address2> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<Address2> selectedItems) {
        // Copies into the existing list; passing null leaves the selection empty.
        this.selectedItems.clear();
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    public List<Address2> getHistoryItems() {
        return historyItems;
    }

    public void setHistoryItems(List<Address2> historyItems) {
        this.historyItems.clear();
        if (historyItems != null) {
            this.historyItems.addAll(historyItems);
        }
    }

    /**
     * Unlike clearSelectedItems, this also turns the checkbox off.
     */
    public void reset() {
        this.isChecked = false;
        this.selectedItems.clear();
        for (Address2 address : historyItems) {
            address.setChecked(false);
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty only when nothing is selected and the checkbox is off.
        return CollectionUtils.isEmpty(selectedItems) && !isChecked;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public List<String> getSelectedCodes() {
        return CollectionUtils.convertList(selectedItems, new CollectionUtils.Converter<Address2, String>() {
            @Override
            public String convert(int integer, Address2 address) {
                return address.getCode();
            }
        });
    }

    /**
     * A checked box or an empty selection yields a one-element list holding defaultSelectText;
     * otherwise display names follow selection order.
     */
    List<String> getSelectedNames() {
        List<String> nameList = new ArrayList<>();
        if (isChecked || CollectionUtils.isEmpty(getSelectedItems())) {
            nameList.add(defaultSelectText);
        } else {
            nameList.addAll(CollectionUtils.convertList(getSelectedItems(), new CollectionUtils.Converter<Address2, String>() {
                @Override
                public String convert(int integer, Address2 address) {
                    return address.getDisplayName();
                }
            }));
        }
        return nameList;
    }

    public void select(Address2 address) {
        // Addresses that AddressUtils.filterRelated reports as related to the new one are dropped
        // before it is appended.
        List<Address2> conflictingAddressList = AddressUtils.filterRelated(address, selectedItems);
        Set<String> conflictingSet = CollectionUtils.toKeyedSet(conflictingAddressList, new CollectionUtils.KeyExtractor<Address2, String>() {

            @Override
            public String getKey(Address2 address2) {
                return address2.getCode();
            }
        });
        selectedItems.removeAll(conflictingAddressList);
        selectedItems.add(address);
        //更新选择状态
        for (Address2 item : historyItems) {
            if (item.getCode().equals(address.getCode())) {
                item.setChecked(true);
            }else if(conflictingSet.contains(item.getCode())){
                item.setChecked(false);
            }
        }
    }

    void unSelect(Address2 address) {
        // The iterator lets every selected entry with a matching code be removed during the walk
        // without a ConcurrentModificationException.
        for (Iterator<Address2> it = selectedItems.iterator(); it.hasNext(); ) {
            Address2 item = it.next();
            if (item.getCode().equals(address.getCode())) {
                it.remove();
            }
        }
        for (Address2 item : historyItems) {
            if (item.getCode().equals(address.getCode())) {
                item.setChecked(false);
                // Only the first history entry with that code is unchecked.
                break;
            }
        }
    }

    void clearSelectedItems() {
        selectedItems.clear();
        for (Address2 address : historyItems) {
            address.setChecked(false);
        }
    }

    /**
     * Always returns a new list, so callers changing it do not alter selectedItems.
     */
    public List<Address2> getSelectResult() {
        List<Address2> result = new ArrayList<>();
        if (this.isChecked) {
            // When the box is checked, the result is one new Address2 whose province is "-1", and
            // the selection is ignored.
            Address2 a = new Address2();
            a.setProvince("-1");
            result.add(a);
        } else {
            result.addAll(selectedItems);
        }
        return result;
    }

}
